/*
 * Holds one row of forty text columns plus a selection flag. The constructor fills every column by
 * argument position, not by parameter name. After that, single-value getters and setters read or
 * replace one column at a time, and isSelected/setSelected read and change the flag. Nothing ties
 * the fields together: no check, conversion or ordering between calls applies, so any column can
 * be changed alone at any time.
 */
package com.example.finsys;

public class team50 {

    /**
     * Has no access modifier, so code in the same package can read or write it directly, not only
     * through isSelected/setSelected. It starts false, but the constructor always overwrites it
     * with its last argument.
     */
    boolean selected = false;
    /**
     * The forty columns are written only by the constructor and their setters. No value is
     * checked, so null, empty or any other text is stored exactly as given.
     */
    private String col1;
    private String col2;
    private String col3;
    private String col4;
    private String col5;
    private String col6;
    private String col7;
    private String col8;
    private String col9;
    private String col10;
    private String col11;
    private String col12;
    private String col13;
    private String col14;
    private String col15;
    private String col16;
    private String col17;
    private String col18;
    private String col19;
    private String col20;
    private String col21;
    private String col22;
    private String col23;
    private String col24;
    private String col25;
    private String col26;
    private String col27;
    private String col28;
    private String col29;
    private String col30;
    private String col31;
    private String col32;
    private String col33;
    private String col34;
    private String col35;
    private String col36;
    private String col37;
    private String col38;
    private String col39;
    private String col40;

    /**
     * The constructor takes forty strings and then the flag, but the parameter names do not match
     * the fields. Parameters such as col11 or col23 shadow the fields of the same name. The
     * assignments below write the forty arguments, in order, to fields col1 to col40.
     */
    public team50(String col1, String col2, String col3, String col4, String col5, String col11, String col21, String col31, String col41, String col51, String col12, String col22, String col23, String col32, String col42, String col52, String col13, String col24, String col33, String col43, String col53, String col14, String col25, String col34, String col44, String col54, String col15, String col26, String col35, String col45, String col55, String col16, String col27, String col36, String col46, String col17, String col28, String col37, String col47, String col56, boolean selected) {
        // The first five parameters have the same names as their fields, so these five lines read
        // as name-to-name copies. The lines after them do not, and there the parameter name says
        // nothing about which column is filled.
        this.col1 = col1;
        this.col2 = col2;
        this.col3 = col3;
        this.col4 = col4;
        this.col5 = col5;
        // From here on, arguments six to forty go to fields col6 to col40 in order.
        this.col6 = col11;
        // Take arguments "v1" to "v40". The seventh, "v7", arrives in parameter col21 and is
        // stored in field col7. Field col21 gets "v21", which arrives as the twenty-first argument
        // in parameter col53, below.
        this.col7 = col21;
        this.col8 = col31;
        this.col9 = col41;
        this.col10 = col51;
        this.col11 = col12;
        this.col12 = col22;
        // Parameter col23 is the thirteenth argument, so here a parameter and a field share a name
        // but hold different positions. Field col23 is filled further down from parameter col25.
        this.col13 = col23;
        this.col14 = col32;
        this.col15 = col42;
        this.col16 = col52;
        this.col17 = col13;
        this.col18 = col24;
        this.col19 = col33;
        this.col20 = col43;
        this.col21 = col53;
        this.col22 = col14;
        this.col23 = col25;
        this.col24 = col34;
        this.col25 = col44;
        this.col26 = col54;
        this.col27 = col15;
        this.col28 = col26;
        this.col29 = col35;
        this.col30 = col45;
        this.col31 = col55;
        this.col32 = col16;
        this.col33 = col27;
        this.col34 = col36;
        this.col35 = col46;
        // This last group sets col36 to col40. col36 gets the 36th argument (parameter
        // col17), col37 the 37th (col28), col38 the 38th (col37), col39 the 39th (col47) and col40 the
        // 40th (col56).
        this.col36 = col17;
        this.col37 = col28;
        this.col38 = col37;
        this.col39 = col47;
        this.col40 = col56;
        // selected is set after col1 to col40.
        this.selected = selected;
    }
    /**
     * Returns the stored reference unchanged, so it is null if the constructor or setcol1 received
     * null. The other getters behave the same way for their own column.
     */
    public String getcol1() {
        return col1;
    }

    /**
     * Replaces only col1. No other column and not the flag are touched, and the old value is
     * simply dropped.
     */
    public void setcol1(String col1) {
        this.col1 = col1;
    }

    public String getcol2() {
        return col2;
    }

    public void setcol2(String col2) {
        this.col2 = col2;
    }

    public String getcol3() {
        return col3;
    }

    public void setcol3(String col3) {
        this.col3 = col3;
    }

    public String getcol4() {
        return col4;
    }

    public void setcol4(String col4) {
        this.col4 = col4;
    }

    /**
     * Written on one line, but it works like the other getters and returns whatever col5 currently
     * holds.
     */
    public String getcol5() { return col5;}

