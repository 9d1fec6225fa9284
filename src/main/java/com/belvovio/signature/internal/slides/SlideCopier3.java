/*
 * Copies a master page description onto a slide. It names the slide after the page's style,
 * applies the page's draw style, points the style table at the slide's shape ids, then imports
 * every shape of the page in order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class SlideCopier3 {
    public static void copySlide(ILayoutSlide slide, MasterPage2 copyPage, StyleLookupTable styles) {
        slide.setName(copyPage.getStyleName());
        StyleApplier2.apply(slide, copyPage.getDrawStyleName(), styles);

        // Set before the loop because each importShape call receives this same style table.
        styles.setContext(new SlideShapeIds((BaseSlide) slide, null));

        Iterator iterator = copyPage.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                ShapeImporter.importShape((ShapeCollection) slide.getShapes(), namedValue, styles);
            }
        } finally {
            // Runs even when an import throws, disposing the iterator if it supports disposal.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
