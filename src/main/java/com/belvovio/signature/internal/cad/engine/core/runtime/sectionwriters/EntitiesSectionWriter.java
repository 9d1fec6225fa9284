/*
 * Emits the DXF ENTITIES section. It writes a SECTION/ENTITIES header pair, then every entity in
 * the drawing's own entity list, then the entities of each block in tableData in array order, and
 * finally an ENDSEC pair. Each entity goes to the EntityWriter that writerLookup returns for its
 * runtime type, so the output order follows the source collections.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.sectionwriters;

import com.belvovio.signature.internal.cad.engine.core.formats.cad.dxf.blocks.CadBlock;
import com.belvovio.signature.internal.cad.engine.core.formats.cad.dxf.blocks.output.DxfCodeWriter;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.dxf.writer.SectionWriter;
import com.belvovio.signature.internal.cad.engine.core.runtime.entitywriters.EntityWriter;
import com.belvovio.signature.internal.cad.engine.core.runtime.entitywriters.EntityWriterLookup;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.collections.sorted.Collection2;

import java.util.Iterator;

public class EntitiesSectionWriter implements SectionWriter
{
    private EntityWriterLookup writerLookup;
    
    @Override
    public final void writeSection(final Drawing drawing, final DxfCodeWriter writer) {
        writer.writePair(0, "SECTION");
        writer.writePair(2, "ENTITIES");
        this.writeEntities(SystemArray.asCollection(drawing.getEntities()), writer);
        // A null tableData skips the block entities, and the section is still closed with ENDSEC.
        if (drawing.tableData != null) {
            final CadBlock[] tableData = drawing.tableData;
            for (int i = 0; i < tableData.length; ++i) {
                final CadBlock blocks = tableData[i];
                this.writeEntities(blocks.getEntities(), writer);
            }
        }
        writer.writePair(0, "ENDSEC");
    }
    
    /**
     * Writes each entity in the iterator's order. The finally block disposes the iterator when it
     * implements Disposable, even if an entity writer throws.
     */
    public final void writeEntities(final Collection2<CadEntity> entities, final DxfCodeWriter writer) {
        final Iterator<CadEntity> iterator = entities.getIterator();
        try {
        // The labelled nested loops act as one while loop: each pass takes one entity, writes it
        // and tests hasNext again, and the method returns once the iterator is exhausted.
        Label_0022_Outer:
            while (true) {
                if (iterator.hasNext()) {
                    while (true) {
                        final CadEntity cadEntity = iterator.next();
                        this.writeEntity(cadEntity, writer);
                        continue Label_0022_Outer;
                    }
                }
                return;
            }
        }
        finally {
            if (TypeUtils.canCastTo(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
    }
    
    private void writeEntity(final CadEntity entity, final DxfCodeWriter writer) {
        final EntityWriter entityWriter = this.writerLookup.findWriter(entity);
        entityWriter.writeEntity(entity, writer);
    }
}
