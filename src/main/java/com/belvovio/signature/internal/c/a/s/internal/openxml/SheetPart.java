/*
 * A package part reporting the standard spreadsheet sheet content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class SheetPart extends PackagePart2 {
    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    }


}
