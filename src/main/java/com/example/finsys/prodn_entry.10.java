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

public class prodn_entry extends AppCompatActivity {
    String xprdrange, mchtCode, corrStg;
    String squery, stgFromCode;
    double rm_Val, OutputQty;

    TextToSpeech textToSpeech;
    String vty, vchdate, vchnum;

    AutoCompleteTextView txtTimeOut, txtTimeIn;
    EditText txtOperator, txtHelper;

    ArrayList<team> feedList;
    CustomAdapter adapter;
    ListView lv, lv1, lv3, lv4;
    String mq = "", mq1 = "", mq4 = "";
    String icode = "", deleteFrom = "", col1 = "";
    private String qrkclreel = "";
    protected void showInputDialog(final String fstr) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(prodn_entry.this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.input_qty, null);
        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(prodn_entry.this);
        alertDialogBuilderUserInput.setView(promptView);
        final EditText editip = (EditText) promptView.findViewById(R.id.edittext);
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                switch (deleteFrom) {
                                    case "PRODUCTIONE":
                                        mq = "UPDATE TYPEGRP SET ACREF='" + sqlText(editip.getText().toString()) + "' where branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'P' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='P'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        lv4 = (ListView) findViewById(R.id.list4View);
                                        CustomAdapter adapter_pro = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv4.setAdapter(adapter_pro);
                                        break;
                                    case "DOWNTIMEE":
                                        mq = "UPDATE TYPEGRP SET ACREF='" + sqlText(editip.getText().toString()) + "' where branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);
                                        //------------------Down Time
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='D' AND ACREF2='" + stgFromCode + "'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        adapter_pro = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv.setAdapter(adapter_pro);
                                        break;
                                    case "REJECTIONE":
                                        mq = "UPDATE TYPEGRP SET ACREF='" + sqlText(editip.getText().toString()) + "' where branchcd||ID||TYPE1||ACREF='" + sqlText(fstr) + "'";
                                        fgen.exc_sqlite(prodn_entry.this, mq);
                                        //------------------REJECTION
                                        squery = "select branchcd||ID||TYPE1||ACREF as col1,srno||'" + fgen.textseprator + "'||trim(TYPE1)||'" + fgen.textseprator + "'||TRIM(NAME) as col2,ACREF as col3,TYPE1 as col4,'D' as col5 from TYPEGRP where branchcd='" + fgen.mbr + "' and ID='R'";
                                        feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                        adapter_pro = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                        lv1.setAdapter(adapter_pro);
                                        break;
                                    case "REELE":
                                        if (fgen.make_double(editip.getText().toString()) > 0) {

                                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,0 as col5 from reelvchx a where a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno='" + sqlText(fstr) + "'";
                                            feedList = fgen.getdata_fromsql(prodn_entry.this, squery);

                                            if (feedList.size() > 0) {
                                                team selStk1 = feedList.get(0);
                                                qrkclreel = selStk1.getcol4();
                                                mq = "SELECT COL4 as col1 FROM (" + reelStkQuery(selStk1.getcol4()) + ")";
                                                mq4 = wservice_json.seek_iname(fgen.mcd, mq, "col1");
                                            }
                                            if (fgen.make_double(editip.getText().toString()) > fgen.make_double(mq4)) {
                                                alertbox(fgen.mtitle, "Can not use more the stock!!" + "\n\n" + "Issued stock of Reel " + qrkclreel + " : " + mq4 + "\n" + "Can not use : " + editip.getText().toString());
                                                return;
                                            }
                                            mq = "update reelvchx set reelwout='" + sqlText(editip.getText().toString()) + "' where branchcd||type||vchnum||vchdate||trim(rinsp_by)||srno||trim(icode)||kclreelno='" + sqlText(fstr) + "'";
                                            fgen.exc_sqlite(prodn_entry.this, mq);
                                            //------------------REEL
                                            squery = "select distinct a.branchcd||a.type||a.vchnum||a.vchdate||trim(a.rinsp_by)||a.srno||trim(a.icode)||a.kclreelno as col1,a.srno||'" + fgen.textseprator + "'||trim(a.icode)||'" + fgen.textseprator + "'||TRIM(a.reelspec2) as col2,a.reelwout as col3,a.kclreelno as col4,'R' as col5 from reelvchx a where a.branchcd='" + fgen.mbr + "' and a.type='" + vty + "' and a.vchdate='" + vchdate + "'  and a.vchnum='" + vchnum + "' and trim(a.rinsp_by)='" + fgen.getIMEI() + "'";
                                            feedList = fgen.getdata_fromsql(prodn_entry.this, squery);
                                            lv3 = (ListView) findViewById(R.id.list3View);
                                            CustomAdapter adapter12 = new CustomAdapter(prodn_entry.this, R.layout.list_item_prod, feedList);
                                            lv3.setAdapter(adapter12);
                                        } else {
                                            alertbox(fgen.mtitle, "Stock Value Can Not be zero!!");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    public void alertboxH(String title, String mymessage) {
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(mymessage))
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }

    public String space(int count) {
        String ret_str = "";
        for (int i = 0; i < count; i++) {
            ret_str += "&nbsp;";
        }
        return ret_str;
    }

    private static String sqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    void speakWord(String word) {
        Log.i("TTS", "button clicked: " + word);
        int speechStatus = textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);

        if (speechStatus == TextToSpeech.ERROR) {
            Log.e("TTS", "Error in converting Text to Speech!");
        }
    }

