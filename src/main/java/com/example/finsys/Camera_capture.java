/*
 * Activity that lets the user take a profile photo with the camera, show it, and upload it.
 * onCreate shows the image stored in the local tbprofiles table, or a default avatar, and wires
 * the three click handlers. Tapping the image starts the camera, which writes into a file from
 * getOutputMediaFile, and onActivityResult then shows that file. Submit runs save_fun_sql, which
 * gets the next voucher number from the server, writes the JPEG bytes locally and to the server,
 * and inserts a camera_img row, then starts Chatservice. The field file links the camera click to
 * onActivityResult, so the click must run first.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the camera output Uri and the voucher values that save_fun_sql fills in, so they survive
 * between click handlers and callbacks.
 */
public class Camera_capture extends AppCompatActivity {
    Button btnsubmit, btncancel;
    String query0, Num;
    String vchnum,tabname;
    String sql, vardate, vchdate, ent_date, vty, cdt1, cdt2, xprd1, squery;
    Spinner txt5spnr;
    int NumPrev = 0;
    int NumNext = 0;
    int i = 0;
    private EmailValidator emailValidator;
    ImageView img1;
    Spinner txt6spnr;
    TextView lblimage;
    /**
     * Set by the image click just before the camera starts, and read back in onActivityResult to
     * show the captured photo.
     */
    Uri file;
    Dialog dialog;
    public ArrayList<team> feedList;
    public ArrayList<team> feedList1;
    public ArrayList<team> feedvch;
    static String Update = "";
    private String Result_final = "";
    RoundImage roundimage;

