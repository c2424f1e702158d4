package app.compat;

import android.os.Build;

import platform.ModernPlatformApi;
import sdk.BuildInfo;

public abstract class PlatformCompat {
    public static final SharedHelper shared;
    /**
     * Chosen once when the class loads and never re-evaluated.
     */
    public static final PlatformApi platformImpl;

    static {
        shared = new SharedHelper();
        // Below API 34 the legacy implementation is used; an unknown version gets the modern one.
        Integer sdkInt = BuildInfo.sdkInt;
        // The null test must come first, since unboxing a null sdkInt throws NullPointerException.
        platformImpl = (sdkInt != null
                && sdkInt.intValue() < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                ? new LegacyPlatformApi()
                : new ModernPlatformApi();
    }
}
