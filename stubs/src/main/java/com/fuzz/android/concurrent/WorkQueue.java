// Stand-in for com.fuzz.android.concurrent.WorkQueue (an outside Android library, served by no
// registry here), written from the app's callers: a shared queue of waiting tasks that can be emptied.
package com.fuzz.android.concurrent;

import java.util.LinkedList;

public class WorkQueue {
    private static final WorkQueue instance = new WorkQueue();
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();

    public static WorkQueue getInstance() {
        return instance;
    }

    /** Drops every task still waiting. */
    public void empty() {
        synchronized (tasks) {
            tasks.clear();
        }
    }
}
