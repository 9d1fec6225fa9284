/*
 * Copies scale-animation settings between a ScaleEffect and a ScaleAnimation in both directions.
 * applyScaleEffect reads the animation's from, to and by points and its zoom flag into the effect.
 * extractScaleEffect builds a new animation through the factory and writes the effect's points and
 * zoom flag into it. Both methods cast the element to ScaleEffect, so any other IScaleEffect
 * throws ClassCastException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ScaleAnimation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValueFactory;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class ScaleEffectMapper {
    public static void applyScaleEffect(IScaleEffect element, ScaleAnimation animation) {
        // A null point in the animation leaves the effect's matching point unchanged.
        if (animation.getFrom() != null) {
            ((ScaleEffect) element).copyFromPoint(new PointF2(animation.getFrom().getX(), animation.getFrom().getY()));
        }

        if (animation.getTo() != null) {
            ((ScaleEffect) element).setToPoint(new PointF2(animation.getTo().getX(), animation.getTo().getY()));
        }

        if (animation.getBy() != null) {
            ((ScaleEffect) element).setByPoint(new PointF2(animation.getBy().getX(), animation.getBy().getY()));
        }

        element.setZoomContent(animation.getZoomContents());
    }

    /**
     * The animation's behavior is handed back through behavior[0], so the caller must pass an
     * array with at least one element.
     */
    public static void extractScaleEffect(IScaleEffect element, NamedValueFactory factory, AnimateBehavior[] behavior) {
        ScaleAnimation animation = (ScaleAnimation) factory.create("animScale").getElement();
        behavior[0] = animation.getBehavior();
        // only points with both coordinates set are written
        if (!SingleUtils.isNaN(((ScaleEffect) element).getFromPoint().getX()) && !SingleUtils.isNaN(((ScaleEffect) element).getFromPoint().getY())) {
            UnitConverter.convert(animation.addFrom(), ((ScaleEffect) element).getFromPoint().getUnit());
        }

        if (!SingleUtils.isNaN(((ScaleEffect) element).getToPoint().getX()) && !SingleUtils.isNaN(((ScaleEffect) element).getToPoint().getY())) {
            UnitConverter.convert(animation.addTo(), ((ScaleEffect) element).getToPoint().getUnit());
        }

        if (!SingleUtils.isNaN(((ScaleEffect) element).getByPoint().getX()) && !SingleUtils.isNaN(((ScaleEffect) element).getByPoint().getY())) {
            UnitConverter.convert(animation.addBy(), ((ScaleEffect) element).getByPoint().getUnit());
        }

        // The zoom flag is copied whether or not any point was written.
        animation.setZoomContents(element.getZoomContent());
    }
}
