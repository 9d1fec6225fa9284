/*
 * Base type for transform parameter objects. create parses a parameter dictionary into the
 * subclass that matches the transform method, and each subclass writes itself back through
 * toDictionary. Only DocMDP and FieldMDP are recognized. Any other method, or a null dictionary or
 * method, gives null, which SignatureReference.fromDictionary treats as a failed parse.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sigdict;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class TransformParams {
    public static TransformParams create(PdfName2 transformMethod, PdfDictionary2 dict) {
        if (dict == null || transformMethod == null) {
            return null;
        }
        String transformMethodText = transformMethod.toString();
        // DocMDP accepts any subset of Type, P and V. Missing keys keep the no-argument defaults:
        // version 1.2, and type and permissions null.
        if (StringHelper.areEqual(transformMethodText, "DocMDP")) {
            DocMDPTransformParams dmp = new DocMDPTransformParams();
            if (dict.containsKey("Type"))
                dmp.setType(dict.get("Type").toName());
            if (dict.containsKey("P"))
                dmp.setPermissions(dict.get("P").toNumber());
            if (dict.containsKey("V"))
                dmp.setVersion(dict.get("V").toName());
            return dmp;
        }
        if (StringHelper.areEqual(transformMethodText, "FieldMDP")) {
            FieldMDPTransformParams fmp = new FieldMDPTransformParams();
            if (dict.containsKey("Type")) {
                fmp.setType(dict.get("Type").toName());
            }
            // FieldMDP needs Action, and it also needs Fields when the action is Include or
            // Exclude; these are the same rules FieldLock.fromDictionary applies.
            if (!dict.containsKey("Action"))
                return null;
            fmp.setAction(dict.get("Action").toName());
            String actionValue = fmp.getAction().toString();
            if (StringHelper.areEqual(actionValue, "Exclude") || StringHelper.areEqual(actionValue, "Include")) {
                if (!dict.containsKey("Fields"))
                    return null;
            }
            if (dict.containsKey("Fields"))
                fmp.setFields(dict.get("Fields").toArray());
            if (dict.containsKey("V"))
                fmp.setVersion(dict.get("V").toName());
            return fmp;
        }
        return null;
    }

    /**
     * The list argument supplies the field list: FieldMDP uses it, and DocMDP ignores it.
     */
    public abstract PdfDictionary2 toDictionary(PdfDocument pdfDocument, PdfObjectList pdfObjectList);
}
