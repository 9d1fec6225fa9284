/*
 * Adds six private-use MIME type strings, all under the "application/X-fop-" prefix, to the
 * constants inherited from MimeTypeConstants, so callers reach both sets through one class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fop;

import com.belvovio.signature.internal.c.a.pd.internal.textutil.MimeTypeConstants;

public class FopMimeTypes extends MimeTypeConstants {

    public static final String awtPreview = "application/X-fop-awt-preview";

    public static final String print = "application/X-fop-print";

    public static final String areaTree = "application/X-fop-areatree";

    public static final String intermediateFormat = "application/X-fop-intermediate-format";

    public static final String aps = "application/X-fop-aps";

    public static final String exAps = "application/X-fop-ex-aps";
}
