/*
 * NameHolder subtype that declares nothing beyond what it inherits.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface LongNode extends NameHolder {
}
