package platform;

import app.compat.PlatformApi;

// The implementation for API 34 and later, and for an unknown version.
public class ModernPlatformApi implements PlatformApi {
}
