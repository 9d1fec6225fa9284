/*
 * Lays out an SVG text element's glyphs once, on the first render or bounds request, before the
 * inherited group draws or measures them. layoutText collapses whitespace and assigns running
 * horizontal advances; applyPositions wraps the glyphs in cursors, lets collectPositions and
 * applyAttributes fill per-glyph position arrays from the element tree, applies dx/dy and then x/y
 * offsets, and finally shifts each text chunk by its text-anchor. Those arrays, the cursor array
 * and inTextPath are state shared by these methods during one pass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPositioningElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLengthList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

/**
 * Text element that positions its glyphs from the x, y, dx, dy and rotate attributes.
 */
public class SvgTextLayout extends ElementGroup
{
    /**
     * Per-glyph absolute x/y and relative dx/dy values in points, indexed like the glyphs array;
     * null marks a glyph that no attribute reached.
     */
    private Float[] absX = null;
    private Float[] absY = null;
    private Float[] deltaX = null;
    private Float[] deltaY = null;
    private GlyphCursor[] glyphs;
    /**
     * Set after the first layoutText call so render and getBounds lay out only once, even when
     * there were no glyphs.
     */
    private boolean layoutDone;
    /**
     * Main axis for chunk alignment and text-path positioning; applyPositions sets it to true
     * before anything reads it.
     */
    private boolean horizontal;

    public SvgTextLayout(SVGElement element, int index, ComputedStyle style)
    {
        super(element, index, style);
    }

    @Override
    public void render(RenderingContext context)
    {
        if (!layoutDone)
        {
            layoutText();
            layoutDone = true;
        }
        super.render(context);
    }

