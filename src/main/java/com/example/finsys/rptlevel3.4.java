package com.example.finsys;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.example.finsys.adapters.BaseTableAdapter;
import java.util.ArrayList;
import java.util.List;

public class rptlevel3 extends AppCompatActivity {

    int columncount = 0;
    int rowcount = 0;

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal, for example O'Neil
     * becomes O''Neil. A null stays null, and string concatenation then turns it into the text
     * "null".
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    void sendMail() {
        String mail,mailBody;


        switch (fgen.btnid.toUpperCase().trim()) {

            case "510036":
                String htmlhead = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>";
                htmlhead = htmlhead + "Dear Sir/Mam, <br/><br/>";
                htmlhead = htmlhead + "Greetings for the day! <br/>";
                htmlhead = htmlhead + "We are thankful for your patronage.<br/>";
                htmlhead = htmlhead + "As per our records, some bills are overdue, and we request for your kind attention for the same.<br/>" ;
                htmlhead = htmlhead + "An early payment shall be highly appreciated.<br/>";
                htmlhead = htmlhead + "We Request you for clearing our dues.<br/> ";
                htmlhead = htmlhead + "In case of any query/non reconciliation with your account, please send us our Ledger account in your books.<br/>";
                htmlhead = htmlhead + "We shall be obliged to reconcile the same.<br/><br/>";
                htmlhead = htmlhead + "Party : <b>"+fgen.hf1col2+"</b> ("+fgen.hf1col1+")  <br/><br/>";

                String maildata = "<table border=1>" +
                    "<tr><td>Sr no</td><td>Bill No</td><td>Bill Date</td><td>Due on Date</td><td>Over Due</td><td>Debit Amt</td><td>Credit Amt</td><td>Net Balance</td></tr>";

                for (int i = 0; i < fgen.feedListresult.size(); i++) {
                    team st = fgen.feedListresult.get(i);
                    maildata = maildata + "<tr>";
                    maildata = maildata + "<td>" + (i + 1) + "</td>";
                    // String.split takes a regular expression, and each row must yield at least 7
                    // parts or the indexing throws.
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[0] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[1] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[2] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[3] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[4] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[5] + "</td>";
                    maildata = maildata + "<td>" + st.getcol1().split(fgen.textseprator)[6] + "</td>";
                    maildata = maildata + "</tr>";
                }
                maildata = maildata + "</table>";
                maildata = maildata + "<br/><br/>";
                maildata = maildata + "Thanks & Regards,<br>";
                maildata = maildata + fgen.get_firm(fgen.mcd) + "<br>";
                maildata = maildata + "<br>===========================================================";
                maildata = maildata + "</body></html>";
                mailBody = htmlhead + maildata;
                mail = wservice_json.seek_iname(fgen.mcd, "SELECT EMAIL FROM FAMST WHERE TRIM(ACODE)='" + sqlLiteral(fgen.hf1col1) + "'", "EMAIL");
                // "0", "-" and addresses of 5 characters or fewer all mean the party has no usable
                // address.
                if (!mail.equals("0") && !mail.equals("-") && mail.trim().length() > 5) {
                    String sendResult = "";
                    // With no rows, sendResult stays empty, so no mail goes out and no alert is
                    // shown.
                    if (fgen.feedListresult.size()>0) {
                        sendResult = fgen.sendEmail(mail, "", "", "Finsys ERP: Request for Clearance of dues", mailBody);
                    }
                    if (sendResult.toUpperCase().contains("MAIL SENT SUCCESSFULLY")) {
                        alertbox("Mail has been sent to "+mail);
                    }
                }
                break;
        }
    }

    private class Nexus {
        private final String[] data;

        private Nexus(String[] data) { this.data = data; }
    }

    private class NexusTypes {
        private final String name;
        private final List<Nexus> list;

        NexusTypes(String name) {
            this.name = name;
            list = new ArrayList<Nexus>();
        }

        public int size() {
            return list.size();
        }

        public Nexus get(int pos) {
            return list.get(pos);
        }
    }

    public class FamilyNexusAdapter extends BaseTableAdapter
    {
        private String[] headers = { "Name", "RAM" };
        private int[] widths = { 120, 100 };

        /**
         * There is a single group with an empty name, so only one separator row exists and its
         * title is blank.
         */
        private final NexusTypes[] familys = new NexusTypes[]{
                new NexusTypes("")
        };

        private final float density;

        /**
         * columncount must be set before this runs, because each row keeps exactly that many
         * trimmed fields. headers and widths are indexed with column + 1, since column -1 is the
         * fixed first column.
         */
        public FamilyNexusAdapter(Context context, ArrayList<team> feedListresult,String head[],int wid[])

