/*
 * Overrides only the content type, reporting the macro-enabled spreadsheet template type.
 * Everything else is inherited.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class MacroEnabledTemplatePart extends OfficeDocumentPart2 {
    public MacroEnabledTemplatePart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-excel.template.macroEnabled.main+xml";
    }
}
