package com.dranebex.qmet;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the data server stand-in and the app in its host
 * (Robolectric as the phone) from the launcher, lets it settle and prints the activity on screen and the texts it shows. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Singletons are dropped and the clock set before the server starts, so the app starts as
        // a new process would, at real time.
        Host.reset();
        Host.server();
        Activity shown = Host.launch();
        System.out.println("Auf dem Bildschirm: " + shown.getClass().getName());
        for (String text : Host.texts(shown))
            System.out.println("  " + text);
    }
}
