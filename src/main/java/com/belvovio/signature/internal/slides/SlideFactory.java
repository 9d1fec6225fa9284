/*
 * Builds a visible slide attached to the presentation's slide collection, takes its colour scheme
 * from the presentation settings, and resets the slide's root group shape to zero offset, extent
 * and transforms with a new effect format and empty name and alternative text.
 */
package com.belvovio.signature.internal.slides;

class SlideFactory
{
    static Slide createSlide(Presentation presentation)
    {
        // getSlides must return a SlideCollection, or the cast throws ClassCastException.
        Slide slide = new Slide((SlideCollection)presentation.getSlides());
        slide.getRenderSettings().setColorScheme(presentation.getSettings().getColorScheme());
        slide.setHidden(false);

        GroupShape slideComponent = slide.slideComponent;
        slideComponent.getTransform().setOffset(PointF3.ZERO.copy());
        slideComponent.setExtent(PointF3.ZERO.copy());
        slideComponent.copyTransformTo(PointF3.ZERO.copy());
        slideComponent.setScaledTransform(PointF3.ZERO.copy());
        slideComponent.setEffectFormat(new EffectFormat(slide.slideComponent));
        slideComponent.setAlternativeText("");
        slideComponent.setName("");

        return slide;
    }
}
