/*
 * Routes a menu button id to a report or to logout. onCreate reads fgen.btnid; for the task-list
 * ids it writes the header, five column captions, seek type, sender page and SQL into static fgen
 * fields, then starts Rptlevel2 and finishes. Those fields must be set before Rptlevel2 starts. An
 * id that matches no case leaves this screen open on its layout.
 */
package com.example.finsys;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class rpt_r1 extends AppCompatActivity {
    String xprdrange, xprdrange1;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpt_r1);
        // Reset on every entry, so only the unposted-task case, which sets fgen.sqllite, passes a
        // non-empty db type to the next screen.
        fgen.dbtype = "";
        xprdrange1 = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt1 + "','dd/mm/yyyy')-1";
        xprdrange = "between to_Date('" + fgen.cdt1 + "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";

        switch (fgen.btnid) {
            case "100001":
                // Only company codes SKC and FINS reach the logout path; any other code closes
                // this activity and every activity below it in the task.
                if (!fgen.mcd.equals("SKC") && !fgen.mcd.equals("FINS")) {
                    finish();
                    finishAffinity();
                    break;
                }
                // Empties the local evas table through exc_sqlite before Login_pkg is started.
                fgen.exc_sqlite(rpt_r1.this, "delete from evas");
                startActivityForResult(new Intent(rpt_r1.this, Login_pkg.class), 1);
                finish();
                break;

            case "900002":
                fgen.seektype = "MYTASKS";
                fgen.senderpage = "Rptlist";
                fgen.rptheader = "Showing Pending Tasks List";
                fgen.col1rpt = "C_CD";
                fgen.col2rpt = "DEVELOP";
                fgen.col3rpt = "TASK";
                fgen.col4rpt = "DATE";
                fgen.col5rpt = "COL5";

                // NVL maps a null COL1 to '-', so rows never marked 'Y' count as pending. COL5
                // joins branch, type, trimmed number and the date as DDMMYYYY into one text key,
                // and the DESC sort runs on that text.
                fgen.squery = "select SUBSTR(TRIM(ACODE),1,4) AS COL1,SUBSTR(TRIM(COL9),1,10) AS COL2,SUBSTR(TRIM(REMARKS),1,15) AS COL3,TO_CHAR(VCHDATE,'DD/MM/YYYY') COL4,BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DDMMYYYY') AS COL5  FROM SCRATCH WHERE TYPE='MT' and NVL(TRIM(COL1),'-')!='Y' ORDER BY  COL5 DESC ";
                startActivityForResult(new Intent(rpt_r1.this, Rptlevel2.class), 1);
                finish();
                break;

            case "900003":
                fgen.col1rpt = "C_CD";
                fgen.col2rpt = "DEVELOP";
                fgen.col3rpt = "TASK";
                fgen.col4rpt = "DATE";
                fgen.col5rpt = "COL5";
                fgen.seektype = "MYTASKS";
                fgen.senderpage = "Rptlist";
                fgen.rptheader = "Showing Completed Tasks List";

                // Uses the same columns as the pending list but keeps only rows whose trimmed COL1
                // is exactly 'Y'. Between them the two lists split the MT rows with no overlap.
                fgen.squery = "select SUBSTR(TRIM(ACODE),1,4) AS COL1,SUBSTR(TRIM(COL9),1,10) AS COL2,SUBSTR(TRIM(REMARKS),1,15) AS COL3,TO_CHAR(VCHDATE,'DD/MM/YYYY') COL4,BRANCHCD||TYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DDMMYYYY') AS COL5  FROM SCRATCH WHERE TYPE='MT' and TRIM(COL1)='Y' ORDER BY  COL5 DESC ";
                startActivityForResult(new Intent(rpt_r1.this, Rptlevel2.class), 1);
                finish();
                break;

            case "900004":

                fgen.col1rpt = "C_CD";
                fgen.col2rpt = "DEVELOP";
                fgen.col3rpt = "TASK";
                fgen.col4rpt = "DATE";
                fgen.col5rpt = "COL5";
                fgen.seektype = "MYTASKS";
                fgen.senderpage = "Rptlist";
                fgen.rptheader = "Showing UnPosted  Tasks List";

                // The only case that sets a db type, here fgen.sqllite. The query below reads
                // VCHDATE as stored, without TO_CHAR, and keeps rows whose trimmed SENT is 'N'.
                fgen.dbtype = fgen.sqllite;
                fgen.squery = "select col8 AS COL1,col9 AS COL2,col12 AS COL3,'-' as col4,'-'  AS COL5  FROM scratch ";
                fgen.squery = "select SUBSTR(TRIM(ACODE),1,4) AS COL1,SUBSTR(TRIM(COL9),1,10) AS COL2,SUBSTR(TRIM(COL12),1,15) AS COL3,VCHDATE COL4,BRANCHCD||TYPE||TRIM(VCHNUM)||VCHDATE AS COL5  FROM SCRATCH WHERE TYPE='MT'  AND TRIM(SENT)='N' ORDER BY  COL5 DESC ";
                startActivityForResult(new Intent(rpt_r1.this, Rptlevel2.class), 1);
                finish();
                break;

        }
    }
}
