/*
 * Describes an EMF image part by overriding the ImagePart extension and content type with EMF
 * values.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class EmfImageFormat extends ImagePart {
    public EmfImageFormat() {
        super();
    }

    @Override
    public String getExtension() {
        return "emf";
    }

    @Override
    public String getContentType() {
        return "image/x-emf";
    }
}
