package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * A part which describes it's content-type as a MIME-type.
 */
public abstract class MimePart {
    
    /**
     * The MIME type that identifies this part in the package.
     */
    public abstract String getContentType();

    public abstract RelationshipTypeUri getRelationType();

    /**
     * Defaults to XML. Binary parts such as images, fonts and video override this to return false.
     */
    public boolean isXml() {
        return true;
    }

    /**
     * Printing a part shows its content type.
     */
    @Override
    public String toString() {
        return getContentType();
    }
}
