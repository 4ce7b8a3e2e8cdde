/*
 * Stand-in for the Bluetooth thermal printer API (com.alvevex.thermalAPI), a device library
 * that is not served here. It holds only what the app's files (mpi_inv, mpi_issue, printStk)
 * call, plus plainText for tests.
 */
package com.alvevex.thermalAPI;

/**
 * Text formatting for a 2-inch Bluetooth thermal printer. Each font_* method returns its text
 * prefixed by the printer's font-select escape sequence, three bytes ESC 'F' n
 * (0x1B 0x46 n), the form the callers' own myfont43 uses; the callers then write the string to
 * the printer's Bluetooth OutputStream or add it to an ePOS2 job. The number in a method's
 * name is the font's characters per line; n is:
 * <pre>
 *   Courier_10 0x01   Courier_19 0x02   Courier_20 0x03   Courier_24 0x04   Courier_25 0x05
 *   Courier_27 0x06   Courier_29 0x07   Courier_32 0x08   Courier_34 0x09   Courier_38 0x0A
 *   Courier_42 0x0C   Courier_48 0x0D   (0x0B is left to the callers' myfont43)
 *   SansSerif_8 0x10  SansSerif_32 0x11 SansSerif_34 0x12 SansSerif_38 0x13
 * </pre>
 * The methods are pure: the same text gives the same string, null is taken as "".
 */
public class Bluetooth_Printer_2inch_ThermalAPI {

    static final char ESC = 0x1B;
    static final char FONT_SELECT = 'F';

    public Bluetooth_Printer_2inch_ThermalAPI() {
    }

    public String font_Courier_10(String text) { return font(0x01, text); }
    public String font_Courier_19(String text) { return font(0x02, text); }
    public String font_Courier_20(String text) { return font(0x03, text); }
    public String font_Courier_24(String text) { return font(0x04, text); }
    public String font_Courier_25(String text) { return font(0x05, text); }
    public String font_Courier_27(String text) { return font(0x06, text); }
    public String font_Courier_29(String text) { return font(0x07, text); }
    public String font_Courier_32(String text) { return font(0x08, text); }
    public String font_Courier_34(String text) { return font(0x09, text); }
    public String font_Courier_38(String text) { return font(0x0A, text); }
    public String font_Courier_42(String text) { return font(0x0C, text); }
    public String font_Courier_48(String text) { return font(0x0D, text); }

    public String font_SansSerif_8(String text) { return font(0x10, text); }
    public String font_SansSerif_32(String text) { return font(0x11, text); }
    public String font_SansSerif_34(String text) { return font(0x12, text); }
    public String font_SansSerif_38(String text) { return font(0x13, text); }

    private static String font(int n, String text) {
        return new StringBuilder(3 + (text == null ? 0 : text.length()))
                .append(ESC).append(FONT_SELECT).append((char) n)
                .append(text == null ? "" : text)
                .toString();
    }

    /**
     * Tests only: the text with every font-select sequence (ESC 'F' n) taken out, i.e. what a
     * reader sees on the paper.
     */
    public static String plainText(String printed) {
        if (printed == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(printed.length());
        int i = 0;
        while (i < printed.length()) {
            char c = printed.charAt(i);
            if (c == ESC && i + 2 < printed.length() && printed.charAt(i + 1) == FONT_SELECT) {
                i += 3;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }
}