    public void setcol5(String col5) {
        this.col5 = col5;
    }

    public String getcol6() { return col6;}

    public void setcol6(String col6) {
        this.col6 = col6;
    }

    public String getcol7() {
        return col7;
    }

    public void setcol7(String col7) {
        this.col7 = col7;
    }

    public String getcol8() {
        return col8;
    }

    public void setcol8(String col8) {
    this.col8 = col8;
}

    public String getcol9() {
        return col9;
    }

    public void setcol9(String col9) {
    this.col9 = col9;
}


    public String getcol10() {
    return col10;
}


        /**
         * Like every setter here, this one accepts null and keeps no earlier value, so it cannot
         * be undone.
         */
        public void setcol10(String col10) {
            this.col10 = col10;
        }
        public String getcol11() {
            return col11;
        }

        public void setcol11(String col11) {
            this.col11 = col11;
        }

        public String getcol12() {
            return col12;
        }

        public void setcol12(String col12) {
            this.col12 = col12;
        }

        public String getcol13() {
            return col13;
        }

        public void setcol13(String col13) {
            this.col13 = col13;
        }

        public String getcol14() {
            return col14;
        }

        public void setcol14(String col14) {
            this.col14 = col14;
        }



        public String getcol15() {
            return col15;
        }

        public void setcol15(String col15) {
            this.col15 = col15;
        }



        public String getcol16() {
            return col16;
        }

        public void setcol16(String col16) {
            this.col16 = col16;
        }


        public String getcol17() {
            return col17;
        }

        public void setcol17(String col17) {
            this.col17 = col17;
        }

        public String getcol18() {
            return col18;
        }

        public void setcol18(String col18) {
            this.col18 = col18;
        }

        public String getcol19() {
            return col19;
        }

        public void setcol19(String col19) {
            this.col19 = col19;
        }

        /**
         * Reads col20, which is filled by the twentieth constructor argument (parameter col43) or
         * by setcol20. Callers must use this exact method name to read that column.
         */
        public String getco210() {
            return col20;
        }

        public void setcol20(String col20) {
            this.col20 = col20;
        }
        public String getcol21() {
            return col21;
        }

        public void setcol21(String col21) {
            this.col21 = col21;
        }

        public String getcol22() {
            return col22;
        }

        public void setcol22(String col22) {
            this.col22 = col22;
        }


        public String getcol23() {
            return col23;
        }

        public void setcol23(String col23) {
            this.col23 = col23;
        }

        public String getcol24() {
            return col24;
        }

        public void setcol24(String col24) {
            this.col24 = col24;
        }
    public String getcol25() {
        return col25;
    }

    public void setcol25(String col25) {
        this.col25 = col25;
    }
    public String getcol26() {
        return col26;
    }

    public void setcol26(String col26) {
        this.col26 = col26;
    }
    public String getcol27() {
        return col27;
    }

    public void setcol27(String col27) {
        this.col27 = col27;
    }
    public String getcol28() {
        return col28;
    }

    public void setcol28(String col28) {
        this.col28 = col28;
    }
    public String getcol29() {
        return col29;
    }

    public void setcol29(String col29) {
        this.col29 = col29;
    }
    public String getcol30() {
        return col30;
    }

    public void setcol30(String col30) {
        this.col30 = col30;
    }
  /**
   * From here on the getters and setters for col31 to col40 follow the same one-field pattern. The
   * only difference is spacing before the parentheses, which does not change their behavior.
   */
  public String getcol31() {
        return col31;
    }

        public void setcol31 (String col31){
            this.col31 = col31;
        }

        public String getcol32 () {
            return col32;
        }

        public void setcol32 (String col32){
            this.col32 = col32;
        }


        public String getcol33 () {
            return col33;
        }

        public void setcol33 (String col33){
            this.col33 = col33;
        }

        public String getcol34 () {
            return col34;
        }

        public void setcol34 (String col34){
            this.col34 = col34;
        }
        public String getcol35 () {
            return col35;
        }

        public void setcol35 (String col35){
            this.col35 = col35;
        }
        public String getcol36 () {
            return col36;
        }

        public void setcol36 (String col36){
            this.col36 = col36;
        }
    public String getcol37 () {
        return col37;
    }

    public void setcol37 (String col37){
        this.col37 = col37;
    }
    public String getcol38 () {
        return col38;
    }

    public void setcol38 (String col38){
        this.col38 = col38;
    }
    public String getcol39 () {
        return col39;
    }

    public void setcol39 (String col39){
        this.col39 = col39;
    }
    /**
     * With the arguments "v1" to "v40" from above, this returns "v40". The constructor stores the
     * fortieth argument, parameter col56, in this column.
     */
    public String getcol40 () {
        return col40;
    }

    public void setcol40 (String col40){
        this.col40 = col40;
    }

    /**
     * Returns false only when the constructor got false or setSelected(false) was called last. Its
     * value is independent of every column.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only the flag and leaves all forty columns as they are.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void set(Object o, String s) {
    }
}
