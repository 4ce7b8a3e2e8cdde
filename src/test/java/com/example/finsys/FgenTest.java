/*
 * Tests fgen's static helpers: number parsing, rounding and Indian digit grouping, padding, date
 * checks, list de-duplication, the device SQLite table scratch, NumberToWord, and a stock lookup
 * against the ERP server. Most tests are pure and share no state. deviceDatabaseRoundTrip sets
 * fgen.Context first, because the SQLite helpers need it. The last test builds an ErpHost and logs
 * in, so that fgen.mcd, mbr, myear and cdt1 hold the session values its queries use.
 */
package com.example.finsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FgenTest {

    @Test
    public void numbersAsTheScreensPassThem() {
        assertEquals(12.5, fgen.make_double(" 12.5 "), 0);
        // Text that does not parse, and null, both give 0 instead of throwing, so screens can pass
        // field text straight in.
        assertEquals(0, fgen.make_double("abc"), 0);
        assertEquals(0, fgen.make_double(null), 0);
        assertEquals(12, (int) fgen.make_Int("12.0"));
        assertEquals(0, (int) fgen.make_Int(""));
        // Halves round up: 2.345 to 2 places gives 2.35, and 2.5 to 0 places gives 3.0. The result
        // is a Double, so 11.6 prints as 12.0.
        assertEquals(2.35, fgen.round_off(2.345, 2), 0);
        assertEquals("12.0", fgen.round_off(11.6, 0).toString());
        assertEquals(3.0, fgen.round_off(2.5, 0), 0);
        // Grouping is Indian: the last three digits, then pairs, so 1234567.5 becomes
        // 12,34,567.50. There are always two decimals, and a minus sign comes first.
        assertEquals("12,34,567.50", fgen.make_Inr(1234567.5));
        assertEquals("999.00", fgen.make_Inr(999));
        assertEquals("-1,000.00", fgen.make_Inr(-1000));
        // remove_decimal drops everything from the point on; text with no point comes back
        // unchanged.
        assertEquals("12,34,567", fgen.remove_decimal(fgen.make_Inr(1234567.5)));
        assertEquals("n/a", fgen.remove_decimal("n/a"));
    }

    @Test
    public void padding() {
        // Lpad never truncates: a 7-character value asked for width 6 stays whole.
        assertEquals("000042", fgen.Lpad("42", 6, "0"));
        assertEquals("1234567", fgen.Lpad("1234567", 6, "0"));
        assertEquals("07", fgen.padLeft("7", 2, "0"));
        assertEquals("Qty^^^", fgen.padRight("Qty", 6, "^"));
    }

    @Test
    public void financialYearStartsInApril() {
        // myyear is the calendar year of the date three months back, so a run in January to March
        // gives the previous year, whose April began the period.
        Calendar threeMonthsAgo = Calendar.getInstance();
        threeMonthsAgo.add(Calendar.MONTH, -3);
        assertEquals(String.valueOf(threeMonthsAgo.get(Calendar.YEAR)), fgen.myyear());
    }

    @Test
    public void dates() {
        // Only dd/MM/yyyy with a two-digit day and month passes, and the day must exist: 29
        // February is legal in a leap year only.
        assertTrue(fgen.isLegalDate("29/02/2024"));
        assertFalse(fgen.isLegalDate("29/02/2023"));
        assertFalse(fgen.isLegalDate("1/2/2024"));
        assertFalse(fgen.isLegalDate("31/13/2024"));
        // March has 31 days, so the count between the two firsts is 31. A blank date gives "0"
        // instead of an error.
        assertEquals("31", fgen.get_count_of_days("01/03/2024", "01/04/2024"));
        assertEquals("0", fgen.get_count_of_days("", "01/04/2024"));
    }

    @Test
    public void listsAndBlanks() {
        // Items split on <#> keep the order in which they first appear; the later A and B are
        // dropped.
        assertEquals("A<#>B<#>C", fgen.deDup("A<#>B<#>A<#>C<#>B"));
        assertEquals("", fgen.deDup(""));
        assertEquals("-", fgen.zerotodash("0"));
        assertEquals("x", fgen.zerotodash("x"));
        assertEquals("-", fgen.isBlank("  "));
        // seriesABC turns a 1-based number into column letters: 26 is Z, and 27 rolls over to AA.
        assertEquals("A", fgen.seriesABC("1"));
        assertEquals("Z", fgen.seriesABC("26"));
        assertEquals("AA", fgen.seriesABC("27"));
    }

    @Test
    public void deviceDatabaseRoundTrip() {
        // The SQLite helpers open the device database through this context, so it must be set
        // before any of them runs.
        fgen.Context = RuntimeEnvironment.getApplication();
        // An empty result reads as "0", the same convention the web-service lookups follow.
        assertEquals("0", fgen.seek_iname_sqlite("select vchnum from scratch where type='MT'"));
        fgen.exc_sqlite(fgen.Context, "insert into scratch (branchcd,type,vchnum,vchdate,col9,sent) values ('00','MT','000041','05/06/2024 10:11:12','Fix it','N')");
        assertEquals("000041", fgen.seek_iname_sqlite("select vchnum from scratch where type='MT'"));
        // NextNumber takes the max, adds one and left-pads to 6 digits: 000041 gives 000042, and
        // no rows at all (type XX) gives 000001.
        assertEquals("000042", fgen.NextNumber(fgen.Context, "select max(vchnum) max from scratch where type='MT'", 6));
        team row = fgen.getdata_fromsql(fgen.Context, "select vchdate,col9,sent,branchcd,type from scratch").get(0);
        // getcol1 returns vchdate without the time that followed the space.
        assertEquals("05/06/2024", row.getcol1());
        assertEquals("Fix it", row.getcol2());
        assertEquals("000001", fgen.NextNumber(fgen.Context, "select max(vchnum) max from scratch where type='XX'", 6));
    }

    @Test
    public void amountInWords() {
        NumberToWord words = new NumberToWord();
        // Words follow the Indian scale of lakh and crore, with no "and" between the parts.
        assertEquals("Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven", words.convertNumberToWords(1234567));
        assertEquals("One Crore", words.convertNumberToWords(10000000));
        assertEquals("Zero", words.convertNumberToWords(0));
    }

    @Test
    public void closingStockOfAnItemFromTheErp() throws Exception {
        // The finally block stops the server even when an assertion fails.
        ErpHost host = new ErpHost();
        try {
            host.login("DEMO", "ADMIN", "ADMIN");
            // The opening balance goes in the column for the session year: yr_ followed by
            // fgen.myear.
            wservice_json.execute_transaction(fgen.mcd, "insert into itembal (branchcd,icode,yr_" + fgen.myear + ") values ('00','90010001',10)");
            wservice_json.execute_transaction(fgen.mcd, "insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','02','000001',to_date('" + fgen.cdt1 + "','dd/mm/yyyy'),'90010001',5,0,'Y')");
            wservice_json.execute_transaction(fgen.mcd, "insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('00','30','000001',to_date('" + fgen.cdt1 + "','dd/mm/yyyy'),'90010001',0,3,'Y')");
            wservice_json.execute_transaction(fgen.mcd, "insert into ivoucher (branchcd,type,vchnum,vchdate,icode,iqtyin,iqtyout,store) values ('01','30','000001',to_date('" + fgen.cdt1 + "','dd/mm/yyyy'),'90010001',0,4,'Y')");
            // Branch 00 alone gives 10 opening + 5 in − 3 out = 12. With the flag true, the
            // branch-01 issue of 4 counts too, giving 8, so the flag widens the total beyond
            // fgen.mbr.
            assertEquals(12, fgen.make_double(fgen.seek_istock(fgen.mcd, fgen.mbr, "90010001", false, "Closing_Stk", "")), 0);
            assertEquals(8, fgen.make_double(fgen.seek_istock(fgen.mcd, fgen.mbr, "90010001", true, "Closing_Stk", "")), 0);
            // An unknown item gives "0", not an empty string.
            assertEquals("0", fgen.seek_istock(fgen.mcd, fgen.mbr, "NONE", false, "Closing_Stk", ""));
            assertEquals("Demo Company", fgen.get_firm(fgen.mcd));
        } finally {
            host.stop();
        }
    }
}
