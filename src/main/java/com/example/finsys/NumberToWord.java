/*
 * convertNumberToWords splits the amount into crore, lakh, thousand and the last three digits, in
 * that order, and appends each non-zero part in words. belowThousand and belowHundred spell each
 * part from the two word tables.
 */
package com.example.finsys;

/**
 * A whole amount in words, counted the Indian way: thousand, lakh (1,00,000) and crore
 * (1,00,00,000). 1234567 gives "Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven".
 */
public class NumberToWord {
    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    public String convertNumberToWords(int number) {
        if (number == 0) return "Zero";
        // Widened to long so that negating Integer.MIN_VALUE gives 2147483648 instead of
        // overflowing, which reads as 214 crore, 74 lakh, 83 thousand and 648.
        long n = number;
        StringBuilder words = new StringBuilder();
        if (n < 0) {
            words.append("Minus ");
            n = -n;
        }
        long crore = n / 10000000;
        n %= 10000000;
        if (crore > 0) {
            // int reaches 214 crore: the crore count is itself said in hundreds.
            words.append(belowThousand((int) crore)).append(" Crore ");
        }
        // Once the crores are taken off, n is below 1,00,00,000, so lakh and thousand are each at
        // most 99 and belowHundred is enough for them.
        int lakh = (int) (n / 100000);
        n %= 100000;
        if (lakh > 0) words.append(belowHundred(lakh)).append(" Lakh ");
        int thousand = (int) (n / 1000);
        n %= 1000;
        if (thousand > 0) words.append(belowHundred(thousand)).append(" Thousand ");
        if (n > 0) words.append(belowThousand((int) n));
        return words.toString().trim();
    }

    private static String belowThousand(int n) {
        String hundreds = n >= 100 ? UNITS[n / 100] + " Hundred" : "";
        String rest = belowHundred(n % 100);
        return (hundreds + " " + rest).trim();
    }

    private static String belowHundred(int n) {
        if (n < 20) return UNITS[n];
        // For 40, UNITS[0] is empty and trim drops the space, giving "Forty".
        return (TENS[n / 10] + " " + UNITS[n % 10]).trim();
    }
}
