package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/// <summary>
/// State pairs are used for processing different states for source and adjusted layouts
/// </summary>
class StatePair {
    /// <summary>
    /// Source layout data
    /// </summary>
    private Element2 source;

    /// <summary>
    /// Adjusted layout data
    /// </summary>
    private Element2 cached;

    /// <summary>
    /// Constructs a state pair from given content flow element state.
    /// </summary>
    public StatePair(final Element2 element) {
        this.source = element;
        this.cached = this.source.copy();
    }

    /// <summary>
    /// Gets a state of adjusted layout.
    /// </summary>
    public final Element2 getCached() {
        return cached;
    }

    /// <summary>
    /// Gets a state of source layout.
    /// </summary>
    public final Element2 getSource() {
        return source;
    }
}