    double CalculateRMCcost() {
        rm_Val = 0;
        xprdrange = "BETWEEN TO_DATE('" + fgen.cdt1 + "','DD/MM/YYYY') AND TO_DATE('" + fgen.cdt2 + "','DD/MM/YYYY')";
        OutputQty = 0;
        mq1 = "SELECT TYPE1 AS COL1,NAME AS COL3,ACREF AS COL3,id AS COL4,'-' AS COL5 FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='P'";
        feedList = fgen.getdata_fromsql(prodn_entry.this, mq1);
        if (feedList.size() > 0) {
            for (int i = 0; i < feedList.size(); i++) {
                team cl = feedList.get(i);
                //--------PICK COST FROM ESTIMATION IF ITEM STARTS FROM (9) ELSE FROM STOCK
                String rptitem_rate = "0";
                if (icode.substring(0, 1).equals("9")) {
                    rptitem_rate = wservice_json.seek_iname(fgen.mcd, "select irate from COSTESTIMATE where branchcd='" + fgen.mbr + "' and type='40' and trim(icode)='" + icode + "' ", "irate");
                } else {
                    rptitem_rate = wservice_json.seek_iname(fgen.mcd, "select * From (select (Case when nvl(a.ichgs,a.irate)=0 then nvl(b.iqd,0) else nvl(a.ichgs,a.irate) end )  as irate from ivoucher a,item b where trim(A.icode)=trim(B.icode) and a.branchcd='" + fgen.mbr + "' and a.vchdate<=to_DaTE('" + vchdate + "','dd/mm/yyyy') and a.vchdate " + xprdrange + " and a.irate>0 and a.store='Y' and substr(a.type,1,1)='0' and trim(a.icode)='" + icode + "' order by a.vchdate desc) where rownum<2 ", "irate");

                }
                if (fgen.make_double(rptitem_rate) == 0) {
                    rptitem_rate = wservice_json.seek_iname(fgen.mcd, "select (Case when nvl(iqd,irate)=0 then irate else iqd end) as irate from item where trim(icode)='" + icode + "'", "irate");
                }
                OutputQty = OutputQty + fgen.make_double(cl.getcol3());

                rm_Val += (fgen.make_double(rptitem_rate) * 1);
            }

        }
        return rm_Val;

    }

    double do_fetch_by_prod_Val() {

        return fgen.round_off(0, 2);

    }

