/*
 * Serves as the common abstract base for the record readers here; it declares no members, and each
 * subclass defines its own read method returning EmfBrush.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

public abstract class RecordReader {

}
