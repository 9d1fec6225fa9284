/*
 * Declares one accessor that returns an IntValue3 style, which each implementer supplies.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface IStyleSource {
    IntValue3 getStyle();
}
