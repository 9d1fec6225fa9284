/*
 * Models one value entry of a field as typed parameters, each tagged with a code, and fills them
 * from a token stream. readRecord takes the token already in hand plus the reader, and consumes
 * each optional code in one fixed sequence. It returns the first token it did not consume, so the
 * caller can keep parsing from there. The start and end markers use codes 6 and 7.
 */
package com.belvovio.signature.internal.c.a.i.internal.fields;

import com.belvovio.signature.internal.c.a.i.internal.parameters.BinaryParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.BlockHandler;

/**
 * Represents a value entry of an AcDbField object.
 */
public class FieldValue {
    /**
     * Represents the string value.
     */
    private StringParameter stringValue = new StringParameter(1);

    public final StringParameter getStringValue() {
        return stringValue;
    }

    public final void setStringValue(StringParameter value) {
        stringValue = value;
    }

    /**
     * Filled from a code-6 token by readRecord. Unlike endMarker, this field has a setter, so the
     * parameter object can be replaced.
     */
    private StringParameter startMarker = new StringParameter(6);

    public final StringParameter getStartMarker() {
        return startMarker;
    }

    public final void setStartMarker(StringParameter value) {
        startMarker = value;
    }

    private StringParameter textName;

    public final StringParameter getTextName() {
        return textName;
    }

    public final void setTextName(StringParameter value) {
        textName = value;
    }

    private StringParameter textHandle;

    public final StringParameter getTextHandle() {
        return textHandle;
    }

    public final void setTextHandle(StringParameter value) {
        textHandle = value;
    }

    private StringParameter textStyleHandle;

    public final StringParameter getTextStyleHandle() {
        return textStyleHandle;
    }

    public final void setTextStyleHandle(StringParameter value) {
        textStyleHandle = value;
    }

    private IntParameter codeCount;

    public final IntParameter getCodeCount() {
        return codeCount;
    }

    public final void setCodeCount(IntParameter value) {
        codeCount = value;
    }

    private IntParameter valueFlags;

    public final IntParameter getValueFlags() {
        return valueFlags;
    }

    public final void setValueFlags(IntParameter value) {
        valueFlags = value;
    }

    private IntParameter flags;

    public final IntParameter getFlags() {
        return flags;
    }

    public final void setFlags(IntParameter value) {
        flags = value;
    }

    private IntParameter lengthFlags;

    public final IntParameter getLengthFlags() {
        return lengthFlags;
    }

    public final void setLengthFlags(IntParameter value) {
        lengthFlags = value;
    }

    private DoubleParameter doubleValue;

    public final DoubleParameter getDoubleValue() {
        return doubleValue;
    }

    public final void setDoubleValue(DoubleParameter value) {
        doubleValue = value;
    }

    private IntParameter textFlags;

    public final IntParameter getTextFlags() {
        return textFlags;
    }

    public final void setTextFlags(IntParameter value) {
        textFlags = value;
    }

    private StringParameter ownerPointer;

    public final StringParameter getOwnerPointer() {
        return ownerPointer;
    }

    public final void setOwnerPointer(StringParameter value) {
        ownerPointer = value;
    }

    private BinaryParameter binaryData;

    public final BinaryParameter getBinaryData() {
        return binaryData;
    }

    public final void setBinaryData(BinaryParameter value) {
        binaryData = value;
    }

    /**
     * Final with only a getter, so the same marker object lasts for the life of the entry.
     */
    private final StringParameter endMarker = new StringParameter(7);

    public final StringParameter getEndMarker() {
        return endMarker;
    }

    /**
     * binaryData starts with an empty byte array. This means the first code-310 token in
     * readRecord passes applyToHandle an array rather than null.
     */
    public FieldValue() {
        endMarker.setValue("ACFD_FIELD_VALUE");
        textName = new StringParameter(300);
        textHandle = new StringParameter(302);
        textStyleHandle = new StringParameter(304);
        codeCount = new IntParameter(93);
        valueFlags = new IntParameter(94);
        flags = new IntParameter(90);
        lengthFlags = new IntParameter(91);
        doubleValue = new DoubleParameter(140);
        ownerPointer = new StringParameter(330);
        textFlags = new IntParameter(92);
        binaryData = new BinaryParameter(310);
        binaryData.setValue(new byte[0]);
    }

    /**
     * Each check consumes the token only if its code matches, then reads the next one, so codes
     * must arrive in exactly this order. A code seen out of order is not matched by any later
     * check and is returned. For example, with tokens 90, 93, 1: 90 is stored, the 93 check has
     * already run, and the code-93 token comes back with stringValue unread. current must not be
     * null, and getSize is compared as the token's code.
     */
    public final TypedValue readRecord(TypedValue current, DxfTokenReader2 reader) {
        if (current.getSize() == 6) {
            startMarker.readFrom(current);
            current = reader.read();
        }
        // The code-7 token is consumed but its value is discarded, so endMarker keeps the text set
        // in the constructor.
        if (current.getSize() == 7) {
            current = reader.read();
        }
        if (current.getSize() == 93) {
            codeCount.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 90) {
            flags.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 1) {
            stringValue.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 91) {
            lengthFlags.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 140) {
            doubleValue.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 330) {
            ownerPointer.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 92) {
            textFlags.readFrom(current);
            current = reader.read();
        }
        // This is an if and not a loop, so only one code-310 token is taken per call. A new
        // BlockHandler receives the current bytes and the token, and its result replaces
        // binaryData's value.
        if (current.getSize() == 310) {
            BlockHandler block = new BlockHandler();
            binaryData.setValue(block.applyToHandle(binaryData.getValue(), current));
            current = reader.read();
        }
        if (current.getSize() == 94) {
            valueFlags.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 300) {
            textName.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 302) {
            textHandle.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 304) {
            textStyleHandle.readFrom(current);
            current = reader.read();
        }
        // The returned token is the first one no check matched; the caller parses onward from it.
        return current;
    }
}
