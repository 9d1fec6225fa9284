/*
 * Image part for GIF files, with extension gif and MIME type image/gif. It reports its content as
 * not XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class GifImagePart extends ImagePart {
     @Override
     public String getExtension() {
        return "gif";
    }

    @Override
    public String getContentType() {
        return "image/gif";
    }

    @Override
    public boolean isXml() {
        return false;
    }
   
}
