/*
 * Lays out a string character by character as positioned glyph renderers on a canvas. Characters
 * either flow in one direction with each character's size as the gap, or, when a non-empty area
 * was given, spread and scale to fill that area. addText appends characters and rebuilds every
 * renderer through layout, which places each character with alignItem, moves the pen with
 * advanceItem and finally lets positionItems shift all renderers by their combined bounding box.
 * The setters do not rerun layout, so values must be set before the addText call they should
 * affect.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;

import java.util.Iterator;

public class TextLayout2 extends Canvas
{
    /**
     * Holds one TextChar per child renderer in the same order; positionItems relies on index i
     * matching in both.
     */
    private TextCharList runs;
    private SizeF2 bounds;
    private int alignment;
    private int hAlign;
    private int vAlign;
    /**
     * Factors used only by positionItems for hAlign 4 and vAlign 6, and unrelated to the
     * per-character gap computed in layout.
     */
    private float spacing;
    private float margin;
    
    public TextLayout2(final SizeF2 area) {
        this.runs = new TextCharList();
        this.bounds = new SizeF2();
        this.alignment = 0;
        area.copyTo(this.bounds);
    }
    
    public void addText(final String text, final TextStyle font, final DrColor color, final float size) {
        this.runs.addAll(TextChar.createChars(text, font, color, size));
        this.layout();
    }
    
    public int getAlignment() {
        return this.alignment;
    }
    
    public void setAlignment(final int value) {
        this.alignment = value;
    }
    
    public int getHAlign() {
        return this.hAlign;
    }
    
    public void setHAlign(final int value) {
        this.hAlign = value;
    }
    
    public int getVAlign() {
        return this.vAlign;
    }
    
    public void setVAlign(final int value) {
        this.vAlign = value;
    }
    
    public float getSpacing() {
        return this.spacing;
    }
    
    public void setSpacing(final float value) {
        this.spacing = value;
    }
    
    public float getMargin() {
        return this.margin;
    }
    
    public void setMargin(final float value) {
        this.margin = value;
    }
    
    // A non-empty target area means the text is stretched to fill it
    private boolean isAutoFit() {
        return !this.bounds.isEmpty();
    }
    
    private void layout() {
        if (this.runs.size() == 0) {
            return;
        }
        // Old renderers are removed first because each call rebuilds renderers for all characters,
        // not only the new ones.
        this.clear();
        float totalWidth = 0.0f;
        float totalHeight = 0.0f;
        float spacing = 1.0f;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        // When fitting, the gap and scales are computed once for the whole text; otherwise the gap
        // is set to each character's own size inside the loop.
        if (this.isAutoFit()) {
            final float[] p = { 1.0f };
            final float[] p2 = { 1.0f };
            final float[] p3 = { 1.0f };
            this.computeSpacing(p, p2, p3);
            spacing = p[0];
            scaleX = p2[0];
            scaleY = p3[0];
        }
        for (final Iterator iterator = this.getItems().iterator(); iterator.hasNext();) {
            final TextChar run = (TextChar) iterator.next();
            final GlyphRun glyphRun = run.createRenderer();
            this.add(glyphRun);
            if (!this.isAutoFit()) {
                spacing = run.getSize();
            }
            float x = totalWidth;
            float y = totalHeight;
            final float[] p4 = { x };
            final float[] p5 = { y };
            this.alignItem(run, p4, p5, spacing);
            x = p4[0];
            y = p5[0];
            // The fresh Matrix2 resets the transform before the translate to the pen position, and
            // in fit mode scale is applied after that translate.
            glyphRun.setTransform(new Matrix2());
            glyphRun.getCanvas().translate(x, y);
            if (this.isAutoFit()) {
                glyphRun.getCanvas().scale(scaleX, scaleY);
            }
            final float n = x;
            final float n2 = y;
            final float[] p6 = { n };
            final float[] p7 = { n2 };
            // Example for alignment 0 without fitting: two characters of width 10 and size 12 are
            // placed at x 0 and then 22.
            this.advanceItem(run, p6, p7, spacing);
            x = p6[0];
            y = p7[0];
            final float n3 = x;
            final float n4 = y;
            totalWidth = n3;
            totalHeight = n4;
        }
        this.positionItems();
    }
    
    private void positionItems() {
        final Rectangle2 totalPath = new Rectangle2();
        for (int i = 0; i < this.getCount(); ++i) {
            final GlyphRun renderer = TypeConverter.cast(this.get(i), GlyphRun.class);
            final TextChar ch = this.runs.get(i);
            // Each box starts at the renderer's top-left plus its canvas offset and takes the
            // measured width and the absolute top value as height; the first box seeds the union.
            final Rectangle2 charPath = new Rectangle2(renderer.getTopLeft().getX() + renderer.getCanvas().getOffsetX(), renderer.getTopLeft().getY() + renderer.getCanvas().getOffsetY(), ch.getPath().getWidth(), Math.abs(renderer.getTop()));
            if (totalPath.isEmpty()) {
                charPath.copyTo(totalPath);
            }
            else {
                final Rectangle2 merged = Rectangle2.union(totalPath.copy(), charPath.copy());
                merged.copyTo(totalPath);
            }
        }
        float x = 0.0f;
        float y = 0.0f;
        // Unknown values leave the shift at 0. Example for hAlign 2: a box at x 5 with width 40
        // gives x = -25, centring it on 0.
        switch (this.getHAlign()) {
            case 1: {
                x = -totalPath.getX();
                break;
            }
            case 2: {
                x = -(totalPath.getWidth() / 2.0f) - totalPath.getX();
                break;
            }
            case 3: {
                x = -totalPath.getWidth() - totalPath.getX();
                break;
            }
            case 4: {
                if (this.isAutoFit()) {
                    x = -this.bounds.getWidth() * this.spacing;
                    break;
                }
                x = -this.runs.getTotalWidth() * this.spacing;
                break;
            }
        }
        // Cases 1 and 2 both put the top at 0, and 4 and 5 both put the bottom at 0; case 6 shifts
        // by height times margin instead of aligning an edge.
        switch (this.getVAlign()) {
            case 1: {
                y = -totalPath.getY();
                break;
            }
            case 2: {
                y = -totalPath.getY();
                break;
            }
            case 3: {
                y = -(totalPath.getHeight() / 2.0f) - totalPath.getY();
                break;
            }
            case 4: {
                y = -totalPath.getHeight() - totalPath.getY();
                break;
            }
            case 5: {
                y = -totalPath.getHeight() - totalPath.getY();
                break;
            }
            case 6: {
                if (this.isAutoFit()) {
                    y = this.bounds.getHeight() * this.margin;
                    break;
                }
                y = this.runs.getTotalHeight() * this.margin;
                break;
            }
        }
        for (int j = 0; j < this.getCount(); ++j) {
            final GlyphRun renderer2 = (GlyphRun)this.get(j);
            renderer2.getCanvas().translate(x, y);
        }
    }
    
    private TextCharList getItems() {
        return this.runs;
    }
    
    /**
     * Sets the pen before drawing: alignment 1 moves x left by width plus gap so text runs right
     * to left, 2 centres each character on x 0, and 3 centres it and first adds height plus gap to
     * y; other values leave the pen unchanged.
     */
    private void alignItem(final TextChar item, final float[] currX, final float[] currY, final float spacing) {
        switch (this.alignment) {
            case 1: {
                final float[] array = currX;
                final int n = 0;
                array[n] -= item.getPath().getWidth() + spacing;
                break;
            }
            case 3: {
                currX[0] = -(item.getPath().getWidth() / 2.0f);
                final float[] array2 = currY;
                final int n2 = 0;
                array2[n2] += item.getPath().getHeight() + spacing;
                break;
            }
            case 2: {
                currX[0] = -(item.getPath().getWidth() / 2.0f);
                break;
            }
        }
    }
    
    /**
     * Moves the pen after drawing: alignment 0 adds width plus gap to x and 2 subtracts height
     * plus gap from y, while 1 and 3 already moved the pen in alignItem.
     */
    private void advanceItem(final TextChar item, final float[] currX, final float[] currY, final float spacing) {
        switch (this.alignment) {
            case 0: {
                final float[] array = currX;
                final int n = 0;
                array[n] += item.getPath().getWidth() + spacing;
                break;
            }
            case 2: {
                final float[] array2 = currY;
                final int n2 = 0;
                array2[n2] -= item.getPath().getHeight() + spacing;
                break;
            }
        }
    }
    
    /**
     * Alignments 0 and 1 spread the leftover width over the n-1 gaps and scale height to the
     * largest ascent; others do the same vertically. Example: width 100 with three characters
     * totalling 45 gives a gap of 27.5. With a single character the divisor is zero, so float
     * division gives an infinite or NaN gap.
     */
    private void computeSpacing(final float[] spacing, final float[] scaleX, final float[] scaleY) {
        if (0 == this.alignment || 1 == this.alignment) {
            spacing[0] = (this.bounds.getWidth() - this.runs.getTotalWidth()) / (this.runs.size() - 1);
            scaleY[0] = this.bounds.getHeight() / this.runs.getMaxAscent();
            scaleX[0] = 1.0f;
        }
        else {
            spacing[0] = (this.bounds.getHeight() - this.runs.getTotalHeight()) / (this.runs.size() - 1);
            scaleX[0] = this.bounds.getWidth() / this.runs.getMaxWidth();
            scaleY[0] = 1.0f;
        }
    }
}
