/*
 * An AsyncTask that turns a folder into an upload. doInBackground zips the folder passed as the
 * first argument into the app cache directory and sends it with the blocking uploadNow. It returns
 * a status message, which onPostExecute shows as a long toast on the main thread.
 */
package com.example.finsys_Classes;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.finsys.FileHelper;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * Zips a folder (FileHelper) into the app's cache and uploads the zip to the ERP web service
 * (RestClient) in the background; shows how it went.
 */
public class UploadSync extends AsyncTask<String, Void, String> {
    private final Context context;

    public UploadSync(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... folders) {
        File folder = new File(folders[0]);
        // The zip is named after the folder's last path part, so a folder "/sdcard/orders" becomes
        // "orders.zip" in the cache directory.
        String zipName = folder.getName() + ".zip";
        // A path that is not a directory fails without calling zip. Otherwise FileHelper.zip's
        // boolean result decides whether the upload is tried.
        if (!folder.isDirectory() || !FileHelper.zip(folders[0], context.getCacheDir().getPath(), zipName, false))
            return "Zip failed";
        try {
            new RestClient().getService().uploadNow(new TypedFile("application/zip", new File(context.getCacheDir(), zipName)));
            return "Upload successfully";
        } catch (RetrofitError e) {
            return "Upload failed";
        }
    }

    @Override
    protected void onPostExecute(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
