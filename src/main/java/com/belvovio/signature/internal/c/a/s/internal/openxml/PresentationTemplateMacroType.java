package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * The macro-enabled presentation template part MIME type.
 */
public class PresentationTemplateMacroType extends PresentationPart2 {
    /**
     * Gets Content type of this part.
     */
    @Override
    public String getContentType() {
        // The macro-enabled template form of the main presentation content type.
        return "application/vnd.ms-powerpoint.template.macroEnabled.main+xml";
    }
}
