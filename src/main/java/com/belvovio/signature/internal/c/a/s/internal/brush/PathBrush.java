/*
 * Brush kind with no members, shared as BrushType2.pathBrush under PATH.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class PathBrush extends Brush2 {
}
