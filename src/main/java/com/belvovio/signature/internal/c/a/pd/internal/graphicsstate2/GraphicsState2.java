/*
 * Builds a graphics state for one drawing element from an XML node. load creates an empty
 * instance, then readChildren reads child elements (fill and stroke colours, glyph transforms,
 * text codes, actions, clips) and readProperties reads attributes (font, size, stroke and fill
 * flags, scale, directions, weight, italic, plus inherited line and visibility settings). Numeric
 * and boolean attributes go through tryParse helpers that write into one-element arrays; when
 * parsing fails the setter is skipped and the field keeps its previous value. Each child and
 * attribute iterator is disposed in a finally block when it implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.page.GlyphInfo;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageAreas;
import com.belvovio.signature.internal.c.a.pd.internal.page.PositionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.util.Iterator;

/**
 * Contains graphics state of a drawing element.
 */
public class GraphicsState2 extends DrawingAttributes
{
    /**
     * Colour used to fill graphical element.
     */
    private Color2 fillColor;
    /**
     * Stays null when load finds no FillColor child; if there are several, the last one parsed
     * wins.
     */
    public final Color2 getFillColor()
    {
        return fillColor;
    }
    protected final void setFillColor(Color2 value)
    {
        fillColor = value;
    }

    /**
     * Colour used to stroke the outline of graphical element.
     */
    private Color2 strokeColor;
    /**
     * Stays null without a StrokeColor child; repeated children overwrite each other, so the last
     * one wins.
     */
    final Color2 getStrokeColor()
    {
        return strokeColor;
    }
    public final void setStrokeColor(Color2 value)
    {
        strokeColor = value;
    }

    /**
     * Holds one entry per CGTransform child, in document order; readChildren assigns it even when
     * no such child exists.
     */
    private GlyphInfo[] cgTransforms;
    final GlyphInfo[] getCgTransforms()
    {
        return cgTransforms;
    }
    public final void setCgTransforms(GlyphInfo[] value)
    {
        cgTransforms = value;
    }

    /**
     * Holds one entry per TextCode child, in document order; like cgTransforms, it is assigned
     * after every child has been read.
     */
    private PositionInfo[] textCodes;

    public final PositionInfo[] getTextCodes()
    {
        return textCodes;
    }

    public final void setTextCodes(PositionInfo[] value)
    {
        textCodes = value;
    }

    /**
     * Id of Font used for the drawing element.
     */
    private long fontId;
    /**
     * Read from the Font attribute with an unsigned 32-bit parser, which is why a long is needed;
     * stays 0 when the attribute is missing or unparseable.
     */
    public final long getFontId()
    {
        return fontId;
    }
    public final void setFontId(long value)
    {
        fontId = value;
    }

    /**
     * Size of Font used for the drawing element.
     */
    private double fontSize;
    /**
     * Parsed with the invariant culture, so "10.5" reads the same whatever the machine locale is;
     * stays 0 on failure.
     */
    public final double getFontSize()
    {
        return fontSize;
    }
    public final void setFontSize(double value)
    {
        fontSize = value;
    }

    /**
     * Set only when the Stroke attribute parses as a boolean; otherwise it stays false.
     */
    private boolean stroke;
    final boolean isStroke()
    {
        return stroke;
    }
    public final void setStroke(boolean value)
    {
        stroke = value;
    }

    /**
     * Set only when the Fill attribute parses as a boolean; otherwise it stays false.
     */
    private boolean fill;
    final boolean isFill()
    {
        return fill;
    }
    public final void setFill(boolean value)
    {
        fill = value;
    }

    /**
     * Horizontal scale used during drawing.
     */
    private double horizontalScale;
    /**
     * Filled from the HScale attribute; without it the value stays 0 rather than 1.
     */
    final double getHorizontalScale()
    {
        return horizontalScale;
    }
    public final void setHorizontalScale(double value)
    {
        horizontalScale = value;
    }

    private int readDirection;
    /**
     * Any integer that IntParser accepts is stored as is; no range is checked here.
     */
    final int getReadDirection()
    {
        return readDirection;
    }
    public final void setReadDirection(int value)
    {
        readDirection = value;
    }

    private int charDirection;
    /**
     * Any integer that IntParser accepts is stored as is; no range is checked here.
     */
    final int getCharDirection()
    {
        return charDirection;
    }
    public final void setCharDirection(int value)
    {
        charDirection = value;
    }

