package com.belvovio.signature.internal.c.a.s.internal.markup2;

/// <summary>
/// Style provider interface.
/// </summary>
public interface StyleProvider {

    /// **
    /// Gets ODF style.
    /// return ODF style.
    /// /
    ShapeProperties3 getStyle();
}
