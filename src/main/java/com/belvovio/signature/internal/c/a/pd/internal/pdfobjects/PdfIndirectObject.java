package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption.EncryptionKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Defines common structure for all PDF indirect objects.
 */
public abstract class PdfIndirectObject {
    private final int objectNumber;

    protected PdfDocument document;
    protected String resourceName;

    protected PdfIndirectObject(PdfDocument doc) {
        this.document = doc;
        // Every new instance uses up one object number from the document.
        this.objectNumber = doc.allocateObjectNumber();
        // This calls an overridable method during construction, so a subclass's getResourceType
        // must not depend on that subclass's own instance fields.
        if (isResource()) {
            this.resourceName = generateResourceName();
        }
    }

    public PdfDocument getDocument() {
        return document;
    }

    public int getObjectNumber() {
        return objectNumber;
    }

    /**
     * Returns an indirect reference to the object.
     */
    public String getReference() {
        // The generation is always 0. For example, object 12 gives "12 0 R".
        return StringHelper.format("{0} 0 R", new Object[]{objectNumber});
    }

    /**
     * Indicates whether this object is a resource.
     */
    public boolean isResource() {
        return getResourceType() != 0;
    }

    /**
     * Returns the name of the resource corresponding to the object.
     *
     * @return String containing the name, or {@code null} if the object is not a resource.
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * Returns the type of the resource corresponding to the object; zero means the object is not a resource.
     *
     * @see #isResource()
     */
    public int getResourceType() {
        return 0;
    }

    /**
     * Allows visitor to do something with the object.
     *
     * @param visitor the visitor
     */
    public abstract void accept(PdfVisitor visitor);

    protected String generateResourceName() {
        if (!isResource()) {
            throw new InvalidOperationException2("Tried to generate a resource name not being a resource.");
        } else if (resourceName != null) {
            return resourceName;
        }

        // The name is the type prefix plus one more than the registry's count for that type. For
        // example, a count of 2 gives the prefix followed by "3". Names are unique only if that
        // count grows between objects of the same type.
        return StringHelper.format("{0}{1}", new Object[]{
                ResourceTypes.getPrefix(getResourceType()),
                document.getResourceRegistry().getCount(getResourceType()) + 1});
    }

    protected EncryptionKey getEncryptor() {
        // The key depends on the object number and generation 0. It is null when the document is
        // not encrypted.
        return document.getSettings().isEncrypted() ?
                document.getEncryptionHandler().createObjectEncryptor(getObjectNumber(), 0) : null;
    }
}
