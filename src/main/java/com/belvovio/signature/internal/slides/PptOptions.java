package com.belvovio.signature.internal.slides;

import java.util.UUID;

/**
 * Represents options of saving presentation in ppt format.
 */
public class PptOptions extends SaveOptions implements IPptOptions, Cloneable {
    /**
     * CLSID of the root directory of the stream structure.
     */
	private com.belvovio.signature.internal.compat.office.slides.ms.System.ClassType rootDirectory = new com.belvovio.signature.internal.compat.office.slides.ms.System.ClassType("{64818d11-4f9b-11cf-86ea-00aa00b929e8}");

    /**
     * Gets the CLSID of the root directory of the stream structure.
     */
    @Override
    public final UUID getRootDirectoryClsid() {
        // Converts the stored holder into a UUID on each call.
        return com.belvovio.signature.internal.compat.office.slides.ms.System.ClassType.toUuid(getRootDirectoryHolder());
    }

    com.belvovio.signature.internal.compat.office.slides.ms.System.ClassType getRootDirectoryHolder() {
        return rootDirectory;
    }

    /**
     * Sets the CLSID of the root directory of the stream structure.
     */
    @Override
    public final void setRootDirectoryClsid(UUID value) {
        // The new value is copied into the existing rootDirectory holder; the field itself is not
        // replaced.
        com.belvovio.signature.internal.compat.office.slides.ms.System.ClassType clsid = com.belvovio.signature.internal.compat.office.slides.ms.System.ClassType.fromUuid(value);
        copyRootDirectoryTo(clsid);

    }

    void copyRootDirectoryTo(com.belvovio.signature.internal.compat.office.slides.ms.System.ClassType clsid) {
        clsid.copyTo(rootDirectory);
    }

    /**
     * Creates copy of this object with copies of stream objects.
     */
    protected Object memberwiseClone() {
        try {
            // super.clone copies fields shallowly, so at this point rootDirectory is still shared
            // with the original.
            PptOptions copy = (PptOptions) super.clone();

            // The copy gets its own holder. Otherwise setRootDirectoryClsid on one object would
            // change the CLSID of the other through copyTo.
            copy.rootDirectory = this.rootDirectory.cloneValue();

            return copy;
        } catch (CloneNotSupportedException ex) {
            // The checked exception is rethrown unchecked because this method declares none.
            throw new IllegalStateException(ex);
        }
    }
}
