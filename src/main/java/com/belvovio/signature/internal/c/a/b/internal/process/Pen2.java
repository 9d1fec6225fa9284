/*
 * Empty type that Settings stores as its format value.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

public class Pen2 {
}
