/*
 * Extends AbstractFormatBase with two plain properties for slide processing: the presentation view
 * properties element and a map from slides to a visibility flag. Both are set and read without
 * checks or copying.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationViewProperties;

class SlideContext extends AbstractFormatBase
{
    private PresentationViewProperties rootElement;
    /**
     * Null until setSlideVisibility is called; the getter returns the stored map itself, so
     * callers share one instance.
     */
    private Dictionary<IBaseSlide, Boolean> slideVisibility;

    public PresentationViewProperties getRootElement()
    {
        return rootElement;
    }

    public void setRootElement(PresentationViewProperties value)
    {
        rootElement = value;
    }

    public Dictionary<IBaseSlide, Boolean> getSlideVisibility()
    {
        return slideVisibility;
    }

    public void setSlideVisibility(Dictionary<IBaseSlide, Boolean> slideVisibility)
    {
        this.slideVisibility = slideVisibility;
    }
}
