/*
 * Lists order lines with no approver yet as a checklist, filled once when the screen opens.
 * onCreate runs the query through wservice_json.getlistdata1, wraps the returned team list in
 * MyCustomAdapter and attaches it to listView1. Each row's checkbox writes its state into the team
 * object bound to that row, so the selection lives in the team objects, not in the views.
 */
package com.example.finsys;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Po_appr extends AppCompatActivity {
    MyCustomAdapter adapter = null;
    ArrayList<team> feedList = new ArrayList<team>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_po_appr);

        ListView l1 = (ListView)findViewById(R.id.listView1);

        // Joins POMAS to famst and item on trimmed codes, keeping type '51', branch '00', APP_BY
        // still '-' and order dates after the first of April of the trimmed fgen.myear. col5
        // chains branch, type, order number, date and item code and is the sort key.
        this.feedList =wservice_json.getlistdata1(fgen.mcd, "-", "SELECT DISTINCT a.branchcd||a.type||trim(a.ordno)||TO_CHAR(a.ORDDT,'DD/MM/YYYYY')||trim(a.icode) as col5,a.branchcd||a.ORDNO||'-'||TO_CHAR(a.ORDDT,'DD/MM/YYYYY') AS col1,a.PRATE AS col2,b.aname||'-'||c.iname AS col3,'-' col4 FROM POMAS a ,famst b,item c   WHERE trim(a.acode)=trim(b.acode) and trim(a.icode)=trim(c.icode) and A.type='51' and A.APP_BY='-' and A.branchcd='00' and A.orDdt>to_date('01/04/" + fgen.myear.toString().trim() + "','dd/mm/yyyy') order by COL5", "");

        this.adapter = new MyCustomAdapter(this,R.layout.view_item, this.feedList);
        l1.setAdapter(this.adapter);

    }
    public class MyCustomAdapter extends ArrayAdapter<team> {

        private ArrayList<team> feedList = new ArrayList<team>();

        public MyCustomAdapter(Context context, int resource,
                               ArrayList<team> feedList)    {

            super(context, resource, feedList);

            // getView reads this copy, taken once here, so team objects added to the activity's
            // list later never reach the rows it binds.
            this.feedList.addAll(feedList);

        }


        private class ViewHolder {
            TextView col1;
            TextView col2;
            TextView col3;
            TextView col4;
            TextView col5;
            CheckBox checkapp;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;


            // A row is inflated only when no recycled view is offered; the holder kept as its tag
            // saves the lookups on reuse.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.view_item, null);


                holder = new ViewHolder();
                holder.col1 = (TextView)convertView.findViewById(R.id.tvcol1);
                holder.col2 = (TextView)convertView.findViewById(R.id.tvcol2);
                holder.col3 = (TextView)convertView.findViewById(R.id.tvcol3);
                holder.col4 = (TextView)convertView.findViewById(R.id.tvcol4);
                holder.col5 = (TextView)convertView.findViewById(R.id.tvcol5);
                holder.checkapp = (CheckBox) convertView
                        .findViewById(R.id.chk1);
                holder.col5.setVisibility(View.GONE);
                convertView.setTag(holder);

                // Set once per inflated row, but it reads the tag at click time, so after
                // recycling it updates whichever team was bound last.
                holder.checkapp.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        team contact = (team) cb.getTag();
                        contact.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            team team = feedList.get(position);
            holder.col1.setText(team.getcol1());
            holder.col2.setText(team.getcol2());
            holder.col3.setText(team.getcol3());
            holder.col5.setText(team.getcol5());
            // setChecked does not fire the click listener, so restoring the box cannot alter the
            // model; the tag is reset on every bind because a reused view may now show a different
            // team.
            holder.checkapp.setChecked(team.isSelected());
            holder.checkapp.setTag(team);

           return convertView;

        }
    }





}
