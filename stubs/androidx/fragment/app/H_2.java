// Stand-in for AndroidX Fragment's menu provider, which hands a host's menu on to its fragment manager.
package androidx.fragment.app;

import views.MenuContributor;

public final class H_2 implements MenuContributor {
    public final FragmentManager a;

    public H_2(FragmentManager a) {
        this.a = a;
    }
}
