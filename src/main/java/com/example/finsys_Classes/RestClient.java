/*
 * Builds one retrofit service for file uploads whose base URL comes from fgen.Serverip and
 * wservice_json.urlextra. Both are read once, in the constructor, so a later change to either
 * needs a new RestClient. Callers reach the asynchronous and the blocking upload call through
 * getService.
 */
package com.example.finsys_Classes;

import com.example.finsys.fgen;
import com.example.finsys.wservice_json;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * Uploads files to the ERP web service (retrofit 1.9) as multipart/form-data, at the server the
 * user set in the login screen (fgen.Serverip) under the web service's path.
 */
public class RestClient {
    /**
     * Both methods post to the same UploadFile path with the file in the multipart part named
     * "file". They differ only in blocking versus callback delivery.
     */
    public interface UploadService {
        /** Uploads one file; the answer comes to the callback on the main thread. */
        @Multipart
        @POST("/UploadFile")
        void upload(@Part("file") TypedFile file, Callback<Response> callback);

        /** Uploads one file and waits for the answer (for background tasks). */
        @Multipart
        @POST("/UploadFile")
        Response uploadNow(@Part("file") TypedFile file);
    }

    private final UploadService service;

    public RestClient() {
        // Drops one trailing slash so the endpoint does not end in a slash before the method's
        // leading one. For example, "/ws/" becomes "/ws" and the upload goes to
        // ".../ws/UploadFile".
        String path = wservice_json.urlextra.endsWith("/")
                ? wservice_json.urlextra.substring(0, wservice_json.urlextra.length() - 1) : wservice_json.urlextra;
        // The scheme is always plain http. The endpoint stays fixed for the life of this instance.
        service = new RestAdapter.Builder().setEndpoint("http://" + fgen.Serverip + path).build().create(UploadService.class);
    }

    public UploadService getService() {
        return service;
    }
}
