/*
 * Writes the APPID table. SymbolTableWriter drives the walk and calls writeRecord for each record,
 * which emits only the shared header, with the application name as group 2 and its flag as 70.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;

public class AppIdTableWriter extends SymbolTableWriter {
    @Override
    protected String getTableName() {
        return "APPID";
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        AppInfo appInfo = (AppInfo)record;
        writeRecordHeader(appInfo, appInfo.getAppName(), "AcDbRegAppTableRecord", appInfo.getApplicationFlag(), writer);
    }
}
