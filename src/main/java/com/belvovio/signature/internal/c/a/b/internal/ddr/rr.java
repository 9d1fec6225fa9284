package com.belvovio.signature.internal.c.a.b.internal.ddr;

/**
 * Additional options of Code128 barcode generation
 */
public class rr extends tt {
    /**
     * The width of the barcode
     */
    private int a;

    /**
     * The height of the barcode
     */
    private int b;

    /**
     * Initializes a new instance of the class
     */
    public rr() {
    }

    /**
     * Gets the barcode width
     *
     * @return Returns int.
     */
    public int a() {
        // Inherits the GS1 flag and Code128 encode mode from tt, whose no-argument constructor
        // leaves them false and null.
        return a;
    }

    /**
     * Sets the barcode width
     */
    public void a(int value) {
        // Width and height are stored without checks; zero or negative values are kept.
        this.a = value;
    }

    /**
     * Gets the barcode height
     *
     * @return Returns int.
     */
    public int b() {
        return b;
    }

    /**
     * Sets the barcode height
     */
    public void b(int value) {
        this.b = value;
    }
}
