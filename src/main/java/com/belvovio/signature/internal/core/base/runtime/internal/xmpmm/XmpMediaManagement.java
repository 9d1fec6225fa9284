/*
 * Provides media-management property names under the "xmpMM" prefix, built once at class
 * initialization. Each local name starts with a capital, for example "xmpMM:DocumentID".
 */
package com.belvovio.signature.internal.core.base.runtime.internal.xmpmm;

import com.belvovio.signature.internal.array.StringFormatter;

public final class XmpMediaManagement {
    public static final String DERIVED_FROM = StringFormatter.concat(new String[]{"xmpMM", ":DerivedFrom"});
    public static final String DOCUMENT_ID = StringFormatter.concat(new String[]{"xmpMM", ":DocumentID"});
    /**
     * This value is "xmpMM:InstanceID", which differs from the "stEvt:instanceID" string even
     * though both fields are named INSTANCE_ID.
     */
    public static final String INSTANCE_ID = StringFormatter.concat(new String[]{"xmpMM", ":InstanceID"});
    public static final String ORIGINAL_DOCUMENT_ID = StringFormatter.concat(new String[]{"xmpMM", ":OriginalDocumentID"});
    public static final String RENDITION_CLASS = StringFormatter.concat(new String[]{"xmpMM", ":RenditionClass"});
    public static final String RENDITION_PARAMS = StringFormatter.concat(new String[]{"xmpMM", ":RenditionParams"});

    private XmpMediaManagement() {
    }
}