    private int weight;
    /**
     * Holds an index from 0 to 10 set by readWeight, for example 7 for "700", not the raw
     * attribute value.
     */
    final int getWeight()
    {
        return weight;
    }
    public final void setWeight(int value)
    {
        weight = value;
    }

    private boolean italic;
    /**
     * Set only from a parseable Italic attribute; otherwise false.
     */
    final boolean isItalic()
    {
        return italic;
    }
    public final void setItalic(boolean value)
    {
        italic = value;
    }

    /**
     * Loads graphics state from xml node.
     */
    public static GraphicsState2 load(XmlNode graphicsStateNode)
    {
        // The instance starts with default field values, so anything the XML omits stays null, 0
        // or false.
        GraphicsState2 result = new GraphicsState2();
        // Children and attributes write different properties, so the order of these two calls does
        // not change the result.
        readChildren(graphicsStateNode, result);
        readProperties(graphicsStateNode, result);
        return result;
    }

    private static void readChildren(XmlNode graphicsStateNode, GraphicsState2 result)
    {
        // Glyph transforms and text codes are collected across the whole loop and assigned once at
        // the end, unlike colours, which are set as each child is met.
        GenericList<GlyphInfo> cgTransforms = new GenericList<GlyphInfo>();
        GenericList<PositionInfo> positions = new GenericList<PositionInfo>();
        // The iterator is released in the finally block even if a child parser throws.
        Iterator<XmlNode> node1 = graphicsStateNode.getChildNodes().iterator();
        try
        {
            while (node1.hasNext())
            {
                XmlNode node = node1.next();
                // Child names that match none of the branches are skipped without error.
                if (StringHelper.equals(node.getName(), "FillColor", (short)5))
                {
                    result.setFillColor(Color2.parse(node));
                }
                else if (StringHelper.equals(node.getName(), "StrokeColor", (short)5))
                {
                    result.setStrokeColor(Color2.parse(node));
                }
                else if (StringHelper.equals(node.getName(), "CGTransform", (short)5))
                {
                    // CGTransform children may repeat; each one is appended rather than replacing
                    // earlier ones.
                    cgTransforms.addItem(GlyphInfo.read(node));
                }
                else if (StringHelper.equals(node.getName(), "TextCode", (short)5))
                {
                    positions.addItem(PositionInfo.parse(node));
                }
                else if (StringHelper.equals(node.getName(), "Actions", (short)5))
                {
                    // Every child of an Actions element is parsed as a link action, whatever its
                    // name.
                    GenericList<LinkAction> actions = new GenericList<LinkAction>();
                    Iterator<XmlNode> action = node.getChildNodes().iterator();
                    try
                    {
                        while (action.hasNext())
                        {
                            actions.addItem(LinkAction.parse(action.next()));
                        }
                    }
                    finally
                    {
                        // The inner iterator is disposed on its own, before the outer loop moves
                        // on.
                        if (TypeConverter.is(action, Disposable.class))
                        {
                            ((Disposable) action).dispose();
                        }
                    }
                    // A second Actions element replaces the array from the first rather than
                    // adding to it.
                    result.setActions(actions.toArray(new LinkAction[0]));
                }
                else if (StringHelper.equals(node.getName(), "Clips", (short)5))
                {
                    GenericList<PageAreas> pageAreas = new GenericList<PageAreas>();
                    Iterator<XmlNode> area = node.getChildNodes().iterator();
                    try
                    {
                        while (area.hasNext())
                        {
                            pageAreas.addItem(PageAreas.read(area.next()));
                        }
                    }
                    finally
                    {
                        if (TypeConverter.is(area, Disposable.class))
                        {
                            ((Disposable) area).dispose();
                        }
                    }
                    // As with Actions, a later Clips element replaces the clips set by an earlier
                    // one.
                    result.setClips(pageAreas.toArray(new PageAreas[0]));
                }
            }
        }
        finally
        {
            // Disposal happens before the arrays are assigned, so a throwing child parser leaves
            // both the transforms and text codes unset.
            if (TypeConverter.is(node1, Disposable.class))
            {
                ((Disposable) node1).dispose();
            }
        }
        // Assigned even when nothing was collected, so after load these fields come from the lists
        // built here.
        result.setCgTransforms(cgTransforms.toArray(new GlyphInfo[0]));
        result.setTextCodes(positions.toArray(new PositionInfo[0]));
    }

