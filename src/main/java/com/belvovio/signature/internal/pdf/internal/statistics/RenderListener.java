/*
 * Declares the callbacks a layout pass sends to a listener. There are begin and end pairs for
 * sections, paragraphs, text boxes, lists, tables, rows and cells. There are single events for
 * text runs, spacing, new lines, list levels, images, pages and line layout, plus setters for the
 * column and page layout maps. No beginDocument is declared; BaseRenderListener starts a document
 * from setLevel. StatisticsRenderer opens one XML element per begin call and pops it on the next
 * end call, so the pairs must nest.
 */
package com.belvovio.signature.internal.pdf.internal.statistics;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;

import java.util.LinkedList;
import java.util.Map;

public interface RenderListener {
    /**
     * In BaseRenderListener this also restarts the document, so it belongs before any section or
     * paragraph callback.
     */
    void setLevel(int value);

    void endDocument();

    void beginSection(float width, float height);

    void beginSection(float width, float height, PropertyMap attributes);

    void endSection();

    void beginParagraph(float left,
                        float right,
                        float before,
                        float after);

    void beginParagraph(PropertyMap attributes);

    void endParagraph();

    void beginTextBox(Rectangle2 rc);

    void endTextBox();

    void beginList(int listNumber, String listUniqueName);

    void endList();

    void beginTable(PropertyMap attributes);

    void endTable();

    void beginRow(float height, PropertyMap attributes);

    void endRow();

    void onSpacing(CanvasResource element);

    void onNewLine();

    /**
     * The flag is named isLegalLayout here but drawBorders in StatisticsRenderer, which records it
     * under that name.
     */
    void beginCell(float width, PropertyMap attributes, boolean isLegalLayout);

    void endCell();

    void beginListLevel(int level, PropertyMap attributes);

    void beginRun(String text, PropertyMap attributes);

    void drawImage(FloatPoint location,
                   SizeF2 size,
                   byte[] imageBytes,
                   boolean isInline,
                   boolean isAbsolute,
                   boolean isAnchored,
                   PropertyMap props);

    void beginPage(Canvas canvas, Map<ApsPath, Integer> absoluteObjects);

    void onLineLayout(PropertyMap attributes);

    void endPage();

    void setColumnLayout(Map<Integer, LinkedList<Rectangle2>> value);

    void setPageLayout(Map<Integer, Map<CanvasResource, Rectangle2>> value);
}
