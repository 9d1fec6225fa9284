/*
 * Overrides only the content type with a fixed presentation slide string. Everything else comes
 * from PackagePart2.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class PresentationSlidePart extends PackagePart2 {
    public PresentationSlidePart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.slide";
    }
}
