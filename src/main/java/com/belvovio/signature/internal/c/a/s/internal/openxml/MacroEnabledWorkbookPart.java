/*
 * Macro-enabled workbook main part; it changes only the content type of OfficeDocumentPart2.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class MacroEnabledWorkbookPart extends OfficeDocumentPart2 {
    @Override
    public String getContentType() {
        return "application/vnd.ms-excel.sheet.macroEnabled.main+xml";
    }
    
}
