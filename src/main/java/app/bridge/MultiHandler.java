/*
 * Converts Java values into Firestore value protos and routes several unrelated callbacks (Flutter
 * text input, client channel transport events, swipe-to-dismiss, menu and hover callbacks, Dart
 * message channels) to the object held in target. Most instance methods cast target to the type
 * their role needs, so a call made on an instance built for another role fails with a
 * ClassCastException. On the parsing path, parseSetData, parseUpdateData, parseWithFieldMask and
 * parseFieldValue each create a ParseAccumulator with a data-source code. They then pass it
 * through parseTopLevelData or parseData into the recursive parseValue, which fills that
 * accumulator's field mask and transform list. The two static helpers build a timestamp proto and
 * a set of engine flags from a launch intent.
 */
package app.bridge;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.firestore.FirebaseFirestore;

import io.flutter.plugin.editing.ListenableEditingState;
import io.flutter.plugin.editing.TextInputPlugin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import accessibility.ViewAction;
import api.ArrayRemoveSentinel;
import api.ArrayUnionSentinel;
import api.BlobData;
import api.DeleteSentinel;
import api.DocumentFieldPath;
import api.DocumentRef;
import api.FieldSentinel;
import api.GeoLocation;
import api.IncrementSentinel;
import api.ServerTimestampSentinel;
import api.VectorData;
import appcompat.ToolbarActions;
import appcompat.WindowDelegate;
import autofill.AutofillConfig;
import checks.Checks;
import core.ParseAccumulator;
import dart.DartMessageRouter;
import emoji.EditTextHelper;
import encoding.Encoding;
import functions.UnaryFunction;
import futures.FutureCompleter;
import futures.FutureResolver;
import geo.LatLngMessage;
import guards.Guards;
import input.EditTarget;
import mapping.MapperPath;
import mapping.PojoMapper;
import menus.CascadingPopup;
import menus.MenuCallback;
import menus.MenuItemModel;
import menus.MenuModel;
import menus.PopupEntry;
import menus.PresenterCallback;
import messaging.MessageHandler;
import messaging.Messenger;
import messaging.QueueOptions;
import messaging.ReplyCallback;
import model.DatabaseIdentifier;
import model.FieldPathModel;
import model.ObjectData;
import model.ValueConstants;
import mutation.ArrayRemoveOp;
import mutation.ArrayUnionOp;
import mutation.FieldMaskSet;
import mutation.FieldTransformEntry;
import mutation.IncrementOp;
import mutation.ServerTimestampOp;
import mutation.TransformOp;
import parsed.ParsedData;
import protos.ArrayBuilder;
import protos.ArrayMessage;
import protos.MapBuilder;
import protos.MapMessage;
import protos.ValueBuilder;
import protos.ValueMessage;
import rpc.Headers;
import rpc.RpcAttributes;
import rpc.RpcStatus;
import tasks.DelayedAction;
import tasks.TaskQueue;
import text.Strings;
import textinput.EditingState;
import textinput.InputConfiguration;
import time.TimePoint;
import trace.Tracing;
import transport.ClientStream;
import transport.StreamState;
import views.MenuContributor;
import widgets.ActionItemClickListener;
import widgets.ActionPresenter;
import widgets.ItemHoverListener;
import widgets.ToolbarItemClickListener;

// One class serving several callback roles; kind selects the role and target holds the object it works on.
public final class MultiHandler implements TransportListener, FutureResolver, ViewAction, PresenterCallback, MenuCallback, ItemHoverListener, Messenger {
    /**
     * Fixed at construction; onMenuModeChange and onMenuItemSelected switch on it (9, 13 or
     * anything else), and the constructors use 10, 11, 17 and 18 to decide what target starts as.
     */
    public final int kind;
    /**
     * Public and reassignable; parseDartFlags replaces it after construction, and parseValue reads
     * it as a DatabaseIdentifier when it meets a document reference.
     */
    public Object target;

