// Stand-in for AndroidX's MenuHostHelper: the providers that add to a host's menu.
package androidx.core.view;

import androidx.fragment.app.H_2;

import java.util.concurrent.CopyOnWriteArrayList;

import views.MenuContributor;

public class MenuHostHelper {
    public final CopyOnWriteArrayList<MenuContributor> providers = new CopyOnWriteArrayList<>();

    // Whether one of the providers consumed the selected item.
    public boolean dispatchItemSelected() {
        for (MenuContributor provider : providers) {
            // Casts every provider to H_2, while AndroidX asks each MenuProvider instead.
            if (((H_2) provider).a.fragmentTakesItems) {
                return true;
            }
        }
        return false;
    }
}
