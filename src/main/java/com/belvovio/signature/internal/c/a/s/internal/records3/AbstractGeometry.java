package com.belvovio.signature.internal.c.a.s.internal.records3;

// Base class for geometry records
public abstract class AbstractGeometry extends RecordBase
{
}
