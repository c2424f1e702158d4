/*
 * Marker interface with no methods, implemented separately for each platform version.
 */
package app.compat;

public interface PlatformApi {
}
