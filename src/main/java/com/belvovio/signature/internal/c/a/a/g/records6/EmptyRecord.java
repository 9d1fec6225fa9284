/*
 * Record type with no fields of its own; all of its state comes from MetaObject2.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class EmptyRecord extends MetaObject2 {
}
