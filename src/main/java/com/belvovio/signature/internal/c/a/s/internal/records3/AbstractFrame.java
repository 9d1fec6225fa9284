package com.belvovio.signature.internal.c.a.s.internal.records3;

// Base class for frame records
public abstract class AbstractFrame extends RecordBase
{
}
