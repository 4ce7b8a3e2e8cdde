/*
 * Takes a camera photo into a file under an external-storage folder and uploads it with Retrofit
 * through RestClient, or hands the whole folder to UploadSync. savedFileDestination links the
 * steps: the photo button sets it, uploadImage needs it, and instance state keeps its name across
 * recreation. A progress dialog shows during an upload; its Cancel button cancels every
 * CancelableCallback, and back is ignored while one is running.
 */
package com.example.finsys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.finsys_Classes.CancelableCallback;
import com.example.finsys_Classes.RestClient;
import com.example.finsys_Classes.UploadSync;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class Main2Activity extends AppCompatActivity {
    /**
     * Request code passed with the camera intent.
     */
    private static final int PICK_CAMERA_IMAGE = 1;
    ImageView imgPhoto;
    private Button btnPhoto;
    private Button btnUploadZip;
    /**
     * Null until a photo is requested or restored, and uploadImage refuses to run while it is
     * null.
     */
    private File savedFileDestination;
    private RestClient restClient;
    ProgressDialog mProgress;
    private String imagePath = "";
    private Button btnUpload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        //initialize restclient
        restClient = new RestClient();
        //initialize imageview
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);

        btnPhoto = (Button) findViewById(R.id.btnPhoto);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //initialize saved file destination
                String imageName = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
                // imagePath is set in onCreate before any click can happen, so the file goes into
                // the uploadFiles folder.
                savedFileDestination = new File(imagePath, imageName + ".jpg");
                //start camera intent
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a content URI from the fgen.FILE_PROVIDER authority instead
                // of a file path. The folder must be one the provider's path configuration covers.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Main2Activity.this, fgen.FILE_PROVIDER, savedFileDestination));
                startActivityForResult(intent, PICK_CAMERA_IMAGE);
            }
        });
        btnUploadZip = (Button) findViewById(R.id.btnUploadZip);
        btnUploadZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Given the folder path rather than a single file.
                new UploadSync(Main2Activity.this).execute(imagePath);
            }
        });

        //initialize path
        imagePath = Environment.getExternalStorageDirectory().toString() + "/instinctcoder/uploadFiles/";
        File folder = new File(imagePath);
        folder.mkdirs();
        btnUpload = (Button) findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImage();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

        private void initiateProgressDialog(){
            mProgress=new ProgressDialog(this);
            mProgress.setMessage("Uploading files...");
            mProgress.setCancelable(true);
            //cancel all callbacks if dialog is forced to cancel
            mProgress.setButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CancelableCallback.cancelAll();
                }
            });
            mProgress.show();
        }

        private void uploadImage(){
            if (savedFileDestination == null){
                Toast.makeText(this, "Please take photo first", Toast.LENGTH_LONG).show();
                return;
            }

            //get image at selected filepath
            TypedFile imageFile=new TypedFile("multipart/form-data",savedFileDestination);
            //initialize progress dialog

            initiateProgressDialog();

            // Both the success and failure paths dismiss the progress dialog, so it never stays
            // open after a callback.
            restClient.getService().upload(imageFile, new CancelableCallback<Response>() {
                @Override
                public void onSuccess(Response response,
                                      Response response2) {
                    mProgress.dismiss();
                    Toast.makeText(Main2Activity.this, "Upload successfully", Toast.LENGTH_LONG).show();
                    Log.e("Upload", "success");
                }

                @Override
                public void onFailure(RetrofitError error) {
                    mProgress.dismiss();
                    Toast.makeText(Main2Activity.this, "Upload failed", Toast.LENGTH_LONG).show();
                    Log.e("Upload", String.valueOf(error.getMessage()));

                }
            });
        }

        @Override
        public void onBackPressed() {
            // Back does nothing while CancelableCallback reports a running process; use the
            // dialog's Cancel first.
            if(!CancelableCallback.runningProcess()){
                finish();
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            //keep the destination across configuration changes
            if (savedFileDestination != null) {
                // Only the file name is saved; the folder comes from imagePath when the file is
                // rebuilt.
                outState.putString("destination",savedFileDestination.getName());
            }
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // Runs after onCreate has set imagePath, so the rebuilt File points into the same
            // folder.
            super.onRestoreInstanceState(savedInstanceState);
            String url=savedInstanceState.getString("destination");
            if (url != null) {
                savedFileDestination=new File(imagePath, url);
            }
        }
    }
