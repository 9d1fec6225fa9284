/*
 * Read-only view of a ten-byte PANOSE classification, with one getter per byte position, from
 * family type at index 0 to x-height at index 9.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;

class PanoseData {
    private byte[] panoseData;

    public byte getFamilyType() {
        return this.panoseData[0];
    }

    public byte getSerifStyle() {
        return this.panoseData[1];
    }

    public byte getWeight() {
        return this.panoseData[2];
    }

    public byte getProportion() {
        return this.panoseData[3];
    }

    public byte getContrast() {
        return this.panoseData[4];
    }

    public byte getStrokeVariation() {
        return this.panoseData[5];
    }

    public byte getArmStyle() {
        return this.panoseData[6];
    }

    public byte getLetterform() {
        return this.panoseData[7];
    }

    public byte getMidline() {
        return this.panoseData[8];
    }

    public byte getXHeight() {
        return this.panoseData[9];
    }

    PanoseData(byte[] panoseData) {
        Debug2.assertMessage(panoseData != null, "Data cannot be null");
        Debug2.assertMessage(panoseData.length == 10, "Length of byte array with PANOSE data must be 10");
        // The caller's array is kept, not copied, so later changes to it show through the getters;
        // an array shorter than ten would make the higher getters throw.
        this.panoseData = panoseData;
    }
}
