/*
 * Keeps every callback that has been created but not yet answered in one shared list, guarded by
 * that list's own lock. cancelAll marks each waiting callback cancelled and empties the list. When
 * retrofit later calls success or failure, the callback first removes itself from the list. It
 * then forwards the answer to onSuccess or onFailure only if it was not cancelled.
 */
package com.example.finsys_Classes;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A retrofit callback that can be cancelled: cancelAll() drops the answers of every callback still
 * waiting, and runningProcess() tells whether one is waiting.
 */
public abstract class CancelableCallback<T> implements Callback<T> {
    /**
     * Shared by all instances. A callback joins it when constructed and leaves it when answered or
     * when cancelAll runs.
     */
    private static final List<CancelableCallback<?>> WAITING = new ArrayList<>();
    private boolean cancelled;

    /**
     * Registration happens at construction, so a callback counts as running from the moment it is
     * created, before any call uses it.
     */
    public CancelableCallback() {
        synchronized (WAITING) {
            WAITING.add(this);
        }
    }

    public static void cancelAll() {
        synchronized (WAITING) {
            for (CancelableCallback<?> callback : WAITING) callback.cancelled = true;
            // Clearing the list makes runningProcess false at once, even though the cancelled
            // calls may still answer later.
            WAITING.clear();
        }
    }

    public static boolean runningProcess() {
        synchronized (WAITING) {
            return !WAITING.isEmpty();
        }
    }

    public abstract void onSuccess(T result, Response response);

    public abstract void onFailure(RetrofitError error);

    @Override
    public void success(T result, Response response) {
        if (answered()) onSuccess(result, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (answered()) onFailure(error);
    }

    /** Takes this callback off the waiting list; false when it was cancelled. */
    private boolean answered() {
        synchronized (WAITING) {
            WAITING.remove(this);
        }
        // Only cancelAll sets cancelled, so an answer arriving after cancelAll is dropped. The
        // remove above does nothing if cancelAll already emptied the list.
        return !cancelled;
    }
}
