/*
 * Describes an image part of unrecognized format that reports image/unknown and uses image as its
 * extension.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class UnknownImagePart extends ImagePart {
    @Override
    public String getExtension() {
        return "image";
    }

    @Override
    public String getContentType() {
        return "image/unknown";
    }
}
