/*
 * Shows a list of posts, each with a name, text, time and round picture, in one of two modes
 * chosen by fgen.btnid: messages addressed to the current user, or a shared feed where the user
 * can also post. In feed mode, page_Load puts locally stored unsent rows first, then server rows
 * for the chosen day window, and keeps the server rows in feedlistmain. The share button saves a
 * new local row and rebuilds the list from fresh local rows plus feedlistmain, without fetching
 * from the server again. The day spinner reloads the list, and the search box filters the shared
 * feedlistfill.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all list state in fields, so page_Load, the share button and the search watcher all read
 * and replace the same lists.
 */
public class skc_sharing extends AppCompatActivity {
    public static SimpleAdapter Sadapter;
    private static final String TAG = "";
    /**
     * feedList holds server rows and feedList1 holds rows from the local SQLite query; both are
     * replaced on each load.
     */
    ArrayList<Doctors_Team> feedList, feedList1;
    CustomAdapter adapter;
    Spinner dddays;
    ArrayAdapter<String> adapter1;
    LinearLayout lldd, llsubmit, llsearch;
    EditText txt1, txt2;
    String mq, mq0, mq1, mq2, mtitle;
    String vty, vchnum, vchdate,ent_date, vardate,cdt1,cdt2,uname,ulevel,xprd1,Num,grpcode,pk_error,cond2,squery;
    ListView lv;
    byte[] imageInByte;
    /**
     * COND is spliced into every WHERE clause, but nothing in this class assigns it, so it adds
     * nothing to these queries.
     */
    String tabname,COND="",event="";
    int records=0;
    /**
     * todt is the last day of the date window in the server query; fromdt is set to the same date
     * but is not read in this class.
     */
    String fromdt="",todt="";
    public ArrayList<Doctors_Team> feedlistteam = new ArrayList<Doctors_Team>();
    String mhd = "",frm_Edit = "";
    String xprdrange =  "" ;
    int NumPrev=0,NumNext=0;
    /**
     * feedlistfill is the list currently shown and the one the search filters; feedlistmain keeps
     * the server rows from the last page load so the share button can reuse them.
     */
    ArrayList<Doctors_Team> feedlistfill,feedlistmain;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_sharing);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        lv = (ListView) findViewById(R.id.listView1);
        txt1 = (EditText) findViewById(R.id.txtshare);
        txt2 = (EditText) findViewById(R.id.txtsearch);
        dddays = (Spinner) findViewById(R.id.dddays);
        lldd=(LinearLayout) findViewById(R.id.lldd);
        llsubmit=(LinearLayout) findViewById(R.id.llsubmit);
        llsearch=(LinearLayout) findViewById(R.id.llsearch);

        List<String> categories = new ArrayList<String>();
        categories.add("Show Today Thoughts");
        categories.add("Show Last 7 days Thoughts");
        categories.add("Show All Thoughts");
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, categories);

        dddays.setAdapter(adapter1);
        Button shareBtn = (Button) findViewById(R.id.btnshare);
        txt2.addTextChangedListener(watcher);
        // The two button ids pick the table and voucher type; in mailbox mode the day selector and
        // posting area are hidden.
        if (fgen.btnid.equals("110004")) {
            tabname = "MAILBOX";
            vty = "BM";
            lldd.setVisibility(View.GONE);
            llsubmit.setVisibility(View.GONE);

        }
        else if(fgen.btnid.equals("110001")){
            tabname = "TBSHARE";
            vty="SH";
        }
        // Both dates start at the server's current date, so the first load covers the window
        // ending today.
        fromdt=todt=wservice_json.Server_date();
        event="pageload";
        page_Load();
        // replaces a typed single quote with a backtick; not attached to any field
        InputFilter filter = new InputFilter() { public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { char[] blockCharArray = new char[]{  '\''  }; String blockCharacterSet = new String(blockCharArray); if (start < end && blockCharacterSet.contains(("" + source.charAt(start)))) { return "`"; } return null; } };
        dddays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position becomes a day count: 0 gives today only, 1 gives seven
                // days, 2 gives 500 days. page_Load subtracts it from todt, so position 1 asks for
                // rows dated from todt minus 7 through todt.
                records=position;
                if(position==0)
                {  records=0;    }
                if(position==1)
                { records=7; }
                if(position==2)
                { records=500; }
                // run() in page_Load only rebuilds the list when event is "pageload", so it must
                // be set before each reload.
                event="pageload";
                page_Load();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires at least two characters after trimming: "a" is rejected with an alert,
                // "ab" is posted.
                if (txt1.getText().toString().trim().length()>1) {
                    // Saving first means the local query below returns the new row, since it is
                    // stored with SENT='N'.
                    save_fun_sql();
                    // This is the same local query page_Load uses: rows of type SH not yet sent,
                    // newest first.
                    squery = "SELECT a.branchcd||a.type||trim(a.vchnum)||a.vchdate as col1,A.post as col2,b.propname||'"+fgen.sptxt+"'|| a.MTEXT||'"+fgen.sptxt+"'||a.ENT_DT||'"+fgen.sptxt+"'||a.ENT_DT as col3,strftime('%Y%M%D %h24:%m:%s',DATE(substr(a.ent_dt,7,4)||'-'||substr(a.ent_dt,4,2)||'-'||substr(a.ent_dt,1,2)||' '||substr(a.ent_dt,12,2)||':'||substr(a.ent_dt,15,2)||':'||substr(a.ent_dt,18,2)))  as col4,'-' AS col5,b.IMAGE as img1 FROM "+tabname+" a,tbprofiles b "
                            +" WHERE trim(a.ent_by)=trim(b.aname) and a.BRANCHCD='"+fgen.mbr+"' AND a.TYPE='SH' and a.SENT='N' "+COND+"  order by col4 desc "  ;

                    feedList1 = fgen.getdata_fromsql_doctors(skc_sharing.this, squery);
                    // Reuses the server rows kept by page_Load, so this relies on page_Load's
                    // delayed task having already run.
                    feedList=feedlistmain;
                    feedlistfill = new ArrayList<Doctors_Team>();
                    // feedlistfill now refers to the list returned by the local query, so the loop
                    // below adds the server rows to that same list.
                    feedlistfill = feedList1;
                    // local unsent entries first, then the server entries
                    for (int z = 0; z < feedList.size(); z++) {
                        feedlistfill.add(feedList.get(z));
                    }
                    adapter = new CustomAdapter(skc_sharing.this, R.layout.image_items, feedlistfill);
                    lv.setAdapter(adapter);lv.refreshDrawableState();
                }
                else {
                    alertbox(fgen.mtitle, "Please Fill Some Text");
                }
            }
        });

    }

    /**
     * Takes the next voucher number from the highest vchnum of this type entered by this user,
     * writes the text as a local row, clears the input, starts Chatservice and refreshes the
     * message label on skc_mainpage.
     */
    private void save_fun_sql() {
        String newnum=fgen.NextNumber(this, "select max(vchnum) max from "+ tabname+" where type='"+vty+"' AND trim(ENT_BY)='"+ fgen.muname.trim()+"'",6);
        vchdate=wservice_json.Server_date();
        ent_date=wservice_json.Ent_date();
        vardate= fgen.gettodaydate();
        mq="INSERT INTO "+ tabname+" (BRANCHCD,TYPE,VCHNUM,VCHDATE,MTEXT,GRPCODE,ENT_BY,ENT_DT,MSGSEEN,POST,SENT,RECEIVED,READ)" +
                    " VALUES('"+ fgen.mbr+"','"+vty+"','"+newnum+"','"+vchdate+"','"+txt1.getText().toString().replace('\'','`')+"','"+ fgen.grpcode+"','"+ fgen.muname+"','"+ent_date+"','N','Y','N','N','N')";

        fgen.exc_sqlite(this,mq) ;
        txt1.setText("");
        Intent svc = new Intent(this, Chatservice.class);
        startService(svc);
        skc_mainpage.refresh_lblmsg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Rows are drawn from the copy made in the constructor, while the row count comes from the
     * list given to the superclass; the two match only because they start with the same contents.
     */
    public class CustomAdapter extends ArrayAdapter<Doctors_Team>   {
        private Context context;
        private ArrayList<Doctors_Team> feedList;

        RoundImage roundimage;
        /**
         * A single holder field is reused across getView calls and is reassigned on each call
         * before use.
         */
        ViewHolder viewHolder;
        public  class  ViewHolder
        {        TextView col1;
                 TextView col2;
                 TextView col3,col4,col5 ;
                 CheckBox checkBox;
                 Button btnok;
                 ImageView img1;
        }
        public CustomAdapter(Context context, int resource,ArrayList<Doctors_Team> objects) {
            super(context, resource, objects);
            this.context = context;
            this.feedList = new ArrayList<Doctors_Team>();
            this.feedList.addAll(objects);

        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



            // Always inflates image_items; the resource passed to the constructor only reaches the
            // superclass.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.image_items, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.txtvchnum);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.textView2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.textView3);
                viewHolder.img1 = (ImageView) convertView.findViewById(R.id.imageView1);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Doctors_Team row = feedList.get(position);
            // col3 is built by the queries as name, text, display time and sort time joined by
            // fgen.sptxt, so parts 0, 1 and 2 are name, message and time; a row with fewer than
            // three parts would throw here.
            viewHolder.col1.setText(row.getcol3().trim().split(fgen.sptxt)[0].toString().trim());
            viewHolder.col2.setText(row.getcol3().trim().split(fgen.sptxt)[1].toString().trim());
            viewHolder.col3.setText(row.getcol3().trim().split(fgen.sptxt)[2].toString().trim());


            byte[] outImage=row.img1;
            // no usable stored picture: fall back to the default user image
            if(outImage.length <=22) {
                // The default drawable is encoded to JPEG so that both cases go through the same
                // byte-stream decode below; imageInByte is overwritten on every such row.
                Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.user1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                imageInByte = baos.toByteArray();
                outImage=imageInByte;
            }

            ByteArrayInputStream imageStream = new ByteArrayInputStream(outImage);
            Bitmap theImage = BitmapFactory.decodeStream(imageStream);
            viewHolder.img1.setImageBitmap(theImage);
            // The plain bitmap set just above is replaced at once by the rounded drawable, which
            // is what is shown.
            roundimage = new RoundImage(theImage);
            viewHolder.img1.setImageDrawable(roundimage);
        return convertView;

        }
    }


    /**
     * Shows a dismissable message; the OK button only closes the dialog.
     */
    public void alertbox(String title, String mymessage) {
        new AlertDialog.Builder(this)
                .setMessage(mymessage).setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }


    /**
     * Shows a progress dialog, then runs the load 1000 ms later through a Handler made on the
     * calling thread. Calls come from onCreate and the spinner listener, so the queries and list
     * update run on the UI thread.
     */
    public void page_Load() {
        Log.d(TAG, "Login");
        final ProgressDialog progressDialog1 = new ProgressDialog(skc_sharing.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog1.setIndeterminate(true);
        progressDialog1.setMessage("Fetching Data From Server");
        progressDialog1.show();

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (event.equals("pageload")) {
                            if (fgen.btnid.equals("110004")) {
                                // Lists messages of type vty addressed to fgen.muid, newest first,
                                // with col3 in the same joined layout that getView splits.
                                mq="select '-' as col1,'-' as col2,a.propname||'"+fgen.sptxt+"'|| a.MTEXT||'"+fgen.sptxt+"'||TO_CHAR(a.ENT_DT,'DD-Mon-YY hh24:mi')||'"+fgen.sptxt+"'||TO_CHAR(a.ENT_DT,'YYYYmmdd hh24:mi:ss') as col3,TO_CHAR(a.ENT_DT,'YYYYmmdd hh24:mi:ss') as col4,a.IMAGE as col5 from"+
                                        " (SELECT a.vchnum,to_char(a.vchdate,'dd-Mon-YY hh24:mi') as date_, initcap(a.subject) as subject, initcap(a.msgtxt) as mtext,b.propname,b.image,a.ent_by,a.ent_dt from mailbox a,tbprofiles b where trim(a.ent_by)=trim(b.ANAME) and a.branchcd='"+fgen.mbr+"' and a.type='"+vty+"' and trim(a.msgto)='"+fgen.muid+"' order by to_Char(a.vchdate,'yyyymmdd HH:MI:SS') desc,b.propname) a" +
                                        " order by col4 desc";

                                // Mailbox mode shows only server rows; no local rows are merged.
                                feedlistfill = wservice_json.getdoctors(fgen.mcd, "drlist",mq,"");
                            }
                            else
                            {
                                mq="select datetime(ent_dt) from tbshare";
                                mq = fgen.seek_iname_sqlite(mq);
                                // Server query for shared posts dated from todt minus records days
                                // through todt, newest first by the col4 sort key.
                                squery = "SELECT a.branchcd||a.type||trim(a.vchnum)||to_char(a.vchdate,'dd/mm/yyyy') as col1,A.post as col2,b.propname||'"+fgen.sptxt+"'|| a.MTEXT||'"+fgen.sptxt+"'||TO_CHAR(a.ENT_DT,'DD-Mon-YY hh24:mi')||'"+fgen.sptxt+"'||TO_CHAR(a.ENT_DT,'YYYYmmdd hh24:mi:ss') as col3,TO_CHAR(a.ENT_DT,'YYYYmmdd hh24:mi:ss') as col4,b.IMAGE AS col5 FROM "+tabname+" a,tbprofiles b "
                                        +" WHERE trim(a.ent_by)=trim(b.aname) and a.BRANCHCD='"+fgen.mbr+"' AND a.TYPE='SH' "+COND+"  and a.vchdate between to_date ('"+todt+"','DD/MM/YYYY')-"+records+" and to_date('"+todt+"','DD/MM/YYYY') order by col4 desc" ;

                                feedList = wservice_json.getdoctors(fgen.mcd, "drlist",squery,"");
                                // Kept so the share button can rebuild the list without fetching
                                // from the server again.
                                feedlistmain=feedList;
                                squery = "SELECT a.branchcd||a.type||trim(a.vchnum)||a.vchdate as col1,A.post as col2,b.propname||'"+fgen.sptxt+"'|| a.MTEXT||'"+fgen.sptxt+"'||a.ENT_DT||'"+fgen.sptxt+"'||a.ENT_DT as col3,strftime('%Y%M%D %h24:%m:%s',DATE(substr(a.ent_dt,7,4)||'-'||substr(a.ent_dt,4,2)||'-'||substr(a.ent_dt,1,2)||' '||substr(a.ent_dt,12,2)||':'||substr(a.ent_dt,15,2)||':'||substr(a.ent_dt,18,2)))  as col4,'-' AS col5,b.IMAGE as img1 FROM "+tabname+" a,tbprofiles b "
                                        +" WHERE trim(a.ent_by)=trim(b.aname) and a.BRANCHCD='"+fgen.mbr+"' AND a.TYPE='SH' and a.SENT='N' "+COND+"  order by col4 desc "  ;

                                feedList1 = fgen.getdata_fromsql_doctors(skc_sharing.this, squery);
                                feedlistfill = null;
                                feedlistfill = feedList1;
                                // Local unsent rows stay at the top, and server rows are appended
                                // into the same list object.
                                for (int z = 0; z < feedList.size(); z++) {
                                    feedlistfill.add(feedList.get(z));
                                }
                            }
                            adapter = new CustomAdapter(skc_sharing.this, R.layout.image_items, feedlistfill);

                            lv.setAdapter(adapter);
                            // Cleared so that a later run of the task does nothing unless a caller
                            // sets event again.
                            event="";
                        }
                        // Dismissed in every case, including when event was not "pageload".
                        progressDialog1.dismiss();
                    }
                }, 1000);
    }
    /**
     * On each keystroke, filters the whole feedlistfill, not the previous result, so deleting
     * characters widens the list again. The result is read back from fgen.feedListresult_doc right
     * after performFiltering, so the two calls must stay in this order.
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            new filterteam_doc(feedlistfill, s.toString()).performFiltering(s);
            ArrayList<Doctors_Team> feedListresult_doc = fgen.feedListresult_doc;
            // A new adapter is built for every change; the image_items_forum resource only reaches
            // the superclass, since getView inflates image_items.
            adapter = new CustomAdapter(skc_sharing.this, R.layout.image_items_forum, feedListresult_doc);
            lv.setAdapter(adapter);

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

}
