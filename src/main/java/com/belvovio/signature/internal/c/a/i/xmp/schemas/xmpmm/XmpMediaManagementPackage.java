package com.belvovio.signature.internal.c.a.i.xmp.schemas.xmpmm;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.base.runtime.internal.xmpmm.XmpMediaManagement;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPackage;
import com.belvovio.signature.internal.c.a.i.xmp.types.complex.resourceref.ResourceRef;
import com.belvovio.signature.internal.c.a.i.xmp.types.derived.XmpGuid;

import java.util.UUID;

/**
 * Describes the metadata required for media management.<para> </para><para> </para><para> Implements the XMP Media Management Namespace 1.0 </para><para> See XMP Media Management Specification for more details. </para>
 */
public final class XmpMediaManagementPackage extends XmpPackage
{

    /**
     * The position of each key is the case number in addValue, so this order must match the
     * switch. Keys are looked up as given, with no case folding.
     */
    private static final StringIndexMap knownKeys = new StringIndexMap("xmpMM:DerivedFrom",
                                                                       "xmpMM:DocumentID",
                                                                       "xmpMM:InstanceID",
                                                                       "xmpMM:OriginalDocumentID");
    /**
     * Initializes a new instance of the {@link XmpMediaManagementPackage} class.
     */
    public XmpMediaManagementPackage()
    {
        // The prefix matches the one in knownKeys, so keys such as "xmpMM:DocumentID" reach the
        // typed setters below.
        super("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
    }

    /// <summary>
    /// Adds the simple value with specified key including prefix
    /// </summary>
    /// <param name="key">The key including prefix.</param>
    /// <param name="value">The value.</param>
    @Override
    public void addValue(String key, String value)
    {
        // Known keys go to typed setters, so their values are stored as XmpGuid rather than plain
        // text. Any other key falls through to the base class.
        switch (knownKeys.indexOf(key))
        {
            case 0: // xmpMM:DerivedFrom
                // DerivedFrom is a ResourceRef and is set through setDerivedFrom, so a plain
                // string value is refused here.
                throw new NotSupportedException("Use index operator to assign the value.");

            case 1: // xmpMM:DocumentID
                setDocumentId(value);
                break;

            case 2: // xmpMM:InstanceID
                setInstanceId(value);
                break;

            case 3: // xmpMM:OriginalDocumentID
                setOriginalDocumentId(value);
                break;

            default:
                super.addValue(key, value);
                break;
        }
    }

    /**
     * Sets the reference to the original resource from which the current resource is derived. See xmpMM:DerivedFrom in XMP Spec.
     * 
     * @param value The derived from.
     */
    public void setDerivedFrom(ResourceRef value)
    {
        this.<ResourceRef>setXmpTypeValue(XmpMediaManagement.DERIVED_FROM, (ResourceRef)value);
    }

    /**
     * Sets the common identifier for all versions and renditions of a resource. See xmpMM:DocumentID in XMP Spec.
     * 
     * @param value The document ID.
     */
    public void setDocumentId(UUID value)
    {
        // The UUID form is converted to Guid2 and then takes the same path as setDocumentIdGuid.
        setDocumentIdGuid(Guid2.fromUuid(value));
    }

    /**
     * Sets the common identifier for all versions and renditions of a resource. See xmpMM:DocumentID in XMP Spec.
     * 
     * @param value The document ID.
     */
    public void setDocumentIdGuid(Guid2 value)
    {
        // The Guid2 is stored as its text inside an XmpGuid. A null value fails at toString with
        // NullPointerException.
        this.<XmpGuid>setXmpTypeValue(XmpMediaManagement.DOCUMENT_ID, (XmpGuid)new XmpGuid(value.toString()));
    }

    /** 
     Sets the common identifier for all versions and renditions of a resource. See xmpMM:DocumentID in XMP Spec.
     
     @param value The document ID.
    */
    public void setDocumentId(String value)
    {
        // The string form goes to setXmpGuid in the base class, not through Guid2, so this method
        // does not convert the text.
        setXmpGuid(XmpMediaManagement.DOCUMENT_ID, value);
    }

    /// <summary>
    /// Sets The instance ID for the specific version of resource. See xmpMM:InstanceID in XMP Spec.
    /// </summary>
    /// <param name="value">The instance ID.</param>
    public void setInstanceId(UUID value)
    {
        // The UUID form is converted to Guid2 and then takes the same path as setInstanceIdGuid.
        setInstanceIdGuid(Guid2.fromUuid(value));
    }

    /// <summary>
    /// Sets The instance ID for the specific version of resource. See xmpMM:InstanceID in XMP Spec.
    /// </summary>
    /// <param name="value">The instance ID.</param>
    public void setInstanceIdGuid(Guid2 value)
    {
        this.<XmpGuid>setXmpTypeValue(XmpMediaManagement.INSTANCE_ID, (XmpGuid)new XmpGuid(value.toString()));
    }

    /** 
     Sets The instance ID for the specific version of resource. See xmpMM:InstanceID in XMP Spec.
     
     @param value The instance ID.
    */
    public void setInstanceId(String value)
    {
        setXmpGuid(XmpMediaManagement.INSTANCE_ID, value);
    }

    /// <summary>
    /// Sets The common identifier of root document. See xmpMM:OriginalDocumentID in XMP Spec.
    /// </summary>
    /// <param name="value">The original document ID.</param>
    public void setOriginalDocumentId(UUID value)
    {
        // The UUID form is converted to Guid2 and then takes the same path as
        // setOriginalDocumentIdGuid.
        setOriginalDocumentIdGuid(Guid2.fromUuid(value));
    }

    /// <summary>
    /// Sets The common identifier of root document. See xmpMM:OriginalDocumentID in XMP Spec.
    /// </summary>
    /// <param name="value">The original document ID.</param>
    public void setOriginalDocumentIdGuid(Guid2 value)
    {
        this.<XmpGuid>setXmpTypeValue(XmpMediaManagement.ORIGINAL_DOCUMENT_ID, (XmpGuid)new XmpGuid(value.toString()));
    }

    /// <summary>
    /// Sets The common identifier of root document. See xmpMM:OriginalDocumentID in XMP Spec.
    /// </summary>
    /// <param name="value">The original document ID.</param>
    public void setOriginalDocumentId(String value)
    {
        setXmpGuid(XmpMediaManagement.ORIGINAL_DOCUMENT_ID, value);
    }
}
