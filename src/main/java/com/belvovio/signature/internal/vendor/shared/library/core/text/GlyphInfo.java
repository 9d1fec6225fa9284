package com.belvovio.signature.internal.vendor.shared.library.core.text;

import com.belvovio.signature.internal.vendor.shared.library.core.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;

public class GlyphInfo
{

    /**
     * Corresponding SVG node
     */
    public RenderNode renderNode;

    /**
     * Glyph scale
     */
    public float scale;

    /**
     * Position of the glyph
     */
    public PointF2 position = new PointF2();

    /**
     * Corresponding entity in text
     */
    private String entity;

    /**
     * Glyph text
     */
    public String text;

    /**
     * Glyph code point
     */
    public int codePoint;

    /**
     * Glyph font family
     */
    public String fontFamily;

    /**
     * Position shift
     */
    public PointF2 origin = new PointF2();

    /**
     * Glyph position offset by applying of tx/ty characteristics
     */
    public PointF2 translation;

    /**
     * Corresponding svg path
     */
    public GraphicsPath2 path;

    /**
     * Path bounds
     */
    public FloatRectangle bounds;

    /**
     * Initializes a new instance of the {@link GlyphInfo} class.
     *
     * @param entity     The entity.
     * @param scale      The scale.
     * @param fontFamily The font family.
     */
    public GlyphInfo(String entity, float scale, String fontFamily)
    {
        this.translation = new PointF2(0, 0);
        this.path = null;
        this.bounds = new FloatRectangle();
        this.entity = entity;
        this.text = "";
        this.scale = scale;
        if (StringUtils.contains(entity, "&#x"))
        {
            String temp = StringUtils.replace(entity, "&#x", "");
            temp = StringUtils.replace(temp, ";", "");
            this.codePoint = NumberFormatter.parseInt(temp, 1 << 9);
        }
        this.fontFamily = fontFamily;
        this.renderNode = null;
    }
}
