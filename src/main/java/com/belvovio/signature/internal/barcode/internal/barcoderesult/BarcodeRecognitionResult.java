package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.engine.core.internal.geometry.Quadrilateral;
import com.belvovio.signature.internal.binarization.QuadProvider;

/**
 * Basic properties of barcode object
 */
public class BarcodeRecognitionResult implements QuadProvider {
    /**
     *  Symbol type
     */
    public SingleDecodeType type = DecodeType.NONE;

    /**
     *  Decoded text
     */
    public String text = "";

    /**
     *  Region of found object on input image
     */
    public Quadrilateral region = new Quadrilateral();

    /**
     *  Rotation angle from horizontal axis with positive right
     */
    public double angle = 0;

    /**
     *  True if checksums are validated
     */
    public boolean valid = false;

    /**
     *  Probable percent of successful read
     */
    public float confidence = 0;

    public BarcodeRecognitionResult()
    { }

    public BarcodeRecognitionResult(SingleDecodeType type, String text)
    {
        this.type = type;
        this.text = text;
    }

    public BarcodeRecognitionResult(BarcodeRecognitionResult result)
    {
        type = result.type;
        text = result.text;
        // The region is built anew, so the copy does not share the original's Quadrilateral
        // object.
        region = new Quadrilateral(result.region);
        angle = result.angle;
        valid = result.valid;
        confidence = result.confidence;
    }

    /**
     * Subclasses override this to return their own type with their extra fields.
     */
    public BarcodeRecognitionResult copy()
    { return new BarcodeRecognitionResult(this); }

    /**
     * Returns the stored region itself, not a copy. Changes made through it alter this result.
     */
    @Override
    public Quadrilateral getRegion()
    { return region; }
}
