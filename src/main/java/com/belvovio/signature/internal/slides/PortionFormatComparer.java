/*
 * Decides whether two portion formats are equal, one property at a time. The same reference,
 * including two nulls, counts as equal, and exactly one null counts as unequal. Otherwise every
 * scalar, string, font and nested format must match, and the chain of checks stops at the first
 * mismatch.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class PortionFormatComparer
{
    public static boolean isSamePortionFormat(final IPortionFormat portionFormat, final IPortionFormat portionFormat2) {
        // Two nulls return true here, so the null test below only meets the one-sided case.
        if (ObjectUtils.referenceEquals(portionFormat, portionFormat2)) {
            return true;
        }
        final boolean anyNull = portionFormat == null | portionFormat2 == null;
        // Font height, escapement, kerning size and spacing go through PptHelper.floatEquals
        // rather than ==. Strings go through StringHelper.areEqual, fonts through
        // ObjectUtils.safeEquals, and line, fill, effect and color parts through their comparer
        // singletons. Hyperlinks are compared on the whole portion formats. A property with no
        // clause here is ignored, so formats that differ only in it count as equal.
        return !anyNull && StringHelper.areEqual(portionFormat.getBookmarkId(), portionFormat2.getBookmarkId()) && portionFormat.getSmartTagClean() == portionFormat2.getSmartTagClean() && portionFormat.getFontBold() == portionFormat2.getFontBold() && portionFormat.getFontItalic() == portionFormat2.getFontItalic() && portionFormat.getKumimoji() == portionFormat2.getKumimoji() && portionFormat.getNormaliseHeight() == portionFormat2.getNormaliseHeight() && portionFormat.getProofDisabled() == portionFormat2.getProofDisabled() && portionFormat.getFontUnderline() == portionFormat2.getFontUnderline() && portionFormat.getTextCapType() == portionFormat2.getTextCapType() && portionFormat.getStrikethroughType() == portionFormat2.getStrikethroughType() && portionFormat.isHardUnderlineLine() == portionFormat2.isHardUnderlineLine() && portionFormat.isHardUnderlineFill() == portionFormat2.isHardUnderlineFill() && PptHelper.floatEquals(portionFormat.getFontHeight(), portionFormat2.getFontHeight()) && PptHelper.floatEquals(portionFormat.getEscapement(), portionFormat2.getEscapement()) && PptHelper.floatEquals(portionFormat.getKerningMinimalSize(), portionFormat2.getKerningMinimalSize()) && StringHelper.areEqual(portionFormat.getLanguageId(), portionFormat2.getLanguageId()) && StringHelper.areEqual(portionFormat.getAlternativeLanguageId(), portionFormat2.getAlternativeLanguageId()) && PptHelper.floatEquals(portionFormat.getSpacing(), portionFormat2.getSpacing()) && ObjectUtils.safeEquals(portionFormat.getLatinFont(), portionFormat2.getLatinFont()) && ObjectUtils.safeEquals(portionFormat.getEastAsianFont(), portionFormat2.getEastAsianFont()) && ObjectUtils.safeEquals(portionFormat.getComplexScriptFont(), portionFormat2.getComplexScriptFont()) && ObjectUtils.safeEquals(portionFormat.getSymbolFont(), portionFormat2.getSymbolFont()) && LineFormatComparer.INSTANCE.equals(portionFormat.getLineFormat(), portionFormat2.getLineFormat()) && FillFormatComparer.INSTANCE.equals(portionFormat.getFillFormat(), portionFormat2.getFillFormat()) && EffectFormatComparer.INSTANCE.equals(portionFormat.getEffectFormat(), portionFormat2.getEffectFormat()) && ColorFormatComparer.INSTANCE.equals(portionFormat.getHighlightColor(), portionFormat2.getHighlightColor()) && LineFormatComparer.INSTANCE.equals(portionFormat.getUnderlineLineFormat(), portionFormat2.getUnderlineLineFormat()) && FillFormatComparer.INSTANCE.equals(portionFormat.getUnderlineFillFormat(), portionFormat2.getUnderlineFillFormat()) && HyperlinkContainerComparer.instance.equals(portionFormat, portionFormat2);
    }
}
