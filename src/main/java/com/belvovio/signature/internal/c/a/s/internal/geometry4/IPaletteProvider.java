/*
 * Anything that can hand out a Palette.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface IPaletteProvider {
    Palette getPalette();
}
