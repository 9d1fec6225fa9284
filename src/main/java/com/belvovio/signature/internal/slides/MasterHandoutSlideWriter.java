/*
 * Writes a handout master slide from page properties. If the page names a style, that style is
 * applied to the slide first. styleLinks is then pointed at a fresh SlideShapeIds for this slide,
 * and each shape of the page is written in order into the slide's shape collection.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageProperties;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class MasterHandoutSlideWriter {
    public static void writeMasterHandout(MasterHandoutSlide handoutSlide, PresentationPageProperties background, StyleLookupTable styleLinks) {
        if (ColorValueConverter.hasText(background.getStyleName())) {
            StyleApplier2.applyStyleById(handoutSlide, background.getStyleName(), styleLinks);
        }

        // The context is set before the loop, so every writeShape call sees the ids for this slide
        // and not those of an earlier slide.
        styleLinks.setContext(new SlideShapeIds(handoutSlide, null));

        Iterator iterator = background.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue shape = (NamedValue) iterator.next();
                ShapeWriter.writeShape((ShapeCollection) handoutSlide.getShapes(), shape, styleLinks);
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable. This runs even when
            // writing a shape throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

    }
}
