/*
 * Decodes single fields from an ASCII intermediate form into a string, an int, a double or an
 * emptiness test. Every accessor first checks its arguments in the same order, then casts the form
 * to AsciiIntermediateForm, reads the raw text with getField and hands it to AsciiDecodingHelper
 * for conversion. Unpacking of packed string sets is also delegated to that helper.
 */
package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.cad.engine.core.platform.exceptions.ArgumentException2;
import com.belvovio.signature.internal.cad.engine.core.platform.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.cad.engine.core.platform.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class FieldDecoderAscii implements FieldDecoder {
    @Override
    public final int getIntField(IntermediateForm intermediate, int fieldNumber) {
        // Checks run in a fixed order: null, then field range through getFieldCount on the base
        // interface, then the ASCII type. A non-ASCII form whose count is too small therefore
        // reports out-of-range rather than a type error.
        if (intermediate == null) {
            throw new ArgumentNullException2("intermediate",
                    "FieldDecoderAscii.GetIntField(): Null intermediate form provided");
        } else if (intermediate.getFieldCount() <= fieldNumber || fieldNumber < 0) {
            throw new ArgumentOutOfRangeException2("fieldNumber",
                    "FieldDecoderAscii.GetIntField(): Field number is out of range for this intermediate form");
        } else if (!TypeUtils.isInstanceOf(intermediate, AsciiIntermediateForm.class)) {
            throw new ArgumentException2("FieldDecoderAscii.GetIntField(): Intermediate form is not of " +
                    "IIntermediateRepAscii type", "intermediate");
        }

        // parseIntegerField throws if getField returns null. Otherwise it returns whatever
        // NumberFormatter.tryParseInt leaves in an output slot that starts at 0.
        return AsciiDecodingHelper.parseIntegerField(((AsciiIntermediateForm) intermediate).getField(fieldNumber));
    }

    @Override
    public final double getRealField(IntermediateForm intermediate, int fieldNumber) {
        if (intermediate == null) {
            throw new ArgumentNullException2("intermediate",
                    "FieldDecoderAscii.GetRealField(): Null intermediate form provided");
        } else if (intermediate.getFieldCount() <= fieldNumber || fieldNumber < 0) {
            throw new ArgumentOutOfRangeException2("fieldNumber",
                    "FieldDecoderAscii.GetRealField(): Field number is out of range for this intermediate form");
        } else if (!TypeUtils.isInstanceOf(intermediate, AsciiIntermediateForm.class)) {
            throw new ArgumentException2("FieldDecoderAscii.GetRealField(): Intermediate form is not of " +
                    "IIntermediateRepAscii type", "intermediate");
        }

        // parseRealField turns every 'D' into 'E' before parsing with the invariant culture, so
        // "1.5D3" gives 1500.0. Any runtime parse failure yields 0.0 instead of an exception.
        return AsciiDecodingHelper.parseRealField(((AsciiIntermediateForm) intermediate).getField(fieldNumber));
    }

    @Override
    public final String getStringField(IntermediateForm intermediate, int fieldNumber) {
        if (intermediate == null) {
            throw new ArgumentNullException2("intermediate",
                    "FieldDecoderAscii.GetStringField(): Null intermediate form provided");
        } else if (intermediate.getFieldCount() <= fieldNumber || fieldNumber < 0) {
            throw new ArgumentOutOfRangeException2("fieldNumber",
                    "FieldDecoderAscii.GetStringField(): Field number is out of range for this intermediate form");
        } else if (!TypeUtils.isInstanceOf(intermediate, AsciiIntermediateForm.class)) {
            throw new ArgumentException2("FieldDecoderAscii.GetStringField(): Intermediate form is not of " +
                    "IIntermediateRepAscii type", "intermediate");
        }

        // passThrough returns the raw field text unchanged, with any surrounding blanks kept.
        return AsciiDecodingHelper.passThrough(((AsciiIntermediateForm) intermediate).getField(fieldNumber));
    }

    @Override
    public final boolean isFieldEmpty(IntermediateForm intermediate, int fieldNumber, boolean trim) {
        if (intermediate == null) {
            throw new ArgumentNullException2("intermediate",
                    "FieldDecoderAscii.IsFieldEmpty(): Null intermediate form provided");
        } else if (intermediate.getFieldCount() <= fieldNumber || fieldNumber < 0) {
            throw new ArgumentOutOfRangeException2("fieldNumber",
                    "FieldDecoderAscii.IsFieldEmpty(): Field number is out of range for this intermediate form");
        } else if (!TypeUtils.isInstanceOf(intermediate, AsciiIntermediateForm.class)) {
            throw new ArgumentException2("FieldDecoderAscii.IsFieldEmpty(): Intermediate form is not of " +
                    "IIntermediateRepAscii type", "intermediate");
        }

        String value = ((AsciiIntermediateForm) intermediate).getField(fieldNumber);

        // A null or zero-length field counts as empty whatever the trim flag says.
        if (StringUtils.isNullOrEmpty(value)) {
            return true;
        }

        // With trim set, a field made only of characters that StringUtils.trim removes also counts
        // as empty; without it, such a field is reported as not empty.
        if (trim) {
            return StringUtils.isNullOrEmpty(StringUtils.trim(value));
        }

        return false;
    }

    @Override
    public final String[] unpackStrings(String packed) {
        if (packed == null) {
            throw new ArgumentNullException2("packed",
                    "FieldDecoderAscii.UnpackStrings(): Null string set provided");
        }

        // The helper splits the packed text at each carriage return, the divider that packStrings
        // appends after every string.
        return AsciiDecodingHelper.unpackStrings(packed);
    }
}
