/*
 * Wraps a PDF dictionary so it can be passed on as a directly accessible object: wrap narrows an
 * arbitrary PDF object down to dictionaries, and getDirect hands back the wrapped dictionary
 * itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorrendering;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SpaceWrapper implements IDirectAccessible {
    private final DictionaryObject source;

    private Matrix2 settings;

    public final void setSettings(Matrix2 value) {
        settings = value;
    }

    public SpaceWrapper(DictionaryObject source) {
        this.source = source;
    }

    @Override
    public final PdfObject getDirect() {
        return source;
    }

    // Only dictionary objects are wrapped; names and other objects give null.
    public static SpaceWrapper wrap(PdfObject pdfObject) {
        if (TypeHelper.isInstanceOf(pdfObject, PdfName.class)) {
            return null;
        } else if (TypeHelper.isInstanceOf(pdfObject, DictionaryObject.class)) {
            // The preceding type check makes this cast succeed, and the dictionary is stored by
            // reference, so later edits to it show through getDirect.
            return new SpaceWrapper((DictionaryObject) pdfObject);
        } else {
            return null;
        }
    }
}
