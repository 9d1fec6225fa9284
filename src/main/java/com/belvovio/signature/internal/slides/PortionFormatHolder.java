/*
 * Holds an optional portion format that counts as empty while null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;

class PortionFormatHolder extends AbstractFormatBase implements Equatable<PortionFormatHolder> {
    private IPortionFormat format;

    public PortionFormatHolder() {
        format = null;
    }

    final boolean isEmpty() {
        return (null == format);
    }

    public final IPortionFormat getFormat() {
        return format;
    }

    public final void setFormat(IPortionFormat value) {
        format = value;
    }

    /**
     * A null other gives false, two null formats are equal, one null is unequal, and otherwise the
     * format's equals decides.
     */
    public final boolean equalsFormat(PortionFormatHolder other) {
        if (other == null) {
            return false;
        }

        if (this.getFormat() == null && other.getFormat() == null) {
            return true;
        }

        if (this.getFormat() == null || other.getFormat() == null) {
            return false;
        }

        return getFormat().equals(other.getFormat());
    }
}
