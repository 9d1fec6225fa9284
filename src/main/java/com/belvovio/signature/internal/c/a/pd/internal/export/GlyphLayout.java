/*
 * Turns one text run into a single composite path of positioned glyph outlines. The overridden
 * onSpanChar and onPlainChar each handle one character: they get an outline, either a span's own
 * path or one built from the font's glyph map, move it to the current pen position through
 * transformGlyph, and append it to output. The pen position is shared state. advancePosition moves
 * it after drawing for left-to-right runs and before drawing for right-to-left runs. Callers read
 * the accumulated path with getOutput.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.PathBuilder;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathData2;
import com.belvovio.signature.internal.foundation.rendering.TextWalker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Map;

/**
 * Extracts laid out text glyphs to composite path.
 */
final class GlyphLayout extends TextWalker {

    private final static float TOLERANCE = 0.01F;
    /**
     * Shear factor for the obliquity matrix in transformGlyph; its tangent, about -0.364, also
     * sets the horizontal shift held in bold.
     */
    private final static double ITALIC_ANGLE = -0.3490658402442932;
    private final GlyphMapper metrics;
    private final boolean italic;
    private final StrokeStyle stroke;
    private final Brush2 fill;
    private final ApsPath output;
    private final TextStyle textState;
    private final float baselineOffset;
    private final float fontSize;
    private final float scale;
    private Map<Integer, PathBuilder> glyphMap;
    private boolean rightToLeft;
    /**
     * Pen position at the top of the line box; it starts at the run's left edge, or its right edge
     * for right-to-left runs, and moves by each character's advance.
     */
    private FloatPoint position;

    /**
     * Initializes a new instance of the {@link GlyphLayout} class.
     *
     * @param textRun The text run.
     * @param fontMetrics The font metrics.
     */
    public GlyphLayout(GlyphRun textRun, GlyphMapper fontMetrics) {
        this(textRun, fontMetrics, false);
    }

    /**
     * Initializes a new instance of the {@link GlyphLayout} class.
     *
     * @param textRun The text.
     * @param fontMetrics The font metrics.
     * @param isItalic The text italic flag.
     */
    public GlyphLayout(GlyphRun textRun, GlyphMapper fontMetrics, boolean isItalic) {
        super(textRun);
        // An odd render-flags value marks a right-to-left run; with Java's % a negative odd value
        // gives -1 and counts as left-to-right.
        this.rightToLeft = textRun.getRenderFlags() % 2 == 1;
        // The pen starts at the top of the run's box; e.g. location (10, 50) with height 12 gives
        // (10, 38).
        this.position = new FloatPoint(textRun.getLocation().getX(), textRun.getLocation().getY() - textRun.getSize().getHeight());
        if (this.rightToLeft) {
            // Right-to-left runs start from the right edge, e.g. x 10 with width 40 gives 50, and
            // then walk leftward.
            this.position = new FloatPoint(this.position.getX() + textRun.getSize().getWidth(), this.position.getY());
        }

        // Always equals the run height, the drop from the pen's y to the baseline: 12 in the
        // example above.
        this.baselineOffset = textRun.getLocation().getY() - this.position.getY();
        this.fill = textRun.getFill();
        this.textState = textRun.getFont();
        this.stroke = textRun.getOutlineBrush();
        this.metrics = fontMetrics;
        // For symbolic fonts glyphMap stays null, and the non-predefined lookups in onSpanChar and
        // onPlainChar then draw no glyph but still advance.
        if (!textState.getFontInfo().isSymbolic()) {
            this.glyphMap = this.metrics.getGlyphMap();
        }

        this.italic = isItalic;
        // Units-per-em times ten is the divisor for predefined span paths; a 2048-unit font gives
        // 20480, so scale for 12-point text is 12 / 20480.
        this.fontSize = textState.getFontInfo().getUnitsPerEm() * 10.0F;
        this.scale = textState.getFontSize() / this.fontSize;
        this.output = new ApsPath();
        // Fill mode 1 is the value ShapePathConverter sets for a non-zero winding rule.
        this.output.setFillMode(1);
        this.output.setBrush(this.fill);
        this.output.setPen(this.stroke);
    }

