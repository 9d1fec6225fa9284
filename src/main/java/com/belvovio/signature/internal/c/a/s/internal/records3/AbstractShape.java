package com.belvovio.signature.internal.c.a.s.internal.records3;

// Base class for shape records
public abstract class AbstractShape extends RecordBase
{
}
