/*
 * Maintains the "GR" rows of GRPMASTER. The screen either adds a new group name or steps read-only
 * through the existing group codes of the current branch. The arrow buttons work out a target
 * code, either from fgen.vchnumlast or, when nothing has been shown yet, from the max or min
 * GRPCODE. They hand it to Fill through frm_Edit. Fill queries the web service and writes the row
 * back into the fields and into fgen.vchnumlast. Submit validates the name and inserts a row with
 * the next code. The static fgen fields hold the branch, company code and browse position shared
 * with other screens, so onCreate resets them first.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class skc_grp extends AppCompatActivity {
    EditText txt1, txt2;
    String tabname;
    String vty,vchnum,Num,grpcode;
    String uname, ulevel,mtitle;
    ArrayAdapter<String> adapterlvlval,adapterlvlname,adaptergrpval,adaptergrpname;
    String [] arr,arrval,arrulevl;
    Spinner txt5spnr,txt6spnr;
    String vardate,vchdate,ent_date,cdt1,cdt2,mq,mq0,mq1,mq2,xprd1,btnevent="";
    public ArrayList<team> feedList,feedList1,feedvch;
    String pk_error,squery,mhd="";
    Dialog dialog;
    CheckBox chk1;
    TextView lblmsg,lblVchnum, lblVchDate;
   int i=0;
    static String Update="";
    /**
     * Group code that Fill will look up. The arrow buttons or a list row set it, and Fill rewrites
     * it through fgen.Lpad with 4 and "0" before querying.
     */
    String frm_Edit="";
    String xprdrange="";

    /**
     * Codes worked out by the arrow buttons. They keep their last value across clicks, so a lookup
     * that yields nothing reuses the previous number.
     */
    int NumPrev=0;
    int NumNext=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_grp);
        getSupportActionBar().hide();
        uname = fgen.muname;

        // Every query on this screen filters on TYPE = vty. The reads also filter on the branch in
        // fgen.mbr.
        tabname ="GRPMASTER";
        vty = "GR";

        Button btnsubmit = (Button) findViewById(R.id.btnsubmit);
        ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);
        ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext);
        Button btncancel = (Button) findViewById(R.id.btncancel);
        TextView lblvchnum  = (TextView) findViewById(R.id.lblgrpcode);

        cdt1=fgen.seek_iname_sqlite("select cdt1 from evas");
        cdt2= fgen.seek_iname_sqlite("select cdt2 from evas");
        xprdrange="between to_date('"+cdt1+"','DD/MM/YYYY') AND TO_DATE('"+cdt2+"','DD/MM/YYYY')";
        txt1 = (EditText) findViewById(R.id.txt1);
        txt2 = (EditText) findViewById(R.id.txt2);
        // The group code is never typed. txt1 stays hidden, and once a record is loaded the code
        // is shown through lblVchnum as "code:name".
        txt1.setVisibility(View.GONE);
        lblvchnum.setVisibility(View.GONE);

        lblmsg = (TextView) findViewById(R.id.lblmsg);
        lblVchnum = (TextView) findViewById(R.id.lblvchnum);
        lblVchDate = (TextView) findViewById(R.id.lblvchdate);

        // fgen state is static and may still hold a position left by another screen. Zeroing
        // vchnumlast makes the first arrow click start from the table's max or min code.
        fgen.vchnumlast=0;
        fgen.fstr="";
        fgen.seektype="-";

        lblmsg.setText("New Entry Mode");
        btnprev.requestFocus();

        //on all text fields replace apostrophe and quotes with a backtick
        InputFilter filter1 = new InputFilter() {
            // Scans the inserted run from start to end. At the first apostrophe or double quote it
            // returns the whole run with both characters turned into backticks, so typing or
            // pasting it's gives it`s.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                char[] match= { '\'','"' };
                for (int idx = start; idx < end; ++idx) {
                    if(new String(match).contains(String.valueOf(source.charAt(idx))))
                    {
                        return source.subSequence(start, end).toString().replace(match[0], '`').replace(match[1], '`');
                    }
                }
                // Null tells Android to accept the inserted text unchanged.
                return null;
            }
        };

        txt1.setFilters(new InputFilter[]{filter1});
        txt2.setFilters(new InputFilter[]{filter1});



    // Clear restarts this activity instead of resetting the fields, which also brings back New
    // Entry Mode and an enabled Submit button.
    btncancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(skc_grp.this)
                    .setMessage("Want to Close Or Clear")
                    .setTitle(fgen.mtitle)
                    .setCancelable(true)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(skc_grp.this, skc_mainpage.class));
                            finish();
                        }
                    })
                    .setNegativeButton("Clear", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(skc_grp.this, skc_grp.class));
                            finish();
                        }

                    })
                    .show();

        }

    });



        btnprev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Browsing is read-only: the fields lose focus and Submit is disabled. Nothing in
                // this class enables Submit again except a restart through Clear.
                txt1.setFocusable(false);
                txt2.setFocusable(false);
                btnsubmit.setEnabled(false);

                btnsubmit.setEnabled(false);
                fgen.seektype="-";
                // After a record has been shown, step back from it; e.g. code 5 on screen gives
                // NumPrev 4. An empty label keeps the same number, so that code is requested
                // again.
                if (fgen.vchnumlast != 0)
                {
                    if(!lblVchnum.getText().equals("")) {
                        NumPrev =fgen.vchnumlast-1;
                    }
                    else{
                        NumPrev = fgen.vchnumlast;
                    }
                }
                else {
                    if (lblVchnum.getText().toString().trim().equals("")) {

                        // Nothing has been shown yet, so start from the highest code of this
                        // branch and type; e.g. a max of "0012" gives NumPrev 12.
                        mq0 = "Select max(grpcode) as vchnum from " + tabname + " Where Branchcd='" + fgen.mbr + "' and type='" + vty + "'" ;

                        vchnum = wservice_json.seek_iname(fgen.mcd, mq0, "vchnum");

                        // On an empty or "-" reply NumPrev keeps its previous value, which is 0 on
                        // first use.
                        if (!vchnum.equals("") && !vchnum.equals("-")) {
                            NumPrev =fgen.make_Int(vchnum);
                        }
                    }
                }

                btnnext.setEnabled(true);
                frm_Edit = (String.valueOf(NumPrev).toString().trim());
                btnevent="Previous";
                Fill();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt1.setFocusable(false);
                txt2.setFocusable(false);
                btnsubmit.setEnabled(false);

                btnsubmit.setEnabled(false);
                fgen.seektype="-";


                if (fgen.vchnumlast != 0)
                {
                    // Steps forward from the last requested code; e.g. 5 gives 6. This holds even
                    // when that code had no record.
                    NumNext = fgen.vchnumlast+1;
                }
                else {
                    // With no position yet, Next starts at the lowest code of this type and
                    // branch.
                    String qr="Select min(grpcode) as vchnum from "+ tabname +" Where  type='"+vty+"' and Branchcd='"+fgen.mbr+"'";
                    vchnum = wservice_json.seek_iname(fgen.mcd, qr, "vchnum");
                    NumNext =fgen.make_Int(vchnum);

                }
                btnnext.setEnabled(true);
                // A result of 0 leaves frm_Edit at the last requested code, so Fill looks that
                // code up again.
                if(NumNext != 0){
                    frm_Edit=String.valueOf(NumNext).toString();
                }
                btnevent="next";
                Fill();

            }
        });



        btnsubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // One-character names are rejected: "A" shows the prompt, while "AB" goes on to
                // save.
                if(txt2.getText().toString().trim().length() > 1)
                {   lblmsg.setText("");
                    // When fgen.hf1 is "Y", the click only clears the message and saves nothing.
                    if (!fgen.hf1.equals("Y"))
                        save_fun_sql();
}

                else{
   alertbox(fgen.mtitle, "Please Enter Group Name" );
                }



            }
        });




}
    /**
     * Shows a dialog with one OK button. The handler is empty because the button press alone
     * closes the dialog.
     */
    public void alertbox(String mtitle, String mmsg) {
        new AlertDialog.Builder(this)
                .setMessage(mmsg)
                .setTitle(mtitle)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                .show();
    }


    /**
     * Loads the group whose code is in frm_Edit for the current branch and type, or reports that
     * no record lies in the direction held in btnevent. Either way fgen.vchnumlast becomes the
     * requested code, so later clicks step on past gaps; e.g. Next from 5 with no 6 stores 6, and
     * the following Next asks for 7.
     */
    private void Fill() {


        frm_Edit=fgen.Lpad(frm_Edit,4,"0");

        if(frm_Edit != ""){
            // col2 packs branch, type, code and name, each followed by fgen.sptxt. After the
            // split, index 2 is the code and index 3 the name.
            mq = "Select TRIM(BRANCHCD)||TRIM(TYPE)||TRIM(GRPCODE)AS col1, a.branchcd||'" + fgen.sptxt + "'||TYPE||'" + fgen.sptxt + "'||GRPCODE||'" + fgen.sptxt + "'||GROUPNAME||'" + fgen.sptxt + "' as col2,'-' as col3,'-' as  col4,'-' as  col5 from " + tabname + " A  Where type='" + vty + "' and Branchcd='" + fgen.mbr + "' and GRPCODE in ('" + frm_Edit.toString().trim() + "') ";

            feedvch = wservice_json.getlistdata1(fgen.mcd,"-" ,mq ,""  );}


        if (!feedvch.isEmpty()) {

            team obj = feedvch.get(0);
                String getval1 = obj.getcol2().toString().trim();
                // Java's split drops trailing empty strings, so a trailing "!" gets a "-" appended
                // to keep the last slot.
                if (getval1.trim().substring(getval1.trim().length() - 1).equals("!")) {
                    getval1 = getval1 + "-";  //if last data is empty then add an additional - (hyphen) so that split keeps the last part
                }
                // Doubled "!!" become "!-!" so that an empty middle field still takes one slot and
                // the indices stay aligned.
                getval1 = getval1.replace("!!", "!-!");

                String[] getprt = getval1.split(fgen.sptxt);
                txt1.setText(getprt[2]);
                txt2.setText(getprt[3]);
                lblVchnum.setText(getprt[2].toString().trim()+":"+getprt[3].toString().trim());
            // fgen.fstr receives the joined branch, type and code key of the loaded row.
            fgen.fstr = obj.getcol1().toString().trim();
                fgen.vchnumlast=fgen.make_Int(frm_Edit);

                if(fgen.seektype.equals("edmode")){
                    lblmsg.setText("(Edit Mode) Record. : "+getprt[2].toString().trim() );
                }
                else{
                    lblmsg.setText(" Record. : "+getprt[2].toString().trim() );
                }


        } else {
            fgen.vchnumlast=fgen.make_Int(frm_Edit);
            txt1.setText("");
            txt2.setText("");
            // A non-empty fgen.finalresult after the lookup is reported as a connection error, on
            // top of the not-found message.
            if(!fgen.finalresult.equals("")) {
                Toast.makeText(this, "Connection Error", Toast.LENGTH_LONG).show();
            }
            if (btnevent.trim().equals("next")){
                lblmsg.setText("No Next Record Found." );
            }
            else{
                lblmsg.setText("No Previous Record Found." );
            }
        }
    }

    /**
     * Inserts the typed name as a new group, after rejecting a name that already exists in the
     * same branch and type. The new code comes from wservice_json.next_no over the maximum GRPCODE
     * of this type in every branch, not just fgen.mbr, with "4" passed along.
     */
    private void save_fun_sql() {
        vchnum = wservice_json.next_no(fgen.mcd, "select max(grpcode) max from " + tabname + " where type='" + vty + "' ", "4", "max");

        vchdate = wservice_json.Server_date();
        vardate= fgen.gettodaydate();
        ent_date = wservice_json.Ent_date();


        // Looks for a stored name equal to the trimmed, upper-cased input, so "sales " and "SALES"
        // count as the same group.
        mq0 = wservice_json.seek_iname(fgen.mcd, "select GROUPNAME from "+tabname+" where branchcd='"+fgen.mbr+"' "+
                "and type='"+vty+"' "+
                "and trim(GROUPNAME)='"+txt2.getText().toString().trim().toUpperCase()+"'","GROUPNAME");


        if(mq0.trim().equals(txt2.getText().toString().trim().toUpperCase()))
        {
            alertbox(fgen.mtitle, "Group Name Already Exists!");
            return;

        }else{

        // The name is stored upper-cased, matching the duplicate check. ENT_DT is parsed with a
        // day/month/year 24-hour mask, so ent_date must arrive in that form.
        mq = "insert into " +  tabname + " (BRANCHCD,TYPE ,GRPCODE ,GROUPNAME ," +
                "ENT_BY ,ENT_DT ) " +
                "values ('"+ fgen.mbr +"','" +  vty+"','"+vchnum+"','"+txt2.getText().toString().trim().toUpperCase()+"'," +
                "'"+ fgen.muname +"'," +
                "to_date('" + ent_date + "','DD/MM/YYYY hh24:mi:ss'))";

        mq1 = wservice_json.execute_transaction(fgen.mcd, mq);

        // Only the exact reply "Data Saved" counts as success. Any other text is reported as a
        // network failure.
        if (mq1.trim().equals("Data Saved"))
        {
            alertbox(mtitle, "Record Saved Successfully !!");

        }
        else {
            alertbox(mtitle, "No Record Saved...Check Network!!");

        }
        // Fields and shared state are cleared after either outcome, so a failed save has to be
        // retyped.
        txt1.setText("");
        txt2.setText("");
        fgen.hf1 = "";
        fgen.fstr = null;
        lblVchnum.setText("");
        lblVchnum.setVisibility(View.INVISIBLE);
        lblVchDate.setVisibility(View.INVISIBLE);
        }


    }






    /**
     * Row adapter for the popUp list. It keeps its own copy of the rows and binds five text
     * columns per row.
     */
    public class CustomAdapter extends ArrayAdapter<team> {
        ViewHolder viewHolder;
        private ArrayList<team> feedList;
        private Context context;
        int txtviewresource;
        boolean [] checkBoxState;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.txtviewresource = textViewResourceId;
            checkBoxState=new boolean[objects.size()];



        }

        public class ViewHolder {
            TextView col1;
            TextView col2;
            TextView col3;
            TextView col4;
            TextView col5;
            CheckBox checkBox;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Views are inflated and looked up only for new rows. Recycled rows reuse the holder
            // stored as their tag.
            if (convertView == null) {
                convertView = inflater.inflate(txtviewresource, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 =(TextView) convertView.findViewById(R.id.tvcol5);
                convertView.setTag(viewHolder);
                viewHolder.col1.setWidth(90);
                viewHolder.col2.setWidth(150);
                // Zero widths leave only the first two columns visible, though col3 to col5 are
                // still filled with text.
                viewHolder.col3.setWidth(0);
                viewHolder.col4.setWidth(0);
                viewHolder.col5.setWidth(0);


            } else {
                viewHolder = (ViewHolder)convertView.getTag();

            }

            // Now here we add to the list items
            final team teamobj = feedList.get(position);

            viewHolder.col1.setText(teamobj.getcol1());
            viewHolder.col2.setText(teamobj.getcol2());
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

            // In edit mode, tapping the first column loads the record whose code sits in column 5,
            // then closes the dialog. This depends on popUp having assigned the dialog field
            // first.
            viewHolder.col1.setOnClickListener(new View.OnClickListener() {
                @Override
                        public void onClick(View v) {

                    if (fgen.seektype.equals("edmode")) {

                        String col51 = teamobj.getcol5().toString().trim();

                        frm_Edit =  col51;

                        Fill();
                    }

                    dialog.dismiss();

                }
            });
            return convertView;
        }

    }


    /**
     * Lists the rows returned for the query held in fgen.squery inside a dialog. A tap elsewhere
     * on a row only closes the dialog.
     */
    public void popUp(View v) {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.list_layout);
        dialog.setTitle("Groups List");
        ListView listView = (ListView) dialog.findViewById(R.id.list);   //dialog otherwise taking main view
        feedList1 = wservice_json.getlistdata1(fgen.mcd,"-" ,fgen.squery , "-"  );
        CustomAdapter adapter = new CustomAdapter(this, R.layout.view_item, feedList1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                dialog.dismiss();    //for no action taken
            }
        });
        dialog.show();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows any key event whose Unicode character is 39 or 34. Returning true means no view
        // receives it, while the input filter covers text that does not arrive as key events.
        if (event.getUnicodeChar() == 39 || event.getUnicodeChar() == 34)
        {
            return true;
        }
        return super.dispatchKeyEvent( event );
    }




}
