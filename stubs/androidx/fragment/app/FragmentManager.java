// Stand-in for AndroidX's fragment manager, for its fragments' menus only: whether one of them takes
// a selected item, and how often they were prepared.
package androidx.fragment.app;

public class FragmentManager {
    public boolean fragmentTakesItems;
    public int menusPrepared;

    // Prepares its fragments' menus.
    public void t() {
        menusPrepared++;
    }
}
