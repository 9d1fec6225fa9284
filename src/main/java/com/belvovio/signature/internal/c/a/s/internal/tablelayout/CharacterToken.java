/*
 * Decides which of two adjoining borders wins, returning the winner, or null when the two tie on
 * every test. Type 57 wins outright and type 95 loses to the other border. Otherwise the wider
 * border wins, then compareStyles decides by type, then compareWeights decides by position.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.borders.CommonBordersAndPadding.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.fo.BorderHolder;

public class CharacterToken extends BorderResolver {
    @Override
    public BorderHolder resolve(BorderHolder first, BorderHolder second) {
        BorderInfo2 firstInfo = first.getBorderInfo();
        BorderInfo2 secondInfo = second.getBorderInfo();
        // Test order matters: when both borders are type 57 the first wins, and a 57 beats a 95 on
        // either side.
        if (firstInfo.getType() == 57) {
            return first;
        } else if (secondInfo.getType() == 57) {
            return second;
        } else if (secondInfo.getType() == 95) {
            return first;
        } else if (firstInfo.getType() == 95) {
            return second;
        } else {
            int firstWidth = firstInfo.getWidth();
            int secondWidth = secondInfo.getWidth();
            if (firstWidth > secondWidth) {
                return first;
            } else if (firstWidth == secondWidth) {
                // With equal widths, a positive comparison favours first and a negative one
                // favours second, first by style and then by position.
                int comparison;
                if ((comparison = compareStyles(firstInfo.getType(), secondInfo.getType())) > 0) {
                    return first;
                } else if (comparison < 0) {
                    return second;
                } else if ((comparison = compareWeights(first.getPosition(), second.getPosition())) > 0) {
                    return first;
                } else {
                    return comparison < 0 ? second : null;
                }
            } else {
                return second;
            }
        }
    }
}
