/*
 * Emits the DXF TABLES section by passing nine tables of the drawing, in a fixed order, to the
 * writers that TableWriterRegistry resolves. The SECTION/TABLES and ENDSEC pairs are written even
 * when no table produces output.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.sectionwriters;

import com.belvovio.signature.internal.cad.engine.core.formats.cad.dxf.blocks.output.DxfCodeWriter;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.dxf.writer.SectionWriter;
import com.belvovio.signature.internal.cad.engine.core.runtime.collections.Searcher;

public class TablesSectionWriter implements SectionWriter
{
    private TableWriterRegistry registry;
    
    public TablesSectionWriter() {
        this.registry = new TableWriterRegistry();
    }
    
    @Override
    public final void writeSection(final Drawing drawing, final DxfCodeWriter writer) {
        writer.writePair(0, "SECTION");
        writer.writePair(2, "TABLES");
        // The order of these calls sets the order of the tables in the output, so reordering these
        // lines reorders the section.
        this.writeTable(drawing.getExtensions(), writer);
        this.writeTable(drawing.getPlotSettings(), writer);
        this.writeTable(drawing.getLayers(), writer);
        this.writeTable(drawing.getPrintSettings(), writer);
        this.writeTable(drawing.getViewStates(), writer);
        this.writeTable(drawing.getExternalRefs(), writer);
        this.writeTable(drawing.getPreferences(), writer);
        this.writeTable(drawing.getDimensionStyles(), writer);
        this.writeTable(drawing.getStyleTable(), writer);
        writer.writePair(0, "ENDSEC");
    }
    
    /**
     * A table that is null, or whose type has no registered writer, is skipped without output or
     * error.
     */
    private void writeTable(final Searcher table, final DxfCodeWriter writer) {
        final TableWriter tableWriter = this.registry.findWriter(table);
        if (tableWriter != null) {
            tableWriter.writeTable(table, writer);
        }
    }
}
