/*
 * Compares pattern formats by value: two formats match when their pattern style and both their
 * fore and back colors match under ColorFormatComparer. The hash folds the same three parts with
 * the seed -324743029 and the multiplier 486187739, so formats that compare equal hash alike.
 * Callers share the static instance field.
 */
package com.belvovio.signature.internal.slides;

class PatternFormatComparer extends ObjectComparer<IPatternFormat, com.belvovio.signature.internal.slides.PatternFormatComparer> {
    public static final PatternFormatComparer instance = new PatternFormatComparer();

    @Override
    protected boolean equalsValues(IPatternFormat x, IPatternFormat y) {
        return x.getPatternStyle() == y.getPatternStyle()
                && com.belvovio.signature.internal.slides.ColorFormatComparer.INSTANCE.equals(x.getForeColor(), y.getForeColor())
                && com.belvovio.signature.internal.slides.ColorFormatComparer.INSTANCE.equals(x.getBackColor(), y.getBackColor());
    }

    @Override
    protected int hashValue(IPatternFormat x) {
        int patternHc = -324743029 + com.belvovio.signature.internal.slides.ms.System.EnumFormatter.hashEnum(x.getPatternStyle());
        patternHc = patternHc * 486187739 + com.belvovio.signature.internal.slides.ColorFormatComparer.INSTANCE.computeHash(x.getForeColor());
        patternHc = patternHc * 486187739 + com.belvovio.signature.internal.slides.ColorFormatComparer.INSTANCE.computeHash(x.getBackColor());
        return patternHc;
    }
}
