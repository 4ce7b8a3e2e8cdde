/*
 * Same voucher entry as the stock screen, except that the item is chosen on a separate list screen
 * and the added entries are also echoed into a text view. Tapping the item field stores a query in
 * fgen.squery and opens Rptlevel1 for a result; onActivityResult copies the returned "icode" extra
 * into the field. New, Add and Save then follow the same order as before: New unlocks the form,
 * Add appends "item:~qty" strings to listicode and txtlist, and Save inserts one ivoucher row per
 * usable entry and resets everything.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Pr_entry extends AppCompatActivity {
    public ArrayList<HashMap<String, Object>> feedList = new ArrayList<HashMap<String, Object>>();
    ArrayAdapter<String> adapter;
    ArrayAdapter<String> adapter2,adapter3;
    Spinner snicode;
    /**
     * Shared by Add, Save and adapter3: one "item text:~quantity" string per entry, cleared after
     * a save.
     */
    public ArrayList<String> listicode = new ArrayList<String>();
    EditText ediname;
    ListView lvfinal;
    String tvchnum,tvchdt;
    AutoCompleteTextView  aciname,acacode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_entry);
        Button btnedit= (Button) findViewById(R.id.btnedit);
        Button btnsave= (Button) findViewById(R.id.btnsave);
        Button btnnew= (Button) findViewById(R.id.btnnew);
        final TextView txtvchnum= (TextView) findViewById(R.id.txtvchnum);
        // Shows every added entry on its own line; Save blanks it together with listicode.
        final TextView txtlist=(TextView) findViewById(R.id.txtlist);
        final TextView txtvchdt= (TextView) findViewById(R.id.txtvchdt);
        final EditText txtqty=(EditText) findViewById(R.id.etqty);
        aciname=(AutoCompleteTextView) findViewById(R.id.txtiname);
        acacode=(AutoCompleteTextView) findViewById(R.id.acacode);
        lvfinal=(ListView) findViewById(R.id.lvfinal);
        final ViewGroup vg=(ViewGroup) findViewById(R.id.vgflist);
        acacode.setEnabled(false);

        aciname.setEnabled(false);
        btnsave.setEnabled(false);
        // The returned adapter is dropped; the call only fills the adapter field early, and New
        // builds a fresh one.
        fillautoacode();
        acacode.setThreshold(1);
        aciname.setThreshold(1);
        aciname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        acacode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // the item is picked from the item list (Rptlevel1), which hands it back as "icode" (onActivityResult)
        aciname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fgen.squery must be set before the list screen starts; its col1 joins item code
                // and name with ":~", which Save later splits on.
                fgen.squery = "select trim(icode)||':~'||trim(iname) as col1,trim(unit) as col2,'-' as col3,'-' as col4,'-' as col5 from item order by icode";
                // Request code 1 is not checked in onActivityResult, which accepts any returned
                // intent.
                startActivityForResult(new Intent(Pr_entry.this, Rptlevel1.class), 1);
            }
        });

        // Built once over listicode itself, so notifying it after each Add shows the list as it
        // now stands; onResume relies on this running first.
        adapter3 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, listicode );

        View.OnClickListener oclsave;
        btnsave.setOnClickListener(oclsave=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvchnum=txtvchnum.getText().toString();
                tvchdt=txtvchdt.getText().toString();
                String comdName=acacode.getText().toString();

                // Only the text before the first ":~" is stored as the department code.
                String comd=acacode.getText().toString().split(":~")[0].toString();
                String icode="",qty="";
                // An empty department stops the save before any insert, and the entered items stay
                // listed.
                if(comdName.equals("")){
                    alertbox("Finsys ERP","Please Select Department");
                    acacode.requestFocus();
                    return;
                }
                int count = listicode.size();
                for (int i = 0; i < count; i++) {
                    String temp = listicode.get(i).toString();
                    int len=temp.length();
                    // Entries of eight characters or fewer and codes of four or fewer are skipped
                    // silently, yet the saved message still appears.
                    if(len>8){
                        icode = temp.split(":~")[0].toString();
                        // Code and quantity are the first and last ":~" pieces, so
                        // "A1001:~BOLT:~5" from the list screen gives icode "A1001" and qty "5".
                        qty = temp.substring(temp.lastIndexOf(":~") + 2);

                        int iname1=icode.length();
                        if(iname1>4) {
                            // quotes doubled so typed values stay inside the SQL literals
                            wservice_json.execute_transaction(fgen.mcd, "insert into ivoucher (branchcd,type,vchnum,vchdate,acode,icode,iqtyin)values('00','17','"+tvchnum.replace("'","''")+"',to_date('"+tvchdt.replace("'","''")+"','dd/mm/yyyy'),'"+comd.replace("'","''")+"','"+icode.replace("'","''")+"','"+qty.replace("'","''")+"')");
                        }
                    }
                }
                // Locking Save and reopening New ends the voucher; the next one needs a fresh
                // number.
                btnsave.setEnabled(false);
                txtvchnum.setText("");
                txtvchnum.setHint("Vchnum");
                txtvchdt.setText("");
                acacode.setText("");
                txtvchdt.setHint("Vchdate");
                listicode.clear();
                // The text view is cleared along with listicode so the two never drift apart.
                txtlist.setText("");


                btnnew.setEnabled(true);

                // tvchnum was read before the field was cleared, so the message names the saved
                // voucher.
                alertbox("Finsys ERP","Vocuher No. "+tvchnum+"  Saved");




            }
        });


        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String icode=aciname.getText().toString().trim();
                if(icode!=null&&!icode.equals("")){
                    String issuech=txtqty.getText().toString().trim();
                    // The quantity is kept as typed, with no numeric check, and goes to iqtyin
                    // unchanged.
                    if(!issuech.equals("")&&issuech!=null) {
                        listicode.add(aciname.getText().toString() + ":~"+txtqty.getText().toString());
                        adapter3.notifyDataSetChanged();
                        lvfinal.refreshDrawableState();
                        lvfinal.invalidateViews();
                        vg.invalidate();


                        // appends only the newly added entry
                        int ss=listicode.size();
                        int count = listicode.size()-1;
                        for (int i = count; i < ss; i++)
                        {
                            String temp = listicode.get(count).toString();
                            txtlist.append(System.getProperty("line.separator"));
                            txtlist.append(temp);
                        }
                        aciname.setText("");
                        txtqty.setText("");
                    }else{
                        alertbox("Finsys ERP","Please Fill Qty");
                        txtqty.requestFocus();
                    }
                }else{
                    alertbox("Finsys ERP","Please select Item");
                    aciname.requestFocus();
                }
            }

        });
        btnnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next number comes from the highest type '17' vchnum; only the returned
                // string is used here.
                String lastNo=wservice_json.next_no(fgen.mcd,"Select Max(vchnum) as vchnum from ivoucher where type='17'","6","vchnum");
                txtvchnum.setText(lastNo);
                // dd/MM/yyyy matches the 'dd/mm/yyyy' mask given to to_date on save.
                txtvchdt.setText(""+DateFormat.format("dd/MM/yyyy", System.currentTimeMillis()));

                acacode.setAdapter(fillautoacode());
                aciname.setAdapter(fillicode());
                acacode.setEnabled(true);

                aciname.setEnabled(true);
                btnsave.setEnabled(true);
                // Locking New stops a second number being drawn while this voucher is open.
                btnnew.setEnabled(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pr_entry, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A null intent, such as when the list screen closes without a choice, leaves the item
        // field as it was.
        if (data == null)
        {
            return;
        }


        // Whatever string the list screen put under "icode" becomes the item text, and Add stores
        // it whole.
        String itemName = data.getStringExtra("icode");
        aciname.setText(itemName);



    }

    public ArrayAdapter<String> fillautoacode()
    {
        String[] allvalarr;
        allvalarr = fgen.deDup("").split("<#>");
        // The choices are the "<#>"-separated pieces of fgen.deDup's result; the adapter is kept
        // in the adapter field too.
        adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.select_dialog_item,allvalarr);
        return adapter;
    }
    public ArrayAdapter<String> fillicode()
    {
        String allval = "";
        for(HashMap<String,Object> map:this.feedList) {
            // The inner loop only repeats the outer body once per value in the map, so a map with
            // five entries adds the same string five times before deDup.
            for(Object val:map.values()) {

                // Each entry is col1 with spaces removed, then ":~", then col2, col3 and col4
                // joined with no separator.
                allval = allval + (map.get("col1").toString().replace(" ","")+":~"+map.get("col2")+map.get("col3")+map.get("col4")) + "<#>";
            }
        }
        String[] allvalarr;
        allvalarr = fgen.deDup(allval).split("<#>");
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, allvalarr);
        return adapter2;
    }
    @Override
    public void onResume() {
        super.onResume();
        // refresh your views here
        adapter3.notifyDataSetChanged();
    }
    /**
     * Shows a message with one Cancel button whose listener does nothing, so tapping it or outside
     * just closes the dialog.
     */
    public void alertbox(String title, String mymsg) {
        new AlertDialog.Builder(this)
                .setMessage(mymsg)

                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }








}
