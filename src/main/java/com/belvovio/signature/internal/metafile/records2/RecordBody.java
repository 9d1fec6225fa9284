package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents metafile record body.
 */
public  abstract class RecordBody extends ObjectBase
{
}
