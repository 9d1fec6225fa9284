package com.belvovio.signature.internal.c.a.pd.internal.font5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Painter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class GlyphTextRenderer {
    private GraphicsContext graphics;
    private GlyphVector glyphVector;
    private GdiFont gdiFont;
    private Font font;
    private float fontSize;
    private Color3 paint;
    private char[] chars;
    private double unitScale;
    private int glyphCode;
    private int spacing;
    private char currentChar;
    private char previousChar;
    private GlyphVector currentVector;
    private GlyphMetrics currentMetrics;
    private FontMetrics fontMetrics;
    private double tracking;
    private StringFormat2 format;

    public abstract void prepare();

    //CHECKSTYLE:OFF
    protected abstract SizeF2 computeLayout(int index, int index0, Holder<Float> x, Holder<Float> y, StringFormat2 format);
    //CHECKSTYLE:ON

    protected boolean isRightToLeft() {
        return this.format.isDirectionRightToLeft();
    }

    protected boolean isVertical() {
        return this.format.isDirectionVertical();
    }

    protected boolean isAlignLeft() {
        return this.format.getAlignment() == 0;
    }

    protected boolean isAlignCenter() {
        return this.format.getAlignment() == 1;
    }

    protected boolean isAlignRight() {
        return this.format.getAlignment() == 2;
    }

    protected boolean isLineTop() {
        return this.format.getLineAlignment() == 0;
    }

    protected boolean isLineCenter() {
        return this.format.getLineAlignment() == 1;
    }

    protected boolean isLineBottom() {
        return this.format.getLineAlignment() == 2;
    }

    protected void drawGlyphs(float x, float y) {
        this.getGraphics2D().drawGlyphVector(this.getCurrentVector(), x, y);
    }

    protected double getTracking() {
        return this.tracking;
    }

    protected int getGlyphCode() {
        return this.glyphCode;
    }

    protected int getSpacing() {
        return this.spacing;
    }

    protected char getCurrentChar() {
        return this.currentChar;
    }

    protected char getPreviousChar() {
        return this.previousChar;
    }

    protected GlyphVector getCurrentVector() {
        return this.currentVector;
    }

    protected GlyphMetrics getCurrentMetrics() {
        return this.currentMetrics;
    }

    protected FontMetrics getFontMetrics() {
        return this.fontMetrics;
    }

    protected GlyphVector getGlyphVector() {
        return this.glyphVector;
    }

    protected Graphics2D getGraphics2D() {
        return this.getGraphics().getGraphics2D();
    }

    protected GraphicsContext getGraphics() {
        return this.graphics;
    }

    protected float getFontSize() {
        return this.fontSize;
    }

    protected Color3 getPaint() {
        return this.paint;
    }

    protected Font getFont() {
        return this.font;
    }

    protected GdiFont getGdiFont() {
        return this.gdiFont;
    }

    protected char[] getChars() {
        return this.chars;
    }

    protected double getUnitScale() {
        return this.unitScale;
    }

    private static GlyphVector applyItalicIfNeeded(GdiFont gdiFont, GlyphVector glyphVector) {
        if (gdiFont.isItalic5() && GdiFont.getFontOf(gdiFont).getItalicAngle() == 0) {
            // Shear the text to italic
            return GlyphTextRenderer.shearGlyphs(glyphVector);
        }
        return glyphVector;
    }

    private static GlyphVector shearGlyphs(GlyphVector glyphVector) {
        for (int i = 0; i < glyphVector.getNumGlyphs(); i++) {
            AffineTransform shear = AffineTransform.getShearInstance(-0.17, 0);
            glyphVector.setGlyphTransform(i, shear);
        }
        return glyphVector;
    }

    private static GlyphVector applyVerticalTransform(GlyphVector glyphVector, boolean vertical) {
        if (vertical) {
            // Transform the text
            for (int i = 0; i < glyphVector.getNumGlyphs(); i++) {
                Matrix2 transform = new Matrix2();
                AffineTransform at = glyphVector.getGlyphTransform(i);
                if (at != null) {
                    transform = Matrix2.wrap(at);
                }
                transform = GlyphTextRenderer.rotateIf(vertical, transform);

                glyphVector.setGlyphTransform(i, transform.getTransform());
            }
        }
        return glyphVector;
    }

    protected static Matrix2 rotateIf(boolean vertical, Matrix2 transform) {
        Matrix2 m = new Matrix2();
        if (vertical) {
            m.rotate6(90);
            transform.multiply(m, 1);
        }
        return transform;
    }

    protected void flipPath(VectorPath path, float x, float y) {
        Matrix2 m = new Matrix2(1, 0, 0, -1, x, y);
        path.transform(m);
    }

    protected Matrix2 flipMatrix(Matrix2 transform, float x, float y) {
        Matrix2 m = new Matrix2(1, 0, 0, -1, x, y);
        transform.multiply(m, 1);
        return transform;
    }

    protected double getGlyphAdvance(int index) {
        return this.getGlyphVector().getGlyphMetrics(index).getAdvanceX();
    }

    protected final GlyphVector createCharVector(char ch) {
        return createCharVector(this.getFont(), ch);
    }

    private final GlyphVector createCharVector(Font font, char ch) {
        return font.createGlyphVector(this.getGraphics2D().getFontRenderContext(), new char[]{ch});
    }

    private static final GlyphVector createCharVector(GraphicsContext graphics, Font font, char ch) {
        return font.createGlyphVector(GraphicsContext.toGraphics2D(graphics).getFontRenderContext(), new char[]{ch});
    }

    //CHECKSTYLE:OFF
    protected SizeF2 layoutGlyph(int i, int index0, Holder<Float> x, Holder<Float> y, StringFormat2 format) {
        //1. tracking
        float dist = 0;
        double fontSize = this.getFontSize();
        double lsb = this.getCurrentMetrics().getLSB();
        double rsb = this.getCurrentMetrics().getRSB();
        double kerningAdj = 0;
        double d = 0;
        double distance3 = 0;

        if (index0 != -1) {
            distance3 = this.getGlyphVector().getGlyphMetrics(index0).getRSB();
            double charWidth = this.getFont().createGlyphVector(this.getGraphics2D().getFontRenderContext(), String.valueOf(new char[]{this.getPreviousChar(), this.getCurrentChar()})).getLogicalBounds().getWidth();
            d = this.getGlyphAdvance(index0) + this.getTracking() - charWidth;
        }
        dist += d;
        if (this.isVertical()) {
            y.value = dist + y.value;
        } else {
            x.value = dist + x.value;
        }
        //2. italic x compensation
        double k = 2e-05;
        double m = 2e-05;
        double l = 0.0;
        double m1 = 0.007;

        //4. result layout
        float xCompensator = 0;
        float yCompensator = 0;
        if (index0 >= 0) {
            double factor = (k * distance3 + m * lsb + l * this.getCurrentMetrics().getBounds2D().getWidth() + m1 * Math.pow(Math.E, (double) this.getFont().getSize() * 0.05));
            xCompensator = (float) factor;
        }
        SizeF2 sz2 = new SizeF2(
                (float) (dist + (this.getTracking() + xCompensator + yCompensator)),
                this.getGdiFont().getLineSpacing());

        float vspace = TextLineLayout.computeSpacing(
                format,
                this.getGlyphVector().getFont().getSize(),
                this.getGlyphVector().getLogicalBounds().getWidth());
        if (isRightToLeft()) {
            // reverse start position
            vspace = -1 * vspace - sz2.getWidth();
        }
        if (isVertical()) {
            x.value = x.value + this.getGdiFont().getLineSpacing() - this.getFontMetrics().getAscent() + this.getFontMetrics().getDescent() - this.getFontMetrics().getLeading();

            if (isRightToLeft()) {
                x.value -= (this.getGdiFont().getLineSpacing() + this.getFontMetrics().getDescent());
            }
            y.value = xCompensator + y.value + vspace;
        } else {
            x.value = xCompensator + (x.value + vspace);
            y.value = y.value + this.getGdiFont().getLineSpacing() - this.getFontMetrics().getDescent();
        }
        return sz2;
    }

    protected SizeF2 layoutGlyphCopy(int i, int index0, Holder<Float> x, Holder<Float> y, StringFormat2 format) {
        //1. tracking
        float dist = 0;
        double fontSize = this.getFontSize();
        double lsb = this.getCurrentMetrics().getLSB();
        double rsb = this.getCurrentMetrics().getRSB();
        double kerningAdj = 0;
        double d = 0;
        double distance3 = 0;

        if (index0 != -1) {
            distance3 = this.getGlyphVector().getGlyphMetrics(index0).getRSB();
            double charWidth = this.getFont().createGlyphVector(this.getGraphics2D().getFontRenderContext(), String.valueOf(new char[]{this.getPreviousChar(), this.getCurrentChar()})).getLogicalBounds().getWidth();
            d = this.getGlyphAdvance(index0) + this.getTracking() - charWidth;
        }
        dist += d;
        if (this.isVertical()) {
            y.value = dist + y.value;
        } else {
            x.value = dist + x.value;
        }
        //2. italic x compensation
        double k = 2e-05;
        double m = 2e-05;
        double l = 0.0;
        double m1 = 0.007;

        //4. result layout
        float xCompensator = 0;
        float yCompensator = 0;
        if (index0 >= 0) {
            double factor = (k * distance3 + m * lsb + l * this.getCurrentMetrics().getBounds2D().getWidth() + m1 * Math.pow(Math.E, (double) this.getFont().getSize() * 0.05));
            xCompensator = (float) factor;
        }
        SizeF2 sz2 = new SizeF2(
                (float) (dist + (this.getTracking() + xCompensator + yCompensator)),
                this.getGdiFont().getLineSpacing());

        float vspace = TextLineLayout.computeSpacing(
                format,
                this.getGlyphVector().getFont().getSize(),
                this.getGlyphVector().getLogicalBounds().getWidth());
        if (isRightToLeft()) {
            // reverse start position
            vspace = -1 * vspace - sz2.getWidth();
        }
        if (isVertical()) {
            x.value = x.value + this.getGdiFont().getLineSpacing() - this.getFontMetrics().getAscent() + this.getFontMetrics().getDescent() - this.getFontMetrics().getLeading();

            if (isRightToLeft()) {
                x.value -= (this.getGdiFont().getLineSpacing() + this.getFontMetrics().getDescent());
            }
            y.value = xCompensator + y.value + vspace;
        } else {
            x.value = xCompensator + (x.value + vspace);
            y.value = y.value + this.getGdiFont().getLineSpacing() - this.getFontMetrics().getDescent();
        }
        return sz2;
    }
    //CHECKSTYLE:ON

    private static boolean isMonospace(GraphicsContext graphics, GdiFont font) {
        return measureUniformWidth(graphics, font) != -1f;
    }

    private static float measureCharWidth(GraphicsContext graphics, GdiFont font, char ch) {
        GlyphVector charVector = createCharVector(graphics, GdiFont.getFontOf(font), ch);
        GlyphMetrics charVectorMetrics = charVector.getGlyphMetrics(0);
        float retVal = (float) (charVector.getGlyphVisualBounds(0).getBounds().getWidth() + charVectorMetrics.getLSB() + charVectorMetrics.getRSB());
        return retVal;
    }

    private static float measureSampleWidth(GraphicsContext graphics, GdiFont gdiFont) {
        FontMetrics fontMetrics = GraphicsContext.toGraphics2D(graphics).getFontMetrics(GdiFont.getFontOf(gdiFont));
        char[] sampleCharacters = new char[] { ' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@' };
        float uniformCharWidth = fontMetrics.charWidth(sampleCharacters[0]);
        for (char ch : sampleCharacters) {
            uniformCharWidth = GlyphTextRenderer.measureCharWidth(graphics, gdiFont, ch);
        }

        return uniformCharWidth;
    }

    private static float measureUniformWidth(GraphicsContext graphics, GdiFont font) {
        FontMetrics fontMetrics = GraphicsContext.toGraphics2D(graphics).getFontMetrics(GdiFont.getFontOf(font));

        int uniformCharWidth = 0;
        int[] widths = fontMetrics.getWidths();
        int[] arrayWithSampleIndices = widths.length > 8 ? new int[] { 0, 1, 2, 5, 8 } : new int[0];
        char[] sampleCharacters = new char[] { ' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@' };
        for (int sampleIndex : arrayWithSampleIndices) {
            if (uniformCharWidth == 0 && widths[sampleIndex] != 0) {
                uniformCharWidth = widths[sampleIndex];
            }

            if (uniformCharWidth != 0 && widths[sampleIndex] != uniformCharWidth) {
                return -1f;
            }
        }

        if (uniformCharWidth == 0) {
            uniformCharWidth = fontMetrics.charWidth(sampleCharacters[0]);
        }

        for (char ch : sampleCharacters) {
            int charWidth = fontMetrics.charWidth(ch);

            if (uniformCharWidth == 0 && charWidth != 0) {
                uniformCharWidth = charWidth;
            }

            if (uniformCharWidth != 0 && charWidth != uniformCharWidth) {
                return -1f;
            }
        }

        return uniformCharWidth;
    }

    private final void init(GraphicsContext graphics, String text, GdiFont gdiFont, Color3 paint, StringFormat2 format) {
        this.graphics = graphics;
        this.paint = paint;
        this.format = format;
        if (gdiFont.isItalic5()) {
        }
        this.gdiFont = gdiFont;
        Map map = new HashMap();
        map.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        boolean isCourier = gdiFont.getName18().equalsIgnoreCase("Courier New");

        if (isCourier) {
            boolean courierIsMonospace = isMonospace(graphics, gdiFont);
        }

        long ms = System.currentTimeMillis();
        this.font = GdiFont.getFontOf(gdiFont).deriveFont((Map) map);

        this.fontSize = this.getGdiFont().getSizeInPoints();
        this.glyphVector = gdiFont.getFont().createGlyphVector(this.getGraphics2D().getFontRenderContext(), text);
        this.chars = text.toCharArray();

        this.unitScale = graphics.getWidth30() / 72.0f;
        this.getGraphics2D().setPaint(this.getPaint().toPaint());
        this.fontMetrics = this.getGraphics2D().getFontMetrics(this.getFont());
    }

    public static float measure(GlyphTextRenderer renderer, GraphicsContext graphics, String text, GdiFont gdiFont, StringFormat2 format) {
        return renderer.createDelegate().renderText(true, graphics, text, gdiFont, 0, 0, renderer.getPaint().getPaintValue(), format);
    }

    public float measureText() {
        return this.renderText(true, this.getGraphics(), new String(this.getChars()), this.getGdiFont(), 0, 0, this.getPaint(), this.format);
    }

    public void draw(GraphicsContext graphics, String text, GdiFont gdiFont, float x, float y, Color3 paint, StringFormat2 format) {
        this.renderText(false, graphics, text, gdiFont, x, y, paint, format);
    }

    //CHECKSTYLE:OFF
    private float renderText(boolean calc, GraphicsContext graphics, String text, GdiFont gdiFont, float x, float y, Color3 paint, StringFormat2 format) {
        Painter painter = new Painter(graphics, new Matrix2(), false);
        this.init(graphics, text, gdiFont, paint, format);

        this.prepare();

        int last0 = -1;
        Holder<Float> x3 = new Holder<Float>(x);
        Holder<Float> y3 = new Holder<Float>(y);
        double xAdjFillerRule = 0;
        float layoutWidth = 0;

        float uniformCharWidth = GlyphTextRenderer.measureUniformWidth(graphics, gdiFont);
        boolean isMonospace = GlyphTextRenderer.isMonospace(graphics, gdiFont);
        if (!isMonospace) {
            GlyphVector newVector = GlyphTextRenderer.applyItalicIfNeeded(this.getGdiFont(), this.getGlyphVector());
            StringFormat2 format3 = new StringFormat2();
            float ord = x + TextLineLayout.computeSpacing(format3, this.getGlyphVector().getFont().getSize(), this.getGlyphVector().getLogicalBounds().getWidth());
            ord += 0;
            float asc = y + this.getFontMetrics().getAscent();
            this.getGraphics2D().drawGlyphVector(this.getGlyphVector(), ord, asc);
            layoutWidth = (float) this.getGlyphVector().getLogicalBounds().getWidth();
        } else {
            GlyphVector newVector = GlyphTextRenderer.applyItalicIfNeeded(this.getGdiFont(), this.getGlyphVector());
            StringFormat2 format3 = new StringFormat2();
            float ord = x + TextLineLayout.computeSpacing(format3, this.getGlyphVector().getFont().getSize(), this.getGlyphVector().getLogicalBounds().getWidth());
            ord += 0;
            float asc = y + this.getFontMetrics().getAscent();

            Set arialGlyphs = new HashSet();
            double xAdjFillerRule2 = 0;
            double widthCorr = ((double) this.getGdiFont().getSizeFor(this.getGraphics()) / 72.0d);

            // draw each glyph separately, advancing by the sampled character width
            for (int i = 0; i < this.getGlyphVector().getNumGlyphs(); i++) {
                this.glyphCode = this.getGlyphVector().getGlyphCode(i);
                this.currentChar = this.getChars()[i];
                this.previousChar = last0 != -1 ? this.getChars()[last0] : '\u0000';

                this.currentVector = GlyphTextRenderer.applyItalicIfNeeded(this.getGdiFont(), createCharVector(this.currentChar));
                this.drawGlyphs(ord, asc);
                this.currentMetrics = this.getGlyphVector().getGlyphMetrics(i);

                arialGlyphs.add(String.valueOf(new char[] { this.currentChar }));
                float advance = (float) (GlyphTextRenderer.measureSampleWidth(graphics, this.getGdiFont()) + widthCorr);
                ord = ord + advance;
                layoutWidth += advance;
            }
        }
        painter.end(graphics);
        float retVal = layoutWidth;
        return retVal;
    }
    //CHECKSTYLE:ON

    private GlyphTextRenderer createDelegate() {
        return new GlyphTextRenderer() {
            @Override
            public void prepare() {
                GlyphTextRenderer.this.prepare();
            }

            @Override
            //CHECKSTYLE:OFF
            public SizeF2 computeLayout(int index, int index0, Holder<Float> x, Holder<Float> y, StringFormat2 format) {
                return GlyphTextRenderer.this.computeLayout(index, index0, x, y, format);
            }
            //CHECKSTYLE:ON
        };
    }
}