    /**
     * Kind 17 starts with an empty HashMap, kind 18 leaves target null for the caller to set, and
     * every other kind gets an AtomicInteger at zero.
     */
    public MultiHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                target = new HashMap();
                break;
            case 18:
                break;
            default:
                target = new AtomicInteger(0);
                break;
        }
    }

    /**
     * Always uses kind 11 and wraps the given EditText in an EditTextHelper that becomes the
     * target.
     */
    public MultiHandler(EditText editText) {
        kind = 11;
        android.support.v4.media.session.e_2.i(editText, "editText cannot be null");
        target = new EditTextHelper(editText);
    }

    /**
     * Always uses kind 10; the flag is kept in an AtomicBoolean so other code holding the target
     * can read or change it atomically.
     */
    public MultiHandler(boolean preInitEnabled) {
        kind = 10;
        target = new AtomicBoolean(preInitEnabled);
    }

    /**
     * No check is made that kind and target agree; a mismatch only shows up as a cast failure when
     * a role method runs.
     */
    public MultiHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public static MultiHandler instance;

    // Nanoseconds are truncated to whole microseconds.
    public static ValueMessage toTimestampProto(TimePoint timestamp) {
        // Integer division drops the sub-microsecond digits, for example 123456789 ns gives 123456
        // µs and is written back as 123456000 ns.
        int microseconds = timestamp.nanoseconds / 1000;
        int truncated = microseconds * 1000;
        ValueBuilder timestampProto = ValueMessage.newBuilder();
        com.google.protobuf.Timestamp.Builder builder = com.google.protobuf.Timestamp.newBuilder();

        builder.setSeconds(timestamp.seconds);
        builder.d();
        com.google.protobuf.Timestamp.x((com.google.protobuf.Timestamp) builder.b, truncated);

        timestampProto.setTimestampValue(builder);
        return (ValueMessage) timestampProto.b();
    }

    // Builds the engine's command-line switches from the launch intent's extras.
    public static MultiHandler parseDartFlags(Intent intent){
        // Flags are collected in order here, but they are handed over as a HashSet, so neither
        // their order nor any repeats survive.
        ArrayList<String> args = new ArrayList<>();

        // A boolean extra that is missing reads as false, so each of these switches is added only
        // when its extra is explicitly true.
        if (intent.getBooleanExtra("trace-startup", false)) {
            args.add("--trace-startup");
        }

        if (intent.getBooleanExtra("start-paused", false)) {
            args.add("--start-paused");
        }

        // A port of 0, which is also the default when the extra is absent, or a negative value
        // adds no flag; 8181 would add --vm-service-port=8181.
        int portNumber = intent.getIntExtra("vm-service-port", 0);
        if (portNumber > 0) {
            args.add("--vm-service-port=" + Integer.toString(portNumber));
        }

        if (intent.getBooleanExtra("disable-service-auth-codes", false)) {
            args.add("--disable-service-auth-codes");
        }

        if (intent.getBooleanExtra("endless-trace-buffer", false)) {
            args.add("--endless-trace-buffer");
        }

        if (intent.getBooleanExtra("use-test-fonts", false)) {
            args.add("--use-test-fonts");
        }

        if (intent.getBooleanExtra("enable-dart-profiling", false)) {
            args.add("--enable-dart-profiling");
        }

        if (intent.getBooleanExtra("profile-startup", false)) {
            args.add("--profile-startup");
        }

        if (intent.getBooleanExtra("enable-software-rendering", false)) {
            args.add("--enable-software-rendering");
        }

        if (intent.getBooleanExtra("skia-deterministic-rendering", false)) {
            args.add("--skia-deterministic-rendering");
        }

        if (intent.getBooleanExtra("trace-skia", false)) {
            args.add("--trace-skia");
        }

        // The allowlist text is copied verbatim after the equals sign, with no checks or
        // splitting.
        String allowlist = intent.getStringExtra("trace-skia-allowlist");
        if (allowlist != null) {
            args.add("--trace-skia-allowlist=" + allowlist);
        }

        if (intent.getBooleanExtra("trace-systrace", false)) {
            args.add("--trace-systrace");
        }

        // These checks test only whether the extra is present, so the flag is added even when its
        // value is empty.
        if (intent.hasExtra("trace-to-file")) {
            String path = intent.getStringExtra("trace-to-file");
            args.add("--trace-to-file=" + path);
        }

        // The flag is added whenever the extra exists, even if it holds false.
        if (intent.hasExtra("profile-microtasks")) {
            args.add("--profile-microtasks");
        }

        // Unlike the other switches, this one emits an explicit true or false, and only when the
        // extra is present; an absent extra leaves the engine default untouched.
        if (intent.hasExtra("enable-impeller")) {
            boolean enable = intent.getBooleanExtra("enable-impeller", false);
            args.add(enable ? "--enable-impeller=true" : "--enable-impeller=false");
        }

        if (intent.getBooleanExtra("enable-vulkan-validation", false)) {
            args.add("--enable-vulkan-validation");
        }

        if (intent.getBooleanExtra("dump-skp-on-shader-compilation", false)) {
            args.add("--dump-skp-on-shader-compilation");
        }

        if (intent.getBooleanExtra("cache-sksl", false)) {
            args.add("--cache-sksl");
        }

        if (intent.getBooleanExtra("purge-persistent-cache", false)) {
            args.add("--purge-persistent-cache");
        }

        if (intent.getBooleanExtra("verbose-logging", false)) {
            args.add("--verbose-logging");
        }

        if (intent.hasExtra("dart-flags")) {
            String dartFlags = intent.getStringExtra("dart-flags");
            args.add("--dart-flags=" + dartFlags);
        }

        // Kind 18 keeps the constructor from assigning a target, which is then replaced by the
        // flag set.
        MultiHandler handler = new MultiHandler(18);
        handler.target = new HashSet<>(args);
        return handler;
    }

    /**
     * Each key in the map is parsed as a dotted field path. Its value either joins the field mask
     * with a parsed value, joins the mask alone for a delete, or is recorded as a transform by
     * parseValue. The mask and the transform list then come back together in the ParsedData.
     */
    public ParsedData parseUpdateData(Map<String, Object> suppliedObject) {
        Guards.checkNotNull(suppliedObject, "Provided update data must not be null.");
        // Data-source code 3 makes parseValue accept a delete sentinel only at the top level,
        // which this loop handles itself.
        ParseAccumulator accumulator = new ParseAccumulator(3, 8);
        ParseContext context = accumulator.rootContext();
        ObjectData objectValue = new ObjectData();
        for (Map.Entry<String, Object> entry : suppliedObject.entrySet()) {
            // A key such as "a.b" becomes the two-segment path a, b, so the value is placed under
            // the nested field instead of a literal dotted name.
            DocumentFieldPath keyPath = DocumentFieldPath.fromDotted(entry.getKey());
            Object value = entry.getValue();

            // A top-level delete must be caught here, because parseValue with source 3 asserts
            // that any delete it sees is nested and then rejects it.
            if (value instanceof DeleteSentinel) {
                context.addToFieldMask(keyPath.path);
            } else {
                ValueMessage parsedValue = this.parseData(value, context.childContext(keyPath.path));
                // A null result means the value was a transform sentinel already added to the
                // accumulator's transforms, so the key stays out of both the mask and the object.
                if (parsedValue != null) {
                    context.addToFieldMask(keyPath.path);
                    objectValue.set(keyPath.path, parsedValue);
                }
            }

        }

        // This set also holds the paths that parseValue added for nested values; because it is a
        // set, the top-level path added above and again by parseValue is kept only once.
        HashSet<FieldPathModel> fieldMaskPaths = accumulator.fieldMask;
        FieldMaskSet fieldMask = new FieldMaskSet(fieldMaskPaths);

        List<FieldTransformEntry> fieldTransforms = Collections.unmodifiableList(accumulator.fieldTransforms);
        return new ParsedData(objectValue, fieldMask, fieldTransforms);
    }

    /**
     * Installs a new input configuration for the given client id and replaces the plugin's
     * editable state with a fresh one, seeded from the autofill edit state when there is one.
     */
    public void startEditing(int inputClientId, InputConfiguration inputConfig) {
        TextInputPlugin plugin = (TextInputPlugin) target;
        plugin.d();
        plugin.f = inputConfig;
        plugin.e = new EditTarget(2, inputClientId);
        // The plugin is detached from the old editable before it is replaced and attached to the
        // new one afterwards, so it listens to only the current state.
        ListenableEditingState oldEditable = plugin.h;
        oldEditable.removeEditingStateListener(plugin);
        AutofillConfig autofill = inputConfig.autofill;
        // Without autofill the new editable is built from a null initial state.
        plugin.h =
                new ListenableEditingState(
                        autofill != null ? autofill.editState : null, plugin.mView);
        plugin.e(inputConfig);
        plugin.i = true;
        // Kind 3 is the target kind that setInputFocus creates for a text client.
        if (plugin.e.kind == 3) {
            plugin.p = false;
        }
        plugin.m = null;
        ListenableEditingState newEditable = plugin.h;
        newEditable.addEditingStateListener(plugin);
    }

    /**
     * Maps the editor's width by height box through the 4x4 transform to a screen rectangle in
     * physical pixels and stores it on the plugin.
     */
    public void updateEditorTransform(double width, double height, double[] transformMatrix) {
        TextInputPlugin plugin = (TextInputPlugin) target;
        // Bounds as left, right, top, bottom; all start at the transformed origin.
        double[] bounds = new double[4];
        boolean sameMatrix = true;
        // The flag is true only when entries 3 and 7 are zero and entry 15 is exactly 1; it is
        // passed along with the bounds to the ParseContext used for the corner points.
        if (transformMatrix[3] != 0.0
                || transformMatrix[7] != 0.0
                || transformMatrix[15] != 1) sameMatrix = false;
        double scale = transformMatrix[15];
        // The translation entries are divided by entry 15, so with 12=50, 13=80 and 15=2 all four
        // bounds start at x 25 and y 40, which is the transformed origin.
        bounds[0] = bounds[1] = transformMatrix[12] / scale;
        bounds[2] = bounds[3] = transformMatrix[13] / scale;
        ParseContext matrix = new ParseContext(sameMatrix, transformMatrix, bounds);

        // The origin already seeded the bounds, so only the other three corners of the box are
        // passed in here.
        matrix.transformPoint(width, 0);
        matrix.transformPoint(width, height);
        matrix.transformPoint(0, height);

        // Density turns logical coordinates into physical pixels.
        float density = plugin.mView.getContext().getResources().getDisplayMetrics().density;
        // Left and top are truncated while right and bottom are rounded up, so bounds 10.3, 110.2,
        // 20.5, 60.1 at density 2 give Rect(20, 41, 221, 121) and the rectangle covers the whole
        // box.
        plugin.m =
                new Rect(
                        (int) (bounds[0] * density),
                        (int) (bounds[2] * density),
                        (int) Math.ceil(bounds[1] * density),
                        (int) Math.ceil(bounds[3] * density));
    }

    /**
     * Stores the incoming state and pushes it into the editable, restarting the input method when
     * the composing text has changed or a restart was already pending.
     */
    public void updateEditingState(EditingState editingState) {
        TextInputPlugin plugin = (TextInputPlugin) target;
        View view = plugin.mView;
        // The comparison runs only when no restart is pending yet; a pending restart stays pending
        // whatever the new state holds.
        if (!plugin.i) {
            EditingState previousState = plugin.o;
            if (previousState != null) {
                int composingStart = previousState.composingStart;
                int composingEnd = previousState.composingEnd;
                // An empty previous composing region, where the start is negative or the end is
                // not past the start, leaves the flag as it is.
                if (composingStart >= 0 && composingEnd > composingStart) {
                    // Restart input unless the composing text is unchanged.
                    int newTextLength = editingState.composingEnd - editingState.composingStart;
                    boolean needRestartInput = true;
                    if (composingEnd - composingStart == newTextLength) {
                        needRestartInput = false;
                        for (int i = 0; i < newTextLength; i++) {
                            if (previousState.text.charAt(i + composingStart)
                                    != editingState.text.charAt(i + editingState.composingStart)) {
                                needRestartInput = true;
                                break;
                            }
                        }
                    }
                    plugin.i = needRestartInput;
                }
            }
        }

        // The state is saved before it is applied, so the next call compares against this one; the
        // restart comes after setEditingState so the input method restarts on the updated text.
        plugin.o = editingState;
        plugin.h.setEditingState(editingState);
        if (plugin.i) {
            plugin.mImm.restartInput(view);
            plugin.i = false;
        }
    }

    public void setInputFocus(int inputClientId, boolean isTextInputClient) {
        TextInputPlugin plugin = (TextInputPlugin) target;
        // A text client takes focus and restarts input at once, which also clears any pending
        // restart. Other clients drop plugin.j.
        if (isTextInputClient) {
            View view = plugin.mView;
            view.requestFocus();
            // startEditing checks for this kind right after it installs a new configuration.
            plugin.e = new EditTarget(3, inputClientId);
            plugin.mImm.restartInput(view);
            plugin.i = false;
        } else {
            plugin.e = new EditTarget(4, inputClientId);
            plugin.j = null;
        }
    }

    /**
     * Requires the channel's shutdown flag to be set first, then marks the channel terminated
     * before its release, clean-up and termination notice run, in that order.
     */
    @Override
    public void transportTerminated() {
        ClientChannel channel = (ClientChannel) target;
        Guards.checkState("Channel must have been shut down", channel.shutdown.get());
        channel.terminated = true;
        channel.release(false);
        ClientChannel.cleanUp(channel);
        ClientChannel.notifyTerminated(channel);
    }

    /**
     * Only checks that shutdown was already requested; the status argument is not used.
     */
    @Override
    public void transportShutdown(RpcStatus status) {
        Guards.checkState("Channel must have been shut down", ((ClientChannel) target).shutdown.get());
    }

    /**
     * Passes the in-use state of the channel's delayed transport on to the channel's in-use
     * tracker.
     */
    @Override
    public void transportInUse(boolean inUse) {
        ClientChannel channel = (ClientChannel) target;
        channel.inUseTracker.updateObjectInUse(channel.delayedTransport, inUse);
    }

    /**
     * Returns the attributes unchanged, so this role adds no transport filtering.
     */
    @Override
    public RpcAttributes filterTransport(RpcAttributes requestAttrs) {
        return requestAttrs;
    }

    /**
     * Dismisses a view that the behavior allows to be swiped away: it slides the view one full
     * width off screen, makes it transparent and notifies any listener. It returns false, with no
     * change, for a view the behavior refuses.
     */
    @Override
    public boolean perform(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
        if (behavior.canSwipeDismissView(view)) {
            boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            int direction = behavior.swipeDirection;
            int offset;
            // Direction 0 under right-to-left or 1 under left-to-right slides left; any other
            // combination slides right, so a 300-pixel view with direction 0 in a left-to-right
            // layout moves by +300.
            if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) {
                offset = -view.getWidth();
            } else {
                offset = view.getWidth();
            }

            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0F);
            if (behavior.listener != null) behavior.listener.onDismiss(view);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes the completer to the function held in target and returns whatever that function
     * returns.
     */
    @Override
    public Object attachCompleter(FutureCompleter completer) {
        return ((UnaryFunction) target).invoke(completer);
    }

    /**
     * Uses freshly created default queue options.
     */
    @Override
    public TaskQueue makeBackgroundTaskQueue() {
        return this.makeBackgroundTaskQueue(new QueueOptions());
    }

    public TaskQueue makeBackgroundTaskQueue(QueueOptions options) {
        return ((DartMessageRouter) target).makeBackgroundTaskQueue(options);
    }

    /**
     * Forwards to the router with the given queue.
     */
    @Override
    public void setMessageHandler(String channel, MessageHandler handler, TaskQueue queue) {
        DartMessageRouter router = (DartMessageRouter) target;
        router.setMessageHandler(channel, handler, queue);
    }

    @Override
    public void send(String channel, ByteBuffer message, ReplyCallback reply) {
        DartMessageRouter router = (DartMessageRouter) target;
        router.send(channel, message, reply);
    }

    /**
     * Passing a null queue leaves the choice of queue to the router.
     */
    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        DartMessageRouter router = (DartMessageRouter) target;
        router.setMessageHandler(channel, handler, null);
    }

    /**
     * With a null reply callback, no reply is delivered back to the caller.
     */
    @Override
    public void send(String channel, ByteBuffer message) {
        DartMessageRouter router = (DartMessageRouter) target;
        router.send(channel, message, null);
    }

    /**
     * Starts the stream at the method's path and traces the whole call; a non-null body switches
     * the stream to GET and carries the body in the query string.
     */
    public void sendWithBody(Headers headers, byte[] body) {
        Tracing.start();

        try {
            ClientStream stream = (ClientStream) target;
            String path = "/" + stream.method.fullName;
            // The body is Base64-encoded onto the path, so bytes 0, 1, 2 for method svc/M give the
            // path /svc/M?AAEC.
            if (body != null) {
                stream.useGet = true;
                path = path + "?" + Encoding.BASE64.encode(body);
            }

            // The stream is started while holding the state's lock, so it does not interleave with
            // other code that locks the same state.
            synchronized (stream.state.lock) {
                StreamState.startStream(stream.state, headers, path);
            }
        } catch (Throwable e) {
            try {
                Tracing.stop();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }

            throw e;
        }

        // On the normal path tracing is stopped exactly once, here.
        Tracing.stop();
    }

    /**
     * Nothing needs doing when the transport becomes ready.
     */
    @Override
    public void transportReady() {}

    /**
     * Hands the closing menu to the window delegate to close the action menu.
     */
    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        ((WindowDelegate) target).closeActionMenu(menu);
    }

    /**
     * The sub-menu is reported to the window callback when there is one, and true is returned
     * either way.
     */
    @Override
    public boolean onOpenSubMenu(MenuModel subMenu) {
        Window.Callback callback = ((WindowDelegate) target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, subMenu);
        }
        return true;
    }

    /**
     * Cancels only callbacks posted with this menu as their token, which is how onItemHoverEnter
     * posts its delayed action.
     */
    @Override
    public void onItemHoverExit(MenuModel menu, MenuItemModel item) {
        ((CascadingPopup) target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Cancels every pending hover action and then, if the hovered menu is currently shown,
     * schedules a delayed action that carries the hovered item and the popup entry that follows
     * this menu.
     */
    @Override
    public void onItemHoverEnter(MenuModel menu, MenuItemModel item) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler handler = popup.handler;
        // A null token removes all pending callbacks and messages, not just those for this menu.
        handler.removeCallbacksAndMessages(null);
        ArrayList<PopupEntry> shownMenus = popup.shownMenus;
        int size = shownMenus.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (menu == shownMenus.get(i).menu) {
                index = i;
                break;
            }
        }
        // A menu that is not in the shown list gets nothing new scheduled, although the earlier
        // pending actions have already been cleared.
        if (index == -1) {
            return;
        }
        // With shown menus A, B and C, hovering in B gives C as next, while hovering in C gives
        // null.
        int nextIndex = index + 1;
        PopupEntry next = nextIndex < shownMenus.size() ? shownMenus.get(nextIndex) : null;
        // Run the follow-up action 200 ms from now, tagged with the hovered menu.
        DelayedAction action = new DelayedAction(this, next, item, menu, 12);
        long uptime = SystemClock.uptimeMillis() + 200L;
        popup.handler.postAtTime(action, menu, uptime);
    }

    /**
     * Kind 9 drives the window panel callbacks, kind 13 forwards to the action menu view's
     * callback, and any other kind treats target as a Toolbar.
     */
    @Override
    public void onMenuModeChange(MenuModel menu) {
        switch (kind) {
            case 9: {
                ToolbarActions bar = (ToolbarActions) target;
                boolean overflowShowing = bar.decorToolbar.toolbar.isOverflowMenuShowing();
                Window.Callback callback = bar.windowCallback;
                // An open overflow menu turns this into a panel-closed event; otherwise the panel
                // opens only if the callback agrees to prepare it.
                if (overflowShowing) {
                    callback.onPanelClosed(108, menu);
                } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    callback.onMenuOpened(108, menu);
                }
                return;
            }
            case 13: {
                MenuCallback callback = ((ActionMenuView) target).mMenuBuilderCallback;
                if (callback != null) {
                    callback.onMenuModeChange(menu);
                }
                return;
            }
            default: {
                Toolbar toolbar = (Toolbar) target;
                ActionPresenter presenter = toolbar.mMenuView.mPresenter;
                // Menu providers are called only when no overflow menu is showing, including the
                // case where the menu view has no presenter.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    for (MenuContributor provider : toolbar.mMenuHostHelper.providers) {
                        ((androidx.fragment.app.H_2) provider).a.t();
                    }
                }
                // The toolbar's own callback, if any, is told about the change after the providers
                // have been called.
                MenuCallback callback = toolbar.mMenuBuilderCallback;
                if (callback != null) {
                    callback.onMenuModeChange(menu);
                }
                return;
            }
        }
    }

    /**
     * Kind 9 never handles a selection, kind 13 routes it through the owning Toolbar, and any
     * other kind forwards to the toolbar's callback.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        switch (kind) {
            case 9:
                return false;
            case 13: {
                ActionItemClickListener listener = ((ActionMenuView) target).mOnMenuItemClickListener;
                boolean handled = false;
                if (listener != null) {
                    // Both listeners are expected to be MenuClickBridge instances whose owner is a
                    // Toolbar, and for the second one a ToolbarActions.
                    Toolbar toolbar = (Toolbar) ((MenuClickBridge) listener).owner;
                    boolean consumed;
                    // The menu host helper gets the item first; only if it declines is the
                    // toolbar's click listener consulted, through the window callback for the
                    // options panel.
                    if (toolbar.mMenuHostHelper.dispatchItemSelected()) {
                        consumed = true;
                    } else {
                        ToolbarItemClickListener toolbarListener = toolbar.mOnMenuItemClickListener;
                        consumed = toolbarListener != null
                                ? ((ToolbarActions) ((MenuClickBridge) toolbarListener).owner).windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
                                : false;
                    }
                    if (consumed) {
                        handled = true;
                    }
                }
                return handled;
            }
            // When the toolbar has no callback, the selection is reported as not handled.
            default: {
                MenuCallback callback = ((Toolbar) target).mMenuBuilderCallback;
                return callback != null && callback.onMenuItemSelected(menu, item);
            }
        }
    }

    /**
     * Maps a POJO or map into plain types and parses it, requiring the result to be a map so it
     * can become the document's top-level object.
     */
    public ObjectData parseTopLevelData(Object o, ParseContext context) {
        // Java arrays are rejected before mapping with a message that names them as arrays.
        if (o.getClass().isArray()) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was an array");
        }
        ValueMessage result = this.parseValue(PojoMapper.toPlainTypes(o, MapperPath.ROOT), context);
        // Only a map result is accepted. Any other mapped value is refused with its class name.
        if (result.typeCaseNumber() != ValueMessage.MAP) {
            // For example, passing the String "x" maps to a string value and fails with a message
            // naming java.lang.String.
            String message = "Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: "
                    .concat(o.getClass().getName());
            throw new IllegalArgumentException(message);
        } else {
            return new ObjectData(result);
        }
    }

    /**
     * The object is first converted into plain maps, lists and scalars starting at the root path,
     * and then parsed.
     */
    public ValueMessage parseData(Object o, ParseContext context) {
        return this.parseValue(PojoMapper.toPlainTypes(o, MapperPath.ROOT), context);
    }

    /**
     * Data-source code 1: the whole object is parsed and its transforms are kept, but the
     * ParsedData carries no field mask and the accumulator's collected mask is not read.
     */
    public ParsedData parseSetData(Object o) {
        ParseAccumulator accumulator = new ParseAccumulator(1, 8);
        ObjectData objectValue = this.parseTopLevelData(o, accumulator.rootContext());
        List<FieldTransformEntry> fieldTransforms = Collections.unmodifiableList(accumulator.fieldTransforms);
        return new ParsedData(objectValue, null, fieldTransforms);
    }

    /**
     * Data-source code 2 allows a delete sentinel at any depth by adding its path to the mask. A
     * caller-supplied mask is checked against the parsed data and also filters the transforms;
     * without one, the mask is built from every parsed path.
     */
    public ParsedData parseWithFieldMask(Object o, FieldMaskSet fieldMask) {
        ParseAccumulator accumulator = new ParseAccumulator(2, 8);
        ObjectData objectValue = this.parseTopLevelData(o, accumulator.rootContext());
        HashSet<FieldPathModel> fieldMaskPaths = accumulator.fieldMask;
        ArrayList<FieldTransformEntry> fieldTransforms = accumulator.fieldTransforms;
        if (fieldMask != null) {
            Set<FieldPathModel> fieldMaskPathSet = fieldMask.paths;
            // Every mask path must be a prefix of a parsed field or a transform path: with data
            // {a: {b: 1}}, mask a passes because a.b was parsed, while mask c throws.
            for (FieldPathModel mask : fieldMaskPathSet) {
                boolean created = false;
                for (FieldPathModel field : fieldMaskPaths) {
                    if (mask.isPrefixOf(field)) {
                        created = true;
                        break;
                    }
                }
                if (!created) {
                    for (FieldTransformEntry transform : fieldTransforms) {
                        if (mask.isPrefixOf(transform.fieldPath)) {
                            created = true;
                            break;
                        }
                    }
                }
                if (!created) {
                    throw new IllegalArgumentException("Field '" + mask.canonicalString() + "' is specified in your field mask but not in your input data.");
                }
            }
            // Only transforms under some mask path are kept, so with mask a, transforms at a.t and
            // d leave only a.t.
            ArrayList<FieldTransformEntry> coveredTransforms = new ArrayList<>();
            for (FieldTransformEntry fieldTransform : fieldTransforms) {
                boolean containsTransform = false;
                for (FieldPathModel fieldPath : fieldMaskPathSet) {
                    if (fieldPath.isPrefixOf(fieldTransform.fieldPath)) {
                        containsTransform = true;
                        break;
                    }
                }

                if (containsTransform) {
                    coveredTransforms.add(fieldTransform);
                }
            }
            return new ParsedData(objectValue, fieldMask, Collections.unmodifiableList(coveredTransforms));
        } else {
            // With no caller mask, every path the parse touched becomes the mask and all
            // transforms are kept.
            return new ParsedData(objectValue, new FieldMaskSet(fieldMaskPaths), Collections.unmodifiableList(fieldTransforms));
        }
    }

    /**
     * Source 5 allows a list inside an array element and 4 does not; the asserts require a
     * non-null value and no recorded transforms.
     */
    public ValueMessage parseFieldValue(Object o, boolean allowArrays) {
        ParseAccumulator accumulator = new ParseAccumulator(allowArrays ? 5 : 4, 8);
        ValueMessage result = this.parseData(o, accumulator.rootContext());
        Checks.hardAssert("Parsed data should not be null.", result != null);
        Checks.hardAssert("Field transforms should have been disallowed.", accumulator.fieldTransforms.isEmpty());
        return result;
    }

    /**
     * Parses each element of an array-transform's list with source 4, giving each one its own
     * array-element context with no path.
     */
    public ArrayList parseArray(List<Object> list) {
        ParseAccumulator accumulator = new ParseAccumulator(4, 8);
        ArrayList result = new ArrayList(list.size());

        for (int i = 0; i < list.size(); i++) {
            Object element = list.get(i);
            ParseContext context = accumulator.rootContext();
            // The element has no path and counts as an array element, so a nested list in it fails
            // with "Nested arrays are not supported".
            result.add(this.parseData(element, new ParseContext((ParseAccumulator) context.accumulator, null, true)));
        }

        return result;
    }

    /**
     * Recursively turns plain Java values into value protos, adding the paths it reaches to the
     * field mask and recording sentinels as transforms. It returns null only for a sentinel, which
     * callers then leave out of the data.
     */
    public ValueMessage parseValue(Object o, ParseContext context) {
        ParseAccumulator accumulator = (ParseAccumulator) context.accumulator;
        FieldPathModel path = (FieldPathModel) context.path;
        if (o instanceof Map) {
            ValueBuilder builder;
            Map<Object, Object> map = (Map) o;
            // An empty map at a non-root path joins the mask itself, since it has no children that
            // would add a path; at the root, or under an array, it adds nothing.
            if (map.isEmpty()) {
                if (path != null && !path.isEmpty()) {
                    context.addToFieldMask(path);
                }

                builder = ValueMessage.newBuilder();
                builder.setMapValue(MapMessage.defaultInstance());
            } else {
                MapBuilder mapBuilder = MapMessage.newBuilder();

                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    // Keys must be Strings; a key such as the Integer 5 throws "Non-String Map key
                    // (5) is not allowed".
                    if (!(entry.getKey() instanceof String)) {
                        throw context.createError(String.format("Non-String Map key (%s) is not allowed", entry.getKey()));
                    }

                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    // Under an array the path stays null for every nested level, so paths are
                    // never appended below a list element.
                    FieldPathModel childPath = path == null ? null : path.append(key);
                    ParseContext childContext = new ParseContext(accumulator, childPath, false);
                    childContext.validatePathSegment(key);
                    ValueMessage parsedValue = this.parseValue(value, childContext);
                    // Children that came back null were recorded as transforms and are left out of
                    // the map.
                    if (parsedValue != null) {
                        mapBuilder.putField(parsedValue, key);
                    }
                }

                builder = ValueMessage.newBuilder();
                builder.setMapValue(mapBuilder);
            }
            return (ValueMessage) builder.b();
        }

        // Sentinels must be in a write context and have a path; inside an array the path is null,
        // so every sentinel there is rejected.
        if (o instanceof FieldSentinel) {
            FieldSentinel transform = (FieldSentinel) o;
            if (!context.isWrite()) {
                throw context.createError(transform.methodName().concat("() can only be used with set() and update()"));
            }
            if (path == null) {
                throw context.createError(transform.methodName().concat("() is not currently supported inside arrays"));
            }
            // A delete is allowed at any depth with source 2, rejected when nested with source 3
            // (the top level was handled by parseUpdateData), and rejected for every other source.
            if (transform instanceof DeleteSentinel) {
                if (accumulator.dataSource == 2) {
                    context.addToFieldMask(path);
                } else {
                    if (accumulator.dataSource != 3) {
                        throw context.createError("FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
                    }

                    Checks.hardAssert("FieldValue.delete() at the top level should have already been handled.", path.segments.size() > 0);
                    throw context.createError("FieldValue.delete() can only appear at the top level of your update data");
                }
            } else if (transform instanceof ServerTimestampSentinel) {
                // The server timestamp is recorded as a transform at this path and adds nothing to
                // the mask.
                context.addToFieldTransforms(path, ServerTimestampOp.INSTANCE);
            } else {
                TransformOp parsedTransform;
                if (transform instanceof ArrayUnionSentinel) {
                    // The elements of the union or remove are parsed as separate array elements,
                    // so they cannot hold sentinels or nested lists.
                    ArrayList parsedElements = this.parseArray(((ArrayUnionSentinel) transform).elements);
                    parsedTransform = new ArrayUnionOp(parsedElements);
                } else if (transform instanceof ArrayRemoveSentinel) {
                    ArrayList parsedToRemove = this.parseArray(((ArrayRemoveSentinel) transform).elements);
                    parsedTransform = new ArrayRemoveOp(parsedToRemove);
                } else {
                    if (!(transform instanceof IncrementSentinel)) {
                        throw Checks.fail("Unknown FieldValue type: %s", transform == null ? "null" : transform.getClass().getName());
                    }

                    // The increment operand is parsed with arrays disallowed, so a list operand
                    // containing a list fails.
                    ValueMessage operand = this.parseFieldValue(((IncrementSentinel) transform).operand, false);
                    parsedTransform = new IncrementOp(operand);
                }

                context.addToFieldTransforms(path, parsedTransform);
            }

            // Returning null tells map parsing and parseUpdateData to leave this field out of the
            // value and the mask.
            return null;
        }

        // Lists and every scalar at a known path add that path to the mask, while non-empty maps
        // added only their children.
        if (path != null) {
            context.addToFieldMask(path);
        }

        if (o instanceof List) {
            // [[1]] under set fails because the inner list is parsed with arrayElement true; only
            // source 5 permits it.
            if (context.arrayElement && accumulator.dataSource != 5) {
                throw context.createError("Nested arrays are not supported");
            }
            List list = (List) o;
            ArrayBuilder parsedList = ArrayMessage.newBuilder();

            for (Object object : list) {
                ValueMessage element = this.parseValue(object, new ParseContext(accumulator, null, true));
                // A null element is stored as a null value, so the array keeps the same length as
                // the list.
                if (element == null) {
                    ValueBuilder nullBuilder = ValueMessage.newBuilder();
                    nullBuilder.d();
                    ValueMessage.setNullValue((ValueMessage) nullBuilder.b);
                    element = (ValueMessage) nullBuilder.b();
                }

                parsedList.d();
                ArrayMessage.addValue((ArrayMessage) parsedList.b, element);
            }

            ValueBuilder listValue = ValueMessage.newBuilder();
            listValue.setArrayValue(parsedList);
            return (ValueMessage) listValue.b();
        }

        ValueMessage result;
        if (o == null) {
            ValueBuilder builder = ValueMessage.newBuilder();
            builder.d();
            ValueMessage.setNullValue((ValueMessage) builder.b);
            result = (ValueMessage) builder.b();
        } else {
            ValueBuilder builder;
            // Integer and Long both become integer values; Float is widened and stored as a
            // double.
            if (o instanceof Integer) {
                builder = ValueMessage.newBuilder();
                builder.setIntegerValue(((Integer) o).intValue());
                result = (ValueMessage) builder.b();
            } else if (o instanceof Long) {
                builder = ValueMessage.newBuilder();
                builder.setIntegerValue((Long) o);
                result = (ValueMessage) builder.b();
            } else if (o instanceof Float) {
                builder = ValueMessage.newBuilder();
                builder.setDoubleValue(((Float) o).floatValue());
                result = (ValueMessage) builder.b();
            } else if (o instanceof Double) {
                builder = ValueMessage.newBuilder();
                builder.setDoubleValue((Double) o);
                result = (ValueMessage) builder.b();
            } else if (o instanceof Boolean) {
                builder = ValueMessage.newBuilder();
                builder.d();
                ValueMessage.setBooleanValue((ValueMessage) builder.b, (Boolean) o);
                result = (ValueMessage) builder.b();
            } else if (o instanceof String) {
                builder = ValueMessage.newBuilder();
                builder.setStringValue((String) o);
                result = (ValueMessage) builder.b();
            } else if (o instanceof Date) {
                result = toTimestampProto(new TimePoint((Date) o));
            } else if (o instanceof TimePoint) {
                result = toTimestampProto((TimePoint) o);
            } else if (o instanceof GeoLocation) {
                GeoLocation geoPoint = (GeoLocation) o;
                builder = ValueMessage.newBuilder();
                com.google.protobuf.GeneratedMessageLite.Builder geoPointBuilder = LatLngMessage.newBuilder();
                geoPointBuilder.d();
                LatLngMessage.setLatitude((LatLngMessage) geoPointBuilder.b, geoPoint.latitude);
                geoPointBuilder.d();
                LatLngMessage.setLongitude((LatLngMessage) geoPointBuilder.b, geoPoint.longitude);
                builder.d();
                ValueMessage.setGeoPointValue((ValueMessage) builder.b, (LatLngMessage) geoPointBuilder.b());
                result = (ValueMessage) builder.b();
            } else if (o instanceof BlobData) {
                builder = ValueMessage.newBuilder();
                BlobData blob = (BlobData) o;
                builder.d();
                ValueMessage.setBytesValue((ValueMessage) builder.b, blob.bytes);
                result = (ValueMessage) builder.b();
            } else if (o instanceof DocumentRef) {
                DocumentRef docRef = (DocumentRef) o;
                // In this role target is the database the data belongs to; a reference with no
                // firestore instance skips the database check.
                DatabaseIdentifier dbId = (DatabaseIdentifier) this.target;
                FirebaseFirestore firestore = docRef.firestore;
                if (firestore != null) {
                    DatabaseIdentifier refDbId = firestore.databaseId;
                    if (!refDbId.equals(dbId)) {
                        throw context.createError("Document reference is for database " + refDbId.projectId + "/" + refDbId.database + " but should be for database " + dbId.projectId + "/" + dbId.database);
                    }
                }

                ValueBuilder referenceBuilder = ValueMessage.newBuilder();
                // For project proj, database db and a reference path users/u1, the value is
                // projects/proj/databases/db/documents/users/u1.
                String referenceValue = Strings.builderOf("projects/", dbId.projectId, "/databases/")
                        .append(dbId.database)
                        .append("/documents/")
                        .append(docRef.path())
                        .toString();

                referenceBuilder.d();
                ValueMessage.setReferenceValue((ValueMessage) referenceBuilder.b, referenceValue);
                result = (ValueMessage) referenceBuilder.b();
            } else if (o instanceof VectorData) {
                // Vectors are stored as a map holding a type marker and the list of components.
                VectorData vector = (VectorData) o;
                MapBuilder mapValue = MapMessage.newBuilder();
                mapValue.putField(ValueConstants.VECTOR_TYPE, "__type__");
                double[] values = vector.values;
                List<Double> array = new ArrayList<>(values.length);

                for (int i = 0; i < values.length; i++) {
                    array.add(i, Double.valueOf(values[i]));
                }

                // The components are parsed with the vector's own context, so a vector that sits
                // inside a list fails the nested-array check unless the source is 5.
                mapValue.putField(parseValue(array, context), "value");
                builder = ValueMessage.newBuilder();
                builder.setMapValue(mapValue);
                result = (ValueMessage) builder.b();
            } else {
                // Java arrays get their own message pointing to List; any other unsupported type
                // is named by its class.
                if (!o.getClass().isArray()) {
                    throw context.createError("Unsupported type: ".concat(o.getClass().getName()));
                }

                throw context.createError("Arrays are not supported; use a List instead");
            }
        }

        return result;
    }
}
