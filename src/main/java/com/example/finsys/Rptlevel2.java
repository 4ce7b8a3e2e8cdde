/*
 * Shows a five-column report whose rows come from the query in fgen.squery. The rows are read from
 * local SQLite or from the web service, depending on fgen.dbtype. onCreate loads the rows, and
 * CustomAdapter draws them with column sizes that set_colwidth picks from fgen.seektype and
 * fgen.btnid. A search box narrows the rows, and a button exports the same query. Tapping a cell
 * either opens a Pending/Completed dialog that marks the row done and reloads the report, or, in
 * VITR pick mode, returns the row's five columns to the caller as the activity result.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Rptlevel2 extends AppCompatActivity {
    Button btnexp;
    CustomAdapter adapter;
    TextView col1rpt,col2rpt,col3rpt,col4rpt,col5rpt; CheckBox chk1rpt;
    public static SimpleAdapter Sadapter;
    /**
     * feedListmain keeps the full loaded list and every search scans it. feedList is reassigned to
     * each filter result rather than changed in place, so narrowing the rows never loses any.
     */
    public static ListView lv; public ArrayList<team> feedList,feedListmain;
    /**
     * Pixel widths and View visibility codes for the five columns and the checkbox, all filled by
     * set_colwidth. The values 0 and 8 are View.VISIBLE and View.GONE.
     */
    int col1wd,col2wd,col3wd,col4wd,col5wd,col1vs,col2vs,col3vs,col4vs,col5vs,chkwd,chkvs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);setContentView(R.layout.activity_rptlevel2);
        getSupportActionBar().setTitle(fgen.rptheader);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Both branches run the same fgen.squery and yield a list of team rows. Only the source
        // differs: local SQLite, or the web service under company code fgen.mcd.
        if (fgen.dbtype.equals(fgen.sqllite)) {feedList = fgen.getdata_fromsql(Rptlevel2.this,fgen.squery);} else{feedList=wservice_json.getlistdata1(fgen.mcd,"-", fgen.squery,"");}
        // Both fields point at the same list here. Later only feedList is replaced, so
        // feedListmain stays the unfiltered list.
        feedListmain=feedList;
        lv=(ListView)findViewById(R.id.listview1); chk1rpt=(CheckBox)findViewById(R.id.chk1rpt);
        col1rpt=(TextView)findViewById(R.id.tvcol1rpt); col2rpt=(TextView)findViewById(R.id.tvcol2rpt); col3rpt=(TextView)findViewById(R.id.tvcol3rpt); col4rpt=(TextView)findViewById(R.id.tvcol4rpt); col5rpt=(TextView)findViewById(R.id.tvcol5rpt);
        btnexp=(Button)findViewById(R.id.btnexp);
        col1rpt.setText(fgen.col1rpt); col2rpt.setText(fgen.col2rpt); col3rpt.setText(fgen.col3rpt); col4rpt.setText(fgen.col4rpt); col5rpt.setText(fgen.col5rpt);
        EditText et = (EditText)findViewById(R.id.txtsearch);
        adapter = new CustomAdapter(Rptlevel2.this,R.layout.view_item_rptlevel2,feedList);
        lv.setAdapter(adapter); adapter.notifyDataSetChanged();
        btnexp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export reruns the full query, so it ignores any search filter on screen.
                fgen.exporttoexcel(fgen.rptheader, fgen.squery);
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters from the full list. publishResults installs a new
                // adapter in the adapter field, so the next keystroke goes through that new
                // adapter.
                adapter.getFilter().filter(s.toString());adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    // Returns to the page that opened this report (a pick returns to its screen by its result)
    public void onDestroy() {
        super.onDestroy();
        // Pick mode skips the relaunch so that the result set in myclick_adp reaches the screen
        // that asked for it.
        if (fgen.seektype.startsWith("VITR")) return;
        if (fgen.senderpage.equals("")) {fgen.senderpage="Rptlist"; }
        // For example, package com.example.finsys with an empty senderpage gives the class name
        // com.example.finsys.Rptlist.
        String packagename=getPackageName().toString().trim();  String classname=packagename+"."+fgen.senderpage;
        Intent i=new Intent(); i.setComponent(new ComponentName(packagename, classname)); startActivity(i);finish();
    }
    public  class CustomAdapter extends ArrayAdapter<team> implements Filterable{
        /**
         * viewHolder is one field shared by all getView calls and holds whichever row was bound
         * last. feedListadp is this adapter's own list of rows.
         */
        private Context context;        private ArrayList<team> feedListadp;        private int resid; boolean[] checkBoxState;ViewHolder viewHolder;
        public CustomAdapter(Context context,int resource,ArrayList<team>feedList) {
            super(context,resource,feedList);
            // The rows are copied, so a filter result cannot reach an existing adapter. This is
            // why publishResults builds a new one.
            this.context = context;  feedListadp = new ArrayList<team>(); this.feedListadp.addAll(feedList);
            this.checkBoxState = new   boolean[feedList.size()]; this.resid = resource;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk1);
                viewHolder.checkBox.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
                // Widths are applied only when a row view is first inflated. Recycled views keep
                // the sizes they got then.
                set_colwidth();

                viewHolder.col1.setWidth(col1wd);viewHolder.col2.setWidth(col2wd);viewHolder.col3.setWidth(col3wd);viewHolder.col4.setWidth(col4wd);viewHolder.col5.setWidth(col5wd);
                viewHolder.col1.setVisibility(col1vs);viewHolder.col2.setVisibility(col2vs);viewHolder.col3.setVisibility(col3vs);viewHolder.col4.setVisibility(col4vs);viewHolder.col5.setVisibility(col5vs);
                viewHolder.checkBox.setVisibility(chkvs);

                // The header cells get the same widths so they line up with the row cells. Of the
                // header, only the checkbox gets a visibility here.
                col1rpt.setWidth(col1wd);col2rpt.setWidth(col2wd);col3rpt.setWidth(col3wd);col4rpt.setWidth(col4wd);col5rpt.setWidth(col5wd);
                chk1rpt.setVisibility(chkvs);
            } else{viewHolder = (ViewHolder) convertView.getTag();
            } if(position<feedListadp.size()){ final team team = feedListadp.get(position);
                // A row is bound only when position lies inside feedListadp. Otherwise a recycled
                // view keeps its old text.
                viewHolder.col1.setText(team.getcol1()); viewHolder.col2.setText(team.getcol2()); viewHolder.col3.setText(team.getcol3());
                viewHolder.col4.setText(team.getcol4()); viewHolder.col5.setText(team.getcol5());
                viewHolder.checkBox.setChecked(team.isSelected());
            }
            // The listeners are set again on every bind so that a recycled view reports the
            // position it now shows.
            viewHolder.col1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { myclick_adp(position);    }});
            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { myclick_adp(position);    }});
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { myclick_adp(position);    }});
            viewHolder.col4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { myclick_adp(position);    }});
            viewHolder.col5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { myclick_adp(position);    }});
            return convertView;
        }

        private void myclick_adp(int index){
            final team team = feedListadp.get(index);
            // For button 900002, col5 holds the key that alertbox writes into its update. The
            // message shows col2, a blank line, then col3.
            if(fgen.btnid.equals("900002")) {fgen.mq5=team.getcol5().toString().trim(); alertbox(fgen.mtitle,team.getcol2().toString()+"\r\n\r\n"+team.getcol3().toString(),fgen.mq5);}
            // a pick (Prod1's department and batch): the row goes back to the screen that asked for it
            if(fgen.seektype.startsWith("VITR")) {setResult(RESULT_OK, new Intent().putExtra("col1",team.getcol1()).putExtra("col2",team.getcol2()).putExtra("col3",team.getcol3()).putExtra("col4",team.getcol4()).putExtra("col5",team.getcol5())); finish();}
        }
        @Override
        public Filter getFilter() {
            // Each call returns a fresh filter. It reads feedListmain from the activity, so no
            // state is kept between searches.
            return new filter_here();
        }
        public class ViewHolder{
            TextView col1,col2,col3,col4,col5; CheckBox checkBox;
        }

        public class filter_here extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The length is checked before trimming. Text of only spaces therefore gives an
                // empty match, which every column contains, so all rows are shown as well.
                if(constraint.length()==0){
                    results.values =feedListmain ;      results.count=feedListmain.size();
                    return results;
                }
                ArrayList<team> filtered = new ArrayList<team>();
                String filterPattern = constraint.toString().toLowerCase();
                for (int i = 0; i < feedListmain.size(); i++) {
                    final team team=feedListmain.get(i);
                    String match=filterPattern.toLowerCase().trim();
                    // For example, typing "Ab" gives the match "ab". That matches a row whose col2
                    // is "LAB-01", since the lowercased "lab-01" contains "ab".
                    if(team.getcol1().toString().trim().toLowerCase().contains(match) || team.getcol2().toString().trim().toLowerCase().contains(match) || team.getcol3().toString().trim().toLowerCase().contains(match)
                    || team.getcol4().toString().trim().toLowerCase().contains(match) || team.getcol5().toString().trim().toLowerCase().contains(match)){
                        filtered.add(team);
                    }
                }
                results.values=filtered;results.count=filtered.size();
                return results;
            }@Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is swapped by installing a new adapter rather than updating this one,
                // because each adapter keeps its own copy of the rows.
                feedList= (ArrayList<team>) results.values;
                adapter=new CustomAdapter(Rptlevel2.this, R.layout.view_item_rptlevel2,feedList);
                lv.setAdapter(adapter);CustomAdapter.this.notifyDataSetChanged(); }        }
    }

    public void alertbox(String title,String mymsg,String key) {
        new AlertDialog.Builder(this)
                .setMessage(mymsg).setTitle(title)
                .setCancelable(true)
                .setPositiveButton("Pending",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) { fgen.mq=""; }  })
                .setNegativeButton("Completed",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The key is the tapped row's col5, which the report query builds
                                // with this same concatenation. Single quotes are doubled so the
                                // value stays inside the SQL literal.
                                String sql="update scratch set COL1='Y' WHERE BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DDMMYYYY')='"+key.toString().trim().replace("'","''")+"'";
                                fgen.mq = wservice_json.execute_transaction(fgen.mcd, sql);
                                // Only the reply "Data Saved" counts as success. Any other reply
                                // shows a toast, but the reload below still runs.
                                if(!fgen.mq.equals("Data Saved")){
                                    Toast.makeText(Rptlevel2.this, "Error in Updating", Toast.LENGTH_LONG).show();
                                }
                                // The reload lists type MT rows not yet marked Y, so a row just
                                // completed drops out. Its COL5 rebuilds the key the update above
                                // matches on.
                                fgen.squery="select SUBSTR(TRIM(ACODE),1,4) AS COL1,SUBSTR(TRIM(COL9),1,10) AS COL2,SUBSTR(TRIM(REMARKS),1,15) AS COL3,TO_CHAR(VCHDATE,'DD/MM/YYYY') COL4,BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DDMMYYYY') AS COL5  FROM SCRATCH WHERE TYPE='MT' and NVL(TRIM(COL1),'-')!='Y' ORDER BY  COL5 DESC ";
                                // Starting the same intent runs onCreate again, which reads the
                                // new fgen.squery.
                                Intent intent = getIntent();startActivity(intent);
                            }  }).show(); }

    public void set_colwidth(){
        // For MYTASKS the fifth column stays visible with width 0, while VITRDEPT hides it with
        // code 8. Every case here hides the checkbox.
        switch (fgen.seektype){ case "MYTASKS":
            col1wd=90; col2wd=150; col3wd=280; col4wd=190; col5wd=0; col1vs=0; col2vs=0; col3vs=0; col4vs=0; col5vs=0; chkwd=0;
            chkvs=8;
            break; case "VITRDEPT":
            col1wd=200; col2wd=200; col3wd=200; col4wd=200; col5wd=200; col1vs=0; col2vs=0; col3vs=0; col4vs=0; col5vs=8; chkwd=0;
            chkvs=8;
            break; case "VITRBATCH":
            col1wd=500; col2wd=180; col3wd=50; col4wd=200; col5wd=500; col1vs=1; col2vs=1; col3vs=1; col4vs=1; col5vs=1; chkwd=0;
            chkvs=8;
            break;default:
                col1wd=200; col2wd=200; col3wd=200; col4wd=200; col5wd=200; col1vs=1; col2vs=1; col3vs=1; col4vs=1; col5vs=1; chkwd=0;
                chkvs=8;
                break; }
        // Button 500070 overrides whatever the switch chose, and it is the only case that shows
        // the checkbox (chkvs 0).
        if(fgen.btnid.equals("500070")){
            col1wd=200; col2wd=200; col3wd=400; col4wd=80; col5wd=0; col1vs=0; col2vs=0; col3vs=0; col4vs=0; col5vs=0; chkwd=0; chkvs=0;
        }    }
}
