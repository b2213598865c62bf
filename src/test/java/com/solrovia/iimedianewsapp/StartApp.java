package com.solrovia.iimedianewsapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import newsserver.TestServer;

/**
 * The start command of the README: starts the stand-in server, launches the launcher activity
 * under Robolectric (the host), lets it reach the main screen and prints its channel tabs and the
 * first items of its feed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void server() {
        System.out.println("stand-in news server: " + TestServer.ensureStarted());
    }

    @Test
    public void start() {
        MainActivity main = StartTest.startMain().get();
        List<String> tabs = StartTest.tabs(main);
        System.out.println("main screen, channel tabs: " + String.join(" | ", tabs));
        RecyclerView feed = StartTest.feed(main);
        System.out.println("feed of " + tabs.get(0) + ":");
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.item_title);
            if (title == null) {
                title = (TextView) row.findViewById(R.id.tvRtitle);
            }
            if (title != null) {
                System.out.println("  - " + title.getText());
            }
        }
    }
}
