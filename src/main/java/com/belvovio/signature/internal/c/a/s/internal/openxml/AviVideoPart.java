/*
 * Describes a video part that reports video/avi as its content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class AviVideoPart extends AbstractVideoPart {
    @Override
    public String getContentType() {
        return "video/avi";
    }
}
