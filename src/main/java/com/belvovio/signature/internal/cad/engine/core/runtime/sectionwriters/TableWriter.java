/*
 * Contract for writing one symbol table, passed as a Searcher, through a DxfCodeWriter.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.sectionwriters;

import com.belvovio.signature.internal.cad.engine.core.formats.cad.dxf.blocks.output.DxfCodeWriter;
import com.belvovio.signature.internal.cad.engine.core.runtime.collections.Searcher;

public interface TableWriter
{
    void writeTable(final Searcher p0, final DxfCodeWriter p1);
}
