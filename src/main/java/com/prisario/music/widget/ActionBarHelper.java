package com.prisario.music.widget;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread, one task after another, in the order given. */
public final class ActionBarHelper {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the fragment's loadData in the background and hands the result to its onDataLoaded. */
    public static void load(BaseFragment fragment) {
        execute(new BaseFragment.LoadTask(fragment));
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
