/*
 * Runs the app under Robolectric from one intent until it rests, keeping its own back stack of
 * activity controllers. Each settle round idles every live looper. It then launches the starts the
 * shadow application recorded, tears down finishing activities and delivers their results to
 * callers, and follows orientation requests. While HTTP calls or app threads are busy it sleeps in
 * real time; otherwise it moves the clock on to the next delayed task within one step. The stack,
 * shown and outside lists belong to one host instance, and click, back and start all end by
 * calling settle so queued starts get handled.
 */
package apphost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start host (glue, no app logic): runs the app under Robolectric as Android would. It runs the
 * loopers, moves the clock on for delayed steps, waits for HTTP answers, starts every activity the
 * app starts (results go back to the caller) and finishes those that finish.
 */
public class AppHost {
    /** Delayed work due within this time counts as part of the current step. */
    private static final long STEP_MS = 3000;

    /**
     * Host's back stack, bottom first; the last entry is what top() returns. Entries leave it only
     * in finishFinished.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Intents with no explicit component, kept by launch instead of being started.
     */
    private final List<Intent> outside = new ArrayList<>();
    /**
     * Every activity launched, in launch order, including ones that later finished; nothing is
     * ever removed.
     */
    private final List<Activity> shown = new ArrayList<>();

    /**
     * One stacked activity and where its result goes: caller is the entry that was on top when the
     * start was drained, and a negative requestCode means no result is delivered.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Entry caller;
        int requestCode;
    }

    /** Starts the stand-in backend and points the app's HTTP client at it. */
    public static BackendServer startServer() {
        // The server's base URL is published under OkHttpClientUtils.SERVER_PROPERTY before any
        // activity is started.
        BackendServer server = BackendServer.start(0);
        System.setProperty(OkHttpClientUtils.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Starts the intent, then runs the app until it rests; returns the activity on top. */
    public Activity start(Intent intent) {
        // The first activity gets no caller and request code -1, so finishing it never calls
        // onActivityResult anywhere.
        launch(intent, null, -1);
        return settle();
    }

    /** Runs the app until nothing is left to do in the current step; returns the activity on top. */
    public Activity settle() {
        // Ends after five quiet rounds in a row or 20 s of wall time. Starting, finishing or
        // rotating an activity, or moving the clock, resets the quiet count. Waiting on HTTP or
        // threads neither counts nor resets it, so an app that stays busy ends only at the
        // deadline.
        long deadline = System.currentTimeMillis() + 20000;
        // Simulated time moved in this call, capped at 4 * STEP_MS = 12000 ms so a repeating timer
        // cannot keep the loop going forever.
        long advanced = 0;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            idleLoopers();
            // Short-circuits: starts first, then finishes, then orientation, with loopers idled
            // again after each kind.
            if (startRequested() || finishFinished() || followOrientation()) {
                quiet = 0;
                continue;
            }
            // These run on real threads, so only real sleeping lets them progress.
            if (httpCallsRunning() > 0 || appThreadsRunning()) {
                sleep(5);
                continue;
            }
            // -1 means no looper has a scheduled task. A task due in 2500 ms moves the clock 2500
            // ms; one due in 5000 ms is beyond STEP_MS, stays pending, and the round counts as
            // quiet.
            long next = nextTaskDelay();
            if (next >= 0 && next <= STEP_MS && advanced < 4 * STEP_MS) {
                // A delay of 0 still moves the clock 1 ms, so each such round makes progress.
                ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(next, 1)));
                advanced += Math.max(next, 1);
                quiet = 0;
                continue;
            }
            sleep(10);
            quiet++;
        }
        return top();
    }

    public Activity top() {
        // Null when nothing is stacked, for example after finishAll.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Activities shown so far, in order. */
    public List<Activity> shown() {
        // The live list, not a copy, so later launches show up in it.
        return shown;
    }

    /** Intents the app sent out of itself (share, web, video, ...). */
    public List<Intent> outsideIntents() {
        return outside;
    }

    /** Finishes every activity, so the next run starts with none. */
    public void finishAll() {
        // Iterates a copy because finish() only marks the activity; finishFinished then removes
        // and destroys the entries, top first.
        for (Entry e : new ArrayList<>(stack)) {
            e.controller.get().finish();
        }
        finishFinished();
    }

    /** Presses back on the top activity and runs the app on. */
    public Activity back() {
        // Needs a non-null top; the activity's own onBackPressed decides whether it finishes, and
        // settle then processes that.
        top().onBackPressed();
        return settle();
    }

    /** Clicks the view and runs the app on. */
    public Activity click(View view) {
        view.performClick();
        return settle();
    }

    public static List<String> texts(Activity activity) {
        // Starts at the decor view so texts from the whole window are gathered.
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts of the view and its children, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are only whitespace are dropped; the rest are kept trimmed, in
            // depth-first order.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out at the full display size with EXACTLY specs, so the decor view has
        // bounds matching the bitmap before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Intents without a component count as outside the app, for example a share chooser. Otherwise
     * the class is resolved, and CLEAR_TASK finishes everything first. A running singleTask
     * instance is brought to top and given the intent; any other launch pushes and sets up a new
     * controller, then pauses and stops the entry below.
     */
    private void launch(Intent intent, Entry caller, int requestCode) {
        if (intent.getComponent() == null) {
            outside.add(intent);
            return;
        }
        Class<? extends Activity> clazz;
        try {
            // A class that is not an Activity fails here with ClassCastException from asSubclass,
            // not with the IllegalStateException below.
            clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : new ArrayList<>(stack)) {
                e.controller.get().finish();
            }
            finishFinished();
        }
        Entry existing = singleTaskInstance(clazz);
        if (existing != null) {
            // Finishes one activity at a time, so each finishFinished sees its entry as top and
            // resumes the next one down. The reused instance gets no new shown entry.
            while (top() != existing.controller.get()) {
                top().finish();
                finishFinished();
            }
            existing.controller.newIntent(intent);
            return;
        }
        // Taken before the push, so it is the previous top.
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Entry entry = new Entry();
        entry.caller = caller;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(clazz, intent);
        stack.add(entry);
        entry.controller.setup();
        shown.add(entry.controller.get());
        // An activity that called finish() right after starting this one is left for
        // finishFinished to destroy rather than paused and stopped here.
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause().stop();
        }
    }

    /** Turns the device as the top activity asks (setRequestedOrientation), as Android would. */
    private boolean followOrientation() {
        if (stack.isEmpty()) {
            return false;
        }
        ActivityController<? extends Activity> controller = stack.get(stack.size() - 1).controller;
        int requested = controller.get().getRequestedOrientation();
        int wanted;
        // Only fixed portrait or landscape requests count; unspecified, sensor, behind and similar
        // values leave the configuration alone.
        switch (requested) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                wanted = Configuration.ORIENTATION_LANDSCAPE;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                wanted = Configuration.ORIENTATION_PORTRAIT;
                break;
            default:
                return false;
        }
        // Returning false when already matching keeps settle from seeing a change every round.
        if (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation == wanted) {
            return false;
        }
        // Changes the application's qualifiers, then lets Robolectric deliver the change to the
        // top activity.
        RuntimeEnvironment.setQualifiers(wanted == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        controller.configurationChange();
        return true;
    }

    /**
     * Throws for any class missing from the manifest, and launch calls this for every component
     * intent, so every launched activity must be declared. The bottom-most non-finishing instance
     * is returned.
     */
    private Entry singleTaskInstance(Class<? extends Activity> clazz) {
        try {
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), clazz), 0);
            if (info.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(clazz + " is not declared in the manifest", e);
        }
        for (Entry e : stack) {
            if (e.controller.get().getClass() == clazz && !e.controller.get().isFinishing()) {
                return e;
            }
        }
        return null;
    }

    private boolean startRequested() {
        ShadowApplication instrumentation = shadowOf(RuntimeEnvironment.getApplication());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Drains every start recorded since the last round.
        for (ShadowActivity.IntentForResult r; (r = instrumentation.getNextStartedActivityForResult()) != null; ) {
            started.add(r);
        }
        // Clears any remaining record so these starts are not seen again next round.
        instrumentation.clearNextStartedActivities();
        // Launches happen in the reversed drained order, all with the same caller: the top taken
        // before the first launch.
        Collections.reverse(started);
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        for (ShadowActivity.IntentForResult r : started) {
            launch(r.intent, caller, r.requestCode);
        }
        return !started.isEmpty();
    }

    /**
     * Walks top-down. Each finishing entry is removed and driven through pause, stop and destroy.
     * If its caller is still stacked and the request code is non-negative, the caller gets the
     * recorded result. Example: A starts B with code 7, and B calls setResult(RESULT_OK, data) and
     * finish(). B is destroyed, A.onActivityResult(7, RESULT_OK, data) runs, then A restarts and
     * resumes because B was on top.
     */
    private boolean finishFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity activity = e.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            any = true;
            // Read before removal, since removal changes the size.
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            e.controller.pause().stop().destroy();
            if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(e.caller.controller.get()).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                // Only a removed top wakes the one below; removing a lower entry leaves the
                // running top alone.
                stack.get(stack.size() - 1).controller.restart().resume();
            }
        }
        return any;
    }

    private static void idleLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Loopers whose thread has ended are skipped.
            if (looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static long nextTaskDelay() {
        long next = -1;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // A time of 0 is read as nothing scheduled; dead loopers are mapped to 0 so they are
            // skipped too.
            long at = looper.getThread().isAlive() ? shadowOf(looper).getNextScheduledTaskTime().toMillis() : 0;
            if (at == 0) {
                continue;
            }
            // Example: a task at uptime 10500 with the clock at 10000 gives 500; overdue tasks
            // clamp to 0.
            long delay = at - SystemClock.uptimeMillis();
            if (next < 0 || delay < next) {
                next = Math.max(delay, 0);
            }
        }
        return next;
    }

    private static int httpCallsRunning() {
        try {
            // Reads the app client's private static field; a null client means no calls yet, and a
            // missing field ends the run with IllegalStateException.
            Field field = OkHttpClientUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            return client == null ? 0 : client.dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plain threads the app started (new Thread) and pool threads at work. */
    private static boolean appThreadsRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            // Any live default-named "Thread-" thread counts, even if blocked, and keeps settle
            // waiting until the deadline. "pool-" workers count only while RUNNABLE, so idle pool
            // threads waiting for work do not.
            if (t.isAlive() && (name.startsWith("Thread-")
                    || name.startsWith("pool-") && t.getState() == Thread.State.RUNNABLE)) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared.
            Thread.currentThread().interrupt();
        }
    }
}
