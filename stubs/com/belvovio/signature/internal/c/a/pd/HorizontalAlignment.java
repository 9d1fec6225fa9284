// Stand-in for the embedded PDF engine's HorizontalAlignment enumeration.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Horizontal alignment of text or of a stamp's content.
 */
public enum HorizontalAlignment {
    None,
    Left,
    Center,
    Right
}
