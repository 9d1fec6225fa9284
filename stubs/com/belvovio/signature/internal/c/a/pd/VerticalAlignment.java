// Stand-in for the embedded PDF engine's VerticalAlignment enumeration.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Vertical alignment of a stamp's content.
 */
public enum VerticalAlignment {
    None,
    Top,
    Center,
    Bottom
}
