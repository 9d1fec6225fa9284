/*
 * Holds media-management properties. addValue sends the three ID keys to public setters that store
 * the value as a GUID under fixed key constants. It rejects the derived-from key outright, and
 * other keys go to the base schema. The table lookup is case-sensitive on the key as given, and
 * there is no empty-key check here.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.mediamanagement;

import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.core.engine.impl.platform.xmpmm.XmpMediaManagementKeys;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;

public final class XmpMediaManagementSchema extends XmpSchema {
    /**
     * The mixed-case entries must match the caller's key exactly, because addValue does not
     * lowercase it before the lookup.
     */
    private static final KeywordTable keyIndex =
            new KeywordTable("xmpMM:DerivedFrom", "xmpMM:DocumentID", "xmpMM:InstanceID", "xmpMM:OriginalDocumentID");

    public XmpMediaManagementSchema() {
        super("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
    }

    @Override
    public void addValue(String key, String value) {
        switch (keyIndex.indexOf(key)) {
            case 0:
                // Any value for DerivedFrom is refused here; it has to be set by some other route.
                throw new NotSupportedException3("Use index operator to assign the value.");
            case 1:
                // The ID cases ignore the caller's key string and store under the
                // XmpMediaManagementKeys constant chosen by the setter.
                setDocumentId(value);
                break;
            case 2:
                setInstanceId(value);
                break;
            case 3:
                setOriginalDocumentId(value);
                break;
            default:
                super.addValue(key, value);
                break;
        }
    }

    /**
     * Callable directly or through addValue; both paths end in setXmpGuid with the DocumentID
     * constant.
     */
    public void setDocumentId(String value) {
        setXmpGuid(XmpMediaManagementKeys.documentId, value);
    }

    public void setInstanceId(String value) {
        setXmpGuid(XmpMediaManagementKeys.instanceId, value);
    }

    public void setOriginalDocumentId(String value) {
        setXmpGuid(XmpMediaManagementKeys.originalDocumentId, value);
    }
}
