/*
 * Macro-enabled presentation main part; it takes its relationship and schema from
 * PresentationPart2 and changes only the content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class MacroEnabledPresentationPart extends PresentationPart2 {
    @Override
    public String getContentType() {
        return "application/vnd.ms-powerpoint.presentation.macroEnabled.main+xml";
    }
    
}
