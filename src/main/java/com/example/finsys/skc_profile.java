/*
 * Shows and edits the one user profile kept in the local SQLite table TBPROFILES. onCreate reads
 * each column with its own single-value query into the text fields, the gender radio buttons and
 * an image view, and uses a bundled picture when the stored image is tiny or unreadable. Tapping
 * the image opens the system picker, and onActivityResult places the chosen picture in the view.
 * Submit turns blank fields into "-" and checks the name, email, dates and gender. It then calls
 * save_fun_sql, which replaces the whole table with one new row, stores the compressed image as a
 * blob and pushes the new picture and greeting into static views of skc_mainpage.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class skc_profile extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult by the image click handler; onActivityResult
     * only acts on results carrying this code.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    public ArrayList<team> feedList;
    public ArrayList<team> feedList1;
    public ArrayList<team> feedvch;
    ArrayAdapter<String> adapterlvlval, adapterlvlname, adaptergrpval, adaptergrpname;
    Button btnsubmit, btncancel;
    TextView lblVchnum, lblVchDate, lblmsg, lblimage; String pk_error;
    static String Update = "";
    private EmailValidator emailValidator;
    EditText txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11;
    RadioButton chkmale, chkfemale; CheckBox chk1;
    Spinner txt5spnr, txt6spnr; String cdt1,cdt2;
    ImageView img1; RoundImage roundimage; byte[] imageInByte; Dialog dialog;
    String uname, ent_date,vty; String tabname, vchnum, vchdate, vardate, ulevel;
    String mhd = "", frm_Edit = "", xprd1, xprdrange = ""; String gender;
    String mq0,mq1,mq2, mq, mtitle, squery, grpcode, Num; int NumPrev = 0, NumNext = 0, i = 0;

    String[] arrval, arrulevl, arr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_profile);
        getSupportActionBar().hide();
        uname = fgen.muname; tabname = "TBPROFILES";
        vty = "PF"; emailValidator = new EmailValidator();
        btnsubmit = (Button) findViewById(R.id.btnsubmit);  btncancel = (Button) findViewById(R.id.btncancel);
        // Two dates read from the evas table are placed into a SQL "between to_date(...) AND
        // TO_DATE(...)" clause in DD/MM/YYYY form and kept in xprdrange.
        cdt1 = fgen.seek_iname_sqlite("select cdt1 from evas"); cdt2 = fgen.seek_iname_sqlite("select cdt2 from evas");
        xprdrange = "between to_date('" + cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + cdt2 + "','DD/MM/YYYY')";
        img1 = (ImageView) findViewById(R.id.imageView1);
        chkmale = (RadioButton) findViewById(R.id.chkmale); chkfemale = (RadioButton) findViewById(R.id.chkfemale);
        txt1 = (EditText) findViewById(R.id.txt1); txt2 = (EditText) findViewById(R.id.txt2); txt3 = (EditText) findViewById(R.id.txt3);
        txt4 = (EditText) findViewById(R.id.txt4); txt5 = (EditText) findViewById(R.id.txt5); txt6 = (EditText) findViewById(R.id.txt6);
        txt7 = (EditText) findViewById(R.id.txt7); txt8 = (EditText) findViewById(R.id.txt8); txt9 = (EditText) findViewById(R.id.txt9);
        txt10 = (EditText) findViewById(R.id.txt10);
        // txt1 shows the login name and cannot be edited, because save_fun_sql uses its text both
        // as ANAME and in the WHERE clause that locates the row for the image update.
        txt1.setEnabled(false);
        // Any exception while reading or decoding the stored image, including a null result
        // reaching ar_dt.length, lands in the catch block and gives the same default picture.
        byte[] ar_dt = fgen.seek_iname_sqlite_image("select image from tbprofiles");
        Bitmap bt3;
        try
        {
            // a stored image this small counts as missing; show the default picture
            if (ar_dt.length<=22)
            {
                // The bundled drawable is compressed to JPEG at quality 100 and decoded again
                // through fgen.getImage, so both branches build bt3 with the same call.
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.user1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                largeIcon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray(); bt3 = fgen.getImage(byteArray);
            }
            else
            {
            // The image is queried a second time here instead of reusing ar_dt.
            bt3 = fgen.getImage(fgen.seek_iname_sqlite_image("select image from tbprofiles"));
            }
        }
        catch (Exception e)
        {
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.user1);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            largeIcon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray(); bt3 = fgen.getImage(byteArray);
        }
        lblmsg = (TextView) findViewById(R.id.lblmsg); lblVchnum = (TextView) findViewById(R.id.lblvchnum);
        lblVchDate = (TextView) findViewById(R.id.lblvchdate);

        img1.setImageBitmap(bt3);
        txt1.setText(fgen.muname);
        // Each column comes from its own query with no WHERE clause; this only gives a consistent
        // profile because save_fun_sql deletes every row before inserting, leaving one row.
        String propname1=fgen.zerotodash(fgen.seek_iname_sqlite("select propname from tbprofiles"));
        txt2.setText(propname1);
        String srno=fgen.zerotodash(fgen.seek_iname_sqlite("select contact from tbprofiles"));
        txt3.setText(srno);
        String all_rec=fgen.zerotodash(fgen.seek_iname_sqlite("select email from tbprofiles"));
        txt4.setText(all_rec);
        String const1=fgen.zerotodash(fgen.seek_iname_sqlite("select dob from tbprofiles"));
        txt5.setText(const1);
        String ctah=fgen.zerotodash(fgen.seek_iname_sqlite("select ANNIVERSARY from tbprofiles"));
        txt6.setText(ctah);
        String exops=fgen.zerotodash(fgen.seek_iname_sqlite("select company from tbprofiles"));
        txt7.setText(exops);
        String routine=fgen.zerotodash(fgen.seek_iname_sqlite("select business from tbprofiles"));
        txt8.setText(routine);
        String products=fgen.zerotodash(fgen.seek_iname_sqlite("select PRODUCTS from tbprofiles"));
        txt9.setText(products);
        String fgterg=fgen.zerotodash(fgen.seek_iname_sqlite("select CLIENTS from tbprofiles"));
        txt10.setText(fgterg);
        // Only a stored gender of "F", ignoring case and surrounding spaces, switches the radios
        // to female; any other value leaves them as the layout sets them.
        fgen.mq3=fgen.seek_iname_sqlite("select gender from tbprofiles");
        if(fgen.mq3.toUpperCase().trim().equals("F")) {
            chkfemale.setChecked(true);
            chkmale.setChecked(false);
        }
        img1.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });
        // Shared static fields on fgen are reset here, so later readers of these fields see these
        // values.
        fgen.vchnumlast = 0;
        fgen.fstr = ""; fgen.seektype = "-";

        // Returning "" drops the whole inserted span when any of its characters is a quote, so
        // pasting ab'c inserts nothing; returning null keeps the source unchanged.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                char[] c = new char[2]; c[0] = '\''; c[1] = '"';

                for (int i = start; i < end; i++) {
                    if (new String(c).contains(String.valueOf(source.charAt(i)))) {
                        return "";
                    }
                } return null;
            }
        };
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(skc_profile.this)
                        .setMessage("Want to Close?")
                        .setTitle(fgen.mtitle).setCancelable(true)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Close goes to the main page and finishes this screen.
                                startActivity(new Intent(skc_profile.this, skc_mainpage.class));
                                finish();
                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel restarts this same screen and finishes the current one,
                                // so the fields are reloaded from the table and unsaved edits are
                                // lost.
                                startActivity(new Intent(skc_profile.this, skc_profile.class));
                                finish();
                            }
                        }).show();
            }
          } );
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks become "-" before the checks below, so an empty date counts as not given
                // and no stored column is ever an empty string.
                if (txt2.getText().toString().equals("")) {
                    txt2.setText("-");
                }
                if (txt3.getText().toString().equals("")) {
                    txt3.setText("-");
                }
                if (txt4.getText().toString().equals("")) {
                    txt4.setText("-");
                }
                if (txt5.getText().toString().equals("")) {
                    txt5.setText("-");
                }
                if (txt6.getText().toString().equals("")) {
                    txt6.setText("-");
                }
                if (txt7.getText().toString().equals("")) {
                    txt7.setText("-");
                }
                if (txt8.getText().toString().equals("")) {
                    txt8.setText("-");
                }
                if (txt9.getText().toString().equals("")) {
                    txt9.setText("-");
                }
                if (txt10.getText().toString().equals("")) {
                    txt10.setText("-");
                }

                // Because empty input is already "-", this check only fails for a name made only
                // of spaces: "   " is left as is above, trims to "", and has length 0.
                if (txt2.getText().toString().trim().length() < 1) {
                    alertbox(fgen.mtitle, "Please Fill Proper Name");
                    txt2.requestFocus();
                    return;
                }
              if (!emailValidator.validate(txt4.getText().toString().trim())) {
                    alertbox(fgen.mtitle, "Please Fill Proper Email Address");
                    txt4.requestFocus();
                    return;
                }
                // A date is checked in two steps: the DD/MM/YYYY pattern first, then
                // fgen.isLegalDate, which catches text that has the right shape but is not a legal
                // date.
                if (!txt5.getText().toString().trim().equals("-"))
                {
                    if (!emailValidator.validate_date(txt5.getText().toString().trim())) {
                        alertbox(fgen.mtitle, "Please Fill DOB in DD/MM/YYYY Pattern");
                        txt5.requestFocus();
                        return;
                    } else if (!fgen.isLegalDate(txt5.getText().toString().trim())) {
                        alertbox(fgen.mtitle, "Invalid Date in DOB");
                        txt5.requestFocus();
                        return;
                    }
                }
                if (!txt6.getText().toString().trim().equals("-"))
                {
                    if (!emailValidator.validate_date(txt6.getText().toString().trim())) {
                        alertbox(fgen.mtitle, "Please Fill DOA in DD/MM/YYYY Pattern");
                        txt6.requestFocus();
                        return;
                    } else if (!fgen.isLegalDate(txt6.getText().toString().trim())) {
                        alertbox(fgen.mtitle, "Invalid Date in DOA");
                        txt6.requestFocus();
                        return;
                    }
                }
                // Gender must be chosen; with neither radio checked the save stops at the alert.
                if(chkmale.isChecked())
                    gender="M";
                else
                {
                    if(chkfemale.isChecked())
                    gender="F";
                    else
                    {
                        alertbox(fgen.mtitle, "Please Select Gender"); return;
                    }
                }
                // The profile is saved first and Chatservice is started afterwards, so the service
                // starts only once every check has passed.
                save_fun_sql();
                Intent intent = new Intent(getApplicationContext(), Chatservice.class);
                startService(intent);
            }
        });
    }


    /**
     * Shows a cancelable message whose OK button only dismisses it; callers return right after
     * showing it, so the dialog does not block.
     */
    public void alertbox(String title, String mymsg) {
        new AlertDialog.Builder(this).setMessage(mymsg)
                .setTitle(title).setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }

    // doubles single quotes so the text can sit inside an SQL string literal
    private static String sqlText(String value) {
        // For example O'Brien becomes O''Brien.
        return value.replace("'", "''");
    }

   private void save_fun_sql() {

           // Server date, entry date and today's date are refreshed on each save; only ent_date
           // goes into the inserted row.
           vchdate = wservice_json.Server_date(); ent_date=wservice_json.Ent_date(); vardate = fgen.gettodaydate();

           // Emptying the table first keeps exactly one profile row, which the column queries in
           // onCreate and below rely on.
           mq="DELETE FROM TBPROFILES";
           fgen.exc_sqlite(this,mq);
           // ANAME and ANAME1 both get the login name from txt1, TESTIMONIALS gets "-", and SENT,
           // RECEIVED and READ all start as 'N'. User text passes through sqlText, while the fgen
           // values and gender are inserted as they are.
           mq1 = "INSERT INTO TBPROFILES (BRANCHCD ,TYPE ,ACODE ,ANAME ,ANAME1 ,EMAIL ,COMPANY ,BUSINESS ,PRODUCTS ,CLIENTS ,TESTIMONIALS," +
                   "ENT_BY ,ENT_DT ,CONTACT ,DOB ,ANNIVERSARY ,PROPNAME,GENDER ,SENT ,RECEIVED ,READ) VALUES " +
                   "('"+fgen.mbr+"','" + vty + "','" + fgen.muid + "','" + sqlText(txt1.getText().toString().trim()) + "','"+sqlText(txt1.getText().toString().trim())+"','" + sqlText(txt4.getText().toString().trim()) + "'," +
                   "'" + sqlText(txt7.getText().toString().trim()) + "','" + sqlText(txt8.getText().toString().trim()) + "','" + sqlText(txt9.getText().toString().trim()) + "','" + sqlText(txt10.getText().toString().trim()) + "','-','"+fgen.muname+"','" +
                   ent_date + "','" + sqlText(txt3.getText().toString().trim()) + "','" + sqlText(txt5.getText().toString().trim()) + "','" + sqlText(txt6.getText().toString().trim()) + "'," +
                   "'" + sqlText(txt2.getText().toString().trim()) + "','"+gender+"','N','N','N')";
           fgen.exc_sqlite(this,mq1);

        // The cast works because img1 is only ever filled through setImageBitmap, which sets a
        // BitmapDrawable.
        Bitmap imageBitmap2 = ((BitmapDrawable)img1.getDrawable()).getBitmap();
        ByteArrayOutputStream imageByteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap darr = fgen.resize(imageBitmap2, 0, 0);
        // The picture is stored as JPEG at quality 40, smaller than the quality-100 default
        // picture built on load.
        darr.compress(Bitmap.CompressFormat.JPEG, 40, imageByteArrayOutputStream);
        byte[] imageByteArray = imageByteArrayOutputStream.toByteArray();
        ContentValues values = new ContentValues();  values.put("image", imageByteArray);
        // The WHERE clause uses the same acode and trimmed, escaped aname as the INSERT above, so
        // it matches the row just written.
        fgen.db.update("tbprofiles", values, "acode='"+fgen.muid+"' and aname='"+sqlText(txt1.getText().toString().trim())+"'", null);
        // The fields are cleared and submit is disabled below, so the same form cannot be sent
        // again until the screen is reopened.
        txt2.setText("");txt3.setText("");txt4.setText("");txt5.setText("");txt6.setText("");
        txt7.setText("");txt8.setText("");txt9.setText("");txt10.setText("");
        alertbox(mtitle,"Updated Successfully !!");

        // The image is read back from the table, not taken from img1, so the main page shows the
        // stored, recompressed version, or the default picture when the stored blob is 22 bytes or
        // fewer.
        byte[] img = fgen.seek_iname_sqlite_image("select image from tbprofiles");
        Bitmap bt3;
        try
        {
            if (img.length<=22)
            {
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.user1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                largeIcon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();  bt3 = fgen.getImage(byteArray);
            }
            else
            {
                bt3 = fgen.getImage(fgen.seek_iname_sqlite_image("select image from tbprofiles"));
            }
        }
        catch (Exception e)
        {
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.user1);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            largeIcon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray(); bt3 = fgen.getImage(byteArray);
        }
        btnsubmit.setEnabled(false);
        // skc_mainpage.pimg and lblwelcome are static views, so skc_mainpage must already have
        // been created for these calls to reach it.
        skc_mainpage.pimg.setImageBitmap(bt3);
        // The gender read back is the one just inserted, which submit always sets to M or F,
        // giving the title Mr. or Ms.
        mq1 = fgen.seek_iname_sqlite("select GENDER from tbprofiles");
        if(mq1.toString().trim().equals("M"))
            mq2="Mr.";
        else if (mq1.toString().trim().equals("F"))
            mq2="Ms.";
              mq = fgen.seek_iname_sqlite("select propname from tbprofiles");
            skc_mainpage.lblwelcome.setText("Welcome "+mq2+" "+mq+"!! Happy to see you!!");
            skc_mainpage.refresh_lblmsg();
        }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events that type a single or double quote are consumed here and never reach any view. Every other
        // key goes through the normal dispatch.
        if ((event.getUnicodeChar() == '\'') || (event.getUnicodeChar() == '"')) {
            return true;
        } else return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The block runs only for this screen's picker request, a RESULT_OK result and a non-null
        // Intent.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            Uri selectedImage = data.getData();
            // The MediaStore DATA column gives a file path for the chosen image, which ImageUtils
            // turns into a compressed bitmap.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // The first row of the cursor holds the path. The cursor is closed before the bitmap
            // is built.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            img1.setImageBitmap(ImageUtils.getInstance().getCompressedBitmap(picturePath));
        }
    }
}
