package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

/**
 * Recognition results for PDF417 symbol
 */
public class Pdf417Result extends BarcodeResult {
    /**
     *  Index of row start symbol in extended table
     */
    public int rowIndex = 0;

    /**
     *  Index of column start symbol in extended table
     */
    public int columnIndex = 0;

    /**
     *  Angle of rotation in degrees ( 0, 90, 180 or 270 )
     */
    public int rotation = 0;

    /**
     *  True if symbol was inverted before recognition
     */
    public boolean inverted = false;

    /**
     *  True if some checksums were validated
     */
    public boolean checked = true;

    /**
     *  True if symbol was mirrored before recognition
     */
    public boolean mirrored = false;

    public Pdf417Result()
    { }

    public Pdf417Result(SingleDecodeType type, String text)
    { super(type, text); }

    /**
     * Copy constructor. The base call copies the shared fields and region, then the table indexes,
     * the rotation and the inverted, checked and mirrored flags are copied.
     */
    public Pdf417Result(Pdf417Result result)
    {
        super(result);
        rowIndex = result.rowIndex;
        columnIndex = result.columnIndex;
        rotation = result.rotation;
        inverted = result.inverted;
        checked = result.checked;
        mirrored = result.mirrored;
    }

    /**
     * Returns a Pdf417Result, so copying through the base type keeps the PDF417 fields.
     */
    @Override
    public BarcodeRecognitionResult copy()
    { return new Pdf417Result(this); }
}