    void CalculateManPowerCost() {
        //-----------MCHEER HOURS
        String s = wservice_json.seek_iname(fgen.mcd, "SELECT round(TO_dATE('" + vchdate + " " + sqlText(txtTimeIn.getText().toString()) + "','dd/mm/yyyy HH24:mi')-TO_dATE('" + vchdate + " " + sqlText(txtTimeOut.getText().toString()) + "','dd/mm/yyyy HH24:mi'),2)*24*60 as cal from dual ", "cal");
        //----------REPAIR AND MAINTAINENCE RATE PER HR
        String srno = wservice_json.seek_iname(fgen.mcd, "Select rcost_hr||'~'||ohcost_hr as fstr from pmaint where branchcd='" + fgen.mbr + "' and type='10' and trim(acode)||'/'||srno='" + mchtCode + "'", "fstr");
        col1 = srno;
        double m_rrate = 0, m_orate = 0, o_hrRate = 0, o_minRate = 0;
        if (!"0".equals(srno) && !"~".equals(srno)) {
            m_orate = fgen.make_double(srno.split("~")[0]);
            m_rrate = fgen.make_double(col1.split("~")[1]);
        }
        //--------OPERATION RATE PER HR
        srno = wservice_json.seek_iname(fgen.mcd, "SELECT NUM5||'~'||NUM6 AS FSTR FROM TYPEGRP WHERE BRANCHCD='" + fgen.mbr + "' AND ID='WI' AND TRIM(ACREF)='" + corrStg + "' ", "FSTR");
        col1 = srno;
        if (!"0".equals(srno) && !"~".equals(srno)) {
            o_hrRate = fgen.make_double(srno.split("~")[0]);
            o_minRate = fgen.make_double(col1.split("~")[1]);

        }
        //------RM COST OF PROCESS
        double rcc = CalculateRMCcost();
        double o_val = fgen.round_off((fgen.make_double(s) / 60) * m_orate, 6);

        double r_val = fgen.round_off((fgen.make_double(s) / 60) * m_rrate, 6);
        double op_val = fgen.round_off((fgen.make_double(s) / 60) * o_hrRate, 6);
        double h_val = fgen.round_off((fgen.make_double(s) / 60) * o_minRate, 6);

        //-----PROCESS VALUE AND PRODUCTION VALUE
        rm_Val = fgen.round_off(rcc + o_val + r_val + (fgen.make_double(txtOperator.getText().toString()) * op_val) + (fgen.make_double(txtHelper.getText().toString()) * h_val), 2);
        double pro_val = do_fetch_by_prod_Val();
        rm_Val = rm_Val - pro_val;
        double rate = (rm_Val / OutputQty);
        //-----------UPDATE
        String jobQuery = "UPDATE ITEM SET IQD='" + rate + "' WHERE TRIM(ICODE)='" + icode + "' ";
        wservice_json.execute_transaction(fgen.mcd, jobQuery);

        squery = "update COSTESTIMATE set irate=" + rate + ",num1=0,num2=0,num3=0,num4=0,num5=0,time1=0 where branchcd='" + fgen.mbr + "' and trim(col21)='" + corrStg + "' and vchnum='" + vchnum + "' and vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and type='40'";
        wservice_json.execute_transaction(fgen.mcd, squery);

        squery = "update COSTESTIMATE set num1=" + o_val + ",num2=" + r_val + ",num3=" + op_val + ",num4=" + h_val + ",num5=" + rcc + ",time1=" + s + ",num6=" + pro_val + " where branchcd='" + fgen.mbr + "' and trim(col21)='" + corrStg + "' and vchnum='" + vchnum + "' and vchdate=to_date('" + vchdate + "','dd/mm/yyyy') and type='40' and srno=0";
        wservice_json.execute_transaction(fgen.mcd, squery);

    }

    public class CustomAdapter extends ArrayAdapter<team> {

        private ArrayList<team> feedList;
        int resid;
        private Context context;
        ViewHolder viewHolder;
        RoundImage roundimage;

        public class ViewHolder {

            TextView col1, col2, col3, col4, col5, col6;
            ImageButton btnok;
            ImageView img1;
            CheckBox checkBox;

        }

        public CustomAdapter(Context context, int resource, ArrayList<team> objects) {
            super(context, resource, objects);

            this.context = context;
            this.feedList = new ArrayList<team>();
            this.feedList.addAll(objects);
            this.resid = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(resid, null);
                viewHolder = new ViewHolder();
                viewHolder.col1 = convertView.findViewById(R.id.tvcol1);
                viewHolder.col2 = convertView.findViewById(R.id.tvcol2);
                viewHolder.col3 = convertView.findViewById(R.id.tvcol3);
                viewHolder.col4 = convertView.findViewById(R.id.tvcol4);
                viewHolder.col5 = convertView.findViewById(R.id.tvcol5);
                viewHolder.btnok = convertView.findViewById(R.id.btnok);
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
                public void onClick(View view) {
                    if (teamobj.getcol5().equals("P")) {
                        deleteFrom = "PRODUCTION";
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol2());
                    } else {
                        if (teamobj.getcol5().equals("R")) deleteFrom = "REEL";
                        if (teamobj.getcol5().equals("D")) deleteFrom = "DOWNTIME";
                        if (teamobj.getcol5().equals("Q")) deleteFrom = "REJECTION";
                        alertbox_1("Remove ?", "Want to Remove (" + teamobj.getcol2().split(fgen.textseprator)[2] + " Value: " + teamobj.getcol3(), teamobj.getcol1());
                    }



                }
            });

            viewHolder.col2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (teamobj.getcol5().equals("R")) deleteFrom = "REELE";
                    if (teamobj.getcol5().equals("D")) deleteFrom = "DOWNTIMEE";
                    if (teamobj.getcol5().equals("Q")) deleteFrom = "REJECTIONE";
                    if (teamobj.getcol5().equals("P")) deleteFrom = "PRODUCTIONE";
                    showInputDialog(teamobj.getcol1());
                }
            });
            viewHolder.col3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (teamobj.getcol5().equals("R")) deleteFrom = "REELE";
                    if (teamobj.getcol5().equals("D")) deleteFrom = "DOWNTIMEE";
                    if (teamobj.getcol5().equals("Q")) deleteFrom = "REJECTIONE";
                    if (teamobj.getcol5().equals("P")) deleteFrom = "PRODUCTIONE";
                    showInputDialog(teamobj.getcol1());
                }
            });
            return convertView;

        }

    }

}
