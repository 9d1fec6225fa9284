/*
 * Writes the LAYER table. Each record is the shared header with the layer name and flags, followed
 * by color, linetype, plot and lineweight data and handle references in the fixed order below.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;

public class LayerWriter extends SymbolTableWriter {
    @Override
    protected String getTableName() {
        return "LAYER";
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        Layer layer = (Layer)record;

        writeRecordHeader(layer, layer.getName(), "AcDbLayerTableRecord", layer.getFlags(), writer);

        writer.write(62, layer.getColorId());
        writer.write(420, layer.getAttribute420());
        writer.writeEntry(6, layer.getLineTypeName());
        writer.write(290, layer.getPlotFlag());
        writer.write(370, layer.lineWeight);
        // Group 390 is the only optional group: it is left out when the plot style handle is null,
        // while the 347 and 348 values are written whatever they hold.
        if (layer.getPlotStyleHandle() != null)
            writer.writeEntry(390, layer.getPlotStyleHandle());
        writer.write(347, layer.getMaterialHandle());
        writer.write(348, layer.getAttribute348());
    }
}
