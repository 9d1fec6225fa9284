/*
 * Holds one run of text with its font, fill and outline brushes, location, measured size and
 * scale, and acts as a render-tree node that hands itself to a RenderVisitor or
 * ApsGraphicsRenderer when displayed. The constructors that take colors wrap them in a SolidBrush2
 * and a StrokeStyle and chain to the brush constructor, which rejects a null font or text and
 * copies location and size into this run's own fields. The fill and outline setters keep the
 * cached fillColor and outlineColor in step with the brushes. Top, bottom and bounds are derived
 * from the location and the font metrics, and buildPath turns the glyphs into an ApsPath in two
 * walks.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public class GlyphRun extends ApsNode implements ElementNode
{
    /**
     * Level defaults to 1 and changes only through the constructors that take a level, or through
     * setLevel.
     */
    private byte level = 1;
    private final TextStyle font;
    private DrColor fillColor;
    private Brush2 fill;
    private DrColor outlineColor;
    private StrokeStyle outlineBrush;
    private float fontSize;
    private FloatPoint location = FloatPoint.Origin.duplicate();
    private SizeF2 size = SizeF2.Empty.duplicate();
    private String text;
    private Matrix2 canvas;
    private ApsPath path;
    private CanvasResource resource;
    private final float scale;
    private int renderFlags = 0;
    private PathData spans;
    private Object tag;
    private boolean isEmphasized = false;

    public GlyphRun(TextStyle font, DrColor fillColor, DrColor outlineColor, FloatPoint location, String text, SizeF2 size, float scale, byte level)
    {
        // Color constructors that take no font size use DEFAULT_SIZE_RATIO (0.5) as the font size,
        // and that value also becomes the outline stroke width.
        this(font, fillColor, outlineColor, DEFAULT_SIZE_RATIO, location.duplicate(), text, size.duplicate(), scale, level);
    }

    public GlyphRun(TextStyle font, DrColor fillColor, DrColor outlineColor, FloatPoint location, String text, SizeF2 size, float scale)
    {
        this(font, fillColor, outlineColor, DEFAULT_SIZE_RATIO, location.duplicate(), text, size.duplicate(), scale);
    }

    public GlyphRun(TextStyle font, Brush2 fill, StrokeStyle outlineBrush, FloatPoint location, String text,
                    SizeF2 size, float scale)
    {
        this(font, fill, outlineBrush, DEFAULT_SIZE_RATIO, location.duplicate(), text, size.duplicate(), scale);
    }

    public GlyphRun(TextStyle font, Brush2 fill, StrokeStyle outlineBrush, float fontSize, FloatPoint location,
                    String text, SizeF2 size, float scale)
    {
        if (font == null)
        {
            throw new ArgumentNullException2("font");
        }

        if (text == null)
        {
            throw new ArgumentNullException2("text");
        }

        this.font = font;

        this.setFill(fill);

        this.setOutlineBrush(outlineBrush);

        this.fontSize = fontSize;

        // Location and size are written into this run's own FloatPoint and SizeF2 instances via
        // copyTo, instead of keeping the caller's references.
        location.copyTo(this.location);
        this.text = text;
        size.copyTo(this.size);
        this.scale = scale;
    }

    public GlyphRun(TextStyle font, DrColor fillColor, DrColor outlineColor, float fontSize, FloatPoint location, String text, SizeF2 size, float scale, byte level)
    {
        // The fontSize is used both as the font size and as the outline stroke width passed to
        // StrokeStyle; the level is set after the chained constructor returns.
        this(font, new SolidBrush2(fillColor), new StrokeStyle(outlineColor, fontSize), fontSize, location.duplicate(), text, size.duplicate(), scale);
        this.level = level;
    }

    public GlyphRun(TextStyle font, DrColor fillColor, DrColor outlineColor, float fontSize, FloatPoint location,
                    String text, SizeF2 size, float scale)
    {
        this(font, new SolidBrush2(fillColor), new StrokeStyle(outlineColor, fontSize), fontSize, location.duplicate(), text,
                size.duplicate(), scale);
    }

    @Override
    public void accept(RenderVisitor visitor)
    {
        // Runs whose getDisplayNode() is false are skipped, so visitors and renderers never see
        // them.
        if (getDisplayNode())
        {
            visitor.visitGlyphs(this);
        }
    }

    @Override
    public void accept(ApsGraphicsRenderer renderer)
    {
        if (getDisplayNode())
        {
            renderer.visitGlyphs(this);
        }
    }

    @Override
    public ApsNode findChildren(ReflectedType classType)
    {
        // A glyph run has no children, so it returns itself whatever type is asked for.
        return this;
    }

    public byte getLevel()
    {
        return level;
    }

    public void setLevel(byte value)
    {
        level = value;
    }

    public TextStyle getFont()
    {
        return font;
    }

    public DrColor getFillColor()
    {
        return fillColor;
    }

    public Brush2 getFill()
    {
        return fill;
    }

    public void setFill(Brush2 value)
    {
        fill = value;
        if (fill != null)
        {
            // Brush type 0 is treated as a solid brush and its color is cached; any other brush
            // type, or a null brush, sets fillColor to DrColor.EMPTY.
            fillColor = (fill.getBrushType() == 0)
                    ? ((SolidBrush2) fill).getColor()
                    : DrColor.EMPTY;
        }
        else
        {
            fillColor = DrColor.EMPTY;
        }
    }

    public DrColor getOutlineColor()
    {
        return outlineColor;
    }

    public StrokeStyle getOutlineBrush()
    {
        return outlineBrush;
    }

    public void setOutlineBrush(StrokeStyle value)
    {
        outlineBrush = value;
        // A null stroke resets the cached outline color to DrColor.EMPTY.
        if (outlineBrush == null)
        {
            outlineColor = DrColor.EMPTY;
            return;
        }
        if (outlineBrush.getBrush() != null)
        {
            // This follows the same rule as setFill: only a brush of type 0 supplies a color, read
            // through a SolidBrush2 cast.
            outlineColor = outlineBrush.getBrush().getBrushType() == 0
                    ? ((SolidBrush2) outlineBrush.getBrush()).getColor()
                    : DrColor.EMPTY;
        }
    }

    public float getFontSize()
    {
        return fontSize;
    }

    public FloatPoint getLocation()
    {
        return location;
    }

    public void setLocation(FloatPoint value)
    {
        value.copyTo(location);
    }

    public SizeF2 getSize()
    {
        return size;
    }

    public void setSize(SizeF2 value)
    {
        value.copyTo(size);
    }

    public String getText()
    {
        return text;
    }

    public Matrix2 getCanvas()
    {
        return canvas;
    }

    public void setCanvas(Matrix2 value)
    {
        canvas = value;
    }

    public ApsPath getPath()
    {
        return path;
    }

    public void setPath(ApsPath value)
    {
        path = value;
    }

    public CanvasResource getResource()
    {
        return resource;
    }

    public void setResource(CanvasResource value)
    {
        resource = value;
    }

    public float getScale()
    {
        return scale;
    }

    public int getRenderFlags()
    {
        return renderFlags;
    }

    public void setRenderFlags(int value)
    {
        renderFlags = value;
    }

    public PathData getSpans()
    {
        return spans;
    }

    public void setSpans(PathData value)
    {
        spans = value;
    }

    public Object getTag()
    {
        return tag;
    }

    public void setTag(Object value)
    {
        tag = value;
    }

    private static final float DEFAULT_SIZE_RATIO = 0.5f;

    public FloatPoint getTopLeft()
    {
        return new FloatPoint(getLeft(), getTop());
    }

    public float getTop()
    {
        // The height above the baseline is the font ascent when half of it still exceeds the cell
        // ascent, and otherwise the cell ascent. For example, ascent 10 with cell ascent 4 gives 5
        // > 4, so top is y - 10; with cell ascent 6 the test fails and top is y - 6.
        return location.getY() - ((font.getAscent() * 0.5 > font.getCellAscent()) ? font.getAscent() : font.getCellAscent());
    }

    public float getBottom()
    {
        // The bottom lies the font descent below the baseline at location.y.
        return location.getY() + font.getDescent();
    }

    public float getLeft()
    {
        return location.getX();
    }

    public Rectangle2 getBounds()
    {
        // Bounds start at the derived top-left corner but take their width and height from the
        // stored size, not from the font metrics.
        return new Rectangle2(getLeft(), getTop(), getSize().getWidth(), getSize().getHeight());
    }

    public boolean hasSpans()
    {
        // Spans count only when the set is present and holds objects; a null or empty span set
        // reads as no spans.
        return spans != null && spans.hasObjects();
    }

    public boolean isEmphasized()
    {
        return isEmphasized;
    }

    public void setEmphasized(boolean value)
    {
        isEmphasized = value;
    }

    public void appendText(String s, float width)
    {
        text = StringHelper.concat(text, s);
        // Width grows by the measured width of the appended text while height stays the same; for
        // example, a 40-wide run plus a 12-wide piece becomes 52 wide. Here a new SizeF2 replaces
        // the field, whereas setSize writes into the existing instance.
        size = new SizeF2(size.getWidth() + width, size.getHeight());
    }

    public void clearText()
    {
        text = "";
        // Resets the text to empty and the size to SizeF2.Empty; position, brushes and spans are
        // kept.
        SizeF2.Empty.copyTo(size);
    }

    public GlyphRun copy()
    {
        // The brush constructor recomputes the colors and sets the font size to the default ratio,
        // so the cached colors and fontSize are overwritten afterwards with this run's values.
        // Canvas, path, resource, spans and tag are shared references, not duplicated.
        GlyphRun copy = new GlyphRun(font, fill, outlineBrush, location, text, size, scale);
        copy.fillColor = fillColor;
        copy.outlineColor = outlineColor;
        copy.fontSize = fontSize;
        copy.canvas = canvas;
        copy.path = path;
        copy.resource = resource;
        copy.renderFlags = renderFlags;
        copy.spans = spans;
        copy.tag = tag;
        copy.isEmphasized = isEmphasized;
        copy.level = level;
        return copy;
    }

    public ApsPath toPath()
    {
        // Builds the glyph path without the outline stroke.
        return buildPath(false);
    }

    public ApsPath buildPath(boolean drawOutlineBrush)
    {
        TextGlyphOutline glyphOutline = new TextGlyphOutline(this);
        // The outline walk must finish before the builder is created, because GlyphPathBuilder
        // receives the outline it computed.
        glyphOutline.walk();

        GlyphPathBuilder builder = new GlyphPathBuilder(this, glyphOutline.getOutline(), drawOutlineBrush);
        builder.walk();

        return builder.getPath();
    }

    @Override
    void dispose()
    {
        // Returns at once when mIsDisposed is already set.
        if (mIsDisposed)
        {
            return;
        }

        fillColor = null;
        outlineColor = null;
        canvas = null;
        if(path != null)
        {
            // The path is disposed and the spans cleared here, even when a run made by copy()
            // shares these same objects.
            path.dispose();
        }
        path = null;
        resource = null;
        if(spans != null)
        {
            spans.clear();
        }
        spans = null;

        super.dispose();
    }

}
