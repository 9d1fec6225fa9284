package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Specifies the properties and methods of a font source.
 */
public interface FontSource2 {
    /**
     * Gets the name of the font source.
     *
     * @return The name of the font source.
     */
    String getName();

    /**
     * Gets the metrics provider for this source.
     *
     * @return The metrics provider for this source.
     */
    MetricsProvider getMetrics();

    /**
     * Takes the same ColorSpace2 type that FontWriter.create receives as its encoding.
     */
    void setEncoding(ColorSpace2 encoding);
}
