/*
 * Runs a screen that attaches one camera photo to an existing stock voucher and records the
 * attachment in WB_FILE_ATCH. fgen.btnid picks the mode, which is MRR/GRR or gate entry, and so
 * picks the title and the SQL sources. fillType fills the type picker, and choosing a type sets
 * frmVty and calls fillDocNum. Choosing a document sets vchnum, vchdate and fstr and loads its
 * item lines. The capture button goes through openCamera, onActivityResult and setPic, which leave
 * JPEG bytes in imageInByte. Save confirms, uploads those bytes and inserts the row; the fields
 * shared across these steps must be filled in that order.
 */
package com.example.finsys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class frmImageCapture extends AppCompatActivity {
    Button btnExit,btnSaves,btncapture;
    ImageView img1;
    ListView sg1;
    AutoCompleteTextView txtDocNum,txtType,txtParty;
    /**
     * feedList holds the rows of whichever query last ran in fillType or fillDocNum; the document
     * picker indexes into it, so it must hold fillDocNum's rows when a document is chosen.
     * feedList1 holds the item lines of the chosen document.
     */
    ArrayList<team> feedList,feedList1;
    ArrayAdapter<String> adpDocNo,adpType;
    CustomAdapter adapter;
    /**
     * vchnum, vchdate (dd/mm/yyyy) and fstr are set when a document is picked and are read by
     * saveFun; fstr is branch, type, number and date joined, the key used to fetch the item lines.
     */
    String  msgHeader ="",macAddress="",squery,vchnum,mhd,vchdate,fstr,lblheader="",dateRange;
    /**
     * Stays null until a photo has been taken; saveFun skips the upload and saves empty file names
     * while it is null.
     */
    byte[] imageInByte;
	/**
	 * frmTabName is both the table the row is inserted into and the table name sent with the
	 * upload; frmVty is empty until a type is picked.
	 */
	String frmTabName="WB_FILE_ATCH",frmVty="";
	String vardate;
    /**
     * Set by createImageFile before the camera starts and read by galleryAddPic and setPic once
     * the camera returns.
     */
    String currentPhotoPath;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_image_capture);
		ActionBar a = getSupportActionBar(); a.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.side_nav_bar));
        fgen.currentview = getWindow().getDecorView().findViewById(android.R.id.content);

        btnExit = (Button)findViewById(R.id.btnexit);
        btnSaves = (Button)findViewById(R.id.btnSaves);
        btncapture = (Button)findViewById(R.id.btnImage);
        img1 = findViewById(R.id.imageView1);

        txtDocNum = (AutoCompleteTextView)findViewById(R.id.acstage);
        txtType = (AutoCompleteTextView)findViewById(R.id.acdept);
        txtParty = (AutoCompleteTextView)findViewById(R.id.acplan);
        // Builds an Oracle BETWEEN clause from the session dates fgen.cdt1 and fgen.cdt2 in
        // dd/mm/yyyy; fillDocNum appends it right after VCHDATE.
        dateRange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
		
        // 300044 is MRR/GRR mode and 300071 is gate entry mode; any other value leaves the title
        // empty and squery unset.
        switch (fgen.btnid) {
            case "300044" :
                this.lblheader="MRR / GRR Image Capture" ;
                break;
            case "300071" :
                this.lblheader="Gate Entry Image Capture" ;
                break;
        }
        a.setTitle(this.lblheader);

        // Must run before the listeners below can fire, since they read adpType.
        fillType();

        txtType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the whole list on touch without any typing; returning false lets the
                // normal touch handling, such as focus and cursor, go on.
                txtType.showDropDown();
                return false;
            }
        });
        txtType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Type entries read "code ~ name"; for an entry "PO ~ PO Based", frmVty
                    // becomes "PO" and the box shows "PO:PO Based". The document list is then
                    // reloaded for that type. A malformed entry throws and is ignored, which keeps
                    // the earlier state.
                    frmVty = adpType.getItem(position).split("~")[0].trim();
                    txtType.setText(adpType.getItem(position).split("~")[0].trim()+":"+adpType.getItem(position).split("~")[1].trim());
                    fillDocNum();
                } catch (Exception e) {
                }
            }
        });
        txtDocNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtDocNum.showDropDown();
                return false;
            }
        });
        txtDocNum.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Entries read "number:party ~ i", and i is the row's index in feedList; it is
                    // carried in the text because filtering in the dropdown changes positions, so
                    // position does not match the feedList index.
                    String index=adpDocNo.getItem(position).split("~")[1].trim();
                    team t1= feedList.get(fgen.make_Int(index));
                    // These columns follow the aliases in fillDocNum: col2 is the number, col3 the
                    // date, col4 the FSTR key and col1 the party name.
                    vchnum=t1.getcol2();
                    vchdate=t1.getcol3();
                    fstr=t1.getcol4();
                    txtDocNum.setText(vchnum+" - "+vchdate);
                    txtParty.setText(t1.getcol1());

                    // Both modes return the same five columns; only the line table differs,
                    // IVOUCHER or IVOUCHERP, matched on the same joined key and sorted by MORDER.
                    switch (fgen.btnid) {
                        case "300044":
                            squery= "select a.morder as col1,B.INAME AS COL2,A.IQTYIN AS COL3,trim(A.ICODE) AS COL4,trim(B.CPARTNO) AS COL5 FROM IVOUCHER A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + fstr + "' ORDER BY A.MORDER ";
                            break;
                        case "300071":
                            squery = "select a.morder as col1,B.INAME AS COL2,A.IQTYIN AS COL3,trim(A.ICODE) AS COL4,trim(B.CPARTNO) AS COL5 FROM IVOUCHERP A,ITEM B WHERE TRIM(A.ICODE)=TRIM(B.ICODE) AND A.BRANCHCD||A.TYPE||TRIM(A.VCHNUM)||TO_cHAR(A.VCHDATE,'DD/MM/YYYY')='" + fstr + "' ORDER BY A.MORDER ";
                            break;
                    }
                    // Each document pick runs a fresh query and binds a new adapter to the list.
                    feedList1 = wservice_json.getlistdata1(fgen.mcd,"",squery,"");
                    sg1 = (ListView) findViewById(R.id.sg1);
                    CustomAdapter adapter = new CustomAdapter(frmImageCapture.this, R.layout.list_item_big_fields,feedList1);
                    sg1.setAdapter(adapter);

                } catch (Exception e) {
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btnSaves.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // validate returns true for every input, so the confirmation dialog is always
                // shown.
                if (validate()) {
                    // The "SAVE" tag is what makes alertbox_1 run saveFun when Yes is pressed.
                    alertbox_1("Save Entry ?", "You want to Save (" + lblheader + ") ?","SAVE");
                } else {
                    alertbox(msgHeader,fgen.currentmsg);
                }
            }
        });
        btncapture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCamera();
            }
        });
    }

    /**
     * Shows a plain dialog that closes on OK; it is skipped when the activity is finishing,
     * because its window may already be gone.
     */
    public void alertbox(String header, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(header);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!isFinishing()){
            alertDialog.show();
        }
    }

    /**
     * Same as alertbox, except that OK also closes the activity; saveFun uses it after a
     * successful save.
     */
    public void alertboxOut(String header, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(header);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        if (!isFinishing()){
            alertDialog.show();
        }
    }

    /**
     * Only the tag "SAVE" triggers an action on Yes; No and cancel just close the dialog.
     */
    public void alertbox_1(String header, String str, String btnVal) {
        final String xBtnVal = btnVal;
        new AlertDialog.Builder(this).setMessage(
                str).setTitle(header).setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (xBtnVal.equals("SAVE")) {
                                    final MyProgressdialog pd = new MyProgressdialog(frmImageCapture.this);
                                    pd.show();
                                    // The delay of fgen.loadms lets the progress dialog draw
                                    // before saveFun runs its server calls, which return their
                                    // results directly on the main thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveFun();
                                            pd.dismiss();
                                        }
                                    }, fgen.loadms);
                                }
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).show();
    }

    /**
     * Renders msg as HTML; both buttons only close the dialog, and setCancelable(false) makes the
     * user press one of them.
     */
    public void alertboxH(String header, String msg) {
        new AlertDialog.Builder(this).setMessage(
                Html.fromHtml(msg)).setTitle(header)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setNegativeButton("NOT OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).setCancelable(false)
                .show();
    }

    void fillType() {
        switch (fgen.btnid) {
            case "300044" :
                // Lists TYPE rows with ID 'M' and codes starting with '0'; col1 is the code and
                // col2 the name, which become "code ~ name" below.
                squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '0%' ORDER BY TYPE1 ) ";
                break;
            case "300071" :
                squery="SELECT * FROM (SELECT trim(NAME) AS COL2,trim(type1) AS COL1,'-' AS COL3,'-' AS COL4,'-' AS COL5 FROM TYPE WHERE ID='M' AND TYPE1 LIKE '0%' ORDER BY TYPE1 ) ";
                // Gate entry uses a fixed list of six categories built from dual. The chosen code
                // is later matched against PRNUM, not TYPE.
                squery="select name as col2,code as col1,'-' AS COL3,'-' AS COL4,'-' AS COL5 from (" +
                        "SELECT 'PO' as Fstr,'PO Based' as Name,'PO' as Code from dual union all " +
                        "SELECT 'BI' as Fstr,'Customer Return' as Name,'BI' as Code from dual union all " +
                        "SELECT 'OT' as Fstr,'Non PO Purchase' as Name,'OT' as Code from dual union all " +
                        "SELECT 'RG' as Fstr,'RGP (After Job Work)' as Name,'RG' as Code from dual union all "+
                        "SELECT 'JO' as Fstr,'Material (For Job Work)' as Name,'JO' as Code from dual union all "+
                        "SELECT 'CH' as Fstr,'Inter Unit Challan' as Name,'CH' as Code from dual)";
                break;
        }

        feedList = wservice_json.getlistdata1(fgen.mcd, "",squery,"");
        String str = "";
        for (int i = 0; i < feedList.size(); i++) {
            team t1= feedList.get(i);
            // Joins the rows into one "<#>"-separated string so fgen.deDup can work on it before
            // split turns it back into the adapter's array.
            str = str + t1.getcol1() + " ~ " + t1.getcol2() + "<#>";
        }
        str = fgen.deDup(str);
        String[] split=str.split("<#>");
        adpType = null;
        adpType = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom,split);
        txtType.setAdapter(adpType);
        // With a threshold of 1, filtering starts after one typed character.
        txtType.setThreshold(1);
    }

    /**
     * Copies the given list at construction, so getView reads a snapshot of the rows passed in.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        RoundImage roundimage;
        private Context context;
        private ArrayList<team> feedList;
        int resid;
        ViewHolder viewHolder;
        public CustomAdapter(Context context,int resid,ArrayList<team> feed) {
            super(context, resid, feed);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feed);
            this.resid=resid;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a row and looks up its views only when there is no recycled view; a
            // recycled view brings its holder back through its tag.
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();

                viewHolder.col1 = (TextView)convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView)convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView)convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView)convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView)convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok=(ImageButton) convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            team team = feedList.get(position);
            viewHolder.col1.setText(team.getcol1());
            viewHolder.col2.setText(team.getcol2());
            viewHolder.col3.setText(team.getcol3());
            viewHolder.col4.setText(team.getcol4());
            viewHolder.col5.setText(team.getcol5());
            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        }
        });
            return convertView;
        }

    /**
     * Holds the child views found once per inflated row, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView img1;
        TextView col1,col2,col3,col4,col5,col6;
        CheckBox checkBox;
        ImageButton btnok;
    }
    }

    void fillDocNum() {
        switch (fgen.btnid) {
            case "300044" :
                // The inner union gives each voucher line +1 and each existing WB_FILE_ATCH row
                // with the same key -1, and the join to C repeats them per line. HAVING SUM(ENT)>0
                // therefore drops vouchers that already have enough attachments: a one-line
                // voucher with one attachment sums to 1-1=0 and disappears. The newest 99 are kept
                // through VDD DESC and ROWNUM<100.
                squery = "SELECT * FROM (SELECT A.VCHNUM AS col2,A.VCHDATE AS col3,B.ANAME as col1,A.FSTR as col4,A.VDD as col5 FROM " +
                        "(SELECT BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS FSTR,BRANCHCD,TYPE,TRIM(VCHNUM) AS VCHNUM," +
                        "TO_cHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TO_CHAR(VCHDATE,'YYYYMMDD') AS VDD,1 AS ENT FROM IVOUCHER WHERE " +
                        "BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '" + frmVty + "%' AND VCHDATE "+dateRange+" " +
                        "UNION ALL SELECT BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS FSTR,BRANCHCD,TYPE,TRIM(VCHNUM) AS VCHNUM," +
                        "TO_cHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TO_CHAR(VCHDATE,'YYYYMMDD') AS VDD,-1 AS ENT FROM WB_FILE_ATCH WHERE " +
                        "BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '" + frmVty + "%' AND VCHDATE "+dateRange+") A,FAMST B,IVOUCHER C WHERE " +
                        "TRIM(C.ACODE)=TRIM(B.ACODE) AND TRIM(A.FSTR)=TRIM(C.BRANCHCD)||TRIM(C.TYPE)||TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') " +
                        "GROUP BY A.VCHNUM,A.VCHDATE,B.ANAME,A.FSTR,A.VDD HAVING SUM(ENT)>0 ORDER BY A.VDD DESC,A.VCHNUM DESC) WHERE ROWNUM<100";
                break;
            case "300071" :
                // Gate entry reads IVOUCHERP rows whose type starts with '00' and whose PRNUM
                // equals the picked category. The attachment side filters only on type '00', which
                // is the type saveFun stores for this mode.
                squery = "SELECT * FROM (SELECT A.VCHNUM AS col2,A.VCHDATE AS col3,B.ANAME as col1,A.FSTR as col4,A.VDD as col5 FROM " +
                        "(SELECT BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS FSTR,BRANCHCD,TYPE,TRIM(VCHNUM) AS VCHNUM," +
                        "TO_cHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TO_CHAR(VCHDATE,'YYYYMMDD') AS VDD,1 AS ENT FROM IVOUCHERP WHERE " +
                        "BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '00%' AND VCHDATE "+dateRange+" AND trim(PRNUM)='"+frmVty+"' " +
                        "UNION ALL SELECT BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY') AS FSTR,BRANCHCD,TYPE,TRIM(VCHNUM) AS VCHNUM," +
                        "TO_cHAR(VCHDATE,'DD/MM/YYYY') AS VCHDATE,TO_CHAR(VCHDATE,'YYYYMMDD') AS VDD,-1 AS ENT FROM WB_FILE_ATCH WHERE " +
                        "BRANCHCD='" + fgen.mbr + "' AND TYPE LIKE '00%' AND VCHDATE "+dateRange+") A,FAMST B,IVOUCHERP C WHERE " +
                        "TRIM(C.ACODE)=TRIM(B.ACODE) AND TRIM(A.FSTR)=TRIM(C.BRANCHCD)||TRIM(C.TYPE)||TRIM(C.VCHNUM)||TO_CHAR(C.VCHDATE,'DD/MM/YYYY') " +
                        "GROUP BY A.VCHNUM,A.VCHDATE,B.ANAME,A.FSTR,A.VDD HAVING SUM(ENT)>0 ORDER BY A.VDD DESC,A.VCHNUM DESC) WHERE ROWNUM<100";
                break;
        }

        feedList = wservice_json.getlistdata1(fgen.mcd, "",squery,"");
        String str = "";
        for (int i = 0; i < feedList.size(); i++) {
            team t1= feedList.get(i);
            // Adds the row index i after "~" so the document listener can find the row again in
            // feedList.
            str = str + t1.getcol2() + ":" + t1.getcol1() + " ~ " + i + "<#>";
        }
        str = fgen.deDup(str);
        String[] split=str.split("<#>");
        adpDocNo = null;
        adpDocNo = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_single_custom,split);
        txtDocNum.setAdapter(adpDocNo);
        txtDocNum.setThreshold(1);
    }

    void saveFun() {
        macAddress = fgen.getmac(this);

        String entdt=wservice_json.Ent_date();
        vardate = wservice_json.Server_date();
        String imgpath=fgen.imgPath ;

		// gate entry images are always stored under type 00
		if (fgen.btnid.equals("300071")) { frmVty="00"; }
		
        // Builds one row for frmTabName; dates are passed as to_date expressions, so the database
        // does the conversion.
        DataSet d=new DataSet();
        d.newRow();
        d.add("BRANCHCD",fgen.mbr);
        d.add("TYPE",frmVty);
        d.add("VCHNUM",vchnum );
        d.add("VCHDATE","to_date('"+ vchdate +"','dd/mm/yyyy')");
        d.add("SRNO",0);

			String filename="";
            if (imageInByte!=null) {
                // Requires lblheader to have at least two characters, or substring throws. For
                // "Gate Entry Image Capture" and voucher 000123, the name is
                // mcd_Ga_000123_dd_mm_yyyy.jpg, because the slashes in the date become
                // underscores.
                filename= fgen.mcd+"_"+lblheader.substring(0,2)+"_"+vchnum+"_"+vchdate.replace("/","_") +".jpg";
                //send request to server for image upload; stop and ask for re-save if it is not saved
                String ss=wservice_json.sendImageToServer(fgen.mcd, imageInByte, filename, imgpath, "jpg",frmTabName,fgen.mbr+frmVty+vchnum+vchdate);
                if(!"SAVED".equals(ss)){
                    alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
                    return;
                }
            }
            // Without a photo, filename stays empty and the row is still saved with empty file
            // fields.
            d.add("file_path",filename);
            d.add("file_name",filename);
            d.add("FILE_ORIG_NAME",filename);
			
        d.add("remarks",lblheader + ", Entry Saved from Android Phone, Mac Address : " + macAddress);
        d.add("ENT_BY",fgen.muname);
        // Both the entry and edit timestamps use the server's entry date string in dd/mm/yyyy
        // hh24:mi:ss.
        d.add("ENT_DT","TO_dATe('" + entdt + "','DD/MM/YYYY hh24:mi:ss')");
        d.add("EDT_BY","-");
        d.add("EDT_DT","TO_dATe('" + entdt + "','DD/MM/YYYY hh24:mi:ss')");

        d.addRows(frmTabName);

        // On failure the activity stays open so the user can save again; on success alertboxOut
        // shows a summary and closes it.
        if (!d.saveData()) {
            alertbox(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
            return;
        } else {
            String str = "Saved Successfully";
            String msg = lblheader + " has been saved." + "\nEntry No. : " + vchnum + "\nDated : " + vchdate + "\n\nEntered By : " + fgen.muname + "\nEntered Date : " + entdt + "\n\nDevice ID : " + macAddress;
            alertboxOut(str,msg);
        }
    }
    boolean validate() {
        return true;
    }

    /**
     * Creates an empty, uniquely named file in the app's own pictures folder; createTempFile adds
     * a random part after the timestamp prefix.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for the media scan and for decoding the result
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Request code for the camera; onActivityResult does not check it, and this is the only
     * request started here.
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    private void openCamera(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.example.android.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT, the camera writes the full-size image into photoFile, so the
                // returned Intent's data is not read.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK loads the photo; on cancel, imageInByte keeps any earlier photo.
        if(resultCode == Activity.RESULT_OK){
            galleryAddPic();
            setPic();
        }
    }

    private void galleryAddPic() {
        // Asks the media scanner to index the new file so it appears in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    private void setPic() {
        // Get the dimensions of the View
        int targetW = img1.getWidth();
        int targetH = img1.getHeight();
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        img1.setImageBitmap(bitmap);

		ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        // Compresses the downsampled bitmap on screen, not the original file, at JPEG quality 30;
        // these bytes are what saveFun uploads.
        bitmap.compress(Bitmap.CompressFormat.JPEG,30,byteArrayOutputStream);
        imageInByte=byteArrayOutputStream.toByteArray();
    }
}
