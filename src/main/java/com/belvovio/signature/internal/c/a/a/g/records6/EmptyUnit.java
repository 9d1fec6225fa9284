/*
 * Type with no members of its own; all of its behavior comes from ColoredObject.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class EmptyUnit extends ColoredObject {
}
