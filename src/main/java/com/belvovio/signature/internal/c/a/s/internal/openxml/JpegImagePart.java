/*
 * Describes a thumbnail image part whose content type is image/jpeg.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class JpegImagePart extends ThumbnailType {
    @Override
    public String getContentType() {
        return "image/jpeg";
    }
}
