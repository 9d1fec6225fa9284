/*
 * Subclass of ShortQuad that adds nothing to its inherited left, top, right and bottom values.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class ShortQuadExt extends ShortQuad {
}
