/*
 * Describes a macro-enabled slideshow main part; it changes only the content type that
 * PresentationPart2 reports.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class MacroEnabledSlideshowType extends PresentationPart2 {
    public MacroEnabledSlideshowType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-powerpoint.slideshow.macroEnabled.main+xml";
    }
}
