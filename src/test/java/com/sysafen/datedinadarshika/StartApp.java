package com.sysafen.datedinadarshika;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start command (see README): launches the app from SplashScreen under Robolectric as Android's
 * launcher does, answers a first launch's language dialog with -Dlanguage (ENGLISH or मराठी),
 * waits for the downloads, saves a screenshot of the screen it shows and prints the screen's texts.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        AppHost.setUp();
        Activity screen = AppHost.launch(System.getProperty("language", "ENGLISH"));
        File png = AppHost.screenshot(screen, "start");
        System.out.println("== " + screen.getClass().getSimpleName() + " (screenshot: " + png + ")");
        System.out.println(AppHost.texts(screen.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== on top (screenshot: " + AppHost.screenshot(dialog, "start-dialog") + ")");
                System.out.println(AppHost.texts(dialog.getWindow().getDecorView()));
            }
        }
    }
}
