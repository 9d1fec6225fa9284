/*
 * Models the parameters of a FieldMDP transform: type, action, the affected field list, and a
 * version that defaults to 1.2. TransformParams.create fills an instance from a parsed dictionary,
 * and the three-argument constructor builds one for writing. toDictionary serializes it, taking
 * the field list from its argument rather than from the stored fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sigdict;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FieldMDPTransformParams extends TransformParams {
    private static final String VERSION = "1.2";
    private PdfName2 type;
    private PdfName2 action;
    private PdfObjectList fields;
    private PdfName2 version = new PdfName(VERSION);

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

    public PdfName2 getVersion() {
        return version;
    }

    public void setVersion(PdfName2 value) {
        version = value;
    }

    public FieldMDPTransformParams() {
    }

    /**
     * Fields is not set here; it comes from the list passed to toDictionary. A null or empty
     * version keeps the 1.2 default.
     */
    public FieldMDPTransformParams(String type, String action, String version) {
        this.type = new PdfName(type);
        this.action = new PdfName(action);
        if (!StringHelper.isNullOrEmpty(version)) {
            this.version = new PdfName(version);
        }
    }

    /**
     * Fields is written only for Include or Exclude. For those actions a null list is replaced by
     * a FontDescriptor built from the document, and the list is also stored in this.fields, so the
     * call changes this object. For All, neither the entry nor the stored fields change. action
     * must be set, because its text is read.
     */
    @Override
    public PdfDictionary2 toDictionary(PdfDocument document, PdfObjectList fieldsList) {
        PdfDictionary2 result = new EngineDictionaryObject(document);
        result.set("Type", type);
        result.set("Action", action);
        if (StringHelper.areEqual(action.toString(), "Include") || StringHelper.areEqual(action.toString(), "Exclude")) {
            if (fieldsList == null) {
                fieldsList = new FontDescriptor(document);
            }
            this.fields = fieldsList;
            result.set("Fields", this.fields);
        }
        result.set("V", version);
        return result;

    }
}
