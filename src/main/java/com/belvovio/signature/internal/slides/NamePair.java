/*
 * Holds a measurer together with a primary and a secondary name, and picks which name to show: the
 * secondary one when it is set, otherwise the primary one.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class NamePair {
    private final com.belvovio.signature.internal.text2.TextMeasurer2 source;
    private final String primaryName;
    private final String secondaryName;

    public NamePair(com.belvovio.signature.internal.text2.TextMeasurer2 source, String primaryName, String secondaryName) {
        this.source = source;
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
    }

    public final com.belvovio.signature.internal.text2.TextMeasurer2 getSource() {
        return this.source;
    }

    public final String getPrimaryName() {
        return this.primaryName;
    }

    public final String getSecondaryName() {
        return this.secondaryName;
    }

    /**
     * Falls back to the primary name only when the secondary one is null, so an empty secondary
     * name is still returned as the display name.
     */
    public final String getDisplayName() {
        return this.getSecondaryName() == null ? this.getPrimaryName() : this.getSecondaryName();
    }

    @Override
    public String toString() {
        // Prints a single name when both are equal according to StringHelper.equals, otherwise
        // "primary => secondary", e.g. primary "Arial" and secondary "Helvetica" give "Arial =>
        // Helvetica".
        return (StringHelper.equals(this.getPrimaryName(), this.getSecondaryName())) ? this.getPrimaryName() : StringHelper.format("{0} => {1}", new Object[]{this.getPrimaryName(), this.getSecondaryName()});
    }
}
