/*
 * A math atom for a fraction: the numerator sits in the superscript slot and the denominator in
 * the subscript slot, plus a rule thickness. writeAtom prints a text dump of it; write and copy
 * are not supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class Fraction extends MathAtom {

    /**
     * Acts as a sentinel: when thickness equals it, writeAtom prints "= default" instead of a
     * number. The field itself starts at 0, not at this value.
     */
    static final int DEFAULT_THICKNESS = 1 << 30;
    private int thickness;

    Fraction() {
        super(25, 0);
    }

    int getThickness() {
        return thickness;
    }

    void setThickness(int value) {
        thickness = value;
    }

    Command getNumerator() {
        return getSuperscript();
    }

    void setNumerator(Command value) {
        setSuperscript(value);
    }

    Command getDenominator() {
        return getSubscript();
    }

    void setDenominator(Command value) {
        setSubscript(value);
    }

    /**
     * Always throws, so only writeAtom can output a fraction.
     */
    @Override
    void write(ContentWriter writer) {
        throw new NotSupportedException3();
    }

    @Override
    void writeAtom(ContentWriter writer, int attrs, String tag) {
        writer.writeText("fraction, thickness ");
        if (thickness == DEFAULT_THICKNESS) {
            writer.writeLiteral("= default");
        } else {
            writer.writeInt(thickness);
        }

        // Delimiter spacing is written only when at least one of its four values is nonzero.
        if (getLeftSpacing().getTop().getFirst() != 0 ||
                getLeftSpacing().getTop().getSecond() != 0 ||
                getLeftSpacing().getBottom().getFirst() != 0 ||
                getLeftSpacing().getBottom().getSecond() != 0) {
            writer.writeLiteral(", left-delimiter ");
            getLeftSpacing().write(writer);
        }

        if (getRightSpacing().getTop().getFirst() != 0 ||
                getRightSpacing().getTop().getSecond() != 0 ||
                getRightSpacing().getBottom().getFirst() != 0 ||
                getRightSpacing().getBottom().getSecond() != 0) {
            writer.writeLiteral(", right-delimiter ");
            getRightSpacing().write(writer);
        }

        // Children are tagged by appending one character to tag; for example, tag "." gives ".\"
        // for the numerator and "./" for the denominator.
        writer.writeCommand(getNumerator(), tag + '\\', attrs);
        writer.writeCommand(getDenominator(), tag + '/', attrs);
    }

    /**
     * Both children must be set, because a null numerator or denominator throws
     * NullPointerException here.
     */
    @Override
    public void dispose() {
        getNumerator().dispose();
        getDenominator().dispose();
    }

    @Override
    MathNode copy() {
        throw new NotSupportedException3();
    }
}
