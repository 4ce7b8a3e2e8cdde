/*
 * Shows a searchable single-choice list built from the rows that wservice_json.getlistdata1
 * returns for fgen.squery. Each entry reads col1 _ col2, and duplicates are removed in first-seen
 * order. Tapping an unchecked entry stores its text in fgen.mq5, returns it as the icode extra
 * with RESULT_OK and closes the screen. Typing in the search box filters the entries, and the
 * button shows a toast of the checked ones.
 */
package com.example.finsys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

public class Rptlevel1 extends AppCompatActivity {
    public ArrayList<team> feedList;
    /**
     * Static, so one adapter is shared by every instance of this screen until it is replaced.
     */
    public static ArrayAdapter<String> adapter;
    public Rptlevel1() {
        feedList =new ArrayList<team>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rptlevel1);
        ListView lv = (ListView) findViewById(R.id.listview1);
        EditText et = (EditText) findViewById(R.id.edtsearch);
        Button btngetchecked = (Button) findViewById(R.id.btngetchecked);

        // The query comes from fgen.squery, so the caller must set it before starting this screen.
        feedList = wservice_json.getlistdata1(fgen.mcd,"-",fgen.squery,"");
        String liciname = "";
        for(int i=0;i<feedList.size();i++){
            team team1 = feedList.get(i);
            // Every entry ends with <#>; rows A,1 and B,2 build A _ 1<#>B _ 2<#>.
            liciname = liciname+team1.getcol1() + " _ " + team1.getcol2() + "<#>";
        }
        // split drops trailing empty pieces, so the final <#> adds no blank entry; with no rows
        // the string is empty and the list shows a single blank entry.
        liciname = deDup(liciname.toString());

        String[] licinamex=liciname.split("<#>");


        adapter =new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,licinamex );

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CheckedTextView ctv = (CheckedTextView) v;
                boolean currentCheck = ctv.isChecked();
                // isChecked gives the state at tap time; tapping an entry that is already checked
                // only shows a toast and returns nothing.
                if(currentCheck){
                    Toast.makeText(Rptlevel1.this,ctv.getText().toString()+"now it is unchecked",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Rptlevel1.this,ctv.getText().toString()+"now it is checked",Toast.LENGTH_SHORT).show();
                    fgen.mq5=ctv.getText().toString();
                    Intent returnIntent = new Intent();
                    // The caller receives the whole displayed text, col1 _ col2, not col1 alone.
                    returnIntent.putExtra("icode", ctv.getText().toString());
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        });

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
                // When user changed the Text
                    adapter.getFilter().filter(cs);

            }
        });
        btngetchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SparseBooleanArray sp = lv.getCheckedItemPositions();
                // getCheckedItemPositions returns null when the list has no choice mode, and then
                // nothing is shown.
                if (sp == null) return;

                StringBuffer sb = new StringBuffer();
                // Only entries whose stored flag is true are collected; the keys are list
                // positions.
                for(int i = 0; i< sp.size(); i++) {
                    if(sp.valueAt(i)) {
                        sb.append(" " + String.valueOf(lv.getItemAtPosition(sp.keyAt(i))));
                    }
                }

                Toast.makeText(Rptlevel1.this, "Selected items are " + sb.toString(), Toast.LENGTH_LONG).show();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rptlevel1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits on <#>, keeps first occurrences in order through the LinkedHashSet and joins the
     * result again, so A<#>B<#>A gives A<#>B.
     */
    public String deDup(String str) {
        LinkedHashSet<String> set = new LinkedHashSet<String>(Arrays.asList(str.split("<#>")));
        return TextUtils.join("<#>", set);
    }


}