    /**
     * Maps the hundreds from "0" to "1000" onto 0 to 10, for example "400" to 4; any other text,
     * such as "450" or "bold", leaves the weight unchanged.
     */
    private static void readWeight(GraphicsState2 result, XmlAttribute2 attribute)
    {
        if (StringHelper.equals(attribute.getValue(), "0", (short)5))
        {
            result.setWeight(0);
        }
        else if (StringHelper.equals(attribute.getValue(), "100", (short)5))
        {
            result.setWeight(1);
        }
        else if (StringHelper.equals(attribute.getValue(), "200", (short)5))
        {
            result.setWeight(2);
        }
        else if (StringHelper.equals(attribute.getValue(), "300", (short)5))
        {
            result.setWeight(3);
        }
        else if (StringHelper.equals(attribute.getValue(), "400", (short)5))
        {
            result.setWeight(4);
        }
        else if (StringHelper.equals(attribute.getValue(), "500", (short)5))
        {
            result.setWeight(5);
        }
        else if (StringHelper.equals(attribute.getValue(), "600", (short)5))
        {
            result.setWeight(6);
        }
        else if (StringHelper.equals(attribute.getValue(), "700", (short)5))
        {
            result.setWeight(7);
        }
        else if (StringHelper.equals(attribute.getValue(), "800", (short)5))
        {
            result.setWeight(8);
        }
        else if (StringHelper.equals(attribute.getValue(), "900", (short)5))
        {
            result.setWeight(9);
        }
        else if (StringHelper.equals(attribute.getValue(), "1000", (short)5))
        {
            result.setWeight(10);
        }
    }

    /**
     * Maps "Butt", "Round" and "Square" to 0, 1 and 2 through the inherited cap setter; unmatched
     * values set nothing.
     */
    private static void readCap(GraphicsState2 result, XmlAttribute2 attribute)
    {
        if (StringHelper.equals(attribute.getValue(), "Butt", (short)5))
        {
            result.setCap(0);
        }
        else if (StringHelper.equals(attribute.getValue(), "Round", (short)5))
        {
            result.setCap(1);
        }
        else if (StringHelper.equals(attribute.getValue(), "Square", (short)5))
        {
            result.setCap(2);
        }
    }

    /**
     * Maps "Miter", "Round" and "Bevel" to 0, 1 and 2 through the inherited join setter; unmatched
     * values leave the join as it was.
     */
    private static void readJoin(GraphicsState2 result, XmlAttribute2 attribute)
    {
        if (StringHelper.equals(attribute.getValue(), "Miter", (short)5))
        {
            result.setJoin(0);
        }
        else if (StringHelper.equals(attribute.getValue(), "Round", (short)5))
        {
            result.setJoin(1);
        }
        else if (StringHelper.equals(attribute.getValue(), "Bevel", (short)5))
        {
            result.setJoin(2);
        }
    }

