/*
 * Contract for handling one metafile record: an implementation receives the record, the renderer
 * and the metafile being played, and reports failure with ChainedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.processors;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public interface RecordProcessor {
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException;
}
