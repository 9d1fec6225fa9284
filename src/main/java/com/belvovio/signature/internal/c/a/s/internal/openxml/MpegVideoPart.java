/*
 * Describes a video part that reports video/mpeg as its content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class MpegVideoPart extends AbstractVideoPart {
    @Override
    public String getContentType() {
        return "video/mpeg";
    }
}
