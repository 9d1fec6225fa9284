package com.belvovio.signature.internal.render.hints;

import com.belvovio.signature.internal.render.values.HintMap;
import com.belvovio.signature.internal.render.values.HintValue;

import java.awt.RenderingHints;
import java.util.Map;

/// <summary>
/// Hint key
/// </summary>
public final class HintKey extends RenderingHints.Key {
    /// <summary>
    /// Hint name
    /// </summary>
    private String name;

    /// <summary>
    /// Initializes a new instance of the <see cref="HintKey" /> class.
    /// </summary>
    /// <param name="key">The key.</param>
    /// <param name="name">Hint name</param>
    public HintKey(int key, String name) {
        // The base constructor throws IllegalArgumentException if another HintKey with the same
        // integer key already exists.
        super(key);
        this.name = name;
    }

    /// <summary>
    /// Returns <c>true</c> if the specified object represents a valid
    /// value that can be associated with this key, otherwise returns
    /// <c>false</c>.
    /// </summary>
    /// <param name="value">the value object to test</param>
    /// <returns><c>true</c> if the specified object represents a valid
    /// value for this key; otherwise <c>false</c>.</returns>
    @Override
    public boolean isCompatibleValue(Object value) {
        // RenderingHints rejects a put whose value fails this test. Key 1 accepts a Map, a HintMap
        // or a HintValue, key 3 accepts a Boolean, and any other key accepts no value.
        if (intKey() == 1 && (value instanceof Map || value instanceof HintMap)) {
            return true;
        }

        if (intKey() == 1 && value instanceof HintValue) {
            return true;
        }

        if (intKey() == 3 && value instanceof Boolean) {
            return true;
        }

        return false;
    }
}
