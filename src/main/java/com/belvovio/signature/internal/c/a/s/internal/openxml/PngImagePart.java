/*
 * A PNG image part: its file extension, its MIME type, and a flag marking its content as binary
 * rather than XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class PngImagePart extends ImagePart {
    @Override
    public String getExtension() {
        return "png";
    }

    @Override
    public String getContentType() {
        return "image/png";
    }

    @Override
    public boolean isXml() {
        return false;
    }


}
