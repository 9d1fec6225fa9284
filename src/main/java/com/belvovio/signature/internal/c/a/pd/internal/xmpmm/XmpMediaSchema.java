package com.belvovio.signature.internal.c.a.pd.internal.xmpmm;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpmmkeys.XmpMmKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSchema;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceRef;
import com.belvovio.signature.internal.c.a.pd.internal.values3.Guid2;

import java.util.UUID;

/**
 * XmpMedia schema.
 */
public final class XmpMediaSchema extends XmpSchema {
    
    /**
     * Positions here are the case labels in setProperty(String, String), so order matters.
     */
    private static final FontFormatList KEYS;
    static {
        KEYS = new FontFormatList( 
                (new String[]{ "xmpMM:DerivedFrom", "xmpMM:DocumentID", "xmpMM:InstanceID", "xmpMM:OriginalDocumentID" }));

    }
    
    /**
     * Initializes a new instance of the XmpMediaSchema class.
     */
    public XmpMediaSchema() {
        super("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
    }

    @Override
    public void setProperty(String key, String value) {

        // Unlike the other schemas, the key is neither null-checked nor normalized here. It must
        // match an entry exactly, including case.
        switch (KEYS.indexOf(key)) {
            case 0:
                // DerivedFrom cannot be set from a string. setDerivedFrom passes a ResourceRef and
                // so uses a different overload.
                throw new NotSupportedException("Use index operator to assign the value.");
            case 1:
                // The string overloads go to setTypedProperty rather than setProperty(String,
                // String), so this switch is not entered again from here.
                this.setDocumentId(value);
                break;
            case 2:
                this.setInstanceId(value);
                break;
            case 3:
                this.setOriginalDocumentId(value);
                break;
            default:
                super.setProperty(key, value);
                break;
        }
    }

    /**
     * Set the resource the document was derived from.
     *
     * @param derivedFrom Reference to the source resource
     */
    public void setDerivedFrom(ResourceRef derivedFrom) {
        this.setProperty(XmpMmKeys.DerivedFrom, derivedFrom);
    }

    /**
     * Set document id.
     *
     * @param id Document id
     */
    public void setDocumentId(UUID id) {
        this.setDocumentId(ContentDescriptor.fromUuid(id));
    }

    /**
     * Set document id.
     *
     * @param id Document id
     */
    public void setDocumentId(ContentDescriptor id) {
        // A null id throws NullPointerException on toString. The UUID overload converts through
        // ContentDescriptor first and ends here.
        this.setProperty(XmpMmKeys.DocumentId, new Guid2(id.toString()));
    }

    /**
     * Set document id.
     *
     * @param xml Document id.
     */
    public void setDocumentId(String xml) {
        this.setTypedProperty(XmpMmKeys.DocumentId, xml);
    }

    /**
     * Set instance id.
     *
     * @param id Instance id
     */
    public void setInstanceId(UUID id) {
        this.setInstanceId(ContentDescriptor.fromUuid(id));
    }

    /**
     * Set instance id.
     *
     * @param id Instance id
     */
    public void setInstanceId(ContentDescriptor id) {
        this.setProperty(XmpMmKeys.InstanceId, new Guid2(id.toString()));
    }

    /**
     * Set instance id.
     *
     * @param xml Instance id
     */
    public void setInstanceId(String xml) {
        this.setTypedProperty(XmpMmKeys.InstanceId, xml);
    }

    /**
     * Set original document id.
     *
     * @param id Original document id
     */
    public void setOriginalDocumentId(UUID id) {
        this.setOriginalDocumentId(ContentDescriptor.fromUuid(id));
    }

    /**
     * Set original document id.
     *
     * @param id Original document id
     */
    public void setOriginalDocumentId(ContentDescriptor id) {
        this.setProperty(XmpMmKeys.OriginalDocumentId, new Guid2(id.toString()));
    }

    /**
     * Set original document id.
     *
     * @param xml Original document id
     */
    public void setOriginalDocumentId(String xml) {
        this.setTypedProperty(XmpMmKeys.OriginalDocumentId, xml);
    }
}
