/*
 * Fallback RecordProcessor whose process does nothing. RecordProcessorRegistry hands out one
 * shared instance of it for every record type id that has no registered handler, so such records
 * are skipped without error.
 */
package com.belvovio.signature.internal.c.a.s.internal.processors;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class NullRecordProcessor implements RecordProcessor
{
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException
    {
    }
}
