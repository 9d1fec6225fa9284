/*
 * Checks one content stream object against size limits by walking its object graph depth-first
 * from the root, reporting to the owning PdfAValidator. Array and dictionary sizes are compared
 * with limits supplied by the owner, and names with a fixed length of 127. Finite numbers go
 * through the owner's range check; out-of-range numbers are rounded in place when the owner is
 * fixing. Every issue names the object by the key formatted once in the constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class ObjectLimitValidator {

    private final PdfAValidator owner;
    private final ContentStream sourceObject;
    private final String objectName;

    ObjectLimitValidator(PdfAValidator validator, ContentStream contStream) {
        owner = validator;
        sourceObject = contStream;
        // Formatted once so every issue raised during this walk carries the same object key.
        objectName = IntParser.formatKey(sourceObject.getObjectKey());
    }

    final void validate() {
        validateObject(sourceObject.getRoot());
    }

    private void validateObject(PdfObject obj) {
        // Null objects end that branch; strings, booleans and other kinds match no branch below
        // and are ignored.
        if (obj.isNull()) {
            return;
        }
        if (obj.isArray()) {
            validateArray(obj.getArray());
        } else if (obj.isDictionary() || obj.isStream()) {
            validateDictionary(obj.getDictionary());
        } else if (obj.isName()) {
            validateName(obj.getName());
        } else if (obj.isNumber()) {
            validateReal(obj.getNumber());
        }
    }

    private void validateArray(PdfObjectList obj) {

        boolean arrayTooBig = false;
        // A null first element in the owner's limit array turns the size check off; with a limit
        // of 8191, an array of 8192 entries is reported.
        if (owner.getMaxFieldFlags()[0] != null)
            arrayTooBig = obj.size() > owner.getMaxFieldFlags()[0];
        if (owner.getMaxFieldFlags()[0] != null && arrayTooBig) {
            owner.reportIssue("Error", owner.getCurrentObject(), objectName, null, "Number of entries in the array exceeds implementation limits", false);
        }

        // Elements are still checked even when the array itself is too large.
        Iterator<PdfObject> iterator = obj.iterator();
        try {
            while (iterator.hasNext()) {
                validateObject(iterator.next());
            }
        } finally {
            // The finally block disposes the iterator if it implements Disposable, even when a
            // nested check throws.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
    }

    private void validateDictionary(PdfDictionary2 obj) {
        boolean dictTooBig = false;
        if (owner.getDefaultFlags()[0] != null)
            dictTooBig = obj.getEntries().size() > owner.getDefaultFlags()[0];
        if (owner.getDefaultFlags()[0] != null && dictTooBig) {
            owner.reportIssue("Error", owner.getCurrentObject(), objectName, null, "Number of entries in the dictionary exceeds implementation limits", false);
        }

        // Only values are walked; dictionary keys are not checked against the name limit.
        for (PdfObject o : obj.getValues()) {
            validateObject(o);
        }
    }

    private void validateName(PdfName2 obj) {
        // A 128-character name is reported; 127 characters is accepted.
        if (obj.getValue().length() > 127) {
            owner.reportIssue("Error", owner.getCurrentObject(), objectName, null, "The PDF name object length is larger that allowed by implementation limits", false);
        }
    }

    private void validateReal(PdfNumber obj) {
        double realValue = obj.getValue();
        // Infinite and NaN values skip the range check entirely.
        if (DoubleComparer.isFinite(realValue) && !owner.isWithinRange(realValue)) {
            owner.reportIssue("Error", owner.getCurrentObject(), objectName, null, "Real value is outside the implementation limits", true);
            if (owner.isFixing()) {
                // Rounds via roundToPrecision with a precision argument of 14 and writes the
                // result back into the same number object.
                obj.setValue(TypeConverter.roundToPrecision(Double.valueOf(realValue), 14));
            }
        }
    }

}
