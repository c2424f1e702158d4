package app.compat;

// The implementation for platform versions below API 34.
public class LegacyPlatformApi implements PlatformApi {
}
