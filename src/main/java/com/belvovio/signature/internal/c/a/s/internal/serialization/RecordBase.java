/*
 * Requires each record subtype to supply a write40 body writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryWriter;

abstract class RecordBase extends VbaRecord {
    public abstract void write40(BinaryWriter writer);
}
