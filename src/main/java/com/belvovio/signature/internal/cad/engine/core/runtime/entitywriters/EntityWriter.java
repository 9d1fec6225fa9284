/*
 * Contract for serializing one CAD entity as DXF group codes through a DxfCodeWriter;
 * EntityWriterLookup picks the implementation for each entity.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.entitywriters;

import com.belvovio.signature.internal.cad.engine.core.formats.cad.dxf.blocks.output.DxfCodeWriter;
import com.belvovio.signature.internal.cad.entities.CadEntity;

public interface EntityWriter
{
    void writeEntity(final CadEntity p0, final DxfCodeWriter p1);
}
