/*
 * Image part for BMP files, with file extension bmp and MIME type image/bmp.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class BmpImagePart extends ImagePart {
    @Override
    public String getExtension() {
        return "bmp";
    }

    @Override
    public String getContentType() {
        return "image/bmp";
    }
    
}
