/*
 * Holds a resolved pattern fill: a pattern type byte plus foreground and background colour
 * objects. The constructor starts the type at -1 and fills each colour from a static preset
 * through hJb().a and hLz().a. copyFrom then takes both colours from the source, cast to zy and
 * passed through hLD(), along with the type. equals and sameAs compare the type and both colours,
 * while hashCode returns one fixed value for every instance.
 */
package com.belvovio.signature.internal.c.a.s;

public class PatternFormatEffectiveData implements IPatternFormatEffectiveData {

    private com.belvovio.signature.internal.c.a.s.internal.ey.case_ foreColor;
    private com.belvovio.signature.internal.c.a.s.internal.ey.case_ backColor;
    private byte patternType;

    PatternFormatEffectiveData() {
        this.patternType = -1;
        this.foreColor = new com.belvovio.signature.internal.c.a.s.internal.ey.case_();
        com.belvovio.signature.internal.c.a.s.internal.ey.case_.hJb().a(this.foreColor);
        this.backColor = new com.belvovio.signature.internal.c.a.s.internal.ey.case_();
        com.belvovio.signature.internal.c.a.s.internal.ey.case_.hLz().a(this.backColor);
    }

    final void copyFrom(IPatternFormatEffectiveData patternFormat) {
        // The source must be a zy implementation; any other IPatternFormatEffectiveData fails this
        // cast with ClassCastException.
        this.foreColor = ((zy)patternFormat).gub().hLD();
        this.backColor = ((zy)patternFormat).gTa().hLD();
        this.patternType = patternFormat.gND();
    }

   @Override
    public final byte gND() {
        return this.patternType;
    }

    com.belvovio.signature.internal.c.a.s.internal.ey.case_ getForeColor() {
        return this.foreColor;
    }

    com.belvovio.signature.internal.c.a.s.internal.ey.case_ getBackColor() {
        return this.backColor;
    }

    @Override
    public boolean equals(Object obj) {
        PatternFormatEffectiveData another = com.belvovio.signature.internal.c.a.s.internal.mt.for_.t(obj,
                PatternFormatEffectiveData.class);
        if (another == null) {
            return false;
        }
        return this.sameAs(another);
    }

    final boolean sameAs(PatternFormatEffectiveData patternFormat) {
        if (patternFormat == null) {
            return false;
        }
        if (this.patternType != patternFormat.gND()) {
            return false;
        }
        // The other side's colours pass through hLD() before the comparison, while this side's
        // colours are compared as stored.
        if (!this.foreColor.equals(patternFormat.getForeColor().hLD())) {
            return false;
        }
        if (!this.backColor.equals(patternFormat.getBackColor().hLD())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 23454;
        return i;
    }
}
