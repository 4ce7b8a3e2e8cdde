/*
 * Runs a production-voucher entry screen that writes rows of type '17' into ivoucherx through
 * wservice_json. New fetches the next voucher number and today's date and fills the grid with six
 * blank team rows. The department lookup and each row's batch button both open Rptlevel2 with
 * request code 1. The lookup query and the tapped row's position travel in static fgen fields, and
 * the val field tells onActivityResult which lookup answered. Save reads the on-screen row views,
 * inserts the qualifying ones, then resets the form.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the grid rows, the lookup routing tag and the header text fields that the button listeners
 * and onActivityResult share.
 */
public class Prod1 extends AppCompatActivity {
    public ArrayList<HashMap<String, Object>> feedList;
    ListView lvfinal;
    MyCustomAdapter adapterlist;
    int currentPos;
    /**
     * Backing rows for the entry grid; New appends to this list and fill_lvfinal hands it to a
     * fresh adapter.
     */
    ArrayList<team> feedlistteam;
    public ArrayList<String> listicode;
    ArrayAdapter<String> adapter;
    ArrayAdapter<String> adapter2;
    ArrayAdapter<String> adapter3;

    EditText ediname, acacode;
    String Pos1;
    Spinner snicode;
    AutoCompleteTextView aciname;
    /**
     * val is set just before a lookup starts ("ACODE" or "LVBUTTON") and decides in
     * onActivityResult where the returned extras go; tvchnum and tvchdt keep the header values
     * across the Save reset.
     */
    String val, tvchnum,tvchdt;
    EditText txtcid, txtsubl, txtlinec;
    /**
     * The lists are created here, before onCreate runs, so New can append rows to feedlistteam
     * straight away.
     */
    public Prod1() {
        feedList =new ArrayList<HashMap<String, Object>>();
        feedlistteam = new ArrayList<team>();
        listicode = new ArrayList<String>();
        adapterlist = null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod1);

        final Button btnedit = (Button) findViewById(R.id.btnedit);
        final Button btnsave = (Button) findViewById(R.id.btnsave);
        final Button btnnew = (Button) findViewById(R.id.btnnew);
        final Button btnexit = (Button) findViewById(R.id.btnexit);
        final Button btnaddrows = (Button) findViewById(R.id.btnaddrows);
        final Button btnlist=(Button) findViewById(R.id.btnlist);
        final Button btnacode = (Button) findViewById(R.id.btnacode);

        TextView txtvchnum = (TextView) findViewById(R.id.txtvchnum);
        TextView txtvchdt = (TextView) findViewById(R.id.txtvchdt);
        txtsubl = (EditText) findViewById(R.id.txtsubl);
        txtcid = (EditText) findViewById(R.id.txtcid);
        txtlinec = (EditText) findViewById(R.id.editText2);
        acacode = (EditText) findViewById(R.id.acacode);

        lvfinal = (ListView)findViewById(R.id.lvfinal);
        ViewGroup vgflist = (ViewGroup) findViewById(R.id.vgflist);

        acacode.setEnabled(false);

