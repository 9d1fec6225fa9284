/*
 * Copies the from-black flag between a transition and its ThruBlockElement; reading skips a null
 * element, while writing expects a non-null target.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ThruBlockElement;

class OptionalBlackTransitionHelper {
    
    public static void applyFromBlack(IOptionalBlackTransition item, ThruBlockElement source)
    {
        if (source == null)
        {
            return;
        }
        item.setFromBlack(source.getThruBlock());
    }
    
    public static void extractFromBlack(IOptionalBlackTransition item, ThruBlockElement target)
    {
        target.setThruBlock(item.getFromBlack());
    }
}