    /**
     * Walks every attribute once, dispatching on its name; for a repeated attribute, the last
     * value that parses wins.
     */
    private static void readProperties(XmlNode graphicsStateNode, GraphicsState2 result)
    {
        Iterator<XmlAttribute2> attribute = graphicsStateNode.getAttributes().iterator();
        try
        {
            while (attribute.hasNext())
            {
                XmlAttribute2 current = attribute.next();
                // Fresh one-element arrays are made for each attribute and act as out-parameters
                // for the tryParse helpers, so no value carries over from one attribute to the
                // next.
                long[] fontId = new long[] { 0 };
                double[] fontSize = new double[] { 0 };
                boolean[] stroke = new boolean[] { false };
                boolean[] fill = new boolean[] { false };
                double[] hScale = new double[] { 0 };
                int[] readDirection = new int[] { 0 };
                int[] charDirection = new int[] { 0 };
                boolean[] italic = new boolean[] { false };
                boolean[] visible = new boolean[] { false };
                long[] drawParam = new long[] { 0 };
                double[] lineWidth = new double[] { 0 };
                double[] miterLimit = new double[] { 0 };
                double[] dashOffset = new double[] { 0 };
                int[] alpha = new int[] { 0 };
                if (StringHelper.equals(current.getName(), "Font", (short)5))
                {
                    // Only a successful parse reaches the setter, so a bad Font value keeps the
                    // earlier id or 0.
                    if (UInt32Helper.tryParse(current.getValue(), fontId))
                    {
                        result.setFontId(fontId[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "Size", (short)5))
                {
                    // Size, HScale, LineWidth, MiterLimit and DashOffset all use the same parse
                    // options and the invariant culture.
                    if (DoubleParser.tryParse(current.getValue(), 0x20,
                        CultureInfo2.getInvariantCulture(), fontSize))
                    {
                        result.setFontSize(fontSize[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "Stroke", (short)5))
                {
                    // Stroke, Fill, Italic and Visible all follow this pattern: an unparseable
                    // value leaves the flag untouched.
                    if (Boolean.tryParse(current.getValue(), stroke))
                    {
                        result.setStroke(stroke[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "Fill", (short)5))
                {
                    if (Boolean.tryParse(current.getValue(), fill))
                    {
                        result.setFill(fill[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "HScale", (short)5))
                {
                    if (DoubleParser.tryParse(current.getValue(), 0x20,
                        CultureInfo2.getInvariantCulture(), hScale))
                    {
                        result.setHorizontalScale(hScale[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "ReadDirection", (short)5))
                {
                    if (IntParser.tryParse(current.getValue(), readDirection))
                    {
                        result.setReadDirection(readDirection[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "CharDirection", (short)5))
                {
                    if (IntParser.tryParse(current.getValue(), charDirection))
                    {
                        result.setCharDirection(charDirection[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "Weight", (short)5))
                {
                    // Weight text goes through readWeight's fixed table rather than a numeric
                    // parser.
                    readWeight(result, current);
                }
                else if (StringHelper.equals(current.getName(), "Italic", (short)5))
                {
                    if (Boolean.tryParse(current.getValue(), italic))
                    {
                        result.setItalic(italic[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "Boundary", (short)5))
                {
                    // Boundary, Name, CTM and DashPattern are stored as raw strings, without any
                    // parsing here.
                    result.setBoundary(current.getValue());
                }
                else if (StringHelper.equals(current.getName(), "Name", (short)5))
                {
                    result.setName(current.getValue());
                }
                else if (StringHelper.equals(current.getName(), "Visible", (short)5))
                {
                    if (Boolean.tryParse(current.getValue(), visible))
                    {
                        result.setVisible(visible[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "CTM", (short)5))
                {
                    // The CTM text is passed to the inherited setter without being checked or
                    // split.
                    result.setCtm(current.getValue());
                }
                else if (StringHelper.equals(current.getName(), "DrawParam", (short)5))
                {
                    if (UInt32Helper.tryParse(current.getValue(), drawParam))
                    {
                        // The parsed unsigned value is wrapped in a one-element Long array, the
                        // form the inherited setter takes.
                        result.setDrawParam(new Long[] { drawParam[0] });
                    }
                }
                else if (StringHelper.equals(current.getName(), "LineWidth", (short)5))
                {
                    if (DoubleParser.tryParse(current.getValue(), 0x20,
                        CultureInfo2.getInvariantCulture(), lineWidth))
                    {
                        result.setLineWidth(lineWidth[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "Cap", (short)5))
                {
                    readCap(result, current);
                }
                else if (StringHelper.equals(current.getName(), "Join", (short)5))
                {
                    readJoin(result, current);
                }
                else if (StringHelper.equals(current.getName(), "MiterLimit", (short)5))
                {
                    if (DoubleParser.tryParse(current.getValue(), 0x20,
                        CultureInfo2.getInvariantCulture(), miterLimit))
                    {
                        result.setMiterLimit(miterLimit[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "DashOffset", (short)5))
                {
                    if (DoubleParser.tryParse(current.getValue(), 0x20,
                        CultureInfo2.getInvariantCulture(), dashOffset))
                    {
                        result.setDashOffset(dashOffset[0]);
                    }
                }
                else if (StringHelper.equals(current.getName(), "DashPattern", (short)5))
                {
                    result.setDashPattern(current.getValue());
                }
                else if (StringHelper.equals(current.getName(), "Alpha", (short)5))
                {
                    // Alpha is parsed as a plain int; no range check is applied before it is
                    // stored.
                    if (IntParser.tryParse(current.getValue(), alpha))
                    {
                        result.setAlpha(alpha[0]);
                    }
                }
            }
        }
        finally
        {
            // Releases the attribute iterator even when a setter or parser throws partway through.
            if (TypeConverter.is(attribute, Disposable.class))
            {
                ((Disposable) attribute).dispose();
            }
        }
    }
}
