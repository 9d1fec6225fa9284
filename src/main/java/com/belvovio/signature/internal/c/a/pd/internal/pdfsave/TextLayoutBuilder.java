/*
 * Lays out a glyph run from its end backwards. It walks the run's points and characters, summing
 * widths and extra spacing, to find a new start point and the per-glyph advances, and then
 * rebuilds the path data. With even render flags it returns a new run whose text, advances, styles
 * and objects are reversed. With odd flags it moves and updates the given run in place and returns
 * that same run. When the run has no spans, the lookup helpers fall back to null, to -1 for x and
 * to 0 for y, so only font character widths drive the layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.foundation.rendering.PathData2;
import com.belvovio.signature.internal.foundation.rendering.PathIndexMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.util.ArrayList;
import java.util.List;

class TextLayoutBuilder extends GlyphRunLayout {
    /**
     * Built only when the run has spans; otherwise it stays null and every lookup falls back to
     * its default.
     */
    private PathIndexMap indexMap;

    TextLayoutBuilder(GlyphRun glyphs) {
        super(glyphs);
        if (this.glyphRun.getSpans() != null) {
            this.indexMap = new PathIndexMap(this.glyphRun.getSpans(), this.glyphRun.getText().length());
        }
    }

    private PathData.Triple getStyleTriple(int pointIndex) {
        if (this.indexMap == null) {
            return null;
        }
        return this.indexMap.getStyle(pointIndex);
    }

    private PathData2 getObjectAt(int pointIndex) {
        if (this.indexMap == null) {
            return null;
        }
        return this.indexMap.getObject(pointIndex);
    }

    /**
     * A result of -1 means no explicit advance, and the layout then uses the character width in
     * its place.
     */
    private float getXAt(int pointIndex) {
        if (this.indexMap == null) {
            return -1.0f;
        }
        return this.indexMap.getX(pointIndex);
    }

    private float getYAt(int pointIndex) {
        if (this.indexMap == null) {
            return 0.0f;
        }
        return this.indexMap.getY(pointIndex);
    }

    private float getYAt2(int pointIndex) {
        if (this.indexMap == null) {
            return 0.0f;
        }
        return this.indexMap.getY(pointIndex);
    }

    @Override
    GlyphRun layoutText() {
        float len = 0.0f;
        // -1 marks an advance that equals the glyph's own width
        List<Float> advance = new ArrayList<Float>();
        int j = 0;
        // i walks the points of the index map and j walks the characters of the text; a style
        // triple can move j further ahead than i.
        int i = 0;
        float x = this.glyphRun.getLocation().getX();
        float needToCutLeft = this.getYAt(i);
        float yNeedToRecalc = this.getYAt2(i);
        PathData2 marker2 = this.getObjectAt(i);
        ApsPath marker3 = (marker2 == null) ? null : marker2.getPath();
        // A point that carries a path takes its width from the map's x value; otherwise the width
        // comes from the font for the current character.
        float width = (marker3 != null) ? this.getXAt(i) : this.glyphRun.getFont().getCharWidth(this.glyphRun.getText().charAt(j));
        float astmp = !FloatUtil.areEqual(this.getXAt(i), -1.0f) ? this.getXAt(i) : width;
        advance.add(FloatUtil.areEqual(width, astmp) ? -1.0f : astmp);
        len += width;
        PathData.Triple style = this.getStyleTriple(i);
        if (style != null) {
            // A style triple lets one point cover several characters. With first 3 and second 1, j
            // moves on by 3 in all once the increment below is added.
            j += style.getFirst() - style.getSecond();
        }
        ++j;
        ++i;
        // nAdvDir starts at the run's x and shrinks by each glyph's width plus spacing, so it ends
        // at the left edge of the laid-out text.
        float nAdvDir = x - width;
        while (this.indexMap != null && i < this.indexMap.getPointCount()) {
            PathData2 marker4 = this.getObjectAt(i);
            // yAdv is the previous glyph's extra spacing, that is its advance minus its width, and
            // it is added to the current glyph's advance.
            float yAdv = astmp - width;
            ApsPath marker5 = (marker4 == null) ? null : marker4.getPath();
            float charWidth = (marker5 != null) ? this.getXAt(i) : this.glyphRun.getFont().getCharWidth(this.glyphRun.getText().charAt(j));
            nAdvDir -= yAdv + charWidth;
            width = charWidth;
            astmp = (FloatUtil.areEqual(this.getXAt(i), -1.0f) ? charWidth : this.getXAt(i));
            float shifted = charWidth + yAdv;
            advance.add(marker5 == null && FloatUtil.areEqual(charWidth, shifted) ? -1.0f : shifted);
            len += shifted;
            style = this.getStyleTriple(i);
            if (style != null) {
                j += style.getFirst() - style.getSecond();
            }
            ++j;
            ++i;
        }
        // Characters left over once the points run out use font widths only, and their x lookup is
        // by the character index j.
        while (j < this.glyphRun.getText().length()) {
            float yAdv = astmp - width;
            float charWidth = this.glyphRun.getFont().getCharWidth(this.glyphRun.getText().charAt(j));
            nAdvDir -= yAdv + charWidth;
            width = charWidth;
            astmp = (FloatUtil.areEqual(this.getXAt(j), -1.0f) ? charWidth : this.getXAt(j));
            float shifted = charWidth + yAdv;
            advance.add(FloatUtil.areEqual(charWidth, shifted) ? -1.0f : shifted);
            len += shifted;
            ++j;
        }
        // Worked case without spans: x is 100 and the text "ab" has widths 5 and 7. This gives
        // advances -1 and -1, a len of 12 and a start x of 88, and both y offsets are 0.
        FloatPoint pt = new FloatPoint(nAdvDir - needToCutLeft, this.glyphRun.getLocation().getY() - yNeedToRecalc);
        GlyphRun run;
        if (this.glyphRun.getRenderFlags() % 2 == 0) {
            // Even flags: build a new run with the text and per-glyph data reversed
            List<PathData.Triple> style2 = new ArrayList<PathData.Triple>();
            List<Float> advance2 = new ArrayList<Float>();
            List<PathData2> dataCopy = new ArrayList<PathData2>();
            // Without an index map, every style and object entry collected here is null.
            for (int k = advance.size() - 1; k >= 0; --k) {
                style2.add(this.getStyleTriple(k));
                advance2.add(advance.get(k));
                dataCopy.add(this.getObjectAt(k));
            }
            advance = advance2;
            String newText = "";
            for (int l = this.glyphRun.getText().length() - 1; l >= 0; --l) {
                newText += this.glyphRun.getText().charAt(l);
            }
            advance2 = advance;
            PathData.Builder builder = new PathData.Builder();
            for (int m = 0; m < advance2.size(); ++m) {
                builder.addPoint(style2.get(m), advance2.get(m), 0.0f, 0.0f, dataCopy.get(m));
            }
            // The new run keeps the source's font, fill and outline. Its size is len wide and as
            // tall as the measured height of the reversed text.
            run = new GlyphRun(this.glyphRun.getFont(), this.glyphRun.getFill(), this.glyphRun.getOutlineBrush(), pt.copy(), newText, new SizeF2(len, this.glyphRun.getFont().measureText(newText).getHeight()), 0.0f);
            run.setPathData(builder.build());
        } else {
            // This branch puts the map's raw x values into the path data instead of the computed
            // advances.
            PathData.Builder builder2 = new PathData.Builder();
            for (int i2 = 0; i2 < advance.size(); ++i2) {
                builder2.addPoint(this.getStyleTriple(i2), this.getXAt(i2), 0.0f, 0.0f, this.getObjectAt(i2));
            }
            // The source run itself is moved and given new path data, so any caller holding it
            // sees the change.
            run = this.glyphRun;
            run.setLocation(pt.copy());
            run.setPathData(builder2.build());
        }
        return run;
    }
}
