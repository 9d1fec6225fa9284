package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.masks.SoftMask;

/**
 * Implements an abstract PDF object.
 */
public abstract class PdfObjectBase {

    // An object referring to the document where the object is contained.
    protected ExportContext document;
    // The number of the object in the document.
    private final int objectNumber;
    // If the object is a resource, this contains a resource name string of the object.
    private String resourceName;

    /**
     * Initializes a new instance of the <see cref="pdfwriter.PdfObjectBase"/> class.
     */
    protected PdfObjectBase(ExportContext document) {
        this.document = document;
        // The number is drawn from the document's sequence once, at construction, and never
        // changes afterwards.
        objectNumber = document.nextSequence();
    }

    /**
     * Gets a reference to the document.
     */
    public final ExportContext getDocument() {
        return document;
    }

    /**
     * Gets a number assigned to this object.
     */
    public final int getObjectNumber() {
        return objectNumber;
    }

    /**
     * Gets a string which can be used to refer to this object.
     */
    public final String getReference() {
        // The generation is always 0: object 12 gives "12 0 R".
        return StringHelper.format("{0} 0 R", new Object[]{objectNumber});
    }

    public final boolean isResource() {
        return getResourceKind() != 0;
    }

    /**
     * If this is a resource, gets a resource name of the object.
     */
    public final String getResourceName() {
        // The name is generated on first request and cached. It stays null for objects that are
        // not resources.
        if (resourceName == null && isResource()) {
            resourceName = generateResourceName();
        }

        return resourceName;
    }

    /**
     * If this is a resource, gets a type of the object.
     */
    public int getResourceKind() {
        return 0;
    }

    /**
     * Writes an object to a PDF file.
     */
    public abstract void write(XrefWriter writer);

    /**
     * Generates a new resource name. The object to get name from must be a resource.
     */
    protected String generateResourceName() {
        if (!isResource()) {
            throw new InvalidOperationException("Tried to generate a resource name not being a resource.");
        }

        // The name is the kind's prefix plus the current count of that kind plus one; with three
        // already counted, it ends in 4. The number therefore depends on when the name is first
        // requested.
        return StringHelper.format("{0}{1}", new Object[]{PdfResources.getResourceTypePrefix(getResourceKind()), document.getDocument().countResources(getResourceKind()) + 1});
    }

    /**
     * Gets a soft mask for this object. Returns null if soft masks are not used.
     */
    protected final SoftMask getSoftMask() {
        // Each mask is created for this object's number.
        return document.getSource().usesSoftMask()
                ? document.getResources().createSoftMask(getObjectNumber(), 0) : null;
    }
}
