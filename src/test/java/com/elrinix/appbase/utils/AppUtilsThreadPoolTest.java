/*
 * Checks that AppUtils' thread pool runs work handed to it in three ways: runOnThreadPool and
 * execute on the pool object with a NamedTask, and the static AppUtils.runOnThreadPool with a
 * Callback2.
 */
package com.elrinix.appbase.utils;

import android.app.Application;

import com.elrinix.appbase.threadpool.manager.NamedTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsThreadPoolTest {

    @Test
    public void poolRunsWhatEachCallerHandsIt() throws InterruptedException {
        AppUtils.init((Application) RuntimeEnvironment.getApplication());
        // Holds one count per hand-off, so await below returns true only after all three have run
        // within five seconds.
        final CountDownLatch done = new CountDownLatch(3);
        // The same task object is handed over twice, so it counts down once for each run.
        NamedTask task = new NamedTask() {
            @Override
            public void run() {
                done.countDown();
            }
        };
        AppUtils.getThreadPool().runOnThreadPool(task);
        AppUtils.getThreadPool().execute(task);
        AppUtils.runOnThreadPool(new AppUtils.Callback2() {
            @Override
            public void execute() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
