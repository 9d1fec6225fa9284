/*
 * Empty abstract base type that the readers in this package extend; each one declares its own
 * read.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

public abstract class RecordReader
{
}