    private void applyPositions(GenericList<GlyphInfo> text)
    {
        int count = text.size();
        glyphs = new GlyphCursor[count];
        for (int i = 0; i < count; i++)
        {
            glyphs[i] = new GlyphCursor(text.get_Item(i));
            // The cursor writes through to GlyphInfo.index, so every glyph gets its position in
            // this list; collectPositions and applyAttributes use that index to map each group's
            // glyphs into the shared arrays, so this must come before collectPositions.
            glyphs[i].setIndex(i);
        }

        if (glyphs.length == 0)
        {
            return;
        }

        // Prepare temporary data for new positions.
        FloatPoint[] glyphPositions =
                (FloatPoint[])(FloatPoint[])ArrayHelper.toTypedArray(ArrayHelper.newArray(TypeConverter.toArrayClass(FloatPoint.class),
                        count));
        for (int i = 0; i < count; i++)
        {
            FloatPoint.origin.copyTo(glyphPositions[i]);
        }

        horizontal = true;

        // The first chunk starts at the first non-whitespace character.
        for (int i = 0; i < count; i++)
        {
            // Uses whitespace alone, not the included flag, to find the first chunk start.
            if (!CharUtils.isWhitespace(text.get_Item(i).character))
            {
                glyphs[i].startsChunk = true;
                break;
            }
        }

        // Approximate positions with last text position for all characters, excluding characters belonging to different subpaths.
        for (int i = 0; i < count; i++)
        {
            if (!text.get_Item(i).included)
            {
                glyphs[i].visible = false;
            }
            // A visible glyph's base position is its laid-out x and y; hidden or subpath-starting
            // glyphs copy the previous glyph's base, and such a glyph at index 0 stays at the
            // origin.
            if (glyphs[i].visible && !glyphs[i].startsSubpath)
            {
                glyphPositions[i] = new FloatPoint(glyphs[i].getX(), text.get_Item(i).y);
            }
            else
            {
                if (i > 0)
                {
                    glyphPositions[i - 1].copyTo(glyphPositions[i]);
                }
            }
        }

        absX = ((Float[])ArrayHelper.toTypedArray(
                ArrayHelper.newArray(TypeConverter.toArrayClass(Float.class), count)));
        absY = ((Float[])ArrayHelper.toTypedArray(
                ArrayHelper.newArray(TypeConverter.toArrayClass(Float.class), count)));
        deltaX = ((Float[])ArrayHelper.toTypedArray(
                ArrayHelper.newArray(TypeConverter.toArrayClass(Float.class), count)));
        deltaY = ((Float[])ArrayHelper.toTypedArray(
                ArrayHelper.newArray(TypeConverter.toArrayClass(Float.class), count)));
        // Null, not zero, marks an unspecified value: null dx/dy become 0 below, while a null x/y
        // keeps the previous absolute offset.
        for (int i = 0; i < count; i++)
        {
            absX[i] = null;
            absY[i] = null;
            deltaX[i] = null;
            deltaY[i] = null;
        }

        inTextPath = false;
        collectPositions(this);

        // First type of positions: dx,dy
        float offsetX = 0;
        float offsetY = 0;
        for (int i = 0; i < glyphs.length; i++)
        {
            if (deltaX[i] == null)
            {
                deltaX[i] = 0.0f;
            }
            if (deltaY[i] == null)
            {
                deltaY[i] = 0.0f;
            }
            // Relative offsets accumulate: each glyph moves by the sum of dx up to and including
            // its own. For bases 0, 5, 10 and dx of 2, none, 3 the x values become 2, 7, 15.
            offsetX += deltaX[i];
            offsetY += deltaY[i];
            glyphs[i].setX(glyphPositions[i].getX() + offsetX);
            glyphs[i].setY(glyphPositions[i].getY() + offsetY);
        }

        // Second type: x,y
        offsetX = 0;
        offsetY = 0;
        for (int i = 0; i < count; i++)
        {
            if (absX[i] != null)
            {
                // An absolute x sets the offset from the glyph's base to that value, the offset
                // carries over to later glyphs until another x appears, and it is added on top of
                // the dx shift. Continuing the example with x=20 on glyph 1, offset 15 gives 2,
                // 22, 30.
                offsetX = absX[i] - glyphPositions[i].getX();
            }
            if (absY[i] != null)
            {
                offsetY = absY[i] - glyphPositions[i].getY();
            }

            glyphs[i].setX((float)(glyphs[i].getX() + offsetX));
            glyphs[i].setY((float)(glyphs[i].getY() + offsetY));

            if (glyphs[i].startsSubpath && glyphs[i].startsChunk)
            {
                glyphs[i].startsChunk = false;
                if (i + 1 < count)
                {
                    glyphs[i + 1].startsChunk = true;
                }
            }
        }

        // Each chunk runs from a startsChunk glyph to the glyph before the next one, or to the
        // last glyph; glyphs before the first chunk start are never aligned.
        int first = 0;
        while (true)
        {
            while (first < count && !glyphs[first].startsChunk)
            {
                first++;
            }
            if (first == count)
            {
                return;
            }
            int last;

            for (last = first; (last != count - 1) && (!glyphs[last + 1].startsChunk); last++)
            {
            }

            float min = Float.POSITIVE_INFINITY;
            float max = Float.NEGATIVE_INFINITY;

            // The extent along the main axis covers each visible glyph from its start to start
            // plus advance; hidden glyphs are left out of it but are still shifted below.
            for (int i = first; i <= last; i++)
            {
                if (glyphs[i].visible)
                {
                    float start = horizontal ? glyphs[i].getX() : glyphs[i].getY();
                    float sz = glyphs[i].getAdvance();
                    min = MathHelper.min(MathHelper.min(min, start), start + sz);
                    max = MathHelper.max(MathHelper.max(max, start), start + sz);
                }
            }

            if (!FloatUtil.isInfinity(min))
            {
                float pos = horizontal ? glyphs[first].getX() : glyphs[first].getY();

                // The anchor comes from the style of the first glyph's run, so text-anchor on
                // later glyphs of the chunk has no effect.
                CSSValue anchor =
                        text.get_Item(first).run.getContext().getStyle().getPropertyCSSValue("text-anchor");

                // Align the chunk according to its text-anchor.
                if (CSSValue.op_Equality(anchor,
                        com.belvovio.signature.internal.c.a.pd.internal.svgtext.CssValues.textAnchorStart))
                {
                    offsetX = pos - min;
                }
                else if (CSSValue.op_Equality(anchor,
                        com.belvovio.signature.internal.c.a.pd.internal.svgtext.CssValues.textAnchorEnd))
                {
                    offsetX = pos - max;
                }
                else
                {
                    // Any anchor other than start or end centres the chunk. For glyphs at 10 and
                    // 15 with advance 5, min is 10 and max 20: start leaves them, end shifts by
                    // -10 so the chunk ends at 10, and this branch shifts by -5 to centre it on
                    // 10.
                    offsetX = pos - (min + max) / 2.0f;
                }

                for (int i = first; i <= last; i++)
                {
                    if (horizontal)
                    {
                        glyphs[i].setX((float)(glyphs[i].getX() + offsetX));
                    }
                    else
                    {
                        glyphs[i].setY((float)(glyphs[i].getY() + offsetX));
                    }
                }
            }

            first = last + 1;
        }
    }

