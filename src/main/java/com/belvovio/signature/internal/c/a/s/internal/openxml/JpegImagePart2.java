/*
 * A JPEG image part: its file extension, its MIME type, and a flag marking its content as binary
 * rather than XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class JpegImagePart2 extends ImagePart {
    @Override
    public String getExtension() {
        return "jpeg";
    }

    @Override
    public String getContentType() {
        return "image/jpeg";
    }

    @Override
    public boolean isXml() {
        return false;
    }


}
