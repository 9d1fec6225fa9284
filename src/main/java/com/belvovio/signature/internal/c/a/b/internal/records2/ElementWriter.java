/*
 * Common base for the per-record writers here: each subclass casts the incoming Record to one
 * concrete type and appends that type's fields to the BinaryWriter.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;

abstract class ElementWriter {
    public abstract void write(Record record, BinaryWriter writer);
}
