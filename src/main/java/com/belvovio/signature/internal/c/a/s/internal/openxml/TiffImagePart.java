/*
 * Image part for TIFF files, with extension tiff and MIME type image/tiff. It reports its content
 * as not XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class TiffImagePart extends ImagePart {
    @Override
    public String getExtension() {
        return "tiff";
    }

    @Override
    public String getContentType() {
        return "image/tiff";
    }

    @Override
    public boolean isXml() {
        return false;
    }
        
}
