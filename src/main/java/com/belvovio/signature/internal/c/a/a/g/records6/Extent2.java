/*
 * Subclass of ColoredObject that adds no fields or methods of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class Extent2 extends ColoredObject {
}
