/*
 * Defines the Han Xin run-width tables and matching limits: a normal table and a mirror table
 * holding the same five widths in reverse order, plus fixed ratio bounds of 0.7 to 0.8, an offset
 * of 0 and a step of 1.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.scanning.ChecksumBytes;
import com.belvovio.signature.internal.barcode.scanning.ZebraPattern;

import java.util.ArrayList;
import java.util.List;

class HanXinConfig
{
    public SingleDecodeType decodeType = DecodeType.NONE;
    public ZebraPattern normalTable;
    public ZebraPattern mirrorTable;
    /**
     * Shared single instance; HanXinLocator reads its tables and limits from here.
     */
    public static final HanXinConfig DEFAULT = new HanXinConfig();
    
    public float getMinRatio()
    {
        return 0.7f;
    }

    public float getMaxRatio()
    {
        return 0.8f;
    }

    public float getOffset()
    {
        return 0.0f;
    }

    public int getStep()
    {
        return 1;
    }

    public HanXinConfig()
    {
        // Must be set before the tables are built, because each ZebraPattern is constructed with
        // decodeType; otherwise the initializer's NONE would be passed.
        this.decodeType = DecodeType.HAN_XIN;
        List<ChecksumBytes> normalEntries = new ArrayList<ChecksumBytes>();
        List<ChecksumBytes> mirrorEntries = new ArrayList<ChecksumBytes>();
        normalEntries.add(new ChecksumBytes(new byte[] { 1, 1, 1, 1, 3 }, 1));
        mirrorEntries.add(new ChecksumBytes(new byte[] { 3, 1, 1, 1, 1 }, 2));
        this.normalTable = new ZebraPattern(normalEntries, decodeType);
        this.mirrorTable = new ZebraPattern(mirrorEntries, decodeType);
    }
}