    @Override
    protected void onSpanChar(int index, int span) {
        // The character is 0 when the run has no text, so only span outlines and span advances can
        // place anything.
        char ch = !StringHelper.isNullOrEmpty(super.getText()) ? super.getText().charAt(index) : 0;
        PathData2 svgOutline = getSpanIterator().getChild(span);
        boolean isPredefined = svgOutline != null && svgOutline.getPath() != null;
        // A span path is used in span units through its copy(); otherwise the outline comes from
        // the glyph map by glyph index, or is null when glyphMap is null.
        ApsPath glyph = isPredefined ? svgOutline.getPath().copy() : this.glyphMap != null ? this.glyphMap.get(this.metrics.getGlyphIndex(ch)).buildGlyph() : null;
        // Right-to-left steps the pen past the glyph's width before drawing it, while
        // left-to-right draws first and steps afterwards.
        if (this.rightToLeft) {
            this.advancePosition(span, ch);
        }

        if (glyph != null) {
            this.transformGlyph(glyph, isPredefined, span);
            this.output.appendChildren((CompositeNode) glyph);
        }

        if (!this.rightToLeft) {
            this.advancePosition(span, ch);
        }
    }

    private void advancePosition(int span, char ch) {
        // -1 is the no-span marker; with it, or when the span reports an advance of -1, the width
        // comes from the text style's character width.
        float advance = span != -1 ? getSpanIterator().getAdvance(span) : -1;
        float charWidth = !FloatUtil.isEqual(advance, -1) ? advance : this.textState.getCharWidth(ch);
        // Extra spacing only when the italic flag and bit value 2 of the font style are both set:
        // 0.02 times the font size, e.g. 0.24 for 12-point text.
        float italicOrOblique = this.italic && (this.textState.getFontStyle() & 2) == 2 ? 0.02f * this.textState.getFontSize() : 0;
        this.position = new FloatPoint(this.position.getX() + (this.rightToLeft ? -1 : 1) * (charWidth + italicOrOblique), this.position.getY());
    }

    @Override
    protected void onPlainChar(int position) {
        char ch = this.getText().charAt(position);
        // Same draw-and-advance order as onSpanChar; -1 makes advancePosition fall back to the
        // character width.
        if (this.rightToLeft) this.advancePosition(-1, ch);
        ApsPath glyph = this.glyphMap != null ? this.glyphMap.get(this.metrics.getGlyphIndex(ch)).buildGlyph() : null;
        if (glyph != null) {
            this.transformGlyph(glyph);
            this.output.appendChildren((CompositeNode) glyph);
        }

        if (!this.rightToLeft) this.advancePosition(-1, ch);
    }

    private void transformGlyph(ApsPath glyph) {
        this.transformGlyph(glyph, false);
    }

    private void transformGlyph(ApsPath glyph, boolean isSpanPredefined) {
        this.transformGlyph(glyph, isSpanPredefined, 0);
    }

    private void transformGlyph(ApsPath glyph, boolean isSpanPredefined, int span) {
        // Glyph-map outlines with more than one child lose their last child; span-provided paths
        // are kept whole.
        if (!isSpanPredefined && glyph.getChildCount() > 1) {
            glyph.removeChild(glyph.getChild(glyph.getChildCount() - 1));
        }

        Matrix2 matrix = new Matrix2();
        // Glyph-map outlines are always scaled against a fixed 20480 (2048 * 10), while span paths
        // use the font's units-per-em times ten; for 12-point text the first gives 12 / 20480 for
        // any font.
        float glyphMultiplier = isSpanPredefined ? this.fontSize : 2048 * 10;
        float textMultiplier = isSpanPredefined ? this.scale : this.textState.getFontSize() / glyphMultiplier;
        float bold = 0;
        // The shear applies only when the italic flag and bit value 4 of the font style are set;
        // bold then holds baselineOffset * tan(ITALIC_ANGLE), e.g. 12 * -0.364 = -4.37, which is
        // subtracted from x.
        if (this.italic && (this.textState.getFontStyle() & 4) == 4) {
            Matrix2 obliquity = new Matrix2(1, 0, (float) ITALIC_ANGLE, 1, 0, 0);
            matrix.multiplyMatrix(obliquity, 0);
            bold = (float) (this.baselineOffset * Math.tan(ITALIC_ANGLE));
        }

        matrix.scale(textMultiplier, textMultiplier, 0);
        if (isSpanPredefined) {
            // Span paths add their span's x offset, mirrored for right-to-left, and subtract its y
            // offset; both branches put the baseline at pen y plus baselineOffset, which is the
            // run's location y.
            matrix.translate(this.position.getX() - bold + (this.rightToLeft ? -1 : 1) * getSpanIterator().getX(span), this.position.getY() + this.baselineOffset - getSpanIterator().getY(span), 1);
        } else {
            matrix.translate(this.position.getX() - bold, this.position.getY() + this.baselineOffset, 1);
        }

        // Applies the combined shear, scale and translation to the glyph's segments before the
        // caller appends it.
        glyph.transformSegments(matrix);
    }

    public ApsPath getOutput() {
        return output;
    }
}