    /**
     * Set while positions are collected inside a text path element.
     */
    private boolean inTextPath;

    /**
     * Walks ElementGroup nodes depth-first, parent before children, so attributes of nested
     * elements overwrite their ancestors' values for the glyphs they cover; other node types and
     * their subtrees are skipped, as is any group without glyphs.
     */
    private void collectPositions(RenderNode node)
    {
        if (TypeConverter.isInstance(node, ElementGroup.class))
        {
            ElementGroup group = TypeConverter.<ElementGroup>cast(node, ElementGroup.class);
            if (group.getGlyphs().size() == 0)
            {
                return;
            }
            int firstGlyph = group.getGlyphs().get_Item(0).index;

            SVGTextPositioningElement elem =
                    TypeConverter.<SVGTextPositioningElement>cast(group.getElement(),
                            SVGTextPositioningElement.class);
            if (elem != null)
            {
                applyAttributes(group, elem.getX().getAnimVal(), elem.getY().getAnimVal(), elem.getDx().getAnimVal(),
                        elem.getDy().getAnimVal(), elem.getRotate().getAnimVal());
            }
            else if (TypeConverter.isInstance(group.getElement(), SVGTextPathElement.class))
            {
                // A text path begins a new chunk at its first glyph, and its nested elements are
                // positioned with inTextPath set.
                glyphs[firstGlyph].startsChunk = true;
                inTextPath = true;
            }

            Iterator iterator = group.iterator();
            while (iterator.hasNext())
            {
                collectPositions((RenderNode)iterator.next());
            }

            if (TypeConverter.isInstance(group.getElement(), SVGTextPathElement.class))
            {
                inTextPath = false;
            }
        }
    }

    /**
     * Assigns the k-th entry of each list to the k-th visible glyph of the group, counted from its
     * first glyph's index; hidden glyphs use up no entries, and glyphs past a list's end keep
     * earlier values.
     */
    private void applyAttributes(ElementGroup group, SVGLengthList x, SVGLengthList y, SVGLengthList dx, SVGLengthList dy,
                                 SVGNumberList rotate)
    {
        int firstGlyph = group.getGlyphs().get_Item(0).index;

        // Goal is how many visible glyphs are forced to start a chunk: the main-axis list length
        // inside a text path, otherwise the shorter of the x and y lists. With three x values and
        // one y outside a text path, only the first visible glyph starts a chunk, though three get
        // an absolute x.
        long goal = 0;
        if (inTextPath)
        {
            goal = horizontal ? x.getLength() : y.getLength();
        }
        else
        {
            goal = MathHelper.min(x.getLength(), y.getLength());
        }

        long count = 0;
        for (long i = 0, loopTo = group.getGlyphs().size(); i < loopTo; i++)
        {
            if (glyphs[(int)(firstGlyph + i)].visible)
            {
                if (count < goal)
                {
                    glyphs[(int)(firstGlyph + i)].startsChunk = true;
                }
                if (count < x.getLength())
                {
                    absX[(int)(firstGlyph + i)] = ((float)LengthConverter
                            .convert(x.get_Item(count), style, "width").getValue(UnitType.PT));
                }
                // Inside a text path the group's first glyph has its absolute value across the
                // main axis cleared on every pass.
                if (inTextPath && !horizontal)
                {
                    absX[(int)firstGlyph] = null;
                }
                if (count < y.getLength())
                {
                    absY[(int)(firstGlyph + i)] = ((float)LengthConverter
                            .convert(y.get_Item(count), style, "height").getValue(UnitType.PT));
                }
                if (inTextPath && horizontal)
                {
                    absY[(int)firstGlyph] = null;
                }
                if (count < dx.getLength())
                {
                    deltaX[(int)(firstGlyph + i)] = ((float)LengthConverter
                            .convert(dx.get_Item(count), style, "width").getValue(UnitType.PT));
                }
                if (count < dy.getLength())
                {
                    deltaY[(int)(firstGlyph + i)] = ((float)LengthConverter
                            .convert(dy.get_Item(count), style, "height").getValue(UnitType.PT));
                }
                // Rotation entries map one per visible glyph; once the list runs out its last
                // entry repeats, and an empty list leaves rotation unchanged.
                if (count < rotate.getLength())
                {
                    glyphs[(int)(firstGlyph + i)].setRotation(rotate.get_Item(count).getValue());
                }
                else if (rotate.getLength() > 0)
                {
                    glyphs[(int)(firstGlyph + i)]
                            .setRotation(rotate.get_Item((long)(rotate.getLength() - 1)).getValue());
                }
                count++;
            }
        }
    }

