package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * The main PowerPoint part schema.
 */
public class PresentationMainType extends PresentationPart2 {
    /**
     * Gets Content type of this part.
     */
    @Override
    public String getContentType() {
        // Fixed content type of the main presentation part.
        return "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml";
    }
}
