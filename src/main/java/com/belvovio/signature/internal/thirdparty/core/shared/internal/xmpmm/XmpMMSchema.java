/*
 * An XMP schema for the xmpMM namespace that routes four known property names to typed setters and
 * leaves every other name to XmpSchema. Identifier setters taking a Guid or UUID wrap the value in
 * Guid2 before storing it. The String overloads store it through setUriProperty instead.
 * setDerivedFrom stores a ResourceRef, while assigning DerivedFrom through the string setProperty
 * throws NotSupportedException2.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.xmpmm;

import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.common.Guid2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.system.Guid;
import com.belvovio.signature.internal.xmp2.XmpSchema;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.xmptypes.ResourceRef;

import java.util.UUID;

public final class XmpMMSchema extends XmpSchema {

    /**
     * Position matters: the switch in setProperty relies on indexes 0 to 3 matching these names in
     * this order.
     */
    private static final MetadataKeyTable knownProperties;

    static {
        knownProperties = new MetadataKeyTable(
                "xmpMM:DerivedFrom",
                "xmpMM:DocumentID",
                "xmpMM:InstanceID",
                "xmpMM:OriginalDocumentID"
        );
    }

    public XmpMMSchema() {
        super(XmpMMNamespace.prefix, "http://ns.adobe.com/xap/1.0/mm/");
    }

    @Override
    public void setProperty(String xpath, String value) {
        int index = knownProperties.indexOf(xpath);
        // Any index other than 0 to 3 goes to the base setter unchanged.
        switch (index) {
            case 0:
                throw new NotSupportedException2("Use index operator to assign the value.");
            case 1:
                // A string for a known identifier is routed to its String overload, which stores
                // it through setUriProperty rather than the generic path.
                setDocumentID(value);
                break;
            case 2:
                setInstanceID(value);
                break;
            case 3:
                setOriginalDocumentID(value);
                break;
            default:
                super.setProperty(xpath, value);
                break;
        }
    }

    public final void setDerivedFrom(ResourceRef value) {
        // This resolves to the setProperty overload taking a ResourceRef, not the String one, so
        // the rejection in case 0 does not apply.
        setProperty(XmpMMPropertyNames.derivedFromName, value);
    }

    public final void setDocumentID(Guid value) {
        // value must not be null, since getValue is called on it.
        setProperty(XmpMMPropertyNames.documentIdName, new Guid2(value.getValue()));
    }

    public final void setInstanceID(UUID value) {
        // UUID overloads convert through Guid.fromUUID and then go through the package-private
        // Guid setter.
        setInstanceID(Guid.fromUUID(value));
    }

    void setInstanceID(Guid value) {
        setProperty(XmpMMPropertyNames.instanceIdName, new Guid2(value.getValue()));
    }

    public final void setDocumentID(String value) {
        setUriProperty(XmpMMPropertyNames.documentIdName, value);
    }

    public final void setInstanceID(String value) {
        setUriProperty(XmpMMPropertyNames.instanceIdName, value);
    }

    public final void setOriginalDocumentID(UUID value) {
        setOriginalDocumentID(Guid.fromUUID(value));
    }

    void setOriginalDocumentID(Guid value) {
        setProperty(XmpMMPropertyNames.originalDocumentIdName, new Guid2(value.getValue()));
    }

    public final void setOriginalDocumentID(String value) {
        setUriProperty(XmpMMPropertyNames.originalDocumentIdName, value);
    }

}
