package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a base shape class.
*/
public abstract class Shape2 extends Node2
{
}
