/*
 * Gives render listeners a common base: it keeps an integer level, supplies empty bodies for the
 * optional callbacks (document start and end, text boxes, lists, list levels, images, line layout,
 * page end and the column and page layout maps) and leaves the structural callbacks abstract,
 * along with dispose. setLevel calls beginDocument after storing the value, so a subclass that
 * rebuilds its state in beginDocument gets a fresh start each time the level is assigned.
 */
package com.belvovio.signature.internal.pdf.internal.statistics;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;

import java.util.LinkedList;
import java.util.Map;

public abstract class BaseRenderListener implements RenderListener, Disposable {
    /**
     * Starts at zero; subclasses read it through getLevel and only setLevel changes it.
     */
    private int level = 0;

    protected int getLevel() {
        return this.level;
    }

    /**
     * Stores the level before calling beginDocument, so an override can already read the new value
     * through getLevel; in StatisticsRenderer this call is what creates the counters and the XML
     * tree.
     */
    public void setLevel(int value) {
        this.level = value;
        this.beginDocument();
    }

    /**
     * A no-op here; setLevel triggers it.
     */
    public void beginDocument() {
    }

    public void endDocument() {
    }

    public abstract void beginSection(float width, float height);

    public abstract void beginSection(float width, float height, PropertyMap attributes);

    public abstract void endSection();

    public abstract void beginParagraph(float left, float right, float before, float after);

    public abstract void beginParagraph(PropertyMap attributes);

    public abstract void endParagraph();

    public void beginTextBox(Rectangle2 rc) {
    }

    public void endTextBox() {
    }

    public void beginList(int listNumber, String listUniqueName) {
    }

    public void endList() {
    }

    public abstract void beginTable(PropertyMap attributes);

    public abstract void endTable();

    public abstract void beginRow(float height, PropertyMap attributes);

    public abstract void endRow();

    public abstract void onSpacing(CanvasResource element);

    public abstract void onNewLine();

    public abstract void beginCell(float width, PropertyMap attributes, boolean isLegalLayout);

    public abstract void endCell();

    public void beginListLevel(int level, PropertyMap attributes) {
    }

    public abstract void beginRun(String text, PropertyMap attributes);

    public void drawImage(FloatPoint location, SizeF2 size, byte[] imageBytes, boolean isInline, boolean isAbsolute, boolean isAnchored, PropertyMap props) {
    }

    public abstract void beginPage(Canvas canvas, Map<ApsPath, Integer> absoluteObjects);

    public void onLineLayout(PropertyMap attributes) {
    }

    public void endPage() {
    }

    public void setColumnLayout(Map<Integer, LinkedList<Rectangle2>> columnRectangles) {
    }

    public void setPageLayout(Map<Integer, Map<CanvasResource, Rectangle2>> pageObjectsReferences) {
    }

    /**
     * Required by Disposable and left to each subclass, since this base holds nothing to release.
     */
    public abstract void dispose();
}
