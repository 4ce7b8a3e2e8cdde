/*
 * Every field is set only by the constructor, though img1 is package-visible and can be reassigned
 * directly. getimg1 returns the stored array itself, so changing its bytes changes this row's
 * picture too.
 */
package com.example.finsys;

/** A list row of four text columns and an image (a photo or a file's bytes). */
public class Doctors_Team {
    private String col1, col2, col3, col4, col5;
    byte[] img1;

    public Doctors_Team(String col1, String col2, String col3, String col4, String col5, byte[] img1) {
        this.col1 = col1;
        this.col2 = col2;
        this.col3 = col3;
        this.col4 = col4;
        this.col5 = col5;
        this.img1 = img1;
    }

    public String getcol1() { return col1; }
    public String getcol2() { return col2; }
    public String getcol3() { return col3; }
    public String getcol4() { return col4; }
    public String getcol5() { return col5; }
    public byte[] getimg1() { return img1; }
}
