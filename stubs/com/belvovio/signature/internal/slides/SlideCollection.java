// Stand-in for the embedded presentation engine's slide collection (internal.slides), over Apache POI's
// XMLSlideShow.getSlides.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFSlide;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The slides of a presentation, in their order; indexes start at 0. */
public class SlideCollection implements Iterable<ISlide> {
    private final Presentation presentation;
    private final Map<XSLFSlide, Slide> wrappers = new IdentityHashMap<XSLFSlide, Slide>();

    SlideCollection(Presentation presentation) {
        this.presentation = presentation;
    }

    /** Gets the count of slides. */
    public int size() {
        return presentation.getSlideShow().getSlides().size();
    }

    /** Gets the slide at the 0-based index. */
    public ISlide get_Item(int index) {
        List<XSLFSlide> list = presentation.getSlideShow().getSlides();
        if (index < 0 || index >= list.size()) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("index", "The slide index " + index + " is out of range 0 to " + (list.size() - 1) + ".");
        }
        return wrap(list.get(index));
    }

    private Slide wrap(XSLFSlide slide) {
        Slide result = wrappers.get(slide);
        if (result == null) {
            result = new Slide(presentation, slide);
            wrappers.put(slide, result);
        }
        return result;
    }

    @Override
    public Iterator<ISlide> iterator() {
        List<ISlide> result = new ArrayList<ISlide>();
        for (XSLFSlide slide : presentation.getSlideShow().getSlides()) {
            result.add(wrap(slide));
        }
        return result.iterator();
    }
}
