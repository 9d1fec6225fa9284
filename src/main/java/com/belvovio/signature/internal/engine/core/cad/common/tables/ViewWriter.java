/*
 * Writes the VIEW table. After the shared header come the view's size and center, camera direction
 * and target, lens and clipping values, and twist. Modes, the associated UCS frame and the handle
 * references follow in the fixed order below.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;

public class ViewWriter extends SymbolTableWriter{
    @Override
    protected String getTableName() {
        return "VIEW";
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        ViewRecord viewRecord = (ViewRecord)record;

        // record and viewRecord are the same object, so the header's handle and owner come from it
        // either way.
        writeRecordHeader(record, viewRecord.getName(), "AcDbViewTableRecord", viewRecord.getFlag(), writer);
        writer.write(40, viewRecord.getViewHeight());
        // The center is a two-code point (10/20), while the direction and target that follow are
        // three-code points.
        writer.write(10, 20, viewRecord.getCenterPoint());
        writer.write(41, viewRecord.getViewWidth());
        writer.writeEntry(11, 21, 31, viewRecord.getViewDirection());
        writer.writeEntry(12, 22, 32, viewRecord.getTargetPoint());
        writer.write(42, viewRecord.getLensLength());
        writer.write(43, viewRecord.getFrontClipping());
        writer.write(44, viewRecord.getBackClipping());
        writer.write(50, viewRecord.getTwistAngle());
        writer.write(361, viewRecord.getSunHardOwnership());
        writer.write(71, viewRecord.getViewMode());
        writer.write(281, viewRecord.getRenderMode());
        writer.write(72, viewRecord.getAssociatedUcs());
        // The UCS origin and axes use the 110–132 codes, each point spread over three group codes.
        writer.write(110, 120, 130, viewRecord.getUcsOrigin());
        writer.write(111, 121, 131, viewRecord.getUcsXaxis());
        writer.write(112, 122, 132, viewRecord.getUcsYaxis());
        writer.write(79, viewRecord.getUcsType());
        writer.write(146, viewRecord.getElevation());
        writer.write(345, viewRecord.getUcsHandle());
        writer.write(346, viewRecord.getUcsBaseHandle());
        writer.write(73, viewRecord.getCameraPlottable());
        writer.write(332, viewRecord.getBackgroundHandle());
        writer.write(334, viewRecord.getLiveSectionHandle());
        writer.write(348, viewRecord.getVisualStyleHandle());
    }
}
