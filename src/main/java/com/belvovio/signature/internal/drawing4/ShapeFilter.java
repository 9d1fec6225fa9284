/*
 * A single test deciding whether a metafile record is accepted, given the metafile, the record,
 * the render context and the options.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.emf.render.EmfRecord2;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.metafile.ppt.RenderOptions;

public interface ShapeFilter {
    public boolean accepts(MemoryMetafile mf, EmfRecord2 rec, RenderContext2 ctx, RenderOptions opts);
}
