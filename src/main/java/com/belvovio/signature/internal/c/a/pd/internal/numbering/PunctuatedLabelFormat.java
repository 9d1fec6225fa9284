/*
 * Wraps another LabelFormat and adds punctuation to its output according to the wrapped format's
 * style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.numbering;

import com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat;

/**
 * Adds punctuation around the label produced by the wrapped format.
 */
public final class PunctuatedLabelFormat implements com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat {
    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat delegate;

    /**
     * Returns null, so one PunctuatedLabelFormat cannot wrap another: the switch in format would
     * throw a NullPointerException.
     */
    public LabelFormat.Style getStyle() {
        return null;
    }

    public PunctuatedLabelFormat(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat delegate) {
        this.delegate = delegate;
    }

    public String format(final Object param) {
        final Style style = this.delegate.getStyle();
        // Arabic, AlphabetUpper and RomanLow output gets a trailing ". ", and AlphabetLow output
        // is enclosed as "(x) ". RomanUpper and the Symbol styles throw IllegalArgumentException.
        switch (style) {
            case Arabic: {
                return this.delegate.format(param) + ". ";
            }
            case AlphabetLow: {
                return "(" + this.delegate.format(param) + ") ";
            }
            case AlphabetUpper:
            case RomanLow: {
                return this.delegate.format(param) + ". ";
            }
            default: {
                throw new IllegalArgumentException("Specified parameter can't be processed: " + param);
            }
        }
    }
}
