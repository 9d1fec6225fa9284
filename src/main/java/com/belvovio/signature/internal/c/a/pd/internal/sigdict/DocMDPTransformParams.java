/*
 * Models the parameter dictionary of a DocMDP transform: a type name, a numeric permission level
 * and a version name that defaults to 1.2. TransformParams.create fills a fresh instance through
 * the setters when reading. The three-argument constructor builds one for writing. toDictionary
 * turns either kind into a new engine dictionary with Type, P and V entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sigdict;

import com.belvovio.signature.internal.c.a.pd.DocMDPAccessPermissions;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class DocMDPTransformParams extends TransformParams {
    private static final String VERSION = "1.2";
    private PdfName2 type;
    private PdfNumber permissions;
    /**
     * Default version, kept unless a setter or a non-empty constructor argument replaces it.
     */
    private PdfName2 version = new PdfName(VERSION);

    public PdfName2 getType() {
        return type;
    }

    public void setType(PdfName2 value) {
        type = value;
    }

    public PdfNumber getPermissions() {
        return permissions;
    }

    public void setPermissions(PdfNumber value) {
        permissions = value;
    }

    public PdfName2 getVersion() {
        return version;
    }

    public void setVersion(PdfName2 value) {
        version = value;
    }

    /**
     * Leaves type and permissions null; the parser then sets only the keys it finds.
     */
    public DocMDPTransformParams() {
    }

    /**
     * A null or empty version keeps the 1.2 default. permissions is dereferenced, so it must not
     * be null.
     */
    public DocMDPTransformParams(String type, DocMDPAccessPermissions permissions, String version) {
        this.type = new PdfName(type);
        this.permissions = new PdfInteger(ValueConverter.toInt32(Integer.valueOf(permissions.getValue())));
        if (!StringHelper.isNullOrEmpty(version)) {
            this.version = new PdfName(version);
        }
    }

    /**
     * The field list argument is ignored. Values go to set exactly as stored, so a null type or
     * permissions is passed through unchanged.
     */
    @Override
    public PdfDictionary2 toDictionary(PdfDocument document, PdfObjectList fields) {
        PdfDictionary2 result = new EngineDictionaryObject(document);
        result.set("Type", this.type);
        result.set("P", this.permissions);
        result.set("V", this.version);
        return result;
    }
}
