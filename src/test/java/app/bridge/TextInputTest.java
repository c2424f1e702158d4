/*
 * Drives MultiHandler over a TextInputPlugin that is attached to an EditText under Robolectric. It
 * checks parsing flags from a launch intent, starting a client, editor transforms, editing-state
 * updates, input focus and the EditText helper. A shadow of InputMethodManager replaces
 * restartInput with a counter, so tests can read how often input restarted. The assertions read
 * the plugin's short-named fields directly.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.flutter.plugin.editing.ListenableEditingState;
import io.flutter.plugin.editing.TextInputPlugin;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import autofill.AutofillConfig;
import emoji.EditTextHelper;
import textinput.EditingState;
import textinput.InputConfiguration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextInputTest.RestartCounter.class)
public class TextInputTest {
    @Implements(InputMethodManager.class)
    public static class RestartCounter extends ShadowInputMethodManager {
        /**
         * Static, so all shadow instances share one count; every test that reads it resets it
         * first.
         */
        static int restarts;

        @Implementation
        protected void restartInput(View view) {
            restarts++;
        }
    }

    private final EditText view = new EditText(RuntimeEnvironment.getApplication());
    private final TextInputPlugin plugin = new TextInputPlugin(view);
    private final MultiHandler handler = new MultiHandler(plugin, 0);

    @Test
    public void launchExtrasBecomeEngineSwitches() {
        // Not all extras follow one rule: enable-impeller keeps its false value, while
        // profile-microtasks becomes a bare flag even though false was given.
        Intent intent = new Intent()
                .putExtra("vm-service-port", 8181)
                .putExtra("enable-impeller", false)
                .putExtra("profile-microtasks", false)
                .putExtra("trace-to-file", "trace.log")
                .putExtra("dart-flags", "--observe");
        assertEquals(new HashSet<>(Arrays.asList("--vm-service-port=8181", "--enable-impeller=false",
                "--profile-microtasks", "--trace-to-file=trace.log", "--dart-flags=--observe")),
                MultiHandler.parseDartFlags(intent).target);
        // Port 0 adds no switch, so the set is empty.
        assertEquals(new HashSet<>(), MultiHandler.parseDartFlags(new Intent().putExtra("vm-service-port", 0)).target);
    }

    @Test
    public void startEditingTakesTheAutofillStateAndMovesTheListener() {
        // The old object has the plugin as a listener and m is set, so the test can see both
        // change.
        ListenableEditingState old = plugin.h;
        old.addEditingStateListener(plugin);
        plugin.m = new Rect(1, 2, 3, 4);
        // Client 7, whose autofill state holds the text hi.
        handler.startEditing(7, new InputConfiguration(new AutofillConfig(new EditingState("hi", -1, -1))));
        assertEquals("hi", plugin.h.text);
        // The listener moves from the old object to the new one.
        assertFalse(old.listeners.contains(plugin));
        assertTrue(plugin.h.listeners.contains(plugin));
        assertTrue(plugin.i);
        assertNull(plugin.m);
        // A client started this way records kind 2 along with its id 7.
        assertEquals(2, plugin.e.kind);
        assertEquals(7, plugin.e.clientId);
    }

    @Test
    public void editorTransformBecomesAPixelRect() {
        // Density 2.5 turns logical pixels into physical ones.
        view.getResources().getDisplayMetrics().density = 2.5f;
        double[] matrix = new double[16];
        matrix[0] = 3;
        matrix[5] = 2;
        matrix[12] = 40;
        matrix[13] = 60;
        matrix[15] = 2;
        // Column-major matrix: scale 3 and 2, translation 40 and 60, w 2; the far corner's x is
        // (3*10+40)/2 = 35, and times 2.5 that is 87.5, which comes out as 88.
        handler.updateEditorTransform(10, 20, matrix);
        // Logical bounds: left 20, right 35, top 30, bottom 50.
        assertEquals(new Rect(50, 75, 88, 125), plugin.m);
    }

    @Test
    public void editingStateRestartsInputOnlyWhenTheComposingTextChanges() {
        RestartCounter.restarts = 0;
        EditingState first = new EditingState("abc", -1, -1);
        // A first state with no composing range replaces the text without restarting input.
        handler.updateEditingState(first);
        assertSame(first, plugin.o);
        assertEquals("abc", plugin.h.text);
        assertEquals(0, RestartCounter.restarts);

        // The composed text is ab both in abc from 0 to 2 and in xabd from 1 to 3, so there is no
        // restart; xacd from 1 to 3 gives ac, which differs, so input restarts once.
        handler.updateEditingState(new EditingState("abc", 0, 2));
        handler.updateEditingState(new EditingState("xabd", 1, 3));
        assertEquals(0, RestartCounter.restarts);
        assertEquals(1, plugin.h.composingStart);
        handler.updateEditingState(new EditingState("xacd", 1, 3));
        assertEquals(1, RestartCounter.restarts);
        assertFalse(plugin.i);
    }

    @Test
    public void inputFocusGoesToTextClientsOnly() {
        RestartCounter.restarts = 0;
        plugin.i = true;
        // Kind 3 with true focuses the view and restarts input once.
        handler.setInputFocus(3, true);
        assertTrue(view.isFocused());
        assertEquals(3, plugin.e.kind);
        assertEquals(1, RestartCounter.restarts);
        assertFalse(plugin.i);

        // Kind 4 with false clears the object put in j just before.
        plugin.j = new Object();
        handler.setInputFocus(4, false);
        assertEquals(4, plugin.e.kind);
        assertNull(plugin.j);
    }

    @Test
    public void emojiHelperNeedsAnEditText() {
        // The EditText constructor wraps the view in an EditTextHelper.
        assertSame(view, ((EditTextHelper) new MultiHandler(view).target).editText);
        // A null EditText is refused with this exact message.
        assertEquals("editText cannot be null",
                assertThrows(NullPointerException.class, () -> new MultiHandler((EditText) null)).getMessage());
    }
}
