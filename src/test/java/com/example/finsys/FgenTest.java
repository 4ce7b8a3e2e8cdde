package com.example.finsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FgenTest {

    @Test
    public void numbersAsTheScreensPassThem() {
        assertEquals(12.5, fgen.make_double(" 12.5 "), 0);
        assertEquals(0, fgen.make_double("abc"), 0);
        assertEquals(0, fgen.make_double(null), 0);
        assertEquals(12, fgen.make_Int("12.0"));
        assertEquals(0, fgen.make_Int(""));
        assertEquals(2.35, fgen.round_off(2.345, 2), 0);
        assertEquals(3.0, fgen.round_off(2.5, 0), 0);
        assertEquals("1235", fgen.remove_decimal("1234.56"));
        assertEquals("n/a", fgen.remove_decimal("n/a"));
        assertEquals("12,34,567", fgen.make_Inr(1234567));
        assertEquals("999", fgen.make_Inr(999));
        assertEquals("-1,000", fgen.make_Inr(-1000));
    }

    @Test
    public void padding() {
        assertEquals("000042", fgen.Lpad("42", 6, "0"));
        assertEquals("1234567", fgen.Lpad("1234567", 6, "0"));
        assertEquals("07", fgen.padLeft("7", 2, "0"));
        assertEquals("Qty^^^", fgen.padRight("Qty", 6, "^"));
    }

    @Test
    public void financialYearStartsInApril() {
        Calendar threeMonthsAgo = Calendar.getInstance();
        threeMonthsAgo.add(Calendar.MONTH, -3);
        assertEquals(String.valueOf(threeMonthsAgo.get(Calendar.YEAR)), fgen.myyear());
    }

    @Test
    public void dates() {
        assertTrue(fgen.isLegalDate("29/02/2024"));
        assertFalse(fgen.isLegalDate("29/02/2023"));
        assertFalse(fgen.isLegalDate("1/2/2024"));
        assertFalse(fgen.isLegalDate("31/13/2024"));
        assertEquals("31", fgen.get_count_of_days("01/03/2024", "01/04/2024"));
        assertEquals("0", fgen.get_count_of_days("", "01/04/2024"));
    }

    @Test
    public void listsAndBlanks() {
        assertEquals("A<#>B<#>C", fgen.deDup("A<#>B<#>A<#>C<#>B"));
        assertEquals("", fgen.deDup(""));
        assertEquals("-", fgen.zerotodash("0"));
        assertEquals("x", fgen.zerotodash("x"));
        assertEquals("-", fgen.isBlank("  "));
        assertEquals("A", fgen.seriesABC("1"));
        assertEquals("Z", fgen.seriesABC("26"));
        assertEquals("AA", fgen.seriesABC("27"));
    }
}
