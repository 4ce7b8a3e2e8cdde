/*
 * Chooses the table, voucher type and topic columns from fgen.btnid, builds one union query with a
 * branch per topic column, fetches it through wservice_json.getdoctors and lists the rows with
 * CustomAdapter. Every change in the search box refilters from the full feedList. Each row's
 * button opens reply, which stores the reply in the local MAILBOX through fgen.exc_sqlite and then
 * starts Chatservice. Column col3 packs the poster name, the topic text and the time, separated by
 * fgen.sptxt, and both getView and reply split it back apart.
 */
package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The forum of the user's group, opened by skc_mainpage's drawer and Rptlist_bk: Forum Ask
 * (btnid 110005) lists the asks that the group posted (TBASKS), Forum Gives (110006) the gives
 * (TBGIVES), one row per topic filled in. A reply is written to the device's MAILBOX as type AS,
 * with the topic's key in FSTR, its table in TNAME and its column in LSUBJ: Chatservice posts it
 * and mails it to the member who posted the topic.
 */
public class skc_form_ask extends AppCompatActivity {
    /**
     * tabname and vty are set once in onCreate; tabname also goes into each reply's TNAME.
     */
    String tabname, vty, mq;
    ListView lv;
    ArrayList<Doctors_Team> feedList;
    /**
     * Written by getView whenever a row falls back to the default picture.
     */
    byte[] imageInByte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_form_ask);
        lv = (ListView) findViewById(R.id.listView1);
        EditText txtsearch = (EditText) findViewById(R.id.txtsearch);
        String[] topics;
        // Any button id other than 110006 opens the asks view; the gives list has no GOAL topic.
        if (fgen.btnid.equals("110006")) {
            tabname = "TBGIVES";
            vty = "GI";
            topics = new String[]{"FINANCE", "BUSINESS", "SALES", "PEOPLE", "PROCESS", "VENDORS", "EXPERTKNOW"};
            setTitle("Forum Gives");
        } else {
            tabname = "TBASKS";
            vty = "AS";
            topics = new String[]{"GOAL", "FINANCE", "BUSINESS", "SALES", "PEOPLE", "PROCESS", "VENDORS", "EXPERTKNOW"};
            setTitle("Forum Ask");
        }
        // col1 is the topic's key as Chatservice looks it up, col2 its column, col4 the poster's userid
        mq = "";
        // Each topic is a column of the table, so a record with two topics filled, say FINANCE and
        // SALES, yields two rows, one from each branch.
        for (String topic : topics) {
            // col6 is a YYYYMMDD hh24:mi:ss string, so sorting it as text in the final order by
            // col6 desc puts the newest entries first across all branches.
            mq = mq + (mq.length() > 0 ? " union all " : "") + "select a.branchcd||a.type||trim(a.vchnum)||to_char(a.vchdate,'DD/MM/YYYY')||trim(a.acode) as col1,'" + topic + "' as col2," +
                    "nvl(b.propname,a.ent_by)||'" + fgen.sptxt + "'||initcap('" + topic + "')||': '||a." + topic + "||'" + fgen.sptxt + "'||to_char(a.ent_dt,'DD-Mon-YY hh24:mi') as col3," +
                    "trim(a.acode) as col4,b.image as col5,to_char(a.ent_dt,'YYYYMMDD hh24:mi:ss') as col6 from " + tabname + " a left join tbprofiles b on trim(a.ent_by)=trim(b.aname) and b.type='PF' and b.branchcd='" + fgen.mbr + "'" +
                    " where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.grpcode='" + fgen.grpcode.replace("'", "''") + "' and trim(a." + topic + ") is not null";
        }
        // The ordering is appended after the loop, so it applies to the whole union rather than to
        // its last branch.
        feedList = wservice_json.getdoctors(fgen.mcd, "drlist", mq + " order by col6 desc", "");
        lv.setAdapter(new CustomAdapter(this, feedList));
        txtsearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering always starts from the full feedList, so deleting characters widens
                // the list again; the new adapter then reads the matches from the shared
                // fgen.feedListresult_doc.
                new filterteam_doc(feedList, s.toString()).performFiltering(s);
                lv.setAdapter(new CustomAdapter(skc_form_ask.this, fgen.feedListresult_doc));
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void alertbox(String title, String mymessage) {
        new AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(true)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /** Asks for the reply to one topic and keeps it in the device's MAILBOX until Chatservice posts it. */
    void reply(final Doctors_Team topic) {
        // The dialog body shows the topic and its text, which is the second sptxt part of col3;
        // the title takes the poster name from the first part.
        final View promptsView = LayoutInflater.from(this).inflate(R.layout.input_dialog_reply, null);
        ((TextView) promptsView.findViewById(R.id.textView)).setText(topic.getcol3().split(fgen.sptxt)[1]);
        final EditText subject = (EditText) promptsView.findViewById(R.id.edittext);
        final EditText message = (EditText) promptsView.findViewById(R.id.edittext1);
        new AlertDialog.Builder(this).setView(promptsView).setTitle("Reply to " + topic.getcol3().split(fgen.sptxt)[0])
                .setCancelable(false)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the message is required and the subject may be empty. The dialog
                        // closes after the warning either way, because AlertDialog buttons dismiss
                        // after their listener runs.
                        if (message.getText().toString().trim().length() < 1) {
                            alertbox(fgen.mtitle, "Please Add Msg");
                            return;
                        }
                        String vchdate = wservice_json.Server_date();
                        String ent_date = wservice_json.Ent_date();
                        // Numbered from this user's highest AS vchnum already in the local
                        // MAILBOX.
                        String nextNum = fgen.NextNumber(skc_form_ask.this, "select max(vchnum) max from MAILBOX where type='AS' AND trim(ENT_BY)='" + fgen.muname.trim() + "'", 6);
                        // MSGTO is the poster's code from col4. Single quotes in the subject and
                        // message become backticks so they cannot close the SQL literals. The four
                        // status flags all start as N, and TYPE is AS on the gives screen too.
                        fgen.exc_sqlite(skc_form_ask.this, "insert into MAILBOX (BRANCHCD,TYPE,VCHNUM,VCHDATE,MSGTO,MSGFROM,MSGDT,SUBJECT,MSGTXT,MSGSEEN,ENT_BY,ENT_DT,FSTR,TNAME,LSUBJ,GRPCODE,SENT,RECEIVED,READ,MAILED) VALUES " +
                                "('" + fgen.mbr + "','AS','" + nextNum + "','" + vchdate + "','" + topic.getcol4().trim() + "','" + fgen.muname + "','" + ent_date + "','" +
                                subject.getText().toString().trim().replace('\'', '`') + "','" + message.getText().toString().trim().replace('\'', '`') + "','N','" + fgen.muname + "','" + ent_date + "','" +
                                topic.getcol1().trim() + "','" + tabname + "','" + topic.getcol2().trim() + "','" + fgen.grpcode + "','N','N','N','N')");
                        // The service starts only after the insert, so the new row is already in
                        // MAILBOX when it runs.
                        startService(new Intent(skc_form_ask.this, Chatservice.class));
                        alertbox(fgen.mtitle, "Reply Saved Successfully !!");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }

    public class CustomAdapter extends ArrayAdapter<Doctors_Team> {
        private final ArrayList<Doctors_Team> feedList;

        public CustomAdapter(Context context, ArrayList<Doctors_Team> feedList) {
            super(context, R.layout.image_items_forum, feedList);
            // getView reads rows from this copy, while the row count comes from the list given to
            // the superclass; the two match when the adapter is built.
            this.feedList = new ArrayList<Doctors_Team>(feedList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.image_items_forum, parent, false);
            final Doctors_Team topic = feedList.get(position);
            // The parts are the poster name, "Topic: text", then the entry time when present,
            // which is why the third part is guarded.
            String[] text = topic.getcol3().split(fgen.sptxt);
            ((TextView) convertView.findViewById(R.id.txtvchnum)).setText(text[0]);
            ((TextView) convertView.findViewById(R.id.textView2)).setText(text[1]);
            ((TextView) convertView.findViewById(R.id.textView3)).setText(text.length > 2 ? text[2] : "");
            byte[] outImage = topic.getimg1();
            // no usable stored picture: the default user image
            if (outImage.length <= 22) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BitmapFactory.decodeResource(getResources(), R.drawable.user1).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                imageInByte = baos.toByteArray();
                outImage = imageInByte;
            }
            Bitmap theImage = BitmapFactory.decodeByteArray(outImage, 0, outImage.length);
            // If the bytes do not decode, the image view keeps whatever a recycled row last
            // showed.
            if (theImage != null)
                ((ImageView) convertView.findViewById(R.id.imageView1)).setImageDrawable(new RoundImage(theImage));
            // The listener is set on every bind so that a recycled row replies to the topic it now
            // shows.
            convertView.findViewById(R.id.btnsubmit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    reply(topic);
                }
            });
            return convertView;
        }
    }
}
