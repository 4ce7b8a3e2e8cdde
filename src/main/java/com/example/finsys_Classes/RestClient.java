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
 * Uploads a file (frm_truck's photo) to the ERP web service with retrofit 1.9, as
 * multipart/form-data, at the server the user set in the login screen (fgen.Serverip) under the
 * web service's path.
 */
public class RestClient {
    public interface UploadService {
        @Multipart
        @POST("/UploadFile")
        void upload(@Part("file") TypedFile file, Callback<Response> callback);
    }

    private final UploadService service;

    public RestClient() {
        String path = wservice_json.urlextra.endsWith("/")
                ? wservice_json.urlextra.substring(0, wservice_json.urlextra.length() - 1) : wservice_json.urlextra;
        service = new RestAdapter.Builder().setEndpoint("http://" + fgen.Serverip + path).build().create(UploadService.class);
    }

    public UploadService getService() {
        return service;
    }
}
