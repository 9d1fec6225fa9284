/*
 * A concrete name-tree node whose keys are strings and whose leaf array sits under "Names". Keys
 * are read as PDF names and written as EncodedText tied to the document obtained from this node's
 * object. Child nodes are created as NamesNode too, so a whole tree built from one root uses the
 * same key handling. The overrides at the end only call the base implementations and re-expose
 * them with raw types.
 */
package com.belvovio.signature.internal.c.a.pd.internal.nametree;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

@SuppressWarnings("rawtypes")
public class NamesNode extends NameTreeNode {
    public NamesNode(PdfObject pdfObject) {
        super(pdfObject);
    }

    /**
     * Used by createChild for Kids entries. It takes the base constructor that does no null check.
     */
    NamesNode(ContentStream reference, NameTreeNode parent) {
        super(reference, parent);
    }

    public String fromObject(PdfObject pdfObject) {
        // Decoding requires each key object to be readable through asName().
        return pdfObject.asName().getValue();
    }

    public PdfObject toObject(String str) {
        // Casts this node's own object to get the document the new string belongs to.
        return new EncodedText(TypeConverter.cast(pdfObject, PdfDocument.class), str);
    }

    @Override
    public PdfObject encodeKey(Comparable key) {
        // Keys must be Strings, because the cast fails for any other Comparable.
        return toObject((String) key);
    }

    @Override
    public Comparable decodeKey(PdfObject pdfObject) {
        return fromObject(pdfObject);
    }

    @Override
    public NameTreeNode createChild(ContentStream reference, NameTreeNode parent) {
        // Returns a new node on every call, so state cached in a child is not shared between
        // lookups.
        return new NamesNode(reference, parent);
    }

    @Override
    public String getKeyName() {
        return "Names";
    }

    @Override
    public PdfObject getValueAt(int index) {
        return super.getValueAt(index);
    }

    @Override
    public GenericList toList() {
        return super.toList();
    }

    @Override
    public ObjectMap toMap() {
        return super.toMap();
    }

    @Override
    public int count() {
        return super.count();
    }

    @Override
    public NameTreeLeaf getNames() {
        return super.getNames();
    }

    @Override
    public NameTreeLimits getLimits() {
        return super.getLimits();
    }

    @Override
    public KidsNodeList getKids() {
        return super.getKids();
    }
}
