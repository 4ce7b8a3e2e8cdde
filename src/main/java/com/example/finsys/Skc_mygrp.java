/*
 * Shows the other members of the current user's group and lets the user narrow the list by typing.
 * onCreate builds one SQL query from fgen.grpcode and fgen.muname, fetches the rows once into
 * feedList1 through wservice_json.getdoctors, and binds them through CustomAdapter. On each text
 * change the watcher runs filterteam_doc over feedList1 and sets a new adapter built from
 * fgen.feedListresult_doc. Tapping a member's picture opens a dialog that splits the packed col4
 * text into eight labeled fields, and alertbox and showdialogmail supply simple message and reply
 * dialogs.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Skc_mygrp extends AppCompatActivity {
    /**
     * Holds the JPEG bytes of the default user picture; getView rewrites it every time it binds a
     * row whose own image data is too short.
     */
    byte[] imageInByte;
    String Num,pk_error,tabname,cond;
    ListView lv;
    public static SimpleAdapter Sadapter;
    CustomAdapter adapter;
    EditText txt1;
    String COND = "";
    /**
     * Full, unfiltered result of the member query. Every filter pass starts again from this list,
     * so clearing the search text brings back all rows.
     */
    ArrayList<Doctors_Team> feedList1;
    public ArrayList<Doctors_Team> feedlistteam = new ArrayList<>();
    String mq,mq0,mq1,mq2,mq3,mq4,mq5,mq6,mtitle,cond1,cond2,ulevel,cdt1,cdt2,squery;
    String mhd = "", ent_date = "", xprd1 ;
    String frm_Edit = "";
    String uname,grpcode,vty,vchnum,vchdate,vardate;
    String xprdrange = "";
    int NumPrev = 0, NumNext = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_mygrp);

        // The watcher is attached to the search box here. txt1 is reassigned to txtshare further
        // down, but filtering stays bound to txtsearch.
        txt1 = (EditText) findViewById(R.id.txtsearch);
        // Keeps the soft keyboard closed when the screen opens, so it appears only after the user
        // taps a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        txt1.addTextChangedListener(watcher);

        // single quotes in the values are doubled so they stay inside the SQL literals
        squery="SELECT TRIM(A.ACODE)||TRIM(A.ANAME)" +
                " AS col1," +
                "A.propname as col2," +
                "B.GROUPNAME as col3," +
                "A.PROPNAME||'" + fgen.textseprator + "'||B.GROUPNAME||'" + fgen.textseprator + "'||A.CONTACT||'" + fgen.textseprator + "'||A.EMAIL||'" + fgen.textseprator + "'||A.COMPANY||'" + fgen.textseprator + "'||A.BUSINESS||'" + fgen.textseprator + "'||a.PRODUCTS||'" + fgen.textseprator + "'||A.CLIENTS as col4," +
                "(CASE WHEN TRIM(NVL(A.IMAGE,'-'))='-' THEN '/images/admin.jpg' ELSE A.IMAGE end) AS col5 " +
                "FROM TBPROFILES A,EVAS4 B WHERE TRIM(A.ACODE)||TRIM(A.ANAME)=TRIM(B.USERID)||TRIM(B.USERNAME) AND B.GRPCODE='" + String.valueOf(fgen.grpcode).replace("'", "''") + "' AND B.ULEVEL!='0' and A.ANAME!='" + String.valueOf(fgen.muname).replace("'", "''") + "' ORDER BY A.ANAME ";

        // The query joins TBPROFILES to EVAS4 on the trimmed id and name joined together. It keeps
        // rows in the current group whose ULEVEL is not '0', leaves out the current user's own
        // name, and orders by name. col4 packs eight profile fields joined by fgen.textseprator
        // for the picture dialog to split, and col5 becomes '/images/admin.jpg' when IMAGE is null
        // or '-'. The fetch runs inside onCreate, before the list is shown.
        feedList1 = wservice_json.getdoctors(fgen.mcd,"drlist",squery,"");
        lv = (ListView) findViewById(R.id.listView1);
        txt1=(EditText)findViewById(R.id.txtshare);
        Button btn1=(Button)findViewById(R.id.btnshare);
        // The layout id given here is only passed to the base class; getView inflates
        // image_items_mygrp itself, and that is the layout shown.
        adapter = new CustomAdapter(this, R.layout.image_items_forum, feedList1);
        lv.setAdapter(adapter);


    }

    private void save_fun_sql() {

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Shows a cancellable message box whose OK button only dismisses it.
     */
    public void alertbox(String title, String mymessage)
    {
        new AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){}
                        })
                .show();
    }

    /**
     * Opens a dialog from input_dialog_reply titled "Mail to" followed by mcont. Because it is not
     * cancellable, Send or Cancel are the only ways out. Send shows alertbox with fgen.mtitle and
     * the field mq, and Cancel closes the dialog.
     */
    protected void showdialogmail(String mgrp,String mprfid,String mverb,String mcont) {
        LayoutInflater li = LayoutInflater.from(this);
        final View promptsView = li.inflate(R.layout.input_dialog_reply, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setView(promptsView);

        final TextView txt1 = (TextView) promptsView
                .findViewById(R.id.textView);
        final EditText edittext1 = (EditText) promptsView
                .findViewById(R.id.edittext);
        final EditText edittext2 = (EditText) promptsView
                .findViewById(R.id.edittext1);

        alertDialogBuilder.setTitle("Mail to "+mcont);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                alertbox(fgen.mtitle,mq);

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Binds Doctors_Team rows to image_items_mygrp views and reuses recycled rows through
     * ViewHolder tags. It copies the list it is given, and getView reads that copy by position. So
     * when the data changes, a new adapter is built, as the watcher does, rather than editing the
     * source list.
     */
    public class CustomAdapter extends ArrayAdapter<Doctors_Team> {

        private Context context;
        private ArrayList<Doctors_Team> feedList;
        /**
         * Shared across calls: each getView points it at the holder of the row being bound, so it
         * is only meaningful during that call.
         */
        ViewHolder viewHolder;
        RoundImage roundimage;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<Doctors_Team> feedList) {
            super(context, textViewResourceId, feedList);
            this.context = context;
            this.feedList = new ArrayList<Doctors_Team>();
            this.feedList.addAll(feedList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Child views are looked up once per inflated row and cached in its tag; a recycled
            // row gets its holder back from the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.image_items_mygrp, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.txtvchnum);
                viewHolder.col2=(TextView)convertView.findViewById(R.id.textView2);
                viewHolder.col3=(TextView)convertView.findViewById(R.id.textView3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.textView4);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnsubmit);
                viewHolder.img1=(ImageView)convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Doctors_Team teamobj = feedList.get(position);
            // col1 shows the group name with a prefix and col3 repeats it. col4 is cleared and the
            // action button is hidden on every bind, so a recycled view never keeps text or
            // visibility from its last row.
            viewHolder.col1.setText("My Group :"+teamobj.getcol3());
            viewHolder.col2.setText(teamobj.getcol2());
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText("");
            viewHolder.btnok.setVisibility(View.GONE);
            byte[] byteArray;
            // short image data means no real picture: fall back to the default user image
            if(teamobj.img1.length<=22){
                // The fallback drawable is decoded and re-encoded as JPEG at quality 100 on every
                // such bind. Both branches then hand a byte array to the same decodeStream call.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageInByte = stream.toByteArray();
                byteArray=imageInByte;
            }else{
                byteArray=teamobj.img1;
            }
            Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray));
            viewHolder.img1.setImageBitmap(bmp);
            // The plain bitmap set just above is replaced at once by a RoundImage drawable built
            // from the same bitmap.
            roundimage = new RoundImage(bmp);
            viewHolder.img1.setImageDrawable(roundimage);

            // A fresh listener is attached on each bind so that it captures this row's teamobj
            // rather than a recycled row's.
            viewHolder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater li = LayoutInflater.from(Skc_mygrp.this);
                    final View promptsView = li.inflate(R.layout.input_dialog_mygrp, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            Skc_mygrp.this);

                    alertDialogBuilder.setView(promptsView);

                    final TextView txt1 = (TextView) promptsView
                            .findViewById(R.id.txt1);
                    // split treats fgen.textseprator as a regular expression. The limit of -1
                    // keeps trailing empty fields, so text ending in three separators still yields
                    // three empty entries, and indexes 0 to 7 exist whenever all seven separators
                    // are present. Each label splits col4 again.
                    txt1.setText("Name: "+teamobj.getcol4().split(fgen.textseprator, -1)[0]+"\r\n"+
                            "Group Name: "+teamobj.getcol4().split(fgen.textseprator, -1)[1]+"\r\n"+
                            "Contact No: "+teamobj.getcol4().split(fgen.textseprator, -1)[2]+"\r\n"+
                            "Email: "+teamobj.getcol4().split(fgen.textseprator, -1)[3]+"\r\n"+
                            "Company: "+teamobj.getcol4().split(fgen.textseprator, -1)[4]+"\r\n"+
                            "Business: "+teamobj.getcol4().split(fgen.textseprator, -1)[5]+"\r\n"+
                            "Products: "+teamobj.getcol4().split(fgen.textseprator, -1)[6]+"\r\n"+
                            "Client: "+teamobj.getcol4().split(fgen.textseprator, -1)[7]
                    );

                    // The dialog title is col2, the PROPNAME column of the query.
                    String mtitle=teamobj.getcol2().toString();
                    alertDialogBuilder.setTitle(mtitle);
                    alertDialogBuilder
                            .setCancelable(false)
                            .setNeutralButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        public class ViewHolder {
             TextView col1,col2,col3,col4,col5;
            CheckBox checkBox;
            ImageButton btnok;
            ImageView img1;
        }
    }

    /**
     * Only onTextChanged acts. Each change filters the full feedList1 with the whole current text,
     * then builds a new adapter from fgen.feedListresult_doc and sets it on lv. The list therefore
     * shows whatever that shared field holds once performFiltering returns.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String textData=s.toString();
            filterteam_doc instance1=new filterteam_doc(feedList1,textData);
            instance1.performFiltering(s);
            adapter=new CustomAdapter(Skc_mygrp.this, R.layout.image_items_forum, fgen.feedListresult_doc);
            lv.setAdapter(adapter);
            lv.refreshDrawableState();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
