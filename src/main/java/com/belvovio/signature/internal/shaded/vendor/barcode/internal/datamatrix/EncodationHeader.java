/*
 * Splits a "mode:text" string into an encodation mode and the text to encode. The constructor
 * matches the part before the first colon against a fixed name table, ignoring case. An empty or
 * unknown prefix gives AUTO, and an unknown one is put back in front of the text so no characters
 * are lost. Doubled backslashes in the text are then collapsed to one.
 */
package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.shaded.vendor.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.util.ErrorText;

public class EncodationHeader {
    private DataMatrixEncodeMode mode;
    private String text;
    private static final MetadataKeyTable MODE_NAMES;
    public DataMatrixEncodeMode getMode() {
        return this.mode;
    }

    void setMode(DataMatrixEncodeMode value) {
        this.mode = value;
    }

    public String getText() {
        return this.text;
    }

    void setText(String value) {
        this.text = value;
    }

    public EncodationHeader() {
        super();
    }
    public EncodationHeader(String text) {
        super();
        /*
            Get first colon index
        */
        int index = ErrorText.indexOf(text, ':');
        // With no colon the index is -1, so the mode part is empty and the whole string becomes
        // the text.
        String modeString = ErrorText.substring(text, 0, MathUtil.max(0, index));
        String encodedText = ErrorText.substring(text, index + 1, text.length() - (index + 1));
        if (!ErrorText.isNullOrEmpty(modeString)) {
            try {
                this.setMode(this.parseMode(modeString));
            } catch(BarCodeException e) {
                this.setMode(DataMatrixEncodeMode.AUTO);
                // For "foo:bar" the mode is AUTO and the text stays "foo:bar".
                encodedText = ErrorText.concat(new String[]{modeString, ":", encodedText});
            }
        } else {
            this.setMode(DataMatrixEncodeMode.AUTO);
        }
        this.setText(ErrorText.replace(encodedText, "\\\\", "\\"));
    }

    private DataMatrixEncodeMode parseMode(String s) {
        // Indexes follow the MODE_NAMES order, so "x12" and "ansix12" both give ANSIX12; any other
        // index throws, and the constructor catches that.
        switch (EncodationHeader.MODE_NAMES.indexOf(ErrorText.toLowerCaseInvariant(s))) {
            case 0:
                return DataMatrixEncodeMode.EDIFACT;
            case 1:
            case 2:
                return DataMatrixEncodeMode.ANSIX12;
            case 3:
                return DataMatrixEncodeMode.ASCII;
            case 4:
                return DataMatrixEncodeMode.C40;
            case 5:
                return DataMatrixEncodeMode.TEXT;
            case 6:
                return DataMatrixEncodeMode.BYTES;
            case 7:
                return DataMatrixEncodeMode.AUTO;
            default:
                throw new BarCodeException("Can't parse encodation mode.");
        }
    }

    static {
        MODE_NAMES = new MetadataKeyTable("edifact", "x12", "ansix12", "ascii", "c40", "text", "bytes", "auto");
    }
}
