/*
 * Describes a PresentationPart2 whose content type is the slideshow main PresentationML type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class SlideshowPart extends PresentationPart2 {
    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml";
    }
}
