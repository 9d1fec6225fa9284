package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * This defines a single item in a PDF file. This typically consists of
 * a unique identifier which can be referenced by other items in the file.
 */
public abstract class PdfObject {
    protected DocumentContext context;

    protected String resourceName;

    private final int objectNumber;

    /**
     * Initializes a new instance of the {@link PdfObject} class.
     *
     * @param context Document context.
     */
    protected PdfObject(DocumentContext context) {
        this.context = context;
        // Numbers are taken from the context at construction, so numbering follows creation order,
        // not write order.
        this.objectNumber = context.nextId();

        // getResourceType is overridable and called from this constructor. A subclass override
        // runs before that subclass's fields are initialised, so it must not read them.
        if (this.isResource()) {
            resourceName = generateResourceName();
        }
    }

    /**
     * Gets the context used when the object was created.
     */
    DocumentContext getContext() {
        return context;
    }

    /**
     * Gets the unique identifier of this PDF object.
     */
    int getObjectNumber() {
        return objectNumber;
    }

    /**
     * Gets the string reference output into an output stream to refer to this object.
     */
    String getReference() {
        // Object 12 gives "12 0 R"; the generation is always 0.
        return StringFormatter.format("{0} 0 R", new Object[]{objectNumber});
    }

    /**
     * Gets a value indicating whether this object is considered a resource.
     */
    boolean isResource() {
        return this.getResourceType() != 0;
    }

    /**
     * Gets the name of the resource assigned to this object in the current
     * page context.
     */
    String getResourceName() {
        return resourceName;
    }

    /**
     * Gets the integer identifying the type of the resource as needed in a resource dictionary.
     */
    int getResourceType() {
        return 0;
    }

    /**
     * Writes this {@link PdfObject} with the given writer.
     *
     * @param writer The writer used for writing.
     */
    public abstract void writeTo(PdfWriter writer);

    /**
     * Generates the resource name of this object.
     *
     * @return The new resource name generated.
     */
    protected String generateResourceName() {
        if (!isResource()) {
            throw new InvalidOperationException("Tried to generate a resource name not being a resource.");
        }

        if (resourceName != null) {
            return resourceName;
        }

        // The name is the type abbreviation plus one more than the resources of that type already
        // counted: with two counted, the suffix is 3. It is fixed once at construction.
        return StringFormatter.format(
            "{0}{1}",
            new Object[]{
                ResourceRegistry.getResourceAbbreviation(getResourceType()),
                context.getDocument().countResources(this.getResourceType()) + 1
            }
        );
    }

    /**
     * The key is derived from this object's number and generation 0. It is null when the document
     * is not encrypted.
     */
    protected EncryptionKey getResourceItem() {
        return context.getVersion().hasEncryption()
            ? context.getInfo().getObjectKey(objectNumber, 0)
            : null;
    }
}
