/*
 * Image part for WMF files, with extension wmf and MIME type image/x-wmf, the same type
 * ManifestReader gives .wmf entries that have no media type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class WmfImagePart extends ImagePart {
    
    @Override
    public String getExtension() {
        return "wmf";
    }

    @Override
    public String getContentType() {
        return "image/x-wmf";
    }
    
}
