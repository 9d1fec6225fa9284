/*
 * Wraps an indirect PDF object whose dictionary holds linearization parameters, and exposes each
 * entry through a getter and setter pair that reads or writes that dictionary directly on every
 * call. One constructor adopts an existing object; the other allocates a new one in a document and
 * fills in initial values. When the hint stream length entry is absent, the getter returns a
 * static zero number shared by all instances. resetDefaultValue drops that shared zero, and the
 * next call that needs it builds a new one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class Linearization extends IndirectObject implements IDoubleTimeline {
    // Shared zero value returned when the hint stream length entry is missing.
    private static PdfNumber sharedDefault = PdfObjectFactory.createInteger(0);

    /**
     * Converts the reference to its owning PdfDocument and reuses the reference's object id,
     * generation and dictionary, so this wrapper reads and writes the same dictionary as the
     * reference.
     */
    public Linearization(ContentStream objRef) {
        super(TypeConverter.convert(objRef, PdfDocument.class), objRef.getObjectId(), objRef.getGeneration(), objRef.getDictionary());
    }

    /**
     * Takes the next id from the document's id generator and uses generation 0.
     */
    public Linearization(PdfDocument doc) {
        super(doc, doc.getIdGenerator().nextId(), 0);

        PdfDictionary2 dict = PdfObjectFactory.createDictionary(doc);
        setValue(dict);
        // Linearized starts at 1, the array entry starts as [0, 0], and the other numeric entries
        // start at 0 except the last, which starts at 1; the setters below replace them through
        // put.
        dict.add("Linearized", PdfObjectFactory.createInteger(1));
        dict.add("", PdfObjectFactory.createInteger(0));
        dict.add("", PdfObjectFactory.createArray(doc, new double[]{0, 0}));
        dict.add("", PdfObjectFactory.createInteger(0));
        dict.add("", PdfObjectFactory.createInteger(0));
        dict.add("", PdfObjectFactory.createInteger(0));
        dict.add("", PdfObjectFactory.createInteger(0));
        dict.add("", PdfObjectFactory.createInteger(1));
    }

    /**
     * Every accessor goes through this method, so no entry value is cached in a field of this
     * class.
     */
    public PdfDictionary2 getLinearizationDictionary() {
        return getDictionary();
    }

    @Override
    public PdfNumber getLinearizedValue() {
        return getLinearizationDictionary().get("Linearized").asNumber();
    }

    public void setLinearizedValue(PdfNumber value) {
        getLinearizationDictionary().put("Linearized", value);
    }

    @Override
    public PdfNumber getFileLength() {
        return getLinearizationDictionary().get("").asNumber();
    }

    @Override
    public void setFileLength(PdfNumber value) {
        getLinearizationDictionary().put("", value);
    }

    @Override
    public PdfObjectList getMainXRefOffset() {
        return getLinearizationDictionary().get("").asStream();
    }

    @Override
    public void setMainXRefOffset(PdfObjectList value) {
        getLinearizationDictionary().put("", value);
    }

    @Override
    public PdfNumber getFirstPageObjectNumber() {
        return getLinearizationDictionary().get("").asNumber();
    }

    @Override
    public void setFirstPageObjectNumber(PdfNumber value) {
        getLinearizationDictionary().put("", value);
    }

    @Override
    public PdfNumber getPageCount() {
        return getLinearizationDictionary().get("").asNumber();
    }

    @Override
    public void setPageCount(PdfNumber value) {
        getLinearizationDictionary().put("", value);
    }

    @Override
    public PdfNumber getFirstPageEndOffset() {
        return getLinearizationDictionary().get("").asNumber();
    }

    @Override
    public void setFirstPageEndOffset(PdfNumber value) {
        getLinearizationDictionary().put("", value);
    }

    @Override
    public PdfNumber getHintStreamOffset() {
        return getLinearizationDictionary().get("").asNumber();
    }

    @Override
    public void setHintStreamOffset(PdfNumber value) {
        getLinearizationDictionary().put("", value);
    }

    /**
     * Returns a shared zero number if the entry is missing.
     */
    @Override
    public PdfNumber getHintStreamLength() {
        // The presence check comes first, so a missing entry yields the shared zero instead of a
        // lookup on an absent key.
        if (getLinearizationDictionary().containsKey("")) {
            return getLinearizationDictionary().get("").asNumber();
        }

        return getDefaultValue();
    }

    @Override
    public void setHintStreamLength(PdfNumber value) {
        getLinearizationDictionary().put("", value);
    }

    /**
     * A new zero is built only after resetDefaultValue has cleared the field, so all callers
     * between two resets receive the same instance.
     */
    private static PdfNumber getDefaultValue() {
        if (sharedDefault == null) {
            sharedDefault = PdfObjectFactory.createInteger(0);
        }

        return sharedDefault;
    }

    /**
     * After this call, instances handed out earlier are no longer shared with those returned
     * later.
     */
    public static void resetDefaultValue() {
        sharedDefault = null;
    }
}
