/*
 * Empty subclass that gives font resources their own saving-arguments type.
 */
package com.belvovio.signature.internal.c.a.t;

public class FontSavingArgs extends ResourceSavingArgs
{
}
