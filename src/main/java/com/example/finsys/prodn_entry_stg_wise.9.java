package com.example.finsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class prodn_entry_stg_wise extends AppCompatActivity {
    AutoCompleteTextView txtTimeIn, txtTimeOut;
    EditText txtOperator, txtHelper;

    private TextToSpeech textToSpeech;
    String vty, vchdate, vchnum;
    ArrayList<team> feedList;
    ListView lv, lv1, lv3, lv4;

    String mq = "", mq1 = "", squery, mq4 = "", icode = "";

    String deleteFrom = "", stgFromCode = "";
    double OutputQty, rm_Val;
    String col1 = "", mchtCode, corrStg, xprdrange;

    CustomAdapter adapter;

    private String qrkclreel = "";

    // Shows a dialog with a text field to edit the selected entry
    protected void showInputDialog(final String fstr) {
        final View view = LayoutInflater.from(this).inflate(R.layout.input_qty, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(view);
        final EditText editip = (EditText) view.findViewById(R.id.edittext);

        alert.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (deleteFrom) {
                    case "PRODUCTIONE":
                        mq = "UPDATE TYPEGRP SET ACREF='" + editip.getText().toString().replace("'", "''") + "' where branchcd||ID||TYPE1||ACREF='" + fstr + "'";
                        fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                        //bind production list
                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                        feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                        lv4 = (ListView) findViewById(R.id.list4View);
                        ArrayList<team> feedList4 = feedList;
                        CustomAdapter adapter4 = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList4);
                        lv4.setAdapter(adapter4);
                        break;

                    case "DOWNTIMEE":
                        mq = "UPDATE TYPEGRP SET ACREF='" + editip.getText().toString().replace("'", "''") + "' where branchcd||ID||TYPE1||ACREF='" + fstr + "'";
                        fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                        //bind DOWNTIMEList
                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='"+stgFromCode+"'";
                        feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                        ArrayList<team> feedList2 = feedList;
                        CustomAdapter adapter2 = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList2);
                        lv.setAdapter(adapter2);
                        break;
                    case "REJECTIONE":
                        mq = "UPDATE TYPEGRP SET ACREF='" + editip.getText().toString().replace("'", "''") + "' where branchcd||ID||TYPE1||ACREF='" + fstr + "'";
                        fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                        //bind REJECTIONList
                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='R'";
                        feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                        ArrayList<team> feedList1 = feedList;
                        CustomAdapter adapter1 = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList1);
                        lv1.setAdapter(adapter1);
                        break;


                    //case  REELList
                    case "REELE":
                        if (fgen.make_double(editip.getText().toString()) > 0) {
                            //load the selected reel entry
                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno='" + fstr + "'";
                            feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                            //check quantity using
                            if (feedList.size() > 0) {
                                team entry = feedList.get(0);

                                qrkclreel = entry.getcol4();

                                mq = "SELECT COL4 as col1 FROM (" + reelStkQuery(entry.getcol4()) + ")";

                                mq4 = wservice_json.seek_iname(fgen.mcd, mq, "col1");
                            }

                            if (fgen.make_double(editip.getText().toString()) > fgen.make_double(mq4)) {
                                alertbox(fgen.mtitle, "Can not use more the stock!!\n\nIssued stock of Reel " + qrkclreel + " : " + mq4 + "\nCan not use : " + editip.getText().toString());
                                return;
                            }

                            mq = "update reelvchx set reelwout='" + editip.getText().toString().replace("'", "''") + "' where branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + fstr + "'";
                            fgen.exc_sqlite(prodn_entry_stg_wise.this, mq);

                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
                            feedList = fgen.getdata_fromsql(prodn_entry_stg_wise.this, squery);

                            lv3 = (ListView) findViewById(R.id.list3View);
                            ArrayList<team> feedList3 = feedList;
                            CustomAdapter adapter3 = new CustomAdapter(prodn_entry_stg_wise.this, R.layout.list_item_prod, feedList3);
                            lv3.setAdapter(adapter3);
                        } else {
                            alertbox(fgen.mtitle, "Stock Value Can Not be zero!!");
                        }
                        break;
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    public void alertboxH(String Title, String message1) {
        AlertDialog alertDialog = new AlertDialog.Builder(prodn_entry_stg_wise.this)
                .setMessage(Html.fromHtml(message1))
                .setTitle(Title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }


    public String space(final int howMuch) {
        String space = "";
        for (int i = 0; i < howMuch; ++i) {
            space += "&nbsp;";
        }
        return space;
    }

    void speakWord(String speech) {
        Log.i("TTS", "button clicked: " + speech);
        int speechStatus = textToSpeech.speak(speech, TextToSpeech.QUEUE_FLUSH, null);

        if (speechStatus == TextToSpeech.ERROR) {
            Log.e("TTS", "Error in converting Text to Speech!");
        }
    }

    // calculation for raw material costing
    double CalculateRMCcost() {
        rm_Val = 0.0;
        xprdrange = "BETWEEN TO_DATE('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";
        OutputQty = 0.0;
        //production entries of this branch
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='P'";
        feedList = fgen.getdata_fromsql(this, mq1);

        if (feedList.size() > 0) {
            for (int i = 0; i < feedList.size(); i++) {
                team listentry = feedList.get(i);
                String icost = "";
                if (icode.substring(0, 1).equals("9")) {
                    icost = wservice_json.seek_iname(fgen.mcd, "select irate from COSTESTIMATE where branchcd='" + fgen.mbr + "' and type='40' and trim(icode)='" + icode + "' ", "irate");
                } else {
                    icost = wservice_json.seek_iname(fgen.mcd, "select * From (select (Case when nvl(a.ichgs,a.irate)=0 then nvl(b.iqd,0) else nvl(a.ichgs,a.irate) end )  as irate from ivoucher a,item b where trim(A.icode)=trim(B.icode) and a.branchcd='" + fgen.mbr + "' and a.vchdate<=to_DaTE('" + vchdate + "','dd/mm/yyyy') and a.vchdate " + xprdrange + " and a.irate>0 and a.store='Y' and substr(a.type,1,1)='0' and trim(a.icode)='" + icode + "' order by a.vchdate desc) where rownum<2 ", "irate");
                }

                // fall back to the rate in the item master
                if (fgen.make_double(icost) == 0)
                    icost = wservice_json.seek_iname(fgen.mcd, "select (Case when nvl(iqd,irate)=0 then irate else iqd end) as irate from item where trim(icode)='" + icode + "'", "irate");

                OutputQty += fgen.make_double(listentry.getcol3());//now output qty sum of all items
                rm_Val += fgen.make_double(icost) * 1;
            }
        }

        return rm_Val;
    }

    double do_fetch_by_prod_Val() {
        return fgen.round_off(0.0, 2);
    }


    void CalculateManPowerCost() {
        String manMinutes = wservice_json.seek_iname(fgen.mcd, "SELECT round(TO_dATE('" + vchdate + " " + txtTimeIn.getText().toString().replace("'", "''") + "','dd/mm/yyyy HH24:mi')-TO_dATE('" + vchdate + " " + txtTimeOut.getText().toString().replace("'", "''") + "','dd/mm/yyyy HH24:mi'),2)*24*60 as cal from dual ", "cal");

        String mRates = wservice_json.seek_iname(fgen.mcd, "Select rcost_hr||'~'||ohcost_hr as fstr from pmaint where branchcd='" + fgen.mbr + "' and type='10' and trim(acode)||'/'||srno='" + mchtCode + "'", "fstr");
        col1 = mRates;

        String mchtRate = "0", mchtOhcost = "0", wiRate = "0", wiOhcost = "0";

        if (col1.equals("0") == false && col1.equals("~") == false) {
            mchtRate = col1.split("~")[0];
            mchtOhcost = col1.split("~")[1];
        }

        //check for Rates value
        mRates = wservice_json.seek_iname(fgen.mcd, "SELECT NUM5||'~'||NUM6 AS FSTR FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='WI' AND TRIM(ACREF)='" + corrStg + "' ", "FSTR");
        col1 = mRates;
        if (col1.equals("0") == false && col1.equals("~") == false) {
            wiRate = col1.split("~")[0];
            wiOhcost = col1.split("~")[1];
        }


        double rmCost = CalculateRMCcost();

        double mchtRateCost = fgen.round_off(fgen.make_double(manMinutes) / 60 * fgen.make_double(mchtRate), 6); // Machine Cost Per Hour Output
        double mchtOhcostCost = fgen.round_off(fgen.make_double(mchtOhcost) * (fgen.make_double(manMinutes) / 60), 6); // Machine OHCost Per Hour Output
        double wiRateCost = fgen.round_off(fgen.make_double(wiRate) * (fgen.make_double(manMinutes) / 60), 6); // Labour Operator Cost to Be Calculated According to One by One Ratio
        double wiOhcostCost = fgen.round_off(fgen.make_double(wiOhcost) * (fgen.make_double(manMinutes) / 60), 6); //Helper Cost to Be Calculated According to One by One Ratio

        rm_Val = fgen.round_off(rmCost + mchtRateCost + mchtOhcostCost + fgen.make_double(txtOperator.getText().toString()) * wiRateCost + fgen.make_double(txtHelper.getText().toString()) * wiOhcostCost, 2);

        double otherCost = do_fetch_by_prod_Val();

        rm_Val -= otherCost;

        double pcRateCalc = rm_Val / OutputQty;

        //update rate in item master
        wservice_json.execute_transaction(fgen.mcd, "UPDATE ITEM SET IQD='" + pcRateCalc + "' WHERE TRIM(ICODE)='" + icode + "' ");

        squery = "update COSTESTIMATE set irate=" + pcRateCalc + ",num1=0,num2=0,num3=0,num4=0,num5=0,time1=0 where branchcd='" + fgen.mbr + "' and trim(col21)='" + corrStg + "' and vchnum='" + vchnum + "' and vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and type='40'";
        wservice_json.execute_transaction(fgen.mcd, squery);

        //cost breakup is kept on the first row
        squery = "update COSTESTIMATE set num1=" + mchtRateCost + ",num2=" + mchtOhcostCost + ",num3=" + wiRateCost + ",num4=" + wiOhcostCost + ",num5=" + rmCost + ",time1=" + manMinutes + ",num6=" + otherCost + " where branchcd='" + fgen.mbr + "' and trim(col21)='" + corrStg + "' and vchnum='" + vchnum + "' and vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and type='40' and srno=0";
        wservice_json.execute_transaction(fgen.mcd, squery);
    }

    public class CustomAdapter extends ArrayAdapter<team> {
        public class ViewHolder {
            TextView col1, col2, col3, col4, col5,col6;
            ImageButton btnok;
            ImageView img1;
            CheckBox checkBox;
        }

        RoundImage roundimage;
        private ArrayList<team> feedList;
        private Context context;
        int resid;
        ViewHolder viewHolder;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<team> feedlist) {
            super(context, textViewResourceId, feedlist);
            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(feedlist);
            this.resid = textViewResourceId;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = (TextView) convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = (TextView) convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = (TextView) convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = (TextView) convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = (TextView) convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = (ImageButton) convertView.findViewById(R.id.btnok);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final team teamobj = feedList.get(position);

            viewHolder.col1.setText(teamobj.getcol2().split(fgen.textseprator)[0]);
            viewHolder.col2.setText(teamobj.getcol2().split(fgen.textseprator)[2]);
            viewHolder.col3.setText(teamobj.getcol3());
            viewHolder.col4.setText(teamobj.getcol4());
            viewHolder.col5.setText(teamobj.getcol5());

            viewHolder.btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teamobj.getcol5().equals("P")) {
                        deleteFrom = "PRODUCTION";
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol2());
                    } else {
                        if (teamobj.getcol5().equals("R")) {
                            deleteFrom = "REEL";
                        }
                        if (teamobj.getcol5().equals("D")) {
                            deleteFrom = "DOWNTIME";
                        }
                        if (teamobj.getcol5().equals("Q")) {
                            deleteFrom = "REJECTION";
                        }
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol1());
                    }
                }
            });

            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teamobj.getcol5().equals("R")) {
                        deleteFrom = "REELE";
                    }
                    if (teamobj.getcol5().equals("D")) {
                        deleteFrom = "DOWNTIMEE";
                    }
                    if (teamobj.getcol5().equals("Q")) {
                        deleteFrom = "REJECTIONE";
                    }
                    if (teamobj.getcol5().equals("P")) {
                        deleteFrom = "PRODUCTIONE";
                    }
                    showInputDialog(teamobj.getcol1());
                }
            });

            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teamobj.getcol5().equals("R")) {
                        deleteFrom = "REELE";
                    }
                    if (teamobj.getcol5().equals("D")) {
                        deleteFrom = "DOWNTIMEE";
                    }
                    if (teamobj.getcol5().equals("Q")) {
                        deleteFrom = "REJECTIONE";
                    }
                    if (teamobj.getcol5().equals("P")) {
                        deleteFrom = "PRODUCTIONE";
                    }
                    showInputDialog(teamobj.getcol1());
                }
            });

            return convertView;
        }
    }
}
