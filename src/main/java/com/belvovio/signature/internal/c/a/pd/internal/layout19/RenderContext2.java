/*
 * Declares what a rendering surface offers the layout code. It adds drawing elements (rectangles,
 * lines, paths, segments, points, text, arcs, Béziers, objects) and reads and sets graphic state
 * such as fill, stroke, clip, line width, dashes, font, spacing, offset, scale and transform. It
 * also gives access to the element and path lists, the footnote manager and a pen. Only the
 * signatures are declared here, so all behaviour comes from implementing classes. FootnoteManager,
 * FlagSet, ListContext and ListElementHandler appear among its parameter and return types.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rule;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.texparser.LatexOptions;
import com.belvovio.signature.internal.c.a.pd.internal.texparser.ParamMap;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.tex.TexFont;

import java.util.List;
import java.util.Map;

public interface RenderContext2 {
    String getText();

    void setText(String text);

    String getLanguage();

    void setLanguage(String language);

    String getEncoding();

    void setEncoding(String encoding);

    void setClipPath(V4Header.Alignment alignment);

    /**
     * Every add method except addElement returns an Element2, so callers keep a handle on what was
     * added. This one takes position, size, corner arc width and height, and a color.
     */
    Element2 addRectangle(float x, float y, float width, float height, float arcWidth, float arcHeight, Color2 color);

    Element2 addLine(float width, Color2 color, boolean flag);

    Element2 addPath(float width, Color2 color);

    Element2 addSegment(float x, float y, Color2 color, boolean flag);

    Element2 addPoint(float x, float y, Color2 color);

    Element2 addText(float x, float y, String text, Color2 color);

    void setFont(String name, Color2 color);

    Element2 addTextAt(String text, float x, float y, TexFont font);

    Element2 addTextRun(String text, TexFont font);

    Element2 addArc(float x, float y, float radius);

    Element2 addBezier(float x1, float y1, float x2, float y2);

    void setListType(ListContext.ListType listType);

    void setPattern(ListElementHandler handler);

    void setElements(List<Element2> elements);

    Element2 addObject(TextProcessor.ObjectKind kind, Element2 element);

    /**
     * getBoundsOf and getCenterOf both reduce a list of elements to a single Element2, not to
     * numbers or a point.
     */
    Element2 getBoundsOf(List<Element2> elements);

    Element2 getCenterOf(List<Element2> elements);

    Element2 findByName(String name);

    void addElement(Element2 element);

    List<Element2> transform(Element2 element, ListElementHandler.Reaction reaction);

    Color2 getColorSpace(String name);

    Map<String, Color2> getColorMap();

    ListContext getGraphicsState();

    ListContext.ListType getBlendMode();

    Point2 getCurrentPoint();

    int getRenderMode();

    void setRenderMode(int mode);

    List<Element2> getElements();

    /**
     * Returns the FootnoteManager, the type that numbers footnotes and stacks them under a
     * separator line.
     */
    FootnoteManager getFootnotes();

    int getLineCount();

    Font2 getTextMatrix();

    float getCharSpacing();

    int getWordCount();

    void flush();

    /**
     * Filled, stroked and clipped are each an is/set pair of booleans, as are visible, open,
     * rotated, kerning, pen-down, drawn and hidden.
     */
    boolean isFilled();

    void setFilled(boolean filled);

    boolean isStroked();

    void setStroked(boolean stroked);

    boolean isClipped();

    void setClipped(boolean clipped);

    boolean isUnderlined();

    boolean isBold();

    void setBold(boolean bold);

    void setItalic(boolean italic);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isEmpty();

    boolean isOpen();

    void setOpen(boolean open);

    void clearClip();

    void setAntialias(boolean antialias);

    void beginText();

    void endText();

    void closePath();

    void moveTo(float x, float y, boolean flag);

    /**
     * The fill and stroke colors are typed as V4Header.Alignment, the same type setClipPath takes,
     * not as Color2.
     */
    V4Header.Alignment getFillColor();

    ListContext getClipMask();

    void fill();

    void stroke();

    V4Header.Alignment getStrokeColor();

    void setStrokeColor(V4Header.Alignment alignment);

    void setUnderline(boolean underline);

    Color2 getColor();

    void setColor(Color2 color);

    void setTextFlag(int flag, boolean value);

    void save();

    void restore();

    boolean isSaved();

    void setBlendMode(TextProcessor.LineSpacing spacing);

    void setLineJoin(TextProcessor.LineSpacing spacing);

    List<Element2> getPaths();

    void flushPaths();

    float getLineWidth();

    void setLineWidth(float width);

    float getDashPhase();

    float getMiterLimit();

    void setMiterLimit(float limit);

    float getFlatness();

    void setFlatness(float flatness);

    float getStringWidth(String text);

    /**
     * Takes a name together with the size, unlike setFontFamily, which takes only a family.
     */
    void setFontSize(String name, float size);

    boolean isRotated();

    void setRotated(boolean rotated);

    Point2 getOffset();

    void setOffset(Point2 offset);

    Point2 getScale();

    void setScale(Point2 scale);

    SizeF2 getTransform();

    void setTransform(SizeF2 size);

    Point2 getTranslation();

    boolean isKerning();

    void setKerning(boolean kerning);

    int getTextAlign();

    void setTextAlign(int align);

    void setEmbedded(String name, boolean embedded);

    void setSpacing(float spacing, boolean flag);

    void setLeading(float leading);

    void setStrokeFlag(int flag, boolean value);

    void setFontFamily(String family);

    void clearText();

    void setSmooth(boolean smooth);

    void commitText();

    void setCurrentPath(Element2 path);

    void drawPage();

    void drawBorder();

    void drawBackground();

    Pen getPen();

    boolean isPenDown();

    void setPenDown(boolean penDown);

    void setBorderWidth(float width, boolean flag);

    void setDashLength(float length);

    void resetDash();

    float getAscent();

    float getDescent();

    float getHeight();

    /**
     * Takes a FlagSet, whose fill, bounds and color switches all start true and can be reset to
     * true.
     */
    void setState(FlagSet flags);

    LatexOptions getShading();

    void setLatexOptions(LatexOptions options);

    boolean hasShading();

    boolean contains(Point2 point);

    boolean isDrawn();

    void setDrawn(boolean drawn);

    ParamMap getPattern();

    ParamMap getImagePattern();

    boolean hasPattern();

    void setHidden(boolean hidden);

    boolean isHidden();

    void setLocked(boolean locked);

    void lock();

    void unlock();

    /**
     * Searches by both a name and a point and returns a list, unlike findByName, which takes only
     * a name and returns one element.
     */
    List<Element2> findAt(String name, Point2 point);

    /**
     * The border is a Rule, read and replaced through this getter and setBorder.
     */
    Rule getBorder();

    void setBorder(Rule border);
}
