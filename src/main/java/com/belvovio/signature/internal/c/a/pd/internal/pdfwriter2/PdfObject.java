/*
 * Base class for the objects written into the PDF. Each instance gets a fixed object number at
 * construction, and subclasses that report a non-zero resource type also get a resource name.
 * getReference and getEncryptionKey both derive their values from that number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.encryption2.EncryptionKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class PdfObject {
    private final int objectNumber;
    protected PdfContext context;
    protected String resourceName;

    protected PdfObject(PdfContext context) {
        this(context, 0);
    }

    protected PdfObject(PdfContext context, int number) {
        this.context = context;
        // A number of 0 means none was supplied. For example, PdfObject(context) always draws a
        // fresh id from context.nextId().
        objectNumber = number == 0 ? context.nextId() : number;
        // getResourceType is called from this constructor, so an override runs before the
        // subclass's own fields are initialised and must not rely on them.
        if (isResource()) {
            resourceName = generateResourceName();
        }
    }

    public PdfContext getContext() {
        return context;
    }

    public int getObjectNumber() {
        return objectNumber;
    }

    public String getReference() {
        return StringHelper.format("{0} 0 R", objectNumber);
    }

    public boolean isResource() {
        return getResourceType() != 0;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceType() {
        return 0;
    }

    public abstract void write(PdfWriter writer);

    protected String generateResourceName() {
        if (!isResource()) {
            throw new InvalidOperationException2("Tried to generate a resource name not being a resource.");
        }
        if (resourceName != null) {
            return resourceName;
        }
        // The name is the type's registry prefix plus one more than the count the context's font
        // registry holds for that type. For example, with a count of 2 the suffix is 3.
        return StringHelper.format("{0}{1}", ResourceRegistry.getPrefix(getResourceType()), context.getFonts().count(getResourceType()) + 1);
    }

    protected EncryptionKey getEncryptionKey() {
        // The key comes from the object number with generation 0; the method returns null when
        // encryption is off.
        return context.getSettings().hasEncryption() ? context.getSecurity().computeObjectKey(getObjectNumber(), 0) : null;
    }
}
