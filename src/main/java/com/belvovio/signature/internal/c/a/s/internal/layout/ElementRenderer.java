/*
 * Declares the drawing callbacks a renderer must supply. Each draw method takes the page object
 * first and an ILineInfo last, and the arguments between them differ by element kind. flush takes
 * only the page. Because the interface extends EventProducer, every implementation is also an
 * event producer.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducer;

public interface ElementRenderer extends EventProducer {
    void drawElement(Object sourcePage, ILineInfo arg);

    void drawTextRun(Object sourcePage, String uri, int startPage, int endPage, ILineInfo fixed);

    void drawLabel(Object sourcePage, String width, int level, ILineInfo arg);

    void drawStyledText(Object sourcePage, String kind, int spaceBefore, boolean spaceAfter,
                        boolean freeSelection, ILineInfo arg);

    void drawLinkedText(Object sourcePage, String uri, String anchor, int row, boolean element, boolean ul, ILineInfo arg);

    void drawFlaggedText(Object sourcePage, String width, boolean highlight, ILineInfo arg);

    void drawNamedElement(Object sourcePage, String width, ILineInfo arg);

    void drawPairedText(Object sourcePage, String startCell, String endCell, ILineInfo arg);

    void flush(Object sourcePage);
}
