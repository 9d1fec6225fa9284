/*
 * Part type that reports the macro-enabled binary spreadsheet content type and inherits all other
 * behaviour from PackagePart2.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class BinarySheetMacroEnabledType extends PackagePart2 {
    @Override
    public String getContentType() {
        return "application/vnd.ms-excel.sheet.binary.macroEnabled.12";
    }
}
