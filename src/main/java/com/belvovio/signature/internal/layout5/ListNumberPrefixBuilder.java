/*
 * Computes a list-number position from the layout's leading value, the given offset and width,
 * and, in alternate mode, an inner value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class ListNumberPrefixBuilder extends ParagraphLayout {
    ListNumberPrefixBuilder(Paragraph paragraph, MeasuredValue dxa, MeasuredValue dxaWidth, MeasuredValue dxaLeft, MeasuredValue dxaLeft1, boolean z, boolean z2) {
        super(paragraph, dxa, dxaWidth, dxaLeft, dxaLeft1, z, z2);
    }

    /**
     * Returns null for a zero width outside alternate mode, or for a level with a trailing
     * character in alternate mode. For example, leading 100, dxa 200 and width 50 give 350, plus
     * inner in alternate mode; a null level takes the first branch.
     */
    @Override
    final MeasuredValue computeLevel(MeasuredValue dxa, MeasuredValue dxaWidth, ListLevel listLevel) {
        MeasuredValue dxa2;
        if (!isAlternate() || listLevel == null) {
            if (MathUtils.isZero(dxaWidth.getValue())) {
                return null;
            }
            dxa2 = MeasuredValue.add(MeasuredValue.add(getLeading(), dxa), dxaWidth);
        } else if (listLevel.getTrailingCharacter() != 0) {
            return null;
        } else {
            dxa2 = MeasuredValue.add(MeasuredValue.add(MeasuredValue.add(getLeading(), dxa), getInner()), dxaWidth);
        }
        return dxa2;
    }
}
