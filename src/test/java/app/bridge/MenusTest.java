/*
 * Runs under Robolectric and drives MultiHandler over menu-related targets: a swipe-dismiss
 * behaviour, a window-backed presenter, a cascading popup's hover handling, and chains from menu
 * view to toolbar to window. The recorder helper makes a dynamic proxy that logs each interface
 * call into calls, so tests compare the exact sequence of callbacks reached. JUnit creates a new
 * instance for every test, so the shared menu and the log start fresh each time.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.H_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import appcompat.ToolbarActions;
import appcompat.WindowDelegate;
import menus.CascadingPopup;
import menus.MenuCallback;
import menus.MenuItemModel;
import menus.MenuModel;
import menus.PopupEntry;
import widgets.ActionPresenter;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MenuModel menu = new MenuModel(context);
    private final List<String> calls = new ArrayList<>();

    // Records each call by name and its first argument when that is a number; answers booleans with answer.
    private <T> T recorder(Class<T> type, boolean answer) {
        // A JDK dynamic proxy implements the interface and sends every method to this handler.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // args is null for methods without arguments, so it is checked first; only an Integer
            // first argument is appended, as in "onPanelClosed 108".
            calls.add(method.getName() + (args != null && args[0] instanceof Integer ? " " + args[0] : ""));
            // Every other return type gets null, which makes a non-boolean primitive return throw
            // NullPointerException on unboxing.
            return method.getReturnType() == boolean.class ? answer : null;
        }));
    }

    @Test
    public void swipeDismissMovesTheViewAwayAtOnce() {
        View view = new View(context);
        // The width of 300 decides how far the view is moved.
        view.layout(0, 0, 300, 40);
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        List<View> dismissed = new ArrayList<>();
        // Collects the views reported as dismissed.
        behavior.listener = dismissed::add;
        // true means the view was dismissed: it is moved by its full width and made fully
        // transparent.
        assertTrue(new MultiHandler(behavior, 0).perform(view));
        assertEquals(List.of(view), dismissed);
        assertEquals(300, view.getLeft());
        assertEquals(0f, view.getAlpha(), 0);

        // A right-to-left layout direction takes effect only when the app declares RTL support, so
        // the flag is set first.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        View rtl = new View(context);
        rtl.layout(0, 0, 300, 40);
        rtl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        new MultiHandler(behavior, 0).perform(rtl);
        // In right-to-left layout the view moves the other way, to -300.
        assertEquals(-300, rtl.getLeft());

        View kept = new View(context);
        kept.layout(0, 0, 300, 40);
        // A behaviour that refuses dismissal, so perform returns false and the view keeps its
        // position and full alpha.
        SwipeDismissBehavior refusing = new SwipeDismissBehavior() {
            @Override
            public boolean canSwipeDismissView(View view) {
                return false;
            }
        };
        assertFalse(new MultiHandler(refusing, 0).perform(kept));
        assertEquals(0, kept.getLeft());
        assertEquals(1f, kept.getAlpha(), 0);
    }

    @Test
    public void presenterCallbacksReachTheWindowCallback() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        MultiHandler presenter = new MultiHandler(new WindowDelegate(window), 0);
        // With no window callback, opening a submenu still returns true.
        window.setCallback(null);
        assertTrue(presenter.onOpenSubMenu(menu));
        // The recording callback answers false, yet onOpenSubMenu still reports true.
        window.setCallback(recorder(Window.Callback.class, false));
        presenter.onCloseMenu(menu, true);
        assertTrue(presenter.onOpenSubMenu(menu));
        // Closing reaches onPanelClosed and opening reaches onMenuOpened, both with the same
        // feature number.
        assertEquals(Arrays.asList("onPanelClosed 108", "onMenuOpened 108"), calls);
    }

    @Test
    public void hoverOpensTheSubmenuAfter200Milliseconds() {
        // Posts go to the main looper, which ShadowLooper advances in virtual time.
        CascadingPopup popup = new CascadingPopup(new Handler(Looper.getMainLooper()));
        MenuModel second = new MenuModel(context);
        MenuModel sub = new MenuModel(context);
        // Two menus are shown, and the item's submenu sub should take the place of second, the
        // entry after menu.
        popup.shownMenus.add(new PopupEntry(menu));
        popup.shownMenus.add(new PopupEntry(second));
        MultiHandler hover = new MultiHandler(popup, 0);
        MenuItemModel item = new MenuItemModel(sub);

        // A hover on a menu not shown cancels the pending follow-up and posts none; so does an exit.
        hover.onItemHoverEnter(menu, item);
        hover.onItemHoverEnter(new MenuModel(context), item);
        // Advancing a full second shows that nothing was left pending.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        hover.onItemHoverEnter(menu, item);
        hover.onItemHoverExit(menu, item);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The shown list still holds its two original entries.
        assertEquals(2, popup.shownMenus.size());

        hover.onItemHoverEnter(menu, item);
        // At 199 ms the follow-up has not run yet, and one more millisecond runs it.
        ShadowLooper.idleMainLooper(199, TimeUnit.MILLISECONDS);
        assertEquals(second, popup.shownMenus.get(1).menu);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, popup.shownMenus.size());
        // The entry after the hovered menu is replaced by the submenu, so the list stays at two.
        assertEquals(sub, popup.shownMenus.get(1).menu);
    }

    @Test
    public void menuModeChangePassesFromMenuViewToToolbarToWindow() {
        Toolbar toolbar = new Toolbar();
        // The toolbar's builder callback forwards to ToolbarActions, whose window callback answers
        // true.
        toolbar.mMenuBuilderCallback = new MultiHandler(new ToolbarActions(toolbar, recorder(Window.Callback.class, true)), 9);
        FragmentManager fragments = new FragmentManager();
        // A fragment manager joins the host's menu providers, so that menu preparations can be
        // counted.
        toolbar.mMenuHostHelper.providers.add(new H_2(fragments));
        ActionMenuView menuView = toolbar.mMenuView;
        menuView.mPresenter = new ActionPresenter();
        // The menu view's callback forwards to the toolbar.
        menuView.mMenuBuilderCallback = new MultiHandler(toolbar, 0);
        MultiHandler modeChange = new MultiHandler(menuView, 13);

        // With the overflow closed, menus are prepared once through the fragments and the window
        // sees onPreparePanel 0 and then onMenuOpened.
        modeChange.onMenuModeChange(menu);
        assertEquals(1, fragments.menusPrepared);
        assertEquals(Arrays.asList("onPreparePanel 0", "onMenuOpened 108"), calls);

        calls.clear();
        // With the overflow showing, the same call only reports the panel closed and prepares
        // nothing more.
        menuView.mPresenter.overflowMenuShowing = true;
        modeChange.onMenuModeChange(menu);
        assertEquals(1, fragments.menusPrepared);
        assertEquals(Arrays.asList("onPanelClosed 108"), calls);
    }

    @Test
    public void menuItemSelectionAsksTheHostThenTheToolbarListener() {
        Toolbar toolbar = new Toolbar();
        ToolbarActions bar = new ToolbarActions(toolbar, recorder(Window.Callback.class, true));
        FragmentManager fragments = new FragmentManager();
        toolbar.mMenuHostHelper.providers.add(new H_2(fragments));
        ActionMenuView menuView = toolbar.mMenuView;
        MultiHandler selected = new MultiHandler(menuView, 13);

        // With no listener on the menu view, the selection is not handled.
        assertFalse(selected.onMenuItemSelected(menu, null));
        menuView.mOnMenuItemClickListener = new MenuClickBridge(toolbar);
        // A listener forwarding to the toolbar is not enough while the toolbar has none.
        assertFalse(selected.onMenuItemSelected(menu, null));
        toolbar.mOnMenuItemClickListener = new MenuClickBridge(bar);
        // Once the toolbar forwards to ToolbarActions, the window callback handles the selection.
        assertTrue(selected.onMenuItemSelected(menu, null));
        assertEquals(Arrays.asList("onMenuItemSelected 0"), calls);
        // When a fragment takes the item, the host answers first and the window callback is not
        // asked again.
        fragments.fragmentTakesItems = true;
        assertTrue(selected.onMenuItemSelected(menu, null));
        assertEquals(1, calls.size());

        // The same ToolbarActions wrapped with 9 does not handle the selection.
        assertFalse(new MultiHandler(bar, 9).onMenuItemSelected(menu, null));
        MultiHandler toolbarSelected = new MultiHandler(toolbar, 0);
        // The toolbar wrapped with 0 answers from its builder callback: false while none is set,
        // true once a recorder answering true is set.
        assertFalse(toolbarSelected.onMenuItemSelected(menu, null));
        toolbar.mMenuBuilderCallback = recorder(MenuCallback.class, true);
        assertTrue(toolbarSelected.onMenuItemSelected(menu, null));
    }
}
