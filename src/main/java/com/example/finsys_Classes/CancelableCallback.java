package com.example.finsys_Classes;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A retrofit callback whose answer comes to onSuccess (the result and the server's response) or
 * onFailure (what went wrong), as frm_truck's photo upload reads it.
 */
public abstract class CancelableCallback<T> implements Callback<T> {
    public abstract void onSuccess(T result, Response response);

    public abstract void onFailure(RetrofitError error);

    @Override
    public void success(T result, Response response) {
        onSuccess(result, response);
    }

    @Override
    public void failure(RetrofitError error) {
        onFailure(error);
    }
}
