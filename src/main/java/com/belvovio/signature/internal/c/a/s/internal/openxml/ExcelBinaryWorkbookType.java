/*
 * An OLE object part whose content type is the Excel binary workbook type; it inherits its
 * relationship type from OleObjectType.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class ExcelBinaryWorkbookType extends OleObjectType {
    public ExcelBinaryWorkbookType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-excel";
    }

}