    /**
     * Equals the request code 1 that the image click passes to startActivityForResult and that
     * onActivityResult matches on.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    ArrayAdapter<String> adapterlvlname, adapterlvlval, adaptergrpname, adaptergrpval;
    String[] arr, arrval, arrulevl;
    String uname, ulevel, mtitle, pk_error, frm_Edit = "",
            gender, query, grpcode,salutation;
    String mhd = "", xprdrange = "";
    byte[] imageInByte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_capture);
        getSupportActionBar().hide();
        uname = fgen.muname;
        tabname="TBPROFILES";


        // Voucher type used both in the max-vchnum lookup and in the camera_img insert, so
        // numbering is kept per type.
        vty ="10";
        emailValidator = new EmailValidator();
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btncancel = (Button) findViewById(R.id.btncancel);
        cdt1 = fgen.seek_iname_sqlite("select cdt1 from evas");
        cdt2 = fgen.seek_iname_sqlite("select cdt2 from evas");
        // Builds a date-range SQL clause from the period bounds in the local evas table, in
        // DD/MM/YYYY form.
        xprdrange = "between to_date('" + cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + cdt2 + "','DD/MM/YYYY')";
        img1 = (ImageView) findViewById(R.id.imageView1);
        // A null result would throw NullPointerException on .length, which the catch below turns
        // into the default avatar.
        byte[] imageBytes = fgen.seek_iname_sqlite_image("select image from tbprofiles");
        Bitmap bmp1 = null;
        try {
            // Too few bytes for a real picture: fall back to the default avatar
            if (imageBytes.length <= 22) {
                bmp1 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.user1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray1 = stream.toByteArray();
                // The default drawable goes through JPEG bytes at quality 100, so both branches
                // build the shown bitmap through fgen.getImage.
                bmp1 = fgen.getImage(byteArray1);
            } else {
                bmp1 = fgen.getImage(fgen.seek_iname_sqlite_image("select image from tbprofiles"));
            }
        } catch (Exception ex) {
            bmp1 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.user1);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray1 = stream.toByteArray();
            bmp1 =fgen.getImage(byteArray1);
        }
        img1.setImageBitmap(bmp1);
        // Gender is kept in the shared static fgen.mq3, where other screens can read it.
        fgen.mq3 = fgen.seek_iname_sqlite("select gender from tbprofiles");
        fgen.mq3.toUpperCase().trim().equals("F");
        img1.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View v)  {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = getOutputMediaFile();
                // If the Pictures subfolder can't be made, the tap does nothing and no camera
                // starts.
                if (photo == null) return;
                // A FileProvider content Uri under the fgen.FILE_PROVIDER authority lets the
                // camera app write the full-size photo into our file.
                file = FileProvider.getUriForFile(Camera_capture.this, fgen.FILE_PROVIDER, photo);
                intent.putExtra( MediaStore.EXTRA_OUTPUT, file );
                startActivityForResult(intent, 1);
            }
        });
        // Resets shared static state in fgen to its starting values each time this screen is
        // created.
        fgen.vchnumlast = 0;
        fgen.fstr = "";
        fgen.seektype = "-";
        // Returning "" drops the whole inserted chunk if any of its characters is one of the two
        // listed codes, while null accepts the input unchanged.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                char[] nono = { 39, 34 };
                for (int i = start; i < end; i++) {
                    if (new String(nono).contains(String.valueOf(source.charAt(i)))) {
                        return "";
                    }
                }
                return null;
            }
        };
        btncancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Both buttons open Rptlist and finish this screen, so Back or a tap outside the
                // dialog is the only way to stay.
                AlertDialog alertDialog = new AlertDialog.Builder(Camera_capture.this)
                        .setMessage("Want to Close?")
                        .setTitle(fgen.mtitle)
                        .setCancelable(true)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton){
                                startActivity(new Intent(Camera_capture.this, Rptlist.class));
                                finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton){
                                startActivity(new Intent(Camera_capture.this, Rptlist.class));
                                finish();
                            }
                        })
                        .show();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save_fun_sql returns nothing, so Chatservice is started after every save,
                // whatever the save did.
                save_fun_sql();
                Intent startServiceIntent = new Intent(getApplicationContext(), Chatservice.class);
                startService(startServiceIntent);
            }
        });

    }
    /**
     * Shows a message with a single OK button that only dismisses the dialog.
     */
    public void alertbox(String title, String mymsg) {
        new AlertDialog.Builder(this)
                .setMessage(mymsg)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }
    /**
     * Gets the server dates, allocates a voucher number, stores the JPEG locally and on the
     * server, then inserts the camera_img record, in that order, because the insert needs both
     * vchnum and imageName.
     */
    private void save_fun_sql() {
          vchdate =  wservice_json.Server_date();
        ent_date = wservice_json.Ent_date();
         vardate = fgen.gettodaydate();
        {
            // Finds the highest vchnum for this branch and type within the fgen.cdt1 to fgen.cdt2
            // period, and next_no derives the next number from it.
            query = "select max(vchnum) as VCHNUM from camera_img where  branchcd='"+fgen.mbr+"' and type='"+vty+"' and vchdate between to_date('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY') ";
            vchnum = wservice_json.next_no(fgen.mcd,query,"6","vchnum");

        }
        // Clears the local profile rows before the image update below.
        query = "DELETE FROM TBPROFILES";
        fgen.exc_sqlite(this,query);
        // Takes whatever img1 shows now: the stored image, the default avatar, or the photo just
        // captured.
        Bitmap bitmap = ((BitmapDrawable) img1.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap = (fgen.resize(bitmap,0,0)) ;
        // JPEG quality 40 keeps the bytes sent to the server and stored locally small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        byte[] buffer2 = stream.toByteArray();
        SQLiteDatabase db1 = fgen.db;
        ContentValues data1 = new ContentValues();
        data1.put("image", buffer2);
        db1.update("tbprofiles", data1, "acode='" + fgen.muid + "' and aname='ff'", null);
        // Second resolution: two saves by the same user in the same second get the same imageName.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageName =  fgen.muname +  timeStamp;

        // Uploads the bytes under imageName, and the camera_img row below stores the same name
        // with ".jpg" added.
        wservice_json.excute_cmd_img(fgen.mcd,"update tbprofiles set image='-'",buffer2,"tbprofiles","image","","'"+imageName+"'");
        // vchdate comes from the server date in dd/MM/yyyy form, while ent_dt uses the database's
        // sysdate.
        sql = "insert into camera_img(branchcd,type,vchnum,vchdate,imagepath,ent_dt,ent_by,username)" +
                "values('" + fgen.mbr + "','"+ vty + "','" + vchnum + "',to_date('" + vchdate + "','dd/MM/yyyy'),'"+imageName+".jpg'," +
                "sysdate,'" + fgen.muname + "','" + fgen.muname + "')";

        wservice_json.execute_transaction(fgen.mcd, sql);
        alertbox(mtitle,"Uploaded Successfully !!");
        byte[] imageBytes = fgen.seek_iname_sqlite_image("select image from tbprofiles");
        Bitmap bmp1;
        try {
            if (imageBytes.length <= 22) {
                bmp1 = BitmapFactory.decodeResource( getResources(),
                        R.drawable.user1);
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                bmp1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
                byte[] byteArray1 = stream1.toByteArray();
                bmp1 =fgen.getImage(byteArray1);
            } else {
                bmp1 = fgen.getImage(fgen.seek_iname_sqlite_image("select image from tbprofiles"));
            }
        } catch (Exception ex) {
            bmp1 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.user1);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bmp1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] byteArray1 = stream1.toByteArray();
            bmp1 =fgen.getImage(byteArray1);
        }
         // No code enables submit again, so each photo can be saved only once from this screen.
         btnsubmit.setEnabled(false);
         // M gives "Mr." and F gives "Ms.". Any other value leaves salutation as it was.
         sql = fgen.seek_iname_sqlite("select GENDER from tbprofiles");
        if (sql.toString().trim().equals("M")) {
            salutation = "Mr.";
        } else if (sql.toString().trim().equals("F")) {
            salutation = "Ms.";
        }
         query = fgen.seek_iname_sqlite("select propname from tbprofiles");
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // These key codes are swallowed
        if (event.getKeyCode() == 39
                || event.getKeyCode() == 34) {
            // Returning true consumes the event, so no view or default handler receives these
            // keys.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only request 1 with RESULT_OK shows the file. A cancelled capture keeps the previous image.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                {
                    if (resultCode == RESULT_OK) {
                        img1.setImageURI(file);
                        break;
                    }
                }
        }
    }
    /**
     * Returns only a path under public Pictures/CameraTaker and does not create the file, or null
     * if the folder can't be made. The name uses a second-resolution timestamp, so two captures in
     * the same second share one path.
     */
    private static File getOutputMediaFile() {

        //make a new directory inside the public pictures folder
        File        mediaStorageDir = new File (Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CameraTaker");

        //if this "CameraTaker" folder does not exist
        if (!mediaStorageDir.exists()) {

            //if you cannot make this folder return
            if  (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        //take the current timeStamp
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

        //and make a media file:
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");

        return mediaFile;
    }
}
