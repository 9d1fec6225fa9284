/*
 * MaxiCode scan settings: constant ratio, offset and bar-width values, plus a ZebraPattern decoder
 * built in the constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.maxicode;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.barcode.scanning.ChecksumBytes;
import com.belvovio.signature.internal.barcode.scanning.ZebraPattern;

/**
 * Internal settings class.
 */
public class ScanSettings {
    /**
     * A single shared instance. Its fields are public and mutable, so any change to them reaches
     * every user of DEFAULT.
     */
    public static final ScanSettings DEFAULT = new ScanSettings();
    public SingleDecodeType decodeType = DecodeType.NONE;

    public ZebraPattern decoder;

    public float getHighRatio() {
        return 0.7F;
    }

    public float getLowRatio() {
        return 0.5F;
    }

    public float getOffset() {
        return 0.0F;
    }

    public int getBarWidth() {
        return 2;
    }

    public ScanSettings() {
        // Replaces the NONE that the field initializer sets, since the initializer runs first.
        // This must come before the decoder is built, because the decoder takes decodeType.
        this.decodeType = DecodeType.MAXI_CODE;
        GenericList<ChecksumBytes> classifiers = new GenericList<ChecksumBytes>();
        classifiers.add(new ChecksumBytes(new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1}, 1));
        decoder = new ZebraPattern(classifiers, decodeType);
    }
}
