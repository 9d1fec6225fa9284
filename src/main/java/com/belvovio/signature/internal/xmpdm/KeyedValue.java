package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

/// <summary>
/// Represents value indexed by keyword.
/// </summary>
public final class KeyedValue extends NamedBase {

    /// <summary>
    /// Gets the text.
    /// </summary>
    /// <value>The text.</value>
    private String privateText;

    /**
     * Text and index are plain mutable fields with no validation; null text is allowed.
     */
    public final String getText() {
        return privateText;
    }

    public final void setText(String value) {
        privateText = value;
    }

    /// <summary>
    /// Gets the index.
    /// </summary>
    /// <value>The index.</value>
    private int privateIndex;

    public final int getIndex() {
        return privateIndex;
    }

    public final void setIndex(int value) {
        privateIndex = value;
    }

    /// <summary>
    /// Not implemented for this value.
    /// </summary>
    @Override
    public String name() {
        // Always throws, so this value cannot be used where a caller needs name().
        throw new NotImplementedException2();
    }
}
