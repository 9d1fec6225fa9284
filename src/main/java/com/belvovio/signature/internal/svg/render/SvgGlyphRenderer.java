/*
 * Draws each measured character as an SVG path and reports its advance width. measureChar writes
 * the glyph outline through writeGlyphPath, then returns the character width from the base class.
 * writeGlyphPath scales position and size by the inverse DPI ratio. It then builds one transform
 * string: the element's own transform, a translate, an optional rotate, a vertically flipped scale
 * and an optional orientation rotate. It copies the element's other attributes and passes the
 * finished path to the shared path writer with the stored drawing style.
 */
package com.belvovio.signature.internal.svg.render;

import com.belvovio.signature.internal.shaded.core.svg.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.shaded.core.svg.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.svg.dom.AttributeMap;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.drawing11.PathData;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.GlyphElement;
import com.belvovio.signature.internal.font.metrics2.AbstractTextMeasurer;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.font.metrics2.FontSet;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.shaded.core.svg.internal.svg2.AngleFormatter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.core.svg.ms.System.Base64Util;
import com.belvovio.signature.internal.shaded.core.svg.ms.System.IDisposable;
import com.belvovio.signature.internal.shaded.core.svg.ms.System.SingleUtils;
import com.belvovio.signature.internal.shaded.core.svg.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Represents a text measurer for SVG drawing.
 */
public class SvgGlyphRenderer extends AbstractTextMeasurer
{
    /**
     * Receives every glyph path built by this renderer.
     */
    private final SvgElementRenderer pathWriter;
    /**
     * Used only to resolve the parent's glyph-orientation-horizontal value into a number.
     */
    private final LengthResolver glyphMetrics;
    private FontSet fontContext = null;
    private FontProperties textContext = null;
    /**
     * Drawing style applied to every glyph path written here.
     */
    private final DrawingStyle paintOptions;

    public SvgGlyphRenderer(DrawingStyle paintOptions, SvgElementRenderer pathWriter, LengthResolver glyphMetrics,
                            FontSet fontSet, FontProperties fontProperties)
    {
        super(fontSet, fontProperties);

        this.paintOptions = paintOptions;
        this.pathWriter = pathWriter;
        this.glyphMetrics = glyphMetrics;
    }

    /// <summary>
    /// Measures the char.
    /// </summary>
    /// <param name="charCurrent">The char current.</param>
    @Override
    public float measureChar(SvgElement rendererManager, char charCurrent, float x, float y, float rotation, SizeF2 size)
    {
        // The glyph is written before the width is returned. The size ratio from the base class is
        // passed as the font size, which writeGlyphPath scales further.
        writeGlyphPath(rendererManager, getGlyph(charCurrent), x, y, rotation, getSizeRatio(), paintOptions, size.copy());
        return getCharWidth(charCurrent);
    }

    /// <summary>
    /// Writes the glyph path.
    /// </summary>
    /// <param name="glyph">The glyph.</param>
    private void writeGlyphPath(SvgElement element, GlyphElement glyph, float x, float y, float rotation, float fontSize, DrawingStyle style, SizeF2 size)
    {
        // Position and font size are multiplied by the same ratio. For example, with a ratio of
        // 0.75, x = 100 becomes 75 and a size ratio of 2 becomes 1.5.
        float num = LengthResolver.getInverseDpiRatio();
        x *= num;
        y *= num;
        fontSize *= num;
        Dictionary<String, String> attrs = new Dictionary<String, String>();
        // Path data and transform are added before the copy loop, so same-named attributes on the
        // element cannot replace them.
        attrs.addItem("d", glyph.getPathData());
        String transformString = StringHelper.EMPTY;
        // An existing transform is placed first, so the glyph's own steps are applied inside it.
        if (element.attributes.contains("transform"))
        {
            transformString =
                    StringHelper.concat(transformString, element.attributes.get("transform"));
        }

        transformString =
                StringHelper.concat(transformString, StringHelper.concat(new String[]{" translate(", Base64Util.formatFloat(x, CultureInfo2.getInvariantCulture()), ",", Base64Util.formatFloat(y, CultureInfo2.getInvariantCulture()), ")"}));
        // The attribute's presence only switches the rotate term on. The angle comes from the
        // rotation argument, not from the attribute's value.
        if (element.attributes.contains("rotate"))
        {
            transformString =
                    StringHelper.concat(transformString, StringHelper.concat(new String[]{" rotate(", AngleFormatter.format(rotation),
                            ")"}));
        }

        // The negative y scale flips the glyph outline vertically.
        transformString =
                StringHelper.concat(transformString, StringHelper.format(" scale({0},-{0})", new Object[]{Base64Util.formatFloat(fontSize,
                        CultureInfo2.getInvariantCulture())}));
        // The orientation is read from the parent element and negated, so a resolved 90 yields
        // rotate(-90) at the end of the transform.
        if (element.parent.attributes.contains("glyph-orientation-horizontal"))
        {
            float rotate =
                    glyphMetrics.resolveLength(
                            element.parent.attributes.get("glyph-orientation-horizontal"),
                            StringHelper.EMPTY, element);
            transformString =
                    StringHelper.concat(transformString, StringHelper.concat(new String[]{" rotate(", SingleUtils.toInvariantString((float) (rotate) * (float) (-1)), ")"}));
        }

        attrs.addItem("transform", transformString);
        Iterator iterator = element.attributes.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair at = (KeyValuePair) iterator.next();
                // Rotate is skipped because it is already expressed in the transform. Copied keys
                // and values are normalized first.
                if (!attrs.containsKey(at.getKey()) && !"rotate".equals(at.getKey()))
                {
                    attrs.addItem(StringHelper.normalize((String) at.getKey()),
                            StringHelper.normalize((String) at.getValue()));
                }
            }
        } finally {
            // Disposal runs in the finally block, so the iterator is released even if a cast in
            // the loop throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        PathData pathElement = new PathData("path", new AttributeMap(attrs), null);
        // The writer gets its own copy of the size, separate from the one handed in by
        // measureChar.
        pathWriter.writePath(pathElement, style, size.copy());
    }
}
