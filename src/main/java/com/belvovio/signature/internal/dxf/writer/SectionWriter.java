/*
 * Contract for writing one whole DXF section of a drawing through a DxfCodeWriter.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.cad.engine.core.formats.cad.dxf.blocks.output.DxfCodeWriter;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;

public interface SectionWriter
{
    void writeSection(final Drawing p0, final DxfCodeWriter p1);
}
