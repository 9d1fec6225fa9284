/*
 * Builds lines of styled text from grouped text nodes and draws them through a CdrPageRenderer
 * context. addNodes or addGroup fill this list with TextLine objects: each text item gets a
 * TextStyle from createStyle, is split and word-wrapped by wrapText against the configured width,
 * and each piece becomes a measured TextChunk. The layout overloads then walk the lines top to
 * bottom, placing chunks left to right with per-line alignment, and the four-argument overload
 * adds a vertical shift.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.textlayout;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.engine.graphics.imaging.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.engine.graphics.imaging.fileformats.cdr.objects.CdrStyle;
import com.belvovio.signature.internal.engine.graphics.imaging.fileformats.cdr.types.CdrColor;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrGroup;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrShape;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.NamedText;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.PathNode;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.PathPoint;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.fills.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.CdrPageRenderer;
import com.belvovio.signature.internal.cdr.render.CdrRenderHelper;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.engine.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.engine.graphics.imaging.system.collections.Generic.List;

import java.util.Iterator;

public class TextRenderer extends List<TextLine> {
    private final SizeF size = new SizeF();
    private final int defaultColor;
    private final String defaultFontName;
    private final float defaultFontSize;
    /**
     * Compared with 1600 in createStyle to decide whether CdrStyle font sizes go through toPixels.
     */
    private final int documentVersion;

    public TextRenderer(String defaultFontName, float defaultFontSize, int defaultColor, SizeF size, int documentVersion) {
        this.defaultFontName = defaultFontName;
        this.defaultFontSize = defaultFontSize;
        this.defaultColor = defaultColor;
        size.CloneTo(this.size);
        this.documentVersion = documentVersion;
    }

    /**
     * Each PathNode becomes one addGroup call and so starts a fresh TextLine; the iterator is
     * disposed when it implements IDisposable, even if addGroup throws.
     */
    public final void addNodes(PathPoint element) {
        Iterator nodes = element.getItems().iterator();
        try {
            while (nodes.hasNext()) {
                PathNode node = (PathNode) nodes.next();
                this.addGroup(node.getParent(), node.getStyles(), node.getFill(), node.getChildren());
            }
        } finally {
            if (TypeHelper.isInstanceOf(nodes, IDisposable.class)) {
                ((IDisposable) nodes).dispose();
            }
        }
    }

    /**
     * Returns the point just below the last line, e.g. offset (5,10) with line heights 12 and 14
     * gives (5,36). An empty list returns offset as is.
     */
    public final PointF layout(CdrPageRenderer renderer, boolean textClipping, PointF offset) {
        if (this.size() == 0)
            return offset;
        PointF position = offset.Clone();
        PointF currentPosition;
        for (TextLine line : this) {
            currentPosition = position.Clone();
            switch (line.getAlignment()) {
                case 2:
                    currentPosition.setX(currentPosition.getX() + (this.size.getWidth() - line.getWidth()) / 2);
                    break;
                case 3:
                    currentPosition.setX(currentPosition.getX() - line.getWidth());
                    break;
                case 0:
                case 1:
                default:
                    break;
            }

            Iterator chunks = line.getChunks().iterator();
            try {
                while (chunks.hasNext()) {
                    TextChunk chunk = (TextChunk) chunks.next();
                    // Every chunk of a line shares the line's top y; only x advances, by each
                    // chunk width, at the end of the loop.
                    currentPosition.setY(position.getY());
                    SizeF size = chunk.getSize();
                    RectangleF rect = new RectangleF(currentPosition, new SizeF(size.getWidth(), size.getHeight()));
                    TextStyle style = chunk.getStyle();
                    Pen2 stylePen = CdrRenderHelper.createPen(style.getOutline(), new Matrix2(), 0.75F);
                    renderer.getContext().setPen(stylePen);
                    TextFont styleFont = style.getFont();
                    renderer.getContext().setBrush(CdrRenderHelper.createBrush(style.getFill(), new RectangleF(rect.getX(), rect.getY(), styleFont.getLineSpacing(), styleFont.getLineSpacing()), new Matrix2(), renderer.getResources()));
                    renderer.getContext().setFont(styleFont);
                    Matrix2 textTransform = renderer.getContext().getState() == null ? null : renderer.getContext().getState().getTransform();
                    // For version 1700 documents and left-aligned lines, the transform's x offset
                    // is capped at the renderer's scale X while the rest of the matrix is kept.
                    if (renderer.getDocument().getVersion() == 1700 && line.getAlignment() == 0 && textTransform != null) {
                        float sx = textTransform.getOffsetX();
                        float sy = textTransform.getOffsetY();
                        if (sx > renderer.getScaleX())
                            sx = renderer.getScaleX();
                        textTransform = new Matrix2(textTransform.getM11(), textTransform.getM12(), textTransform.getM21(), textTransform.getM22(), sx, sy);
                    }

                    String text = chunk.getText();
                    if (chunk.getShape() != null) {
                        renderer.getContext().setTransform(textTransform);
                        // Shape content is drawn with the rectangle moved up by its own height, so
                        // the chunk's y acts as its bottom edge, and the context is committed
                        // right after.
                        rect.setY(rect.getY() - rect.getHeight());
                        renderer.getContext().drawContent(rect, chunk.getShape().getContent());
                        renderer.getContext().commit();
                    } else {
                        // The current transform reaches drawString only when textClipping is set;
                        // otherwise null is passed.
                        renderer.getContext().drawString(text, rect, textClipping ? textTransform : null, true);
                    }

                    currentPosition.setX(currentPosition.getX() + size.getWidth());
                }
            } finally {
                if (TypeHelper.isInstanceOf(chunks, IDisposable.class)) {
                    ((IDisposable) chunks).dispose();
                }
            }

            position.setX(offset.getX());
            position.setY(position.getY() + line.getHeight());
        }

        return position.Clone();
    }

    /**
     * Resets the context transform, draws all lines starting one first-line height below offset,
     * and takes the text height from the returned y minus scaleY and that first-line height.
     * Alignment 1 shifts down by half the free box height and 2 by all of it, e.g. box 100 and
     * text 40 give 30 or 60; other values add no shift.
     */
    public final void layout(CdrPageRenderer renderer, boolean textClipping, PointF offset, int alignment) {

        if (this.size() == 0)
            return;
        float initialHeight = this.get_Item(0).getHeight();
        PointF nextOffset = new PointF(offset.getX(), offset.getY() + initialHeight);
        renderer.getContext().setTransform((Matrix2) null);
        float height = layout(renderer, textClipping, nextOffset.Clone()).getY() - (renderer.getScaleY() + initialHeight);
        float yTranslate = 0.0F;
        switch (alignment) {
            case 1:
                yTranslate = (this.size.getHeight() - MathUtils.abs(height)) / 2;
                break;
            case 2:
                yTranslate = this.size.getHeight() - MathUtils.abs(height);
            case 0:
            default:
                break;
        }

        Matrix2 m = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, yTranslate);
        renderer.getContext().applyTransform(m);
        renderer.getContext().commit();
    }

    /**
     * Always adds a new TextLine first, even for an empty group. Every wrapped piece but the last
     * closes the current line and opens a new one, so the last piece of one item and the first of
     * the next share a line; lastLineWidth lets wrapText wrap against the space left.
     */
    public final void addGroup(CdrGroup group, CdrStyle[] styles, FillStyle textColors, java.util.List<CdrShape> innerShapes) {
        TextLine currentLine = new TextLine();
        this.addItem(currentLine);
        int i = 0;

        float lastLineWidth = 0.0F;
        TextStyle style;
        Iterator texts = group.iterator();
        while (texts.hasNext()) {
            NamedText t = (NamedText) texts.next();
            // Only a first item that is exactly CR LF is blanked, and the change is written back
            // into the NamedText.
            if (i == 0 && "\r\n".equals(t.getText()))
                t.setText("");

            style = this.createStyle(t, styles);
            // Carriage returns and tabs are dropped; line feeds stay so wrapText can split on
            // them.
            String text = t.getText().replaceAll("[\r\t]", "");
            TextFont styleFont = style.getFont();

            List<String> lines = wrapText(text, styleFont, this.size.Clone(), lastLineWidth);
            int v = 0;

            Iterator lineIterator = lines.iterator();
            try {
                while (lineIterator.hasNext()) {
                    String line = (String) lineIterator.next();
                    TextChunk chunk = new TextChunk();
                    chunk.setStyle(style);
                    chunk.setText(line);
                    // When textColors reports item index i, the chunk becomes the first inner
                    // shape sized to 0.75 of the font ascent with its aspect kept: ascent 20 gives
                    // height 15, and a 30x60 shape gives ratio 4 and width 7.5.
                    if (innerShapes != null && textColors != null && innerShapes.size() > 0 && textColors.indexOf(i) > -1) {
                        CdrShape shape = innerShapes.get(0);
                        float height = style.getFont().getAscent() * 0.75F;
                        float width = shape.getHeight() / height;
                        width = shape.getWidth() / width;
                        chunk.setSize(new SizeF(width, height));
                        chunk.setShape(shape);
                    } else {

                        chunk.setSize(GeometryConverter.toInternalSizeF(styleFont.measureString(line)));
                    }

                    currentLine.addChunk(chunk);
                    if (v < lines.size() - 1) {
                        currentLine = new TextLine();
                        this.addItem(currentLine);
                    }

                    // Read after a possible new line, so after a break it is 0 and the next item
                    // starts on an empty line.
                    lastLineWidth = currentLine.getWidth();
                    ++v;
                }
            } finally {
                if (TypeHelper.isInstanceOf(lineIterator, IDisposable.class)) {
                    ((IDisposable) lineIterator).dispose();
                }
            }

            ++i;
        }
    }

    /**
     * Picks the CdrStyle by nesting level, getCount() minus one clamped into the array, e.g. count
     * 0 gives index 0 and count 5 with three styles gives index 2.
     */
    private TextStyle createStyle(NamedText namedText, CdrStyle[] styles) {
        TextStyle textStyle = new TextStyle();
        int nestedLevel = namedText.getCount() - 1;
        CdrStyle style = null;
        if (styles != null) {
            int styleIndex = MathUtils.max(0, nestedLevel);
            styleIndex = MathUtils.min(styles.length - 1, styleIndex);
            style = styles[styleIndex];
        }

        float fontSize;
        int fontWeight;
        if (style != null) {
            fontSize = (float) style.getFontSize();
            // Sizes from documents below version 1600 go through toPixels; the zero check below
            // runs afterwards, so defaultFontSize is never converted.
            if (this.documentVersion < 1600)
                fontSize = CdrRenderHelper.toPixels(fontSize);

            // Becomes 1 for weights above 600 and 0 otherwise before being passed to
            // GeometryConverter.identity.
            fontWeight = style.getFontWeight() > 600 ? 1 : 0;
            if (style.getFill() != null && style.getFill().getColor1() != null) {
                textStyle.setFill(style.getFill());
            } else {
                CdrFill fill = new CdrFill();
                CdrColor color = new CdrColor();
                color.setRgbColorValue(defaultColor);
                fill.setColor1(color);
                fill.setFillType((short) 1);
                textStyle.setFill(fill);
            }

            String fontName = style.getFontName();
            if (fontName == null)
                fontName = defaultFontName;

            if (fontSize == 0.0F)
                fontSize = defaultFontSize;

            textStyle.setAlign(style.getAlign());
            textStyle.setFont(
                    FontCatalog.getInstance().createFont(fontName, fontSize, GeometryConverter.identity(fontWeight)));
            textStyle.setOutline(style.getOutLine());
        } else {
            textStyle.setAlign(0);
            textStyle.setFont(FontCatalog.getInstance()
                    .createFont(defaultFontName, defaultFontSize, GeometryConverter.identity(0)));
            textStyle.setFill(new CdrFill());
        }

        return textStyle;
    }

    /**
     * Greedy word wrap where width is the space already used and is reset to 0 after the first
     * break. A line whose measured width plus width is below pageWidth stays whole; e.g. page 100,
     * used 30 and a line measuring 80 instead adds words one at a time, each with a leading space,
     * until the next overflows.
     */
    private static List<String> wrapLine(String sLine, TextFont font, float pageWidth, float width) {
        List<String> list = new List<String>();
        SizeF sizef = GeometryConverter.toInternalSizeF(font.measureString(sLine));
        if ((width + sizef.getWidth()) < pageWidth) {
            list.addItem(sLine);
        } else {
            String sPreLine = StringFormatter.EMPTY;
            String[] words = StringFormatter.split(sLine, ' ');

            for (String word : words) {
                String tmp = StringFormatter.concat(new Object[]{sPreLine, Character.valueOf(' '), word});
                sizef = GeometryConverter.toInternalSizeF(font.measureString(tmp));
                if ((width + sizef.getWidth()) > pageWidth) {
                    list.addItem(sPreLine);
                    sPreLine = word;
                    width = 0.0F;
                } else if ((width + sizef.getWidth()) == pageWidth) {
                    list.addItem(tmp);
                    sPreLine = StringFormatter.EMPTY;
                    width = 0.0F;
                } else {
                    sPreLine = tmp;
                }
            }

            if (!StringFormatter.isNullOrEmpty(sPreLine)) {
                list.addItem(sPreLine);
            }
        }

        return list;
    }

    /**
     * Splits on line feeds and wraps each paragraph, applying xOffset only to the first. A width
     * of zero or less turns wrapping off and returns the split lines unchanged.
     */
    private static List<String> wrapText(String text, TextFont font, SizeF pageSize, float xOffset) {

        String[] lines = StringFormatter.split(text, '\n');
        List<String> wrappedLines = new List<String>();
        if (pageSize.getWidth() > 0.0F) {
            float position = xOffset;
            for (String line : lines) {
                List<String> wrappedLine = wrapLine(line, font, MathUtils.abs(pageSize.getWidth()), position);
                wrappedLines.addRange(wrappedLine);
                position = 0.0F;
            }
        } else {
            wrappedLines.addRange(lines);
        }

        return wrappedLines;
    }
}
