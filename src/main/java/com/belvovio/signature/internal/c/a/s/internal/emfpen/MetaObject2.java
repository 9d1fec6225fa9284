/*
 * Declares an abstract EmfBrush subtype that adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

public abstract class MetaObject2 extends EmfBrush {

}
