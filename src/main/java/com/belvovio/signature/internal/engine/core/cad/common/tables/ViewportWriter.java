/*
 * Writes the VPORT table. After the shared header come the two-code corner, center, snap and grid
 * points, then the three-code view direction and target, and the view and snap reals. Next come
 * one 331 entry per xref name and one 441 entry per xref path, then display, UCS, shading, grid
 * and lighting settings and handle references. Some values are read from public fields and others
 * from getters; all are written in the fixed order below.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;

import java.util.Iterator;

public class ViewportWriter extends SymbolTableWriter {
    @Override
    protected String getTableName() {
        return "VPORT";
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        Viewport viewport = (Viewport)record;

        writeRecordHeader(record, viewport.getName(), "AcDbViewportTableRecord", viewport.getFlags(), writer);
        writer.write(10, 20, viewport.getLowerLeft());
        writer.write(11, 21, viewport.getUpperRight());
        writer.write(12, 22, viewport.getCenterPoint());
        writer.write(13, 23, viewport.getSnapPoint());
        writer.write(14, 24, viewport.getSnapSpacing());
        writer.write(15, 25, viewport.getGridSpacing());
        writer.writeEntry(16, 26, 36, viewport.getViewDirection());
        writer.writeEntry(17, 27, 37, viewport.getViewTargetPoint());
        writer.write(40, viewport.getViewHeight(), true);
        writer.write(41, viewport.viewAspectRatio);
        writer.write(42, viewport.getLensLength());
        writer.write(43, viewport.getFrontClipping());
        writer.write(44, viewport.getBackClipping());
        writer.write(45, viewport.getShadeAmount());
        writer.write(50, viewport.getSnapRotationAngle());
        writer.write(51, viewport.getViewTwistAngle());
        writer.write(71, viewport.getViewMode());
        writer.write(72, viewport.getCircleSides());

        // Each xref name becomes its own 331 entry in list order, and an empty list writes none.
        // The iterator is disposed in finally only when it implements Disposable.
        final Iterator iterator = viewport.getXrefNames().getEnumerator();
        try {
            while (iterator.hasNext()) {
                writer.writeEntry(331, (String)iterator.next());
            }
        }
        finally {
            if (TypeUtils.isAssignable(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }

        // Paths follow as a separate run of 441 entries after all the names, not interleaved with
        // them.
        final Iterator iterator2 = viewport.getXrefPaths().getEnumerator();
        try {
            while (iterator2.hasNext()) {
                writer.writeEntry(441, (String)iterator2.next());
            }
        }
        finally {
            if (TypeUtils.isAssignable(iterator2, Disposable.class))
                ((Disposable)iterator2).dispose();
        }

        writer.write(1, viewport.getStyleSheet());
        writer.write(73, viewport.fastZoom);
        writer.write(74, viewport.getUcsIcon());
        writer.write(75, viewport.snapOnOff);
        writer.write(76, viewport.gridOnOff);
        writer.write(77, viewport.snapStyle);
        writer.write(78, viewport.snapIsopair);
        writer.write(281, viewport.renderMode);
        writer.write(65, viewport.getExtendedFlags());
        // UCS origin and axes use the 110–132 triplets, as in the VIEW table, followed by the UCS
        // handles and type.
        writer.write(110, 120, 130, viewport.getUcsOrigin());
        writer.write(111, 121, 131, viewport.getUcsXaxis());
        writer.write(112, 122, 132, viewport.getUcsYaxis());
        writer.write(345, viewport.getUcsHandle());
        writer.write(346, viewport.getUcsBaseHandle());
        writer.write(79, viewport.ucsType);
        writer.write(146, viewport.elevation);
        writer.write(170, viewport.getShadePlotSetting());
        writer.write(332, viewport.getBackgroundHandle());
        writer.write(333, viewport.getShadeHandle());

        writer.write(348, viewport.getVisualStyleHandle());

        // Group 60 carries the status flags and 61 the major grid line value; the lighting and
        // color values follow, down to 431.
        writer.write(60, viewport.getStatusFlags());
        writer.write(61, viewport.majorGridLines);

        writer.write(292, viewport.defaultLights);
        writer.write(282, viewport.defaultLightType);
        writer.write(141, viewport.tableBrightness);
        writer.write(142, viewport.tableContrast);
        writer.write(63, viewport.ambientColor1);
        writer.write(421, viewport.bitFlags);
        // Group 361 is written between the 421 and 431 values, so this tail is not in code order.
        writer.write(361, viewport.getInternalValue());
        writer.write(431, viewport.getAmbientColor3());
    }
}
