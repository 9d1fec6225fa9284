/*
 * A package part that reports the macro-enabled spreadsheet content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class MacroEnabledSheetPart extends PackagePart2 {
    @Override
    public String getContentType() {
        return "application/vnd.ms-excel.sheet.macroEnabled.12";
    }


}
