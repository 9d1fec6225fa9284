package com.belvovio.signature.domain.signatures.barcode;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.helpers.BarcodeTypeConverter;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents barcode signature on a document. This class is an abstract base class for creating barcode sign in a document.
 */
public abstract class BarcodeSignature extends BaseSignature {
    private BarcodeType barcodeType;

    /**
     * Gets barcode type for barcode signature.
     */
    @Public
    public final BarcodeType getEncodeType() {
        return this.barcodeType;
    }

    /**
     * Sets barcode type for barcode signature.
     */
    @Public
    public final void setEncodeType(BarcodeType value) {
        this.barcodeType = value;
    }

    private String text;

    /**
     * Gets text for barcode signature.
     */
    @Public
    public final String getText() {
        return this.text;
    }

    /**
     * Sets text for barcode signature.
     */
    @Public
    public final void setText(String value) {
        this.text = value;
    }

    /**
     * Initializes a new instance of the BarcodeSignature class.
     */
    @Public
    protected BarcodeSignature() {
        // A default signature is Code128 with empty, non-null text.
        this.setEncodeType(BarcodeTypes.Code128);
        this.setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the BarcodeSignature class.
     *
     * @param barcodetype Barcode type for barcode signature.
     * @param text        Text for barcode signature.
     */
    @Public
    protected BarcodeSignature(BarcodeType barcodetype, String text) {
        // Both values are stored as given, with no null or consistency checks.
        this.setEncodeType(barcodetype);
        this.setText(text);
    }

    private String codeText;

    final String getCodeText() {
        return this.codeText;
    }

    final void setCodeText(String value) {
        this.codeText = value;
    }

    /**
     * This builds a signature from a recognized barcode. searchOptions is not read here.
     */
    BarcodeSignature(BarCodeReader reader, SearchOptions searchOptions) {
        // The code text must be set first, because Text is copied from it on the next line. Both
        // end up equal to the reader's code text.
        this.setCodeText(reader.getCodeText());
        this.setText(getCodeText());
        // The barcode type is derived from the reader rather than passed in.
        this.setEncodeType(BarcodeTypeConverter.fromReader(reader));

    }
}
