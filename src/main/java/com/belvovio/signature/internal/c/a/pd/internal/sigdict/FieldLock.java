/*
 * Parses a signature field lock dictionary into its type, action and field list. fromDictionary is
 * the only path from a dictionary, and it rejects incomplete locks by returning null instead of
 * throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sigdict;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FieldLock {
    /**
     * Default type, kept when the dictionary has no Type key.
     */
    private PdfName2 type
            = new PdfName("SigFieldLock");

    private PdfName2 action;
    private PdfObjectList fields;

    public PdfName2 getType() {
        return type;
    }

    public void setType(PdfName2 value) {
        type = value;
    }

    public PdfName2 getAction() {
        return action;
    }

    public void setAction(PdfName2 value) {
        action = value;
    }

    public PdfObjectList getFields() {
        return fields;
    }

    public void setFields(PdfObjectList value) {
        fields = value;
    }

    /**
     * Returns null when Action is missing, or when Action is Include or Exclude but Fields is
     * absent. For example, Action All with no Fields gives a lock whose fields stay null. Fields
     * is read whenever present, even for All.
     */
    public static FieldLock fromDictionary(PdfDictionary2 dict) {
        FieldLock fieldLock = new FieldLock();
        if (dict.containsKey("Type")) {
            fieldLock.setType(dict.get("Type").toName());
        }
        if (!dict.containsKey("Action"))
            return null;
        fieldLock.setAction(dict.get("Action").toName());
        if ((StringHelper.areEqual(fieldLock.getAction().toString(), "Include") || StringHelper.areEqual(fieldLock.getAction().toString(), "Exclude")) &&
                !dict.containsKey("Fields")) {
            return null;
        }
        if (dict.containsKey("Fields"))
            fieldLock.setFields(dict.get("Fields").toArray());
        return fieldLock;
    }
}
