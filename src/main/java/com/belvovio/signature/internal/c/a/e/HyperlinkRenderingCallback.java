/*
 * Callback that maps one hyperlink string to a returned string.
 */
package com.belvovio.signature.internal.c.a.e;

public interface HyperlinkRenderingCallback {
    String invoke(String hyperlink);
}
