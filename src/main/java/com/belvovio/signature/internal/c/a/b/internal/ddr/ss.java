package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.MaxiCodeEncodeMode;

/**
 * Parameters of MaxiCode barcode generation
 */
public class ss extends oo {
    /**
     * The mode
     */
    private int a;

    /**
     * Default encodeMode
     */
    private MaxiCodeEncodeMode b;

    /**
     * The index of barcodes in one structured append sequence
     */
    private int c;

    /**
     * The count of barcodes in one structured append sequence
     */
    private int d;

    /**
     * Error correction level
     */
    private int e;

    /**
     * Initializes a new instance of the class
     */
    public ss() {
        // Only the encode mode gets a default (AUTO). Mode, sequence index, sequence count and
        // error level all start at 0.
        this.b = MaxiCodeEncodeMode.AUTO;
    }

    /**
     * Gets mode
     * @return Returns int.
     */
    public int a() {
        return a;
    }

    /**
     * Sets mode
     */
    public void a(int value) {
        this.a = value;
    }

    /**
     * Gets the encodeMode
     * @return Returns MaxiCodeEncodeMode.
     */
    public MaxiCodeEncodeMode b() {
        return b;
    }

    /**
     * Sets the encodeMode
     */
    public void a(MaxiCodeEncodeMode value) {
        this.b = value;
    }

    /**
     * Gets the index of barcodes in one structured append sequence
     *
     * @return Returns int.
     */
    public int c() {
        return c;
    }

    /**
     * Sets the index of barcodes in one structured append sequence
     */
    public void b(int value) {
        // Index and count are set independently; nothing checks that the index falls within the
        // count.
        this.c = value;
    }

    /**
     * Gets the count of barcodes in one structured append sequence
     *
     * @return Returns int.
     */
    public int d() {
        return d;
    }

    /**
     * Sets the count of barcodes in one structured append sequence
     */
    public void c(int value) {
        this.d = value;
    }

    /**
     * Gets the error correction level
     *
     * @return Returns int.
     */
    public int e() {
        return e;
    }

    /**
     * Sets the error correction level
     */
    public void d(int value) {
        // Stored without a range check.
        this.e = value;
    }
}
