package com.sysafen.datedinadarshika;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.CalendarProviderStandIn;

/**
 * Plays the host for tests and the start command: the stand-in server, the device calendar,
 * the user's permission answers, the launcher, and a look at the screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server, registers the calendar stand-in and grants the manifest's permissions. */
    public static void setUp() {
        awayFromSpanEdges();
        freshProcess();
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The app reads the real clock: the stand-in's spans are 90 minutes from midnight on, its last span
     * of a day ends at 23:59, and a span's first and last minutes hold no time. A test that would run
     * into the last or first minute of a span (or of a day) waits until a span's second minute instead.
     */
    private static void awayFromSpanEdges() {
        Calendar now = Calendar.getInstance();
        int second = (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) % 5400;
        int wait = second >= 5400 - 90 ? 5400 - second + 61 : Math.max(0, 61 - second);
        try {
            Thread.sleep(wait * 1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A new app process: the app's singletons are gone and its data directory is empty. Android keeps
     * the app's databases in /data/data/PACKAGE/databases, the path the app builds from _data_data_.
     */
    private static void freshProcess() {
        try {
            for (String[] field : new String[][]{
                    {"com.sysafen.datedinadarshika.custom.managers.DatabaseManager", "dbManager"},
                    {"com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager", "sharedPreferenceManager"}}) {
                java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StartActivity.longDinadarshikaID = 0;
        File databases = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/databases");
        File[] old = databases.listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        if (!databases.isDirectory() && !databases.mkdirs()) {
            throw new AssertionError("the host cannot make " + databases);
        }
    }

    /** Launches SplashScreen as the launcher does. */
    public static SplashScreen launchSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return splash;
    }

    /**
     * Launches the app from SplashScreen; on a first launch answers the language dialog with the given
     * button ("ENGLISH" or "मराठी"); starts the activity SplashScreen starts and waits for its downloads.
     */
    public static StartActivity launch(String language) {
        SplashScreen splash = launchSplash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            int button = "ENGLISH".equals(language) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (StartActivity) follow(splash);
    }

    /** Starts the activity that {@code from} last started, and waits until its work is done. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started by " + from.getClass().getSimpleName());
        }
        return start(next);
    }

    /** Creates, starts and resumes the activity an intent names, and waits until its work is done. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until background tasks and the messages they post are done (bounded). */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 120_000; System.currentTimeMillis() < end && quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Saves a PNG of an activity's window under target/screenshots (needs NATIVE graphics). */
    public static File screenshot(Activity activity, String name) {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Saves a PNG of a dialog's window under target/screenshots. */
    public static File screenshot(Dialog dialog, String name) {
        return screenshot(dialog.getWindow().getDecorView(), name);
    }

    private static File screenshot(View root, String name) {
        int width = 1080;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.max(root.getMeasuredHeight(), 200);
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The text of a TextView on a screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the dialog on top with its positive button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of any view (e.g. a widget's applied RemoteViews) under target/screenshots. */
    public static File screenshotView(View view, String name) {
        return screenshot(view, name);
    }
}
