/*
 * Represents a CID system info dictionary as an indirect object, either by wrapping an object
 * already in a document or by building a new one from registry, ordering and supplement values.
 * The accessors read Registry, Ordering and Supplement back through the resolved dictionary,
 * following indirect references on each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.factory.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.objects.IIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.ObjectContainer;
import com.belvovio.signature.internal.c.a.pd.internal.objects.ObjectResolver;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfString;

public class CidSystemInfo extends IndirectObject implements CidSystemInfoView {
    public CidSystemInfo(ObjectContainer document, IIndirectObject stream) {
        // Reuses the id, generation and document of the given object instead of allocating a new
        // id.
        super(stream, stream.getObjectId(), stream.getGeneration(), stream.getDocumentRef().getResolvedValue());
    }

    public CidSystemInfo(ObjectContainer doc, String registry, String ordering, int supplement) {
        // Takes the next id from the container's generator with generation 0. Registry and
        // ordering must be non-null, while any supplement value is stored as given.
        super(doc, doc.getIdGenerator().nextId(), 0);
        if (registry == null) {
            throw new ArgumentNullException("registry");
        }
        if (ordering == null) {
            throw new ArgumentNullException("ordering");
        }

        this.setValue(ObjectFactory.createDictionary(doc));
        this.getDictionary().put("Registry", ObjectFactory.createString(registry, doc));
        this.getDictionary().put("Ordering", ObjectFactory.createString(ordering, doc));
        this.getDictionary().put("Supplement", ObjectFactory.createInteger(supplement));
    }

    public CidSystemInfo(ObjectContainer doc) {
        // Defaults to the Adobe Identity ordering with supplement 0.
        this(doc, "Adobe", "Identity", 0);
    }

    private PdfDictionary getDictionary() {
        return (PdfDictionary)this.resolve();
    }

    /**
     * Returns null when the key is absent, and resolves indirect references so that callers get
     * the direct value rather than a reference.
     */
    private PdfObject getEntry(String key) {
        if (this.getDictionary().containsKey(key)) {
            return ObjectResolver.resolve(this.getDictionary().get(key));
        }
        return null;
    }

    @Override
    public PdfString getRegistry() {
        // Registry, Ordering and Supplement are each looked up again on every call, so edits to
        // the dictionary show up at once.
        return this.getEntry("Registry").asString();
    }

    @Override
    public PdfString getOrdering() {
        return this.getEntry("Ordering").asString();
    }

    @Override
    public PdfNumber getSupplement() {
        return this.getEntry("Supplement").asNumber();
    }
}
