package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents sub-record.
 */
public abstract class SubRecord extends ObjectBase
{
}
