package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Base class for geometries.
*/
public abstract class Geometry extends AbstractHandle
{
}
