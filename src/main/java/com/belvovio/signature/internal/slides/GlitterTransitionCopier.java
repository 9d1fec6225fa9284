/*
 * Copies a glitter transition's direction and pattern to and from a GradientStyle. applyParams
 * writes the style's values onto the transition and does nothing for a null style; captureParams
 * reads them back.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.GradientStyle;

class GlitterTransitionCopier
{
    public static void applyParams(IGlitterTransition transition, GradientStyle toData)
    {
        if (toData == null)
            return;

        transition.setDirection(toData.getDirection());
        transition.setPattern(toData.getPattern());
    }

    public static void captureParams(IGlitterTransition transition, GradientStyle fromData)
    {
        fromData.setDirection(transition.getDirection());
        fromData.setPattern(transition.getPattern());
    }
}
