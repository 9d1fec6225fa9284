/*
 * Contract for serializing one owned object through a DxfCodeWriter; ObjectsSectionWriter picks an
 * implementation for each object.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.cad.engine.core.formats.cad.dxf.blocks.output.DxfCodeWriter;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;

public interface ObjectWriter
{
    void writeObject(final OwnedObjectEntity p0, final DxfCodeWriter p1);
}