        {
            headers=head; widths=wid;
            density = context.getResources().getDisplayMetrics().density;
            try {
                for (int k = 0; k < feedListresult.size(); k++) {
                    String col1[] = new String[columncount];
                    for (int i = 0; i <= columncount - 1; i++) {
                        col1[i] = feedListresult.get(k).getcol1().split(fgen.textseprator)[i].toString().trim();
                    }
                    familys[0].list.add(new Nexus(col1));
                }
            } catch (Exception ex) {
                alertbox(ex.toString());
            }


        }


        @Override
        public int getRowCount()
        {
            return rowcount;
        }

        @Override
        public int getColumnCount()
        {
            return columncount;
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent)
        {
            // The click listener is attached on every call, so a recycled view always acts on its
            // current row.
            final int type = getItemViewType(row, column);
            View view;

            switch (type)
            {
                case 0:
                    view = getFirstHeader(row, column, convertView, parent);
                    break;
                case 1:
                    view = getHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstBody(row, column, convertView, parent);
                    break;
                case 3:
                    view = getBody(row, column, convertView, parent);
                    break;
                case 4:
                    view = getFamilyView(row, column, convertView, parent);
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Row -1 is the header row.
                    if (row==-1) {return;}
                    //header should not work

                    if (!fgen.hasdrilldown) {alertbox("No Drill Down"); return;}
                    if (fgen.btnid.equals("110007")) {
                        // Table row 0 is the group separator, so table row r shows feedListresult
                        // entry r - 1.
                        alert_users(fgen.feedListresult.get(row-1).getcol2().trim().toUpperCase(), fgen.feedListresult.get(row-1).getcol3().trim());
                    } else
                    if (fgen.btnid.equals("300101")) {
                        // The clicked row's col2 is matched against the concatenation of col14,
                        // col15, vchnum and ent_dt, so it must hold those four values joined with
                        // no separator.
                        fgen.mq2="select col1 as SrNo, col14 as InvNo,col15 as InvDate,icode as Roll,col4 as PartName,col3 as Grade,trim(col2)||'/'||trim(col7)||'/'||trim(col5) as Iname,col8 as ThickNess,col9 as R_Width,col10 as R_Length,col11 as R_Pcs , col12 as JRDate,col13 as MobileName, Ent_dt as Ent_Date from scratch  where trim(col14)||trim(col15)||trim(vchnum)||trim(ent_dt)='"+sqlLiteral(fgen.feedListresult.get(row-1).getcol2().trim())+"'";
                        fgen.mq=fgen.sqltocsv(fgen.mq2,fgen.feedListresult.get(row-1).getcol4().trim());
                        fgen.mq3=" select iname as col1,partname as col2 ,count(icode) as col3,sum(rlength) as col4 ,'-' as col5 from ("+
                                "select  branchcd,vchnum,vchdate,trim(col2)||'/'||trim(col5)||'/'||trim(col7) as iname,col4 as partname,icode,col10 as rlength from scratch  where trim(col14)||trim(col15)||trim(vchnum)||trim(ent_dt)='"+sqlLiteral(fgen.feedListresult.get(row-1).getcol2().trim())+"')"+
                                " group by iname,partname";
                        ArrayList<team> files = fgen.getdata_fromsql(rptlevel3.this, fgen.mq3);
                        String htmlhead = "<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>";
                        htmlhead = htmlhead + "Respected Sir,<br/><br/><br/>";
                        htmlhead = htmlhead + "The Scanned Material Summary is as under:";
                        htmlhead = htmlhead + "<br/><br/>";
                        for(int i=0;i<files.size();i++) {
                            team st=files.get(i);
                            // Collapses "/-/" to "/", so a middle part that is just "-" drops out
                            // of the name built in the summary query.
                            fgen.mq=st.getcol1().trim().replace("/-/","/");
                            htmlhead = htmlhead + fgen.mq+"("+st.getcol2()+") received "+st.getcol3()+" Rolls of Total Length "+st.getcol4()+"Mtrs";
                            htmlhead = htmlhead + "<br/><br/>";
                        }
                        htmlhead = htmlhead + "<br><br><br>";
                        htmlhead = htmlhead + "Thanks & Regards,<br>";
                        htmlhead = htmlhead + fgen.getUsername(rptlevel3.this) + "<br>";
                        htmlhead = htmlhead + "<br>===========================================================";
                        fgen.mq3=fgen.sendMail_mobile(rptlevel3.this, fgen.mq, fgen.feedListresult.get(row-1).getcol4().trim(),fgen.readfile(fgen.file_emails),"it@company.example", htmlhead);
                        alertbox("Data Exported at "+fgen.mq);
                        fgen.senderpage="mat_scan";
                    } else {
                        //////click to get drill down data
                        if (fgen.hasdrilldown) {
                            // Each drill-down level saves the clicked row's key and captions in
                            // hf1 or hf2 and raises reportlevel. It then restarts this same
                            // activity, which rebuilds the report from those values. Only two
                            // levels are allowed.
                            if (fgen.reportlevel==0) {
                                fgen.reportlevel += 1;
                                fgen.hf1col1 = fgen.feedListresult.get(row - 1).getcol2().trim();
                                fgen.hf1col2 = fgen.feedListresult.get(row - 1).getcol3().trim();
                                fgen.hf1col3 = fgen.feedListresult.get(row - 1).getcol4().trim();
                                fgen.senderpage = "rptlevel3";
                                // The intent is read before finish(), so the new instance starts
                                // with the same extras.
                                Intent in2 = getIntent();
                                finish();
                                startActivity(in2);
                            } else if (fgen.reportlevel==1) {
                                fgen.reportlevel += 1;
                                fgen.hf2col1 = fgen.feedListresult.get(row - 1).getcol2().trim();
                                fgen.hf2col2 = fgen.feedListresult.get(row - 1).getcol3().trim();
                                fgen.hf2col3 = fgen.feedListresult.get(row - 1).getcol4().trim();
                                fgen.senderpage = "rptlevel3";
                                Intent in2 = getIntent();
                                finish();
                                startActivity(in2);
                            } else {
                                alertbox("No Further Drill Down");
                                return;
                            }
                        }
                    }

                }
            });
            return view;
        }

        private View getFirstHeader(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table_header_first, parent, false);
            }
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(headers[0]);
            return view;
        }

        private View getHeader(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            }
            TextView textView = (TextView)view.findViewById(R.id.text1);
            // Header column c reads headers[c + 1], because headers[0] belongs to the corner cell.
            textView.setText(headers[column+1]);
            return view;
        }

        private View getFirstBody(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            }

            // Alternates the row background by parity: even rows use color1 and odd rows use
            // color2.
            view.setBackgroundResource(((row % 2) == 0) ? R.drawable.bg_table_color1: R.drawable.bg_table_color2);

            final Nexus item = getDevice(row);
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(item.data[column+1]);

            return view;
        }

        private View getBody(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table, parent, false);
            }

            view.setBackgroundResource(((row % 2) == 0) ? R.drawable.bg_table_color1: R.drawable.bg_table_color2);

            final Nexus nexus = getDevice(row);
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(nexus.data[column+1]);

            return view;
        }

        private View getFamilyView(int row, int column, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_table_family, parent, false);
            }
            String title = "";

            // Only the fixed first column of a separator row shows the group name.
            if (column == -1)
            {
                title = getFamily(row).name;
            }
            TextView textView = (TextView)view.findViewById(R.id.text1);
            textView.setText(title);
            return view;
        }

        @Override
        public int getWidth(int column)
        {
            // Widths are given in dp and scaled to pixels. For example, 120 at density 2.0 gives
            // 240.
            return Math.round(widths[column+1] * density);
        }

        @Override
        public int getHeight(int row)
        {
            // Body rows are 45 dp high, the header is 35 dp, and a separator is 1 dp, so it shows
            // only as a thin line.
            int height = 45;
            if (row == -1)
            {
                height = 35;
            }
            else if (isFamily(row))
            {
                height = 1;
            }
            return Math.round(height * density);
        }

        @Override
        public int getItemViewType(int row, int column)
        {
            // The header test must come before isFamily, because row -1 is never a separator. The
            // return values must match the cases in getView.
            if ((row == -1) && (column == -1))
            {
                return 0;
            }
            else if (row == -1)
            {
                return 1;
            }
            else if (isFamily(row))
            {
                return 4;
            }
            else if (column == -1)
            {
                return 2;
            }
            else
            {
                return 3;
            }
        }

        @Override
        public int getViewTypeCount()
        {
            // This must equal the number of distinct values getItemViewType returns, which are 0
            // to 4.
            return 5;
        }

        private boolean isFamily(int row)
        {
            int type = 0;

            while (row > 0)
            {
                // Each group takes one separator row plus one row per entry. With a single group
                // of 3 entries, rows 0 and 4 come out as separator rows and rows 1 to 3 do not.
                row = row - (familys[type].size() + 1);
                type++;
            }
            return (row == 0);
        }

        private NexusTypes getFamily(int row)
        {
            int type = 0;

            // Unlike isFamily, the loop also runs at row 0, so the separator row itself maps to
            // the group that follows it.
            while (row >= 0)
            {
                row = row - (familys[type].size() + 1);
                type++;
            }
            return familys[type-1];
        }

        private Nexus getDevice(int row)
        {
            int type = 0;

            while (row >= 0)
            {
                row = row - (familys[type].size() + 1);
                type++;

            }

            // The loop leaves row as a negative offset from the end of the group. With a group of
            // 3 entries and row 2, the loop gives row = 2 - 4 = -2, and get(-2 + 3) returns entry
            // 1. That is always row - 1 for the single group.
            return familys[type-1].get(row + familys[type-1].size());
        }
    }

}
