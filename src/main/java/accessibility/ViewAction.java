/*
 * Declares one action that acts on a View and reports a boolean.
 */
package accessibility;

import android.view.View;

// An accessibility action on a view.
public interface ViewAction {
    boolean perform(View view);
}
