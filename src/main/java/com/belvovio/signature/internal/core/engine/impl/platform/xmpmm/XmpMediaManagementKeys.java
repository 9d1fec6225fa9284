/*
 * Holds the XMP Media Management property names as string constants. Each one is built when the
 * class loads by StringUtils.concat from the "xmpMM" prefix and a ":Name" suffix, giving keys such
 * as "xmpMM:DocumentID". Unlike the other key classes, every local name here starts with a capital
 * letter.
 */
package com.belvovio.signature.internal.core.engine.impl.platform.xmpmm;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * XMP Media Management schema
 */
public final class XmpMediaManagementKeys {

    public static final String derivedFrom = StringUtils.concat(new String[]{"xmpMM", ":DerivedFrom"});
    public static final String documentId = StringUtils.concat(new String[]{"xmpMM", ":DocumentID"});
    public static final String instanceId = StringUtils.concat(new String[]{"xmpMM", ":InstanceID"});
    public static final String originalDocumentId = StringUtils.concat(new String[]{"xmpMM", ":OriginalDocumentID"});
    public static final String renditionClass = StringUtils.concat(new String[]{"xmpMM", ":RenditionClass"});
    public static final String renditionParams = StringUtils.concat(new String[]{"xmpMM", ":RenditionParams"});

}
