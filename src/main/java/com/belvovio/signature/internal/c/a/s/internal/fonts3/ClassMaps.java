/*
 * Holds two 256-entry int tables, each zero-filled at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class ClassMaps {
int[] firstMap = new int[256];
int[] secondMap = new int[256];

public ClassMaps() {
}
}
