/*
 * Holds the body properties of a DrawingML text body, read from XML attributes and child elements
 * and written back in the same form. The reading constructor fills fields through two handler
 * callbacks keyed by positions in the shared NAMES table. It converts lengths from EMUs to points
 * and rotation from 60000ths of a degree to degrees, and writeTo reverses both conversions. Every
 * scalar has a sentinel (NaN, -1, 0 or false) that means absent; resetDefaults sets it and writeTo
 * checks it to skip the attribute. The autofit and 3D children are wrapped in NamedValue so that
 * writeTo can tell which element kind to emit.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextBodyProperties extends ElementBase
{
    /**
     * Held in degrees; NaN means absent.
     */
    private float rotation;
    /**
     * Tri-state flag: -1 means absent, 1 writes "1" and any other value writes "0". rtlCol,
     * fromWordArt, anchorCtr, forceAA and compatLnSpc follow the same rule.
     */
    private byte firstLastPara;
    /**
     * Enum code from its parse helper, where -1 means absent; horzOverflow, vert and anchor use
     * the same sentinel.
     */
    private byte vertOverflow;
    private byte horzOverflow;
    private byte vert;
    /**
     * 0 means absent, so a wrap code of 0 is never written; numCol treats 0 the same way.
     */
    private int wrap;
    /**
     * The four insets and spcCol are held in points (EMUs divided by 12700); NaN means absent.
     */
    private double leftInset;
    private double topInset;
    private double rightInset;
    private double bottomInset;
    private int numCol;
    private double spcCol;
    private byte rtlCol;
    private byte fromWordArt;
    private byte anchor;
    private byte anchorCtr;
    private byte forceAA;
    /**
     * Only true is written, so false cannot be told apart from absent once written.
     */
    private boolean upright;
    private byte compatLnSpc;
    private PresetGeometry3 prstTxWarp;
    /**
     * Holds noAutofit, normAutofit or spAutoFit with its element; the stored name selects the cast
     * in writeTo.
     */
    private NamedValue textAutofit;
    private Scene3D scene3d;
    /**
     * Holds sp3d or flatTx with its element and is handled the same way as textAutofit.
     */
    private NamedValue text3d;
    private ExtensionList4 extLst;
    /**
     * Positions 0 to 18 are attribute names and 19 to 26 are child element names; every switch
     * here depends on these positions.
     */
    private static final KeywordTable NAMES;

    public TextBodyProperties(final XmlReader xmlReader)
    {
        // Defaults are set first so that any attribute missing from the XML keeps its absent
        // sentinel.
        resetDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String attribute, String value)
            {
                switch (NAMES.indexOf(attribute))
                {
                    case 0:
                        // Example: rot="5400000" gives 5400000 / 60000 = 90.0 degrees.
                        rotation = LongFormatter.parseInt(value)/60000.0F;
                        return true;
                    case 1:
                        firstLastPara = parseFlag(value);
                        return true;
                    case 2:
                        vertOverflow = TextOverflow.parseTextOverflow(value);
                        return true;
                    case 3:
                        horzOverflow = OverflowKind.parseOverflow(value);
                        return true;
                    case 4:
                        vert = TextDirection.parse(value);
                        return true;
                    case 5:
                        wrap = WrapTypes.parse(value);
                        return true;
                    case 6:
                        // EMUs to points: lIns="91440" gives 91440 / 12700 = 7.2; the other insets
                        // and spcCol scale the same way.
                        leftInset = LongFormatter.parseLong(value)/12700.0;
                        return true;
                    case 7:
                        topInset = LongFormatter.parseLong(value)/12700.0;
                        return true;
                    case 8:
                        rightInset = LongFormatter.parseLong(value)/12700.0;
                        return true;
                    case 9:
                        bottomInset = LongFormatter.parseLong(value)/12700.0;
                        return true;
                    case 10:
                        // A plain column count with no scaling.
                        numCol = LongFormatter.parseInt(value);
                        return true;
                    case 11:
                        spcCol = LongFormatter.parseLong(value)/12700.0;
                        return true;
                    case 12:
                        rtlCol = parseFlag(value);
                        return true;
                    case 13:
                        fromWordArt = parseFlag(value);
                        return true;
                    case 14:
                        anchor = TextAlignment5.parseAlignment(value);
                        return true;
                    case 15:
                        anchorCtr = parseFlag(value);
                        return true;
                    case 16:
                        forceAA = parseFlag(value);
                        return true;
                    case 17:
                        // Read as a boolean rather than through parseFlag, so it has no absent
                        // state apart from false.
                        upright = LongFormatter.parseBoolean(value);
                        return true;
                    case 18:
                        compatLnSpc = parseFlag(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Child names share NAMES, so child cases start at 19; a child whose name matches an
        // attribute index falls to default and is reported as unhandled.
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader)
            {
                switch (NAMES.indexOf(xmlReader.getLocalName()))
                {
                    // A repeated child replaces the earlier one, so only the last is kept.
                    case 19:
                        prstTxWarp = new PresetGeometry3(xmlReader);
                        break;
                    case 20:
                        // The three autofit kinds share one field, so the last one read wins; the
                        // NamedValue name records which kind it was.
                        textAutofit = new NamedValue("noAutofit", new PlainElement3(xmlReader));
                        break;
                    case 21:
                        textAutofit = new NamedValue("normAutofit", new NormalAutofitElement(xmlReader));
                        break;
                    case 22:
                        textAutofit = new NamedValue("spAutoFit", new GenericElement(xmlReader));
                        break;
                    case 23:
                        scene3d = new Scene3D(xmlReader);
                        break;
                    case 24:
                        // sp3d and flatTx share text3d in the same way, so the later of the two
                        // wins.
                        text3d = new NamedValue("sp3d", new ThreeDProperties(xmlReader));
                        break;
                    case 25:
                        text3d = new NamedValue("flatTx", new ZDepth(xmlReader));
                        break;
                    case 26:
                        extLst = new ExtensionList4(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TextBodyProperties()
    {
        resetDefaults();
    }

    /**
     * These sentinels must match the checks in writeTo; changing one side alone makes writeTo emit
     * values that were never set or drop ones that were.
     */
    private void resetDefaults()
    {
        rotation = Float.NaN;
        firstLastPara = -1;
        vertOverflow = -1;
        horzOverflow = -1;
        vert = -1;
        wrap = 0;
        leftInset = Double.NaN;
        topInset = Double.NaN;
        rightInset = Double.NaN;
        bottomInset = Double.NaN;
        numCol = 0;
        spcCol = Double.NaN;
        rtlCol = -1;
        fromWordArt = -1;
        anchor = -1;
        anchorCtr = -1;
        forceAA = -1;
        upright = false;
        compatLnSpc = -1;
    }

    @Override
    public void writeTo(String s, XmlWriter xmlWriter, String s2)
    {
        // When the prefix "a" already maps to the DrawingML namespace, null is passed instead of
        // the namespace URI.
        if (!"a".equals(xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
            xmlWriter.writeStartElement(s, s2, "http://schemas.openxmlformats.org/drawingml/2006/main");
        else
            xmlWriter.writeStartElement(s, s2, null);
        // Reverses the read conversion: 90.0 degrees gives 90 * 60000 = 5400000, rounded to a
        // whole number before formatting.
        if (!SingleUtils.isNaN(rotation))
            xmlWriter.writeAttribute("rot", LongFormatter.format(TypeHelper.formatFixed(Double.valueOf(MathUtil.roundToEven(rotation*60000.0F)), 14)));
        if (firstLastPara != -1)
            xmlWriter.writeAttribute("spcFirstLastPara", firstLastPara == 1 ? "1" : "0");
        if (vertOverflow != -1)
            xmlWriter.writeAttribute("vertOverflow", TextOverflow.formatTextOverflow(vertOverflow));
        if (horzOverflow != -1)
            xmlWriter.writeAttribute("horzOverflow", OverflowKind.formatOverflow(horzOverflow));
        if (vert != -1)
            xmlWriter.writeAttribute("vert", TextDirection.format(vert));
        if (wrap != 0)
            xmlWriter.writeAttribute("wrap", WrapTypes.format(wrap));
        // 7.2 points gives 7.2 * 12700 = 91440; the rounding absorbs the floating-point error left
        // by the earlier division.
        if (!DoubleUtils.isNaN(leftInset))
            xmlWriter.writeAttribute("lIns", LongFormatter.format(TypeHelper.formatFixedLength(Double.valueOf(MathUtil.roundToEven(leftInset*12700.0)), 14)));
        if (!DoubleUtils.isNaN(topInset))
            xmlWriter.writeAttribute("tIns", LongFormatter.format(TypeHelper.formatFixedLength(Double.valueOf(MathUtil.roundToEven(topInset*12700.0)), 14)));
        if (!DoubleUtils.isNaN(rightInset))
            xmlWriter.writeAttribute("rIns", LongFormatter.format(TypeHelper.formatFixedLength(Double.valueOf(MathUtil.roundToEven(rightInset*12700.0)), 14)));
        if (!DoubleUtils.isNaN(bottomInset))
            xmlWriter.writeAttribute("bIns", LongFormatter.format(TypeHelper.formatFixedLength(Double.valueOf(MathUtil.roundToEven(bottomInset*12700.0)), 14)));
        // Written only when nonzero.
        if (numCol != 0)
            xmlWriter.writeAttribute("numCol", LongFormatter.format(numCol));
        if (!DoubleUtils.isNaN(spcCol))
            xmlWriter.writeAttribute("spcCol", LongFormatter.format(TypeHelper.formatFixedLength(Double.valueOf(MathUtil.roundToEven(spcCol*12700.0)), 14)));
        if (rtlCol != -1)
            xmlWriter.writeAttribute("rtlCol", rtlCol == 1 ? "1" : "0");
        if (fromWordArt != -1)
            xmlWriter.writeAttribute("fromWordArt", fromWordArt == 1 ? "1" : "0");
        if (anchor != -1)
            xmlWriter.writeAttribute("anchor", TextAlignment5.formatAlignment(anchor));
        if (anchorCtr != -1)
            xmlWriter.writeAttribute("anchorCtr", anchorCtr == 1 ? "1" : "0");
        if (forceAA != -1)
            xmlWriter.writeAttribute("forceAA", forceAA == 1 ? "1" : "0");
        if (upright)
            xmlWriter.writeAttribute("upright", upright ? "1" : "0");
        if (compatLnSpc != -1)
            xmlWriter.writeAttribute("compatLnSpc", compatLnSpc == 1 ? "1" : "0");
        // Children follow the attributes in a fixed order (prstTxWarp, autofit, scene3d, 3D,
        // extLst), whatever order they were read or set in.
        if (prstTxWarp != null)
            prstTxWarp.writeTo("a", xmlWriter, "prstTxWarp");
        // The stored name is looked up in NAMES to choose the cast; a name outside positions 20 to
        // 22 writes nothing.
        if (textAutofit != null)
            switch (NAMES.indexOf(textAutofit.getName()))
            {
                case 20:
                    ((PlainElement3)textAutofit.getValue()).writeTo("a", xmlWriter, textAutofit.getName());
                    break;
                case 21:
                    ((NormalAutofitElement)textAutofit.getValue()).writeTo("a", xmlWriter, textAutofit.getName());
                    break;
                case 22:
                    ((GenericElement)textAutofit.getValue()).writeTo("a", xmlWriter, textAutofit.getName());
                    break;
            }
        if (scene3d != null)
            scene3d.writeTo("a", xmlWriter, "scene3d");
        // Only the names sp3d and flatTx are written, and each value must have the matching
        // element type, or the cast throws ClassCastException.
        if (text3d != null)
            switch (NAMES.indexOf(text3d.getName()))
            {
                case 24:
                    ((ThreeDProperties)text3d.getValue()).writeTo("a", xmlWriter, text3d.getName());
                    break;
                case 25:
                    ((ZDepth)text3d.getValue()).writeTo("a", xmlWriter, text3d.getName());
                    break;
            }
        if (extLst != null)
            extLst.writeTo("a", xmlWriter, "extLst");
        // Closes the element after all attributes and children.
        xmlWriter.writeEndElement();
    }

    /**
     * Creates an empty warp element for the caller to fill; throws if one already exists, whether
     * it was read from XML or created earlier.
     */
    public final PresetGeometry3 createPrstTxWarp()
    {
        if (prstTxWarp != null)
            throw new Exception("Only one <prstTxWarp> element can be added.");
        prstTxWarp = new PresetGeometry3();
        return prstTxWarp;
    }

    /**
     * Passing null removes scene3d from the output.
     */
    public final void setScene3d(Scene3D scene3d)
    {
        this.scene3d = scene3d;
    }

    public final void setExtLst(CopyableElement value)
    {
        // Takes the base type but casts it, so anything other than an ExtensionList4 throws
        // ClassCastException; null passes and removes extLst from the output.
        extLst = (ExtensionList4)value;
    }

    /**
     * s must be noAutofit, normAutofit or spAutoFit, otherwise it throws; the new NamedValue is
     * returned so the caller can reach its empty element.
     */
    public final NamedValue createTextAutofit(String s)
    {
        // Throws once any autofit exists, including one read from XML.
        if (textAutofit != null)
            throw new Exception("TextAutofit already is initialized.");
        switch (NAMES.indexOf(s))
        {
            case 20:
                textAutofit = new NamedValue("noAutofit", new PlainElement3());
                break;
            case 21:
                textAutofit = new NamedValue("normAutofit", new NormalAutofitElement());
                break;
            case 22:
                textAutofit = new NamedValue("spAutoFit", new GenericElement());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", s}));
        }
        return textAutofit;
    }

    /**
     * Returns degrees, or NaN when absent.
     */
    public final float getRotation()
    {
        return rotation;
    }

    /**
     * Pass NaN to leave rot out on write.
     */
    public final void setRotation(float value)
    {
        rotation = value;
    }

    public final byte getFirstLastPara()
    {
        return firstLastPara;
    }

    /**
     * Pass -1 to leave the attribute out and 1 for "1"; any other value writes "0".
     */
    public final void setFirstLastPara(byte value)
    {
        firstLastPara = value;
    }

    public final byte getVertOverflow()
    {
        return vertOverflow;
    }

    public final void setVertOverflow(byte value)
    {
        vertOverflow = value;
    }

    public final byte getHorzOverflow()
    {
        return horzOverflow;
    }

    public final void setHorzOverflow(byte value)
    {
        horzOverflow = value;
    }

    public final byte getVert()
    {
        return vert;
    }

    public final void setVert(byte value)
    {
        vert = value;
    }

    public final int getWrap()
    {
        return wrap;
    }

    /**
     * Passing 0 leaves wrap out on write.
     */
    public final void setWrap(int value)
    {
        wrap = value;
    }

    public final double getLeftInset()
    {
        return leftInset;
    }

    /**
     * Takes points, not EMUs; there is no range check, and NaN leaves lIns out.
     */
    public final void setLeftInset(double value)
    {
        leftInset = value;
    }

    public final double getTopInset()
    {
        return topInset;
    }

    public final void setTopInset(double value)
    {
        topInset = value;
    }

    public final double getRightInset()
    {
        return rightInset;
    }

    public final void setRightInset(double value)
    {
        rightInset = value;
    }

    public final double getBottomInset()
    {
        return bottomInset;
    }

    public final void setBottomInset(double value)
    {
        bottomInset = value;
    }

    public final int getNumCol()
    {
        return numCol;
    }

    /**
     * Passing 0 leaves numCol out; there is no other range check.
     */
    public final void setNumCol(int value)
    {
        numCol = value;
    }

    public final double getSpcCol()
    {
        return spcCol;
    }

    /**
     * Takes points; NaN leaves spcCol out.
     */
    public final void setSpcCol(double value)
    {
        spcCol = value;
    }

    public final byte getRtlCol()
    {
        return rtlCol;
    }

    public final void setRtlCol(byte value)
    {
        rtlCol = value;
    }

    public final byte getFromWordArt()
    {
        return fromWordArt;
    }

    public final void setFromWordArt(byte value)
    {
        fromWordArt = value;
    }

    public final byte getAnchor()
    {
        return anchor;
    }

    public final void setAnchor(byte value)
    {
        anchor = value;
    }

    public final byte getAnchorCtr()
    {
        return anchorCtr;
    }

    public final void setAnchorCtr(byte value)
    {
        anchorCtr = value;
    }

    public final byte getForceAA()
    {
        return forceAA;
    }

    public final void setForceAA(byte value)
    {
        forceAA = value;
    }

    public final boolean isUpright()
    {
        return upright;
    }

    /**
     * false is never written, so it acts the same as absent.
     */
    public final void setUpright(boolean value)
    {
        upright = value;
    }

    public final byte getCompatLnSpc()
    {
        return compatLnSpc;
    }

    public final void setCompatLnSpc(byte value)
    {
        compatLnSpc = value;
    }

    public final PresetGeometry3 getPrstTxWarp()
    {
        return prstTxWarp;
    }

    public final NamedValue getTextAutofit()
    {
        return textAutofit;
    }

    public final Scene3D getScene3d()
    {
        return scene3d;
    }

    public final NamedValue getText3d()
    {
        return text3d;
    }

    public final void setText3d(NamedValue value)
    {
        // The NamedValue must be named sp3d or flatTx to be written at all.
        text3d = value;
    }

    public final CopyableElement getExtLst()
    {
        // Returned through the base type although the field is always an ExtensionList4 or null.
        return extLst;
    }

    static
    {
        // Reordering these names shifts every index and breaks the case numbers used above.
        NAMES = new KeywordTable("rot", "spcFirstLastPara", "vertOverflow", "horzOverflow", "vert", "wrap", "lIns", "tIns", "rIns", "bIns", "numCol", "spcCol", "rtlCol", "fromWordArt", "anchor", "anchorCtr", "forceAA", "upright", "compatLnSpc", "prstTxWarp", "noAutofit", "normAutofit", "spAutoFit", "scene3d", "sp3d", "flatTx", "extLst");
    }
}
