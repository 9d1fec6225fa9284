package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents a record base class.
 */
public abstract class RecordBase
{
}
