/*
 * sdkInt starts as the device's SDK level and can be reassigned.
 */
package sdk;

import android.os.Build;

public final class BuildInfo {
    public static Integer sdkInt = Build.VERSION.SDK_INT;
}
