/*
 * Reads and writes one signature reference dictionary: a transform method with its parameters, a
 * digest method, a digest value and a digest location. fromDictionary parses through
 * TransformParams.create and returns null on incomplete input. The validating constructor followed
 * by toDictionary builds one for output, and toDictionary overwrites the stored data and digest
 * value as it writes. The hashing helpers choose MD5 or SHA1 from the stored digest method, so
 * digestMethod must be set before computeDigest, computeDocMdpDigest or getDigestLength.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sigdict;

import com.belvovio.signature.internal.c.a.pd.DocMDPAccessPermissions;
import com.belvovio.signature.internal.c.a.pd.internal.engine.EngineDocument;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA1;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.HashAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SignatureReference {
    private PdfName2 type;
    private PdfName2 transformMethod;
    private TransformParams transformParams;
    /**
     * Set to the document itself during toDictionary when that document is an EngineDocument.
     */
    private ContentStream data;
    private PdfName2 digestMethod;
    /**
     * toDictionary replaces this with a zero-filled placeholder for DocMDP and FieldMDP.
     */
    private NameObject digestValue;
    private PdfObjectList digestLocation;

    public PdfName2 getType() {
        return type;
    }

    public void setType(PdfName2 value) {
        type = value;
    }

    public PdfName2 getTransformMethod() {
        return transformMethod;
    }

    public void setTransformMethod(PdfName2 value) {
        transformMethod = value;
    }

    public TransformParams getTransformParams() {
        return transformParams;
    }

    public void setTransformParams(TransformParams value) {
        transformParams = value;
    }

    public ContentStream getData() {
        return data;
    }

    public void setData(ContentStream value) {
        data = value;
    }

    public PdfName2 getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(PdfName2 value) {
        digestMethod = value;
    }

    public NameObject getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(NameObject value) {
        digestValue = value;
    }

    public PdfObjectList getDigestLocation() {
        return digestLocation;
    }

    public void setDigestLocation(PdfObjectList value) {
        digestLocation = value;
    }

    /**
     * Leaves every field null so that fromDictionary can fill it through the setters.
     */
    public SignatureReference() {
    }

    /**
     * Checks all four arguments first; an ArgumentException3 names the failing parameter. Data,
     * digest value and digest location stay null until toDictionary runs.
     */
    public SignatureReference(String type, String transformMethod, TransformParams transformParams, String digestMethod) {
        if (StringHelper.isNullOrEmpty(type)) {
            throw new ArgumentException3("Must not be null or empty", "type");
        }
        if (StringHelper.isNullOrEmpty(transformMethod)) {
            throw new ArgumentException3("Must not be null or empty", "transformMethod");
        }
        if (transformParams == null) {
            throw new ArgumentException3("Must not be null", "transformParams");
        }
        if (StringHelper.isNullOrEmpty(digestMethod)) {
            throw new ArgumentException3("Must not be null or empty", "digestMethod");
        }
        this.type = new PdfName(type);
        this.transformMethod = new PdfName(transformMethod);
        this.transformParams = transformParams;
        this.digestMethod = new PdfName(digestMethod);
    }

    /**
     * Returns null for a null dict, a missing TransformMethod, TransformParams that create
     * rejects, or a DigestValue without DigestLocation under DocMDP or FieldMDP. Type, Data,
     * DigestMethod and DigestValue are optional. An Identity or UR reference that has a
     * TransformParams dictionary also yields null, because create recognizes only DocMDP and
     * FieldMDP.
     */
    public static SignatureReference fromDictionary(PdfDictionary2 dict) {
        if (dict == null)
            return null;
        SignatureReference sigRef = new SignatureReference();
        if (dict.containsKey("Type")) {
            sigRef.setType(dict.get("Type").toName());
        }
        if (!dict.containsKey("TransformMethod"))
            return null;
        sigRef.setTransformMethod(dict.get("TransformMethod").toName());

        if (dict.containsKey("TransformParams")) {
            PdfDictionary2 tp = dict.get("TransformParams").toDictionary();
            TransformParams transformParams = TransformParams.create(sigRef.getTransformMethod(), tp);
            if (transformParams == null)
                return null;
            sigRef.setTransformParams(transformParams);
        }
        // Read once here for the DigestValue check below.
        String transformMethodText = sigRef.getTransformMethod().toString();
        if (dict.containsKey("Data"))
            sigRef.setData(dict.get("Data").toContentStream());
        if (dict.containsKey("DigestMethod"))
            sigRef.setDigestMethod(dict.get("DigestMethod").toName());
        boolean hasDigestValue = false;
        if (dict.containsKey("DigestValue")) {
            sigRef.setDigestValue(dict.get("DigestValue").toNameObject());
            hasDigestValue = true;
        }
        // Other transform methods accept a DigestValue with no location.
        if (hasDigestValue && (StringHelper.areEqual(transformMethodText, "DocMDP") || StringHelper.areEqual(transformMethodText, "FieldMDP"))) {
            if (!dict.containsKey("DigestLocation"))
                return null;
            sigRef.setDigestLocation(dict.get("DigestLocation").toArray());
        }
        return sigRef;
    }

    /**
     * Returns null for a null document. transformMethod and digestMethod are dereferenced, and so
     * is transformParams unless the method is FieldMDP.
     */
    public PdfDictionary2 toDictionary(PdfDocument document) {
        if (document == null)
            return null;
        PdfDictionary2 dict = new EngineDictionaryObject(document);
        dict.set("Type", this.type);
        dict.set("TransformMethod", this.transformMethod);
        final String transformMethodText = this.transformMethod.toString();
        final String digestMethodText = this.digestMethod.toString();
        // FieldMDP references get no TransformParams entry; for other methods the params are
        // serialized with a null field list.
        if (!StringHelper.areEqual(transformMethodText, "FieldMDP"))
            dict.set("TransformParams", this.transformParams.toDictionary(document, null));
        // Data points at the document itself, and only when the document is an EngineDocument;
        // otherwise the stored data is left alone and no Data entry is written.
        if (StringHelper.areEqual(transformMethodText, "FieldMDP") || StringHelper.areEqual(transformMethodText, "DocMDP") || StringHelper.areEqual(transformMethodText, "Identity")) {
            EngineDocument catalog = TypeConverter.asType(document, EngineDocument.class);
            if (catalog != null) {
                this.data = catalog;
                dict.set("Data", this.data);
            }
        }
        dict.set("DigestMethod", this.digestMethod);
        if (StringHelper.areEqual(transformMethodText, "DocMDP") || StringHelper.areEqual(transformMethodText, "FieldMDP")) {
            // zero-filled placeholder whose width depends on the digest method
            String emptySignDigestValueStr;
            // The format text is D plus a width: D16 for MD5, and D20 for any other digest method
            // name.
            if (StringHelper.areEqual(digestMethodText, "MD5"))
                emptySignDigestValueStr = IntParser.format(0, StringHelper.concat(new String[]{"D", IntParser.toText(16)}));
            else

                emptySignDigestValueStr = IntParser.format(0, StringHelper.concat(new String[]{"D", IntParser.toText(20)}));
            // The placeholder replaces any stored digest value, including one read by
            // fromDictionary.
            this.digestValue = new EncodedText(document, emptySignDigestValueStr, true);
        }
        // For methods other than DocMDP and FieldMDP the stored value is written as it is, and it
        // is still null after the validating constructor.
        dict.set("DigestValue", this.digestValue);
        if (StringHelper.areEqual(transformMethodText, "DocMDP") || StringHelper.areEqual(transformMethodText, "FieldMDP")) {
            // Both elements carry the same text, built from the method name; for DocMDP each is
            // UnknownDocMDPVal.
            dict.set("DigestLocation", new FontDescriptor(document, new PdfObject[]{new EncodedText(document, StringHelper.concat(new String[]{"Unknown", transformMethodText, "Val"})), new EncodedText(document, StringHelper.concat(new String[]{"Unknown", transformMethodText, "Val"}))}));
        }
        return dict;
    }

    /**
     * Any name other than MD5 selects SHA1, so an unrecognized digest method is hashed with SHA1
     * without an error.
     */
    private static HashAlgorithm createHashAlgorithm(String sigPdfRefDictDigestMethod) {
        if (StringHelper.areEqual(sigPdfRefDictDigestMethod, "MD5")) {
            return MD5Hash.create();
        }
        return SHA1.create();
    }

    /**
     * Appends two hex digits per byte into a builder sized for exactly that output. For example,
     * bytes 0x0A and 0x1B give 0a1b, and an empty array gives an empty string.
     */
    private static String toHex(byte[] bytes) {
        TextBuilder2 s = new TextBuilder2((ArrayHelper.wrap(bytes).getLength() * 2));
        for (byte b : bytes) {
            s.appendFormat("{0:x2}", new Object[]{Byte.valueOf(b)});
        }
        return s.toString();
    }

    // only the hash of the last non-empty element is kept
    public String computeDigest(PdfObjectList objects) {
        // Each element's string form is encoded with the default encoding and hashed separately,
        // and empty encodings are skipped. An empty list, or one with no non-empty element,
        // therefore yields the empty string.
        HashAlgorithm hashAlgorithm = createHashAlgorithm(digestMethod.toString());
        byte[] hash = new byte[0];
        byte[] byteArray;
        for (PdfObject element : objects) {
            byteArray = EncodingHelper.getDefault().getBytes(element.toString());
            if (ArrayHelper.wrap(byteArray).getLength() > 0) {
                hash = hashAlgorithm.computeHash(byteArray);
            }
        }
        return toHex(hash);
    }


    /**
     * Hashes the whole array only when the params are DocMDP and the permission level is
     * NoChanges, FillingInForms or AnnotationModification. Any other level, or params of another
     * type, returns the empty string from the zero-length hash. Permissions must be set, because
     * its integer value is read.
     */
    public String computeDocMdpDigest(byte[] byteArray) {
        HashAlgorithm hashAlgorithm = createHashAlgorithm(this.digestMethod.toString());
        DocMDPTransformParams transformParams = TypeConverter.asType(this.transformParams, DocMDPTransformParams.class);
        byte[] hash = new byte[0];
        if (transformParams != null) {
            DocMDPAccessPermissions accessPermissions = DocMDPAccessPermissions.getByValue(transformParams.getPermissions().toInt());
            switch (accessPermissions) {
                case NoChanges:
                case FillingInForms:
                case AnnotationModification:
                    hash = hashAlgorithm.computeHash(byteArray);
                    break;
                default:
                    break;
            }
        }
        return toHex(hash);

    }

    /**
     * Returns 34 for MD5 and 42 for every other digest method name.
     */
    public int getDigestLength() {
        return (StringHelper.areEqual(this.digestMethod.toString(), "MD5") ? 34 : 42);
    }

}
