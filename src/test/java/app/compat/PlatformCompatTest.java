/*
 * Under the Robolectric runner, checks that PlatformCompat's static platformImpl is a
 * ModernPlatformApi.
 */
package app.compat;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.ModernPlatformApi;

@RunWith(RobolectricTestRunner.class)
public class PlatformCompatTest {
    @Test
    public void api35GetsTheModernPlatform() {
        assertTrue(PlatformCompat.platformImpl instanceof ModernPlatformApi);
    }
}
