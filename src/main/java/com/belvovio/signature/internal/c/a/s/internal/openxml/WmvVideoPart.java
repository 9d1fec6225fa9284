/*
 * Video part that reports the WMV video MIME type and inherits everything else.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class WmvVideoPart extends AbstractVideoPart {
    public WmvVideoPart() {
    }

    @Override
    public String getContentType() {
        return "video/x-ms-wmv";
    }
}
