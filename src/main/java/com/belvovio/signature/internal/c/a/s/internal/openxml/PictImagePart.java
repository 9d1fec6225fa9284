/*
 * Image part for PICT files, with extension pict and MIME type image/pict.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class PictImagePart extends ImagePart {
    @Override
    public String getExtension() {
        return "pict";
    }

    @Override
    public String getContentType() {
        return "image/pict";
    }
    
}
