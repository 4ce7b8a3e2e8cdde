/*
 * Holds five string columns fixed at construction, plus a selected flag that setSelected can
 * change afterwards, as for a checkable list row.
 */
package com.example.finsys;

/** One row of a list that the web service or the device database returns: up to five columns. */
public class team {
    /**
     * Columns may be null, and toString then prints the word null, so team("A", null, ...) joins
     * as "A null ...".
     */
    private String col1, col2, col3, col4, col5;
    private boolean selected;

    public team(String col1, String col2, String col3, String col4, String col5, boolean selected) {
        this.col1 = col1;
        this.col2 = col2;
        this.col3 = col3;
        this.col4 = col4;
        this.col5 = col5;
        this.selected = selected;
    }

    public String getcol1() { return col1; }
    public String getcol2() { return col2; }
    public String getcol3() { return col3; }
    public String getcol4() { return col4; }
    public String getcol5() { return col5; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /** The columns as one line: what a plain ArrayAdapter's filter (Sseek's search) matches typed text against. */
    @Override
    public String toString() { return col1 + " " + col2 + " " + col3 + " " + col4 + " " + col5; }
}
