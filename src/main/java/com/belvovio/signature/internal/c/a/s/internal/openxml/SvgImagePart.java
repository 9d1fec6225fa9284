/*
 * Image part for SVG files, with extension svg and MIME type image/svg. It reports its content as
 * not XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class SvgImagePart extends ImagePart {
    
    @Override
    public String getExtension() {
        return "svg";
    }
    @Override
    public String getContentType() {
        return "image/svg";
    }
    
    @Override
    public boolean isXml() {
        return false;
    }
    
}
