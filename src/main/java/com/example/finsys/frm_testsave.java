/*
 * Keeps a working list of party/name pairs as local TYPEGRP rows with ID 'O' for branch fgen.mbr,
 * shows them in a list, lets the user edit cells, and on confirmation copies them into a DataSet
 * saved under "TEST". New deletes the existing 'O' rows and enables the two inputs, and Add to
 * grid inserts a row and reloads the list. Tapping a row's party or name field opens
 * showInputDialog, whose Save calls updateRowToGrid, and Save opens alertboxH, whose OK runs
 * saveFun. Every reload reads the rows again and builds a fresh CustomAdapter. The scan button
 * starts a ZXing scan through IntentIntegrator.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

public class frm_testsave extends AppCompatActivity {
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZXINGVANDANA = 0xC0DE;
    EditText txtname1;
    AutoCompleteTextView txtParty;
    Button btnnew,btnsave,btnscan,btnaddtogrid;
    ArrayList<team> feedList;
    ListView sg1;
    /**
     * Holds whichever statement is being built; each method overwrites it before use.
     */
    String squery = "";
    /**
     * Written into SRNO of every inserted row; nothing in this class changes it, so each row's
     * first grid field shows 1.
     */
    int srno = 1;



    private static final int BTREQUEST  = 8960;

    private static final int BTRESULT      = 0;
    IntentIntegrator integrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_testsave);

        btnnew = (Button)findViewById(R.id.btnnew);
        btnsave = (Button)findViewById(R.id.btnsave);
        btnscan = (Button)findViewById(R.id.btnscan);
        btnaddtogrid = (Button)findViewById(R.id.btnaddtogrid);
        txtname1 =(EditText) findViewById(R.id.txtName);
        txtParty =(AutoCompleteTextView) findViewById(R.id.txtParty);
        // Both inputs stay disabled until New is pressed.
        txtname1.setEnabled(false);
        txtParty.setEnabled(false);

        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears this branch's working rows; the statement goes through getdata_fromsql,
                // and its returned list replaces feedList.
                squery = "DELETE from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O'";
                feedList=fgen.getdata_fromsql(frm_testsave.this,squery);
                txtname1.setEnabled(true);
                txtParty.setEnabled(true);

            }
        });

        btnscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                integrator = new IntentIntegrator(frm_testsave.this);
                integrator.initiateScan();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The message is HTML that alertboxH renders with Html.fromHtml. Only the dialog's
                // OK button runs saveFun, and because the dialog is cancelable, dismissing it
                // skips the save.
                alertboxH("Finsys ERP", "<b>Hi, Do you Want to Save</b> <br/> Please ok to Save!! ");
            }
        });
        btnaddtogrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addRowToGrid();
                // The inputs are cleared only after addRowToGrid has read them.
                txtParty.setText("");
                txtname1.setText("");
            }
        });

    }



    void addRowToGrid() {
        // TYPE1 stores the party text and NAME the name text with quotes doubled, plus ACREF 'N'
        // and ACREF2 '0'; empty inputs still insert a row.
        squery ="INSERT INTO TYPEGRP (BRANCHCD,ID,TYPE1,NAME,ACREF,SRNO,ACREF2) VALUES('" + fgen.mbr + "','O','"+txtParty.getText().toString().replace("'", "''")+"','"+txtname1.getText().toString().replace("'", "''")+"','N','" + srno + "','0')";
        fgen.exc_sqlite(frm_testsave.this,squery);

        //Get list data from database
        squery = "select rowid as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O'";

        // col1 is the row key (the rowid). col2 is srno, TYPE1 and
        // NAME joined by fgen.textseprator, so index 0 is srno, 1 the party and 2 the name.
        feedList =fgen.getdata_fromsql(frm_testsave.this,squery);

        // With no rows returned, the list keeps its previous adapter.
        if (feedList.size() > 0) {
            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter customAdapter = new CustomAdapter(frm_testsave.this, R.layout.list_item_with_txt, feedList);
            sg1.setAdapter(customAdapter);
            // Hide keyboard.
            View view = (View) this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }


    void updateRowToGrid(String uniqcode,String column,String name) {
        // Rows are matched by the rowid key from col1, and the reload below refreshes the grid.
        squery ="UPDATE TYPEGRP SET " + column + "='" + name.replace("'", "''") + "' WHERE rowid='" + uniqcode.replace("'", "''") + "'";
        fgen.exc_sqlite(frm_testsave.this,squery);

        //Get list data from database
        squery = "select rowid as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O'";

        feedList =fgen.getdata_fromsql(frm_testsave.this,squery);
        // The same reload as in addRowToGrid, so an edit shows at once.
        if (feedList.size() > 0) {
            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter customAdapter = new CustomAdapter(frm_testsave.this, R.layout.list_item_with_txt, feedList);
            sg1.setAdapter(customAdapter);

            // Hide keyboard.
            View view = (View) this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }

    }

    void saveFun(){
        final DataSet data2=new DataSet();
        // Uses the same col2 layout as the grid, but col1 here is a concatenated key rather than
        // the rowid; only col2 is read below.
        squery ="select branchcd||ID||TYPE1||ACREF2 as col1,srno||'"+fgen.textseprator+"'||trim(TYPE1)||'"+fgen.textseprator+"'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'O' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='O'";

        feedList =fgen.getdata_fromsql(frm_testsave.this,squery);

        if(feedList.size()>0){

            for(int i1=0;i1<feedList.size();i1++) {
                team model=feedList.get(i1);

                data2.newRow();
                // The limit of -1 keeps trailing empty fields, so an empty NAME still yields index
                // 2 as "". For col2 built from srno 1, party P1 and name N1, ID gets N1 and Name
                // gets P1.
                data2.add("ID",model.getcol2().split(fgen.textseprator, -1)[2]);
                data2.add("Name",model.getcol2().split(fgen.textseprator, -1)[1]);

                // For each row, newRow, then add, then addRows("TEST") run in that order.
                data2.addRows("TEST");
            }

        }
        // saveData runs even with no rows; only a false result shows a message, and success shows
        // nothing.
        boolean res= data2.saveData();

        if(res!=true){
            alertboxH(fgen.mtitle, "Not Saved!!Please Try by Re-Save!!");
        }

    }


    /**
     * Shows a dialog asking for a name and updates the grid row on save.
     * @param fstr key of the row to update
     * @param column the column that the typed text goes to
     */
    protected void showInputDialog(final String fstr, final String column) {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.input_value, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        final TextView t=(TextView)promptView.findViewById(R.id.textView);
        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        editip.setFocusable(true);
        // The dialog is not cancelable, so only Save or Cancel closes it, and only Save writes the
        // text.
        t.setText("Enter Name");
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    // Save sends the row key and the typed text to updateRowToGrid, which writes
                    // that text into the tapped cell's column.
                    public void onClick(DialogInterface dialog, int id) {
                        updateRowToGrid(fstr,column,editip.getText().toString());

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Copies the rows it is given and shows the three col2 parts of each row in three fields;
     * recycled row views keep their ViewHolder in the view tag.
     */
    public class CustomAdapter extends ArrayAdapter<team> {

        private Context context;
        private ArrayList<team> feedList;
        int resid;
        RoundImage roundimage;

        // Constructor for the adapter
        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<team> objects) {

            super(context, textViewResourceId, objects);

            this.context = context;
            // Keeps its own copy, so later changes to the passed list do not reach getView;
            // callers build a new adapter on each reload instead.
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.resid = textViewResourceId;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View row = convertView;

            ViewHolder viewHolder = null;
            if (row == null) {

                row = layoutInflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) row.findViewById(R.id.tvcol1);
                viewHolder.col2 = (EditText) row.findViewById(R.id.tvcol2);
                viewHolder.col3 = (AutoCompleteTextView) row.findViewById(R.id.tvcol3);
                viewHolder.col4 = (EditText) row.findViewById(R.id.tvcol4);
                viewHolder.col5 = (EditText) row.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) row.findViewById(R.id.btnok);

                row.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) row.getTag();

            }
            // Set values for each row
            final team teamobj = feedList.get(position);

            // col1 shows srno, col2 the party and col3 the name, while col4 and col5 are hidden.
            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator, -1)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator, -1)[1]);
            viewHolder.col3.setText(teamobj.getcol2().split(fgen.textseprator, -1)[2]);
            viewHolder.col4.setVisibility(View.GONE);
            viewHolder.col5.setVisibility(View.GONE);

        //  Button on Click
          viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              }
          });

            // Listeners are set again on every bind, so a recycled row acts on its current
            // teamobj; that row's col1 (the rowid) is the key passed to the update.
            viewHolder.col2.setOnClickListener(
                    new Button.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showInputDialog(teamobj.getcol1(), "TYPE1");
                        }
                    }
            );

            viewHolder.col3.setOnClickListener(
                    new Button.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showInputDialog(teamobj.getcol1(), "NAME");
                        }
                    }
            );
            return row;
        }

        public class ViewHolder {

            EditText col2,col5,col6;
            ImageView img1;
            TextView col1;
            AutoCompleteTextView col3;
            EditText col4;
            ImageButton btnok;
        }
    }

    /**
     * Loads rows through wservice_json.getlistdata1 for fgen.mcd using the squery value set just
     * before the call, and shows them with the list_item_prod layout.
     */
    private void clear_grid(){

            //Get list data from database
            squery = "select 'alex' as col1,'jordan' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'jordan' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual union all select 'alex' as col1,'jordan' as col2,'doe' as col3,'haryana' as col4,'india' as col5 from dual ";

            squery ="";

            feedList = wservice_json.getlistdata1(fgen.mcd,"-",squery,"");

            sg1 = (ListView) findViewById(R.id.sg1);
            CustomAdapter customAdapter = new CustomAdapter(frm_testsave.this, R.layout.list_item_prod, feedList);
            sg1.setAdapter(customAdapter);

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

    }


    public void alertboxH(String title, String mymessage) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(mymessage))
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            // OK runs saveFun for every message shown here, including saveFun's
                            // own "Not Saved" message, so acknowledging it tries the save again.
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                saveFun();

                            }
                        }).show();
    }


}
