/*
 * Base for records that parse themselves from a BinaryReader and emit themselves to a BinaryWriter
 * through package-private methods.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public abstract class VbaRecord {
    abstract void read(BinaryReader reader);

    abstract void write(BinaryWriter writer);
}
