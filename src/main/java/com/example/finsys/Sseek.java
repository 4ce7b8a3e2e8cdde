/*
 * Lists rows fetched with the query held in fgen.squery, lets the user filter them by typing, and
 * closes when a row is tapped. onCreate loads the rows once through wservice_json.getlistdata1 and
 * binds them to CustomAdapter. Search text goes to the adapter's built-in ArrayAdapter filter. A
 * row tap reads the col5 text from the tapped view, shows it in a toast and finishes the activity.
 */
package com.example.finsys;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Sseek extends AppCompatActivity {
    public static SimpleAdapter Sadapter;
    public ArrayList<team> feedList;
    CustomAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sseek);

        // fgen.squery has to be set before this activity starts, because it is read here once and
        // never again.
        feedList = wservice_json.getlistdata1(fgen.mcd, "-", fgen.squery,"");

        final ListView lv = (ListView) findViewById(R.id.listview1);

        final EditText txt =(EditText) findViewById(R.id.txtsubl);
        adapter = new CustomAdapter(this, R.layout.view_item, feedList);
        lv.setAdapter(adapter);





        txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter matches items by their toString() text and replaces the
                // data the base class serves. getView reads through getItem, so the rows shown
                // follow the filtered result.
                adapter.getFilter().filter(s);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // getChildAt takes an index among the visible children, so the first visible
                // position is subtracted. For example, tapping position 12 while position 10 is at
                // the top reads child 2. A null child ends the handler without closing the screen.
                View v = lv.getChildAt(position-lv.getFirstVisiblePosition());
                if(v == null)
                    return;
                TextView col5=(TextView)v.findViewById(R.id.tvcol5);
                String mval=col5.getText().toString().trim();

                // The col5 value is shown in a short toast, and then finish() closes the activity.
                Toast.makeText(Sseek.this, mval + "now it is unchecked", Toast.LENGTH_SHORT).show();

                finish();

            }
        });


	}

    /**
     * Binds team rows to view_item views, with a ViewHolder cached in each row's tag. Each row's
     * checkbox is hidden when it is first inflated.
     */
    public class CustomAdapter extends ArrayAdapter<team> {

        private Context context;
        private ArrayList<team> feedList;
        ViewHolder viewHolder;
        boolean[] checkBoxState;
        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> feedList) {
            super(context, textViewResourceId, feedList);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedList);
            // One slot per item of the unfiltered list, indexed by the adapter position handed to
            // getView.
            checkBoxState = new boolean[feedList.size()];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.view_item, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk1);
                viewHolder.checkBox.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // getItem reads the base class's current, possibly filtered data rather than the copy
            // in feedList, so the bound rows match the filter.
            final team teamobj = getItem(position);
           viewHolder.col1.setText(teamobj.getcol1());
            viewHolder.col2.setText(teamobj.getcol2());
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

           // The box is set from teamobj.isSelected(), while clicks write to checkBoxState by
           // position and do not change the item.
           viewHolder.checkBox.setChecked(teamobj.isSelected());
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isChecked=((CheckBox)v).isChecked();
                    if(isChecked) {
                        checkBoxState[position] = true;

                    }
                    else {
                        checkBoxState[position] = false;

                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            TextView col1,col2,col3,col4,col5;
            CheckBox checkBox;
        }
    }



}
