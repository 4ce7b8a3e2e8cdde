/*
 * Both checks test only the text's shape against anchored patterns, and both return false for null
 * rather than throwing.
 */
package com.example.finsys;

import java.util.regex.Pattern;

/** Checks the shape of what a user typed: an e-mail address, or a date as DD/MM/YYYY. */
public class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9_+-]+(\\.[A-Za-z0-9_+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** Day 01-31, month 01-12, four-digit year. Whether the day exists in that month is fgen.isLegalDate's check. */
    private static final Pattern DATE = Pattern.compile("^(0[1-9]|[12][0-9]|3[01])/(0[1-9]|1[0-2])/[0-9]{4}$");

    public boolean validate(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public boolean validate_date(String date) {
        return date != null && DATE.matcher(date).matches();
    }
}