        btnsave.setEnabled(false);
        // Stores the tapped row in the shared fgen.pos1, which the row button listener also writes
        // before it starts a batch lookup.
        lvfinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Pos1 = String.valueOf(position);
                fgen.pos1 = Integer.parseInt(Pos1);
            }
        });

        btnacode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting val to "ACODE" makes the result fill the department field plus the
                // sub-line, id and line fields; the query is filtered by the current branch
                // fgen.mbr.
                fgen.seektype="VITRDEPT";
                val="ACODE";

                fgen.squery = "SELECT distinct Cpartno as col1,Acode as col2,Custref as col3,sampqty as col4,'-' as col5  FROM inspvch WHERE branchcd='" + fgen.mbr + "' and type='TS' order by Cpartno";
                Intent i = new Intent(Prod1.this, Rptlevel2.class);
                startActivityForResult(i, 1);
            }
        });
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Opens Sseek with the same request code 1 but leaves val unchanged, so its result is
        // routed by whichever lookup last set val.
        btnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fgen.squery="sELECT DISTINCT a.branchcd||a.type||trim(a.vchnum)||TO_CHAR(a.vchdate,'DD/MM/YYYYY') as col5,a.branchcd||'-'||a.vchnum||'-'||TO_CHAR(a.vchdate,'DD/MM/YYYYY') AS col1 , a.icode AS col2,b.iname AS col3,a.type col4 FROM ivoucherx a,item b   WHERE  A.type='17'  and A.branchcd='00' and trim(a.icode)=trim(b.icode)  order by COL5";
                Intent i = new Intent(Prod1.this, Sseek.class);
                startActivityForResult(i, 1);
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // finish() does not end this method, so the reset below runs on both labels of
                    // the button.
                    if (btnexit.getText().toString().trim().equals("Exit")) {
                        Prod1.this.finish();
                    }
                    btnsave.setEnabled(false);
            txtvchnum.setText("");txtvchnum.setHint("Vchnum");
            txtvchdt.setText("");
            acacode.setText("");
            txtvchdt.setHint("Vchdate");
            listicode = null;
                    btnnew.setEnabled(true);
            lvfinal.setAdapter(null);
                    btnexit.setText("Exit");
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The number and date are copied before the reset at the end of Save clears
                    // these fields, and the saved-voucher message uses the copies.
                    tvchnum=txtvchnum.getText().toString();
                    tvchdt=txtvchdt.getText().toString();
                    String cas = acacode.getText().toString();
                    // Keeps only the text before the first ":~" as the account code; for example
                    // "D01:~Stores" gives "D01", and text without the marker is kept whole.
                    String var = acacode.getText().toString().split(":~")[0].toString();
                    if (cas.equals("")) {
                        alertbox("Finsys ERP", "Please Select Department");
                        acacode.requestFocus();
                        return;
                    }
                    // Loops over the adapter's own copy of the rows, so the loop count is the
                    // number of rows the grid was built with.
                    ArrayList<team> lista = adapterlist.feedList;
                    for (int i = 0; i < lista.size(); i++) {

                        // List children are indexed from the first visible row; with firstVisible
                        // 2, row 4 is child 2. Rows whose view is not laid out return null and are
                        // not inserted.
                        View child = lvfinal.getChildAt(i - lvfinal.getFirstVisiblePosition());
                        if (child == null) continue;

                        EditText edtcol1 = (EditText) child.findViewById(R.id.edtcol1);
                        EditText edtcol2 = (EditText) child.findViewById(R.id.edtcol2);

                        String var1 = edtcol1.getText().toString().trim().split(":~")[0].toString();
                        String var2 = edtcol2.getText().toString().trim();
                        // Only a row whose trimmed first column is longer than 8 characters is
                        // inserted; a blank row has length 0 and is passed over.
                        if (edtcol1.getText().toString().trim().length() > 8) {
                            // Each row is its own execute_transaction call, with branch '00' and
                            // type '17' fixed to match the New and List queries. Every value goes
                            // through sqlText, and both entry and edit dates are set to the
                            // voucher date.
                            wservice_json.execute_transaction(fgen.mcd, "insert into ivoucherx (branchcd,type,vchnum,vchdate,acode,icode,iqtyin,ENT_by,ent_DT,edt_by,edt_DT)" +
                                    "values('00','17','" + sqlText(tvchnum) + "',to_date('" + sqlText(tvchdt) + "','dd/mm/yyyy'),'" + sqlText(var) + "','" + sqlText(var1) + "','" + sqlText(var2) + "','" + sqlText(fgen.muid) + "',to_date('" + sqlText(tvchdt) + "','dd/mm/yyyy'),'" + sqlText(fgen.muid) + "',to_date('" + sqlText(tvchdt) + "','dd/mm/yyyy'))");
                        }


                    } //foreach end

            // Clears the header, disables Save, re-enables New and detaches the adapter, the same
            // reset the Exit button performs.
            btnsave.setEnabled(false);
            txtvchnum.setText("");
            txtvchnum.setHint("Vchnum");
            txtvchdt.setText("");
            acacode.setText("");
            txtvchdt.setHint("Vchdate");
            listicode = null;
            btnnew.setEnabled(true);
            lvfinal.setAdapter(null);
            alertbox("Finsys ERP", "Vocuher No. " +tvchnum +"  Saved");

            }
        });

    btnnew.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Derives the next number from the highest vchnum of type '17', passing "6" and the
            // column name to wservice_json.next_no.
            String s1 = wservice_json.next_no(fgen.mcd, "Select Max(vchnum) as vchnum from ivoucherx where type='17'", "6", "vchnum");
            txtvchnum.setText(s1);
            // The dd/MM/yyyy pattern matches the 'dd/mm/yyyy' mask that to_date uses on this date
            // during Save.
            txtvchdt.setText(DateFormat.format("dd/MM/yyyy", System.currentTimeMillis()));
            acacode.setEnabled(true);
            btnsave.setEnabled(true);
            btnnew.setEnabled(false);

            // six empty rows for the entry grid
            for (int i = 0; i <= 5; i++) {
                team team1 = new team("", "", "","","",false);
                feedlistteam.add(team1);
            }
            // The adapter built here copies feedlistteam, so the six rows added above only show
            // because the adapter is rebuilt after they are added.
            fill_lvfinal();

        }
    });



        }
    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
     * becomes O''Neil. String.valueOf turns a null argument into the text "null".
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Splits the fgen.deDup result on "<#>" into dropdown entries and also keeps the adapter in
     * the adapter field.
     */
    public ArrayAdapter<String> fillautoacode() {
        String[] liciname = fgen.deDup("").split("<#>");
        adapter =new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,liciname );
        return adapter;
    }


    /**
     * A new adapter is built on each call because MyCustomAdapter copies the list it is given;
     * later edits to feedlistteam need another call.
     */
    public void fill_lvfinal(){
        adapterlist = new MyCustomAdapter(Prod1.this,
                R.layout.editview_item, feedlistteam);
        lvfinal.setAdapter(adapterlist);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a cancelable message whose single OK button only dismisses the dialog.
     */
    public void alertbox(String title, String mymessage) {
        new AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(true)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }


    /**
     * resultCode is not checked; a missing Intent, such as when the picker closes without a
     * result, leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
        // Every lookup here uses request code 1, so val alone decides where the result goes.
        switch (val) {
            case "ACODE":
                String rtnicode = data.getStringExtra("col1"); //col1 return from sibling screen
                // Maps the returned columns: col1 to the department, col3 to sub-line, col2 to the
                // id field and col4 to the line field.
                acacode.setText(rtnicode);
                rtnicode = data.getStringExtra("col3");
                txtsubl.setText(rtnicode);
                rtnicode = data.getStringExtra("col2");
                txtcid.setText(rtnicode);
                rtnicode = data.getStringExtra("col4");
                txtlinec.setText(rtnicode);
                break;

            case "LVBUTTON":
                String date = data.getStringExtra("col2");
                // Keeps the first ten characters of col2, the width of a dd/mm/yyyy date;
                // substring(0, 10) needs col2 to be at least that long.
                date = date.substring(0, 10);



            // Targets the row whose button started the lookup, found through fgen.pos1 and the
            // same visible-child offset used in Save; nothing is written when that row is off
            // screen.
            View cx = lvfinal.getChildAt(fgen.pos1 - lvfinal.getFirstVisiblePosition());
                if (cx == null) break;
                EditText EDTCOL1 = (EditText) cx.findViewById(R.id.edtcol1);
                EDTCOL1.setText(date);

                break;
        }
        }
    }


    /**
     * Binds each team row to an editview_item view with one batch button and one checkbox per row.
     */
    public class MyCustomAdapter extends ArrayAdapter<team> {
        /**
         * A private copy taken at construction, so later changes to the caller's list do not reach
         * getView.
         */
        private ArrayList<team> feedList;
        /**
         * A single holder field reused across getView calls; it is reassigned on every call before
         * use.
         */
        ViewHolder holder = null;
        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<team> feeds) {
            super(context, textViewResourceId, feeds);
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feeds);
        }
        private class ViewHolder {
            AutoCompleteTextView col1;
            EditText col2;
            EditText col3;
            EditText col4;
            EditText col5;
            Button btn1;
            CheckBox checkapp;
            protected Object ref;

        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            // Views are inflated and their listeners attached only when no recycled view is passed
            // in; a recycled view gets its holder back from the tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.editview_item, null);

                holder = new ViewHolder();
                holder.col1 = (AutoCompleteTextView) convertView.findViewById(R.id.edtcol1);
                holder.col2 = (EditText) convertView.findViewById(R.id.edtcol2);
                holder.col3 = (EditText) convertView.findViewById(R.id.edtcol3);
                holder.col4 = (EditText) convertView.findViewById(R.id.edtcol4);
                holder.col5 = (EditText) convertView.findViewById(R.id.edtcol5);
                holder.checkapp = (CheckBox) convertView.findViewById(R.id.chk1);
                holder.btn1 = (Button) convertView.findViewById(R.id.btnfl1);


                holder.col1.setWidth(150);
                holder.col2.setWidth(300);
                holder.col3.setWidth(100);
                holder.col4.setWidth(100);
                holder.col5.setWidth(100);
                convertView.setTag(holder);

                // The listener reads its team from the checkbox tag, which is reset on every bind,
                // so a recycled view updates the row it currently shows.
                holder.checkapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CheckBox cb = (CheckBox) v;
                        team team1 = (team) cb.getTag();

                        team1.setSelected(cb.isChecked());

                    }
                });


                holder.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPositionForView gives the adapter position of the row holding the
                        // button, which onActivityResult uses to find the row's first column.
                        fgen.pos1 = lvfinal.getPositionForView(v);
                        val="LVBUTTON";
                        fgen.seektype="VITRBATCH";
                        // Lists items whose batch quantity plus produced quantity is above zero,
                        // aggregated from newprod and prod_sheet for branch '03' and type '15';
                        // the result is handled in the "LVBUTTON" case.
                        fgen.squery = "select b.iname as col1,trim(a.icode)||a.vchnum||trim(A.col1) as col2,batch_Q-DPR_Q as col3,trim(a.ordno)||' '||trim(a.orddt) as col4 ,a.vchnum||' '|| a.vchdate ||' '||a.batch_Q-a.bqwtol as col5 from (select trim(icode) as icode,trim(ordno) as ordno,trim(orddt) as orddt,trim(col1) as col1,sum(qtyord) as batch_Q,sum(made)as DPR_Q,max(vchnum) as vchnum,max(Vchdate) as vchdate,sum(bqwtol) as bqwtol from (Select icode,ordno,to_chaR(orddt,'dd/mm/yyyy') as orddt,col1,0as qtyord,0 as made,vchnum,vchdate,0 bqwtol from newprod where branchcd='03' and type='15' and vchdate>to_DatE('01/01/2014','dd/mm/yyyy') and batch_rel!='Y' union all Select icode,job_no,job_Dt,invno,0 as qtyord,iqtyin as made,null as vchnum,null as vchdate,0 as iqtyin from prod_sheet where branchcd='03' and type='15') group by trim(icode),trim(ordno),trim(orddt),trim(col1) having sum(qtyord)+sum(made)>0)a, item b where trim(A.icodE)=trim(B.icode) order by b.iname";

                        Intent i = new Intent(Prod1.this, Rptlevel2.class);
                        startActivityForResult(i, 1);

                    }
                });



            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text and check state are pushed from the copied row into the holder's views on every
            // call, so recycled views show the row at this position.
            team team1 = feedList.get(position);

            holder.col2.setText(team1.getcol2());
            holder.col3.setText(team1.getcol3());
            holder.col4.setText(team1.getcol4());
            holder.col5.setText(team1.getcol5());
            holder.checkapp.setChecked(team1.isSelected());
            // Tagging the checkbox and button with the bound row is what lets their shared
            // listeners find the matching team object.
            holder.checkapp.setTag(team1);
            holder.btn1.setTag(team1);



            return convertView;

        }
    }

}
