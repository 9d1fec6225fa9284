package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.HanXinEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.HanXinErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.HanXinVersion;

/**
 * Parameters of Chinese standard Han Xin code barcode generation
 */
public class pp extends oo {
    /**
     * Default error correction level
     */
    private HanXinErrorLevel a;

    /**
     * Default encode mode
     */
    private HanXinEncodeMode b;

    /**
     * Mask pattern for Han Xin code barcode
     */
    private int c;

    /**
     * Version of Han Xin code barcode
     */
    private HanXinVersion d;

    /**
     * Initializes a new instance of the class
     */
    public pp() {
        // Defaults: error level L1, encode mode and version AUTO. The mask pattern is left at 0.
        this.a = HanXinErrorLevel.L1;
        this.b = HanXinEncodeMode.AUTO;
        this.d = HanXinVersion.AUTO;
    }

    /**
     * Gets the Default error correction level.
     *
     * @return Returns HanXinErrorLevel.
     */
    public HanXinErrorLevel a() {
        return a;
    }

    /**
     * Sets the Default error correction level.
     */
    public void a(HanXinErrorLevel value) {
        this.a = value;
    }

    /**
     * Gets the Default encode mode.
     *
     * @return Returns HanXinEncodeMode.
     */
    public HanXinEncodeMode b() {
        return b;
    }

    /**
     * Sets the Default encode mode.
     */
    public void a(HanXinEncodeMode value) {
        this.b = value;
    }

    /**
     * Gets the Mask pattern for Han Xin code barcode
     * @return Returns int.
     */
    public int c() {
        return c;
    }

    /**
     * Sets the Mask pattern for Han Xin code barcode
     */
    public void a(int value) {
        // No range check is made; any int is stored as given.
        this.c = value;
    }

    /**
     * Gets the Version of Han Xin code barcode.
     * @return Returns HanXinVersion.
     */
    public HanXinVersion d() {
        return d;
    }

    /**
     * Sets the Version of Han Xin code barcode.
     */
    public void a(HanXinVersion value) {
        // A null version is stored as given; nothing restores the AUTO default.
        this.d = value;
    }
}