    /**
     * Gives every included glyph a provisional horizontal x from advances and spacing, after
     * trimming and collapsing whitespace, then hands the list to applyPositions.
     */
    private void layoutText()
    {
        GenericList<GlyphInfo> glyphs = getGlyphs();
        if (glyphs.size() == 0)
        {
            return;
        }

        // Leading and then trailing whitespace is excluded; for all-whitespace text both loops
        // stop at the ends of the list.
        int index = 0;
        while (index < glyphs.size() && CharUtils.isWhitespace(glyphs.get_Item(index).character))
        {
            glyphs.get_Item(index).included = false;
            index++;
        }

        index = glyphs.size() - 1;
        while (index > -1 && CharUtils.isWhitespace(glyphs.get_Item(index).character))
        {
            glyphs.get_Item(index).included = false;
            index--;
        }

        // Collapses each whitespace run: its first glyph is kept and turned into a plain space and
        // the rest are excluded, so 'a', space, space, 'b' lays out as "a b". Glyphs already
        // excluded take part too.
        boolean lastSpace = false;
        for (int i = 0; i < glyphs.size(); i++)
        {
            if (CharUtils.isWhitespace(glyphs.get_Item(i).character))
            {
                if (lastSpace)
                {
                    glyphs.get_Item(i).included = false;
                }
                else
                {
                    lastSpace = true;
                    glyphs.get_Item(i).character = ' ';
                }
            }
            else
            {
                lastSpace = false;
            }
        }

        lastSpace = false;
        float curX = 0.0f;
        Iterator<GlyphInfo> it = glyphs.iterator();
        try
        {
            while (it.hasNext())
            {
                GlyphInfo glyph = it.next();
                if (!glyph.included)
                {
                    continue;
                }
                // The flag turns true at the first non-whitespace glyph and is not reset here, so
                // after it letter spacing from each glyph's own style is added before every
                // included glyph, and whitespace glyphs also get word spacing. With advance 5 and
                // letter spacing 2, 'a' and 'b' land at 0 and 7.
                if (lastSpace && glyph.run.getContext().getComputedStyle().getLetterSpacing()
                        .getValue(UnitType.PT) != 0.0f)
                {
                    curX += (float)glyph.run.getContext().getComputedStyle().getLetterSpacing()
                            .getValue(UnitType.PT);
                }

                if (!CharUtils.isWhitespace(glyph.character))
                {
                    lastSpace = true;
                }
                else if (glyph.run.getContext().getComputedStyle().getWordSpacing().getValue(UnitType.PT) != 0.0f)
                {
                    curX += (float)glyph.run.getContext().getComputedStyle().getWordSpacing()
                            .getValue(UnitType.PT);
                }
                // Only included glyphs receive an x here; excluded ones keep their previous value.
                glyph.x = curX;
                curX = (float)(curX + glyph.getAdvance());
            }
        }
        finally
        {
            if (TypeConverter.isInstance(it, Disposable.class))
            {
                ((Disposable)it).dispose();
            }
        }

        applyPositions(glyphs);
    }

    @Override
    public Rectangle2 getBounds()
    {
        if (!layoutDone)
        {
            layoutText();
            layoutDone = true;
        }
        return super.getBounds();
    }
}
