/*
 * Counts the slides that pass the options' hidden-slide filter: every slide when
 * getExportHiddenSlides is true, otherwise only those whose getHidden is false.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class VisibleSlideCounter {
    public static int countVisibleSlides(ISlideCollection slides, IXamlOptions options) {
        // Missing options are rejected with ArgumentException2 before any slide is read.
        if (options == null) {
            String message = StringHelper.format(
                    "You should to set  in the '{0}' class a required parameter '{1}'!", new Object[]{"XamlOptions", "options"});
            throw new ArgumentException2(message);
        }
        int count = 0;
        {
            Iterator<ISlide> tempVar = slides.iterator();
            try {
                while (tempVar.hasNext()) {
                    ISlide slide = tempVar.next();
                    // With five slides, two of them hidden, this counts 5 when hidden slides are
                    // exported and 3 otherwise. The flag is read again for each slide.
                    if (options.getExportHiddenSlides() || !slide.getHidden()) {
                        count++;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                    ((IDisposable) tempVar).dispose();
                }
            }
        }
        return count;
    }
}
