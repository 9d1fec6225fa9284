/*
 * Adds renderer-specific MIME type constants to those inherited from MimeConstants, using the "X-"
 * prefix that marks non-standard media types.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.mime.MimeConstants;

public class MimeTypes extends MimeConstants{
    public static final String AWT_PREVIEW_MIME = "application/X-fop-awt-preview";
    public static final String PRINT_MIME = "application/X-fop-print";
    public static final String AREATREE_MIME = "application/X-fop-areatree";
    public static final String INTERMEDIATE_MIME = "application/X-fop-intermediate-format";
    public static final String APS_MIME = "application/X-fop-aps";
    public static final String EX_APS_MIME = "application/X-fop-ex-aps";
}
