package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>The requested motion path animation that is applied to the specified shape.</p>
 */
public class MotionBehavior extends ElementBase
{

    /**
     * The motion path origin type; -1 when not set.
     */
    private byte origin;
    /**
     * The motion path formula that is used to animate the object on the defined path.
     */
    private String path;
    /**
     * The path edit mode; -1 when not set.
     */
    private byte pathEditMode;
    /**
     * The rotation that is added to the destination shape over the time of this motion animation.
     */
    private float rotation;
    /**
     * Specifies the collection of path point types that compose the freeform animation path to apply.
     */
    private String ptsTypes;
    /**
     * The <c>p14:bounceEnd</c> value; NaN when not set.
     */
    private float bounceEnd;
    /**
     * The common information about this animation behavior.
     */
    private AnimateBehavior cBhvr;
    /**
     * The offset to apply to the destination shape to generate a target location.
     */
    private OffsetPoint by;
    /**
     * The starting location of the animation.
     */
    private OffsetPoint from;
    /**
     * The destination location of the specified animation.
     */
    private OffsetPoint to;
    /**
     * The rotation center of the specified animation.
     */
    private OffsetPoint rCtr;

    /**
     * <p>Initializes a new instance of the {@link MotionBehavior} class</p> during parsing from XML content.
     * 
     * @param reader XmlReader to read element from.
     */
    @SuppressWarnings("deprecation")
    public MotionBehavior(XmlReader reader)
    {
        // Sentinels mean not set and are skipped by writeTo: -1 for origin and pathEditMode, NaN
        // for rotation and bounceEnd.
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // Indexes 0 to 5 of ATTRS are attributes and 6 to 10 are child elements. The case
                // numbers depend on that order.
                switch (ATTRS.indexOf(name))
                {
                    case 0: 
                        origin = OriginModes.parse(value);
                        return true;
                    case 1: 
                        path = value;
                        return true;
                    case 2: 
                        pathEditMode = PositionModes.parse(value);
                        return true;
                    case 3: 
                        // rAng is stored in units of 1/60000, so "5400000" becomes rotation 90.0.
                        rotation = XmlConvert.parseLong(value) / 60000.0F;
                        return true;
                    case 4: 
                        ptsTypes = value;
                        return true;
                    case 5: 
                        // Two forms are accepted. A value ending in '%' is parsed as a number, so
                        // "50%" gives 50.0. Otherwise it is an integer divided by 1000, so "50000"
                        // also gives 50.0.
                        bounceEnd = (value.charAt(value.length() - 1) == '%') ? (float)XmlConvert.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : XmlConvert.parseInt(value) / 1000.0F;
                        return true;
                    default:
                        return false;
                }
            }

        });
        this.readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Each child slot keeps only the last occurrence of its element.
                switch (ATTRS.indexOf(reader.getName()))
                {
                    case 6: 
                        cBhvr = new AnimateBehavior(reader);
                        break;
                    case 7: 
                        by = new OffsetPoint(reader);
                        break;
                    case 8: 
                        from = new OffsetPoint(reader);
                        break;
                    case 9: 
                        to = new OffsetPoint(reader);
                        break;
                    case 10: 
                        rCtr = new OffsetPoint(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }

        });
    }

    /**
     * <p>Initializes a new instance of the {@link MotionBehavior} class.</p>
     */
    @SuppressWarnings("deprecation")
    public MotionBehavior()
    {
        // Only this constructor always creates cBhvr. The parsing constructor sets it only when a
        // cBhvr child is present.
        this.resetDefaults();
        cBhvr = new AnimateBehavior();
    }

    private void resetDefaults()
    {
        origin = -1;
        pathEditMode = -1;
        rotation = Float.NaN;
        bounceEnd = Float.NaN;
    }

    /**
     * <p>Saves element to the specified <see cref="Markup.Writing.Xml .XmlWriter">XmlWriter</see>.</p>
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (origin != -1)
            writer.writeAttribute("origin", OriginModes.toName(origin));
        if (path != null)
            writer.writeAttribute("path", path);
        if (pathEditMode != -1)
            writer.writeAttribute("pathEditMode", PositionModes.toName(pathEditMode));
        if (!SingleUtils.isNaN(rotation))
            writer.writeAttribute("rAng", XmlConvert.toString(TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(rotation * 60000.0F)), 14)));
        if (ptsTypes != null)
            writer.writeAttribute("ptsTypes", ptsTypes);
        if (!SingleUtils.isNaN(bounceEnd))
        {
			// Strict output uses the percent form, the number followed by '%'. Otherwise
			// the thousandths form is used, so 50.0 becomes 50000.
			if (!writer.transitional)
				writer.writeAttribute("p14:bounceEnd", StringHelper.concat(new String[] {XmlConvert.toString(bounceEnd), "%"}));
			else
				writer.writeAttribute("p14:bounceEnd", XmlConvert.toString(TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(bounceEnd * 1000.0F)), 14)));
        }
        // All attributes must be written before the first child element. Children follow in the
        // order cBhvr, by, from, to, rCtr.
        cBhvr.writeTo("p", writer, "cBhvr");
        if (by != null)
            by.writeTo("p", writer, "by");
        if (from != null)
            from.writeTo("p", writer, "from");
        if (to != null)
            to.writeTo("p", writer, "to");
        if (rCtr != null)
            rCtr.writeTo("p", writer, "rCtr");
        writer.writeEndElement();
    }

    /**
     * <p>Adds the <see cref="OffsetPoint">by</see> element.</p>
     * 
     * @return New instance of the {@link OffsetPoint}
     */
    @SuppressWarnings("deprecation")
    public final OffsetPoint addBy()
    {
        // Each of by, from, to and rCtr may be added once, and a second add throws.
        if (by != null)
            throw new Exception("Only one <by> element can be added.");
        by = new OffsetPoint();
        return by;
    }

    /**
     * <p>Adds the <see cref="OffsetPoint">from</see> element.</p>
     * 
     * @return New instance of the {@link OffsetPoint}
     */
    @SuppressWarnings("deprecation")
    public final OffsetPoint addFrom()
    {
        if (from != null)
            throw new Exception("Only one <from> element can be added.");
        from = new OffsetPoint();
        return from;
    }

    /**
     * <p>Adds the <see cref="OffsetPoint">to</see> element.</p>
     * 
     * @return New instance of the {@link OffsetPoint}
     */
    @SuppressWarnings("deprecation")
    public final OffsetPoint addTo()
    {
        if (to != null)
            throw new Exception("Only one <to> element can be added.");
        to = new OffsetPoint();
        return to;
    }

    /**
     * <p>Adds the <see cref="OffsetPoint">rCtr</see> element.</p>
     * 
     * @return New instance of the {@link OffsetPoint}
     */
    @SuppressWarnings("deprecation")
    public final OffsetPoint addRCtr()
    {
        if (rCtr != null)
            throw new Exception("Only one <rCtr> element can be added.");
        rCtr = new OffsetPoint();
        return rCtr;
    }

    /**
     * <p>Gets <c>origin</c> property of the {@link MotionBehavior} class.</p>
     * 
     * @see OriginModes
     */
    public final byte getOrigin()
    {
        return origin;
    }

    /**
     * <p>Sets <c>origin</c> property of the {@link MotionBehavior} class.</p>
     * 
     * @see OriginModes
     */
    public final void setOrigin(byte value)
    {
        origin = value;
    }

    /**
     * <p>Gets the path of the {@link MotionBehavior} class.</p>
     */
    public final String getPath()
    {
        return path;
    }

    /**
     * <p>Sets the path of the {@link MotionBehavior} class.</p>
     */
    public final void setPath(String value)
    {
        path = value;
    }

    /**
     * <p>Gets <c>pathEditMode</c> property of the {@link MotionBehavior} class.</p>
     * 
     * @see PositionModes
     */
    public final byte getPathEditMode()
    {
        return pathEditMode;
    }

    /**
     * <p>Sets <c>pathEditMode</c> property of the {@link MotionBehavior} class.</p>
     * 
     * @see PositionModes
     */
    public final void setPathEditMode(byte value)
    {
        pathEditMode = value;
    }

    /**
     * <p>Gets the rotation of the {@link MotionBehavior} class.</p>
     */
    public final float getRotation()
    {
        return rotation;
    }

    /**
     * <p>Sets the rotation of the {@link MotionBehavior} class.</p>
     */
    public final void setRotation(float value)
    {
        rotation = value;
    }

    /**
     * <p>Gets <c>ptsTypes</c> property of the {@link MotionBehavior} class.</p>
     */
    public final String getPtsTypes()
    {
        return ptsTypes;
    }

    /**
     * <p>Sets <c>ptsTypes</c> property of the {@link MotionBehavior} class.</p>
     */
    public final void setPtsTypes(String value)
    {
        ptsTypes = value;
    }

    /**
     * <p>Gets <c>cBhvr</c> element of the {@link MotionBehavior} class.</p>
     */
    public final AnimateBehavior getCBhvr()
    {
        return cBhvr;
    }

    /**
     * <p>Gets <c>by</c> element of the {@link MotionBehavior} class.</p>
     */
    public final OffsetPoint getBy()
    {
        return by;
    }

    /**
     * <p>Gets <c>from</c> element of the {@link MotionBehavior} class.</p>
     */
    public final OffsetPoint getFrom()
    {
        return from;
    }

    /**
     * <p>Gets <c>to</c> element of the {@link MotionBehavior} class.</p>
     */
    public final OffsetPoint getTo()
    {
        return to;
    }

    /**
     * <p>Gets <c>rCtr</c> element of the {@link MotionBehavior} class.</p>
     */
    public final OffsetPoint getRCtr()
    {
        return rCtr;
    }

    private static final KeywordTable ATTRS = new KeywordTable(
        "origin", 
        "path", 
        "pathEditMode", 
        "rAng", 
        "ptsTypes", 
        "p14:bounceEnd", 
        "cBhvr", 
        "by", 
        "from", 
        "to", 
        "rCtr");
}
