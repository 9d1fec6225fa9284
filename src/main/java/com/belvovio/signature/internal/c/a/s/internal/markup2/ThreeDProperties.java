/*
 * Holds three-dimensional shape settings: three lengths and a material code read from attributes,
 * plus up to five optional child elements. The reading constructor sets defaults, then runs one
 * attribute pass and one child pass, both keyed by the shared attributeNames table. Lengths are
 * divided by 12700 on read and multiplied back on write. writeElement leaves out any length equal
 * to zero and any material equal to DEFAULT_MATERIAL, so those values disappear on a round trip.
 * Child objects come from reading or from the add methods, each of which may be called only once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.common.compat.exceptions.Exception;
import com.belvovio.signature.internal.core.common.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.core.common.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.common.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ThreeDProperties extends ElementBase
{
    /**
     * Lengths are stored divided by 12700: an attribute value of 25400 is held as 2.0, and 6350 as
     * 0.5.
     */
    private double depth;
    private double extrusionHeight;
    private double contourWidth;
    private int presetMaterial;
    private ShapeSize bevelTop;
    private ShapeSize bevelBottom;
    private ColorChoice5 extrusionColor;
    private ColorChoice5 contourColor;
    private ExtensionList4 extensionList;

    /**
     * The code for warmMatte; it serves both as the starting material and as the value
     * writeElement does not write.
     */
    public static final int DEFAULT_MATERIAL = PresetMaterialCodes.parse("warmMatte");

    /**
     * One table serves both passes. Indices 0 to 3 are attribute names and 4 to 8 are child
     * element names. So a child with one of the first four names, or an attribute with one of the
     * last five, matches no case and returns false.
     */
    private static final KeywordTable attributeNames = new KeywordTable("z", "extrusionH", "contourW",
        "prstMaterial", "bevelT", "bevelB", "extrusionClr", "contourClr", "extLst");

    public ThreeDProperties(XmlReader reader)
    {
        // Defaults are set first, so any attribute missing from the input keeps its zero or
        // warmMatte value.
        initDefaults();

        read(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0: // z
                    {
                        depth = LongFormatter.parse(value) / 12700.0;
                        return true;
                    }
                    case 1: // extrusionH
                    {
                        extrusionHeight = LongFormatter.parse(value) / 12700.0;
                        return true;
                    }
                    case 2: // contourW
                    {
                        contourWidth = LongFormatter.parse(value) / 12700.0;
                        return true;
                    }
                    case 3: // prstMaterial
                    {
                        presetMaterial = PresetMaterialCodes.parse(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        // Children are handled in a second pass after the attributes; a repeated child name
        // replaces the earlier object.
        read(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader node)
            {
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 4:
                    {
                        bevelTop = new ShapeSize(reader);
                        break;
                    }
                    case 5:
                    {
                        bevelBottom = new ShapeSize(reader);
                        break;
                    }
                    case 6:
                    {
                        extrusionColor = new ColorChoice5(reader);
                        break;
                    }
                    case 7:
                    {
                        contourColor = new ColorChoice5(reader);
                        break;
                    }
                    case 8:
                    {
                        extensionList = new ExtensionList4(reader);
                        break;
                    }

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ThreeDProperties()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        depth = 0.0;
        extrusionHeight = 0.0;
        contourWidth = 0.0;
        presetMaterial = DEFAULT_MATERIAL;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        // When lookupPrefix for the DrawingML namespace does not return a, the start element
        // carries the namespace URI itself; otherwise null is passed. The check is made against a,
        // not against the prefix argument.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
        {
            writer.writeStartElement(prefix, localName,
                "http://schemas.openxmlformats.org/drawingml/2006/main");

        }
        else
        {
            writer.writeStartElement(prefix, localName, null);
        }

        // Zero means absent: a depth of 0.0, whether it is the default, was set or was read from
        // z="0", writes no z attribute. A non-zero value is multiplied by 12700, rounded with
        // roundToEven and then formatted through formatFixed and LongFormatter, so a depth of 2.0
        // becomes 25400.0 before formatting.
        if (depth != 0.0)
        {
            writer.writeAttributeString("z", LongFormatter.format(
                TypeHelper.formatFixed(Double.valueOf(MathUtil.roundToEven(depth * 12700.0)), 14)));
        }

        if (extrusionHeight != 0.0)
        {
            writer.writeAttributeString("extrusionH", LongFormatter.format(
                TypeHelper.formatFixed(Double.valueOf(MathUtil.roundToEven(extrusionHeight * 12700.0)), 14)));
        }

        if (contourWidth != 0.0)
        {
            writer.writeAttributeString("contourW", LongFormatter.format(
                TypeHelper.formatFixed(Double.valueOf(MathUtil.roundToEven(contourWidth * 12700.0)), 14)));
        }

        // A material equal to the default is dropped, so an input prstMaterial of warmMatte is not
        // written back.
        if (presetMaterial != DEFAULT_MATERIAL)
        {
            writer.writeAttributeString("prstMaterial", PresetMaterialCodes.format(presetMaterial));
        }

        // Children follow in the fixed order bevelT, bevelB, extrusionClr, contourClr, extLst
        // under the a prefix, whatever order they were read in.
        if (bevelTop != null)
        {
            bevelTop.writeElement("a", writer, "bevelT");
        }

        if (bevelBottom != null)
        {
            bevelBottom.writeElement("a", writer, "bevelB");
        }

        if (extrusionColor != null)
        {
            extrusionColor.writeElement("a", writer, "extrusionClr");
        }

        if (contourColor != null)
        {
            contourColor.writeElement("a", writer, "contourClr");
        }

        if (extensionList != null)
        {
            extensionList.writeElement("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Throws once bevelTop exists, whether it came from reading or from an earlier call; the other
     * add methods follow the same once-only rule for their own child.
     */
    public final ShapeSize addBevelTop()
    {
        if (bevelTop != null)
        {
            throw new Exception("Only one <bevelT> element can be added.");
        }

        bevelTop = new ShapeSize();
        return bevelTop;
    }

    public final ShapeSize addBevelBottom()
    {
        if (bevelBottom != null)
        {
            throw new Exception("Only one <bevelB> element can be added.");
        }

        bevelBottom = new ShapeSize();
        return bevelBottom;
    }

    public final ColorChoice5 addExtrusionColor()
    {
        if (extrusionColor != null)
        {
            throw new Exception("Only one <extrusionClr> element can be added.");
        }

        extrusionColor = new ColorChoice5();
        return extrusionColor;
    }

    public final ColorChoice5 addContourColor()
    {
        if (contourColor != null)
        {
            throw new Exception("Only one <contourClr> element can be added.");
        }

        contourColor = new ColorChoice5();
        return contourColor;
    }

    public final double getDepth()
    {
        return depth;
    }

    /**
     * Takes the value in the divided unit; writeElement multiplies it by 12700, so 0.5 is written
     * from 6350.0.
     */
    public final void setDepth(double depth)
    {
        this.depth = depth;
    }

    public final double getExtrusionHeight()
    {
        return extrusionHeight;
    }

    public final void setExtrusionHeight(double extrusionHeight)
    {
        this.extrusionHeight = extrusionHeight;
    }

    public final double getContourWidth()
    {
        return contourWidth;
    }

    public final void setContourWidth(double contourWidth)
    {
        this.contourWidth = contourWidth;
    }

    public final int getPresetMaterial()
    {
        return presetMaterial;
    }

    public final void setPresetMaterial(int presetMaterial)
    {
        this.presetMaterial = presetMaterial;
    }

    public final ShapeSize getBevelTop()
    {
        return bevelTop;
    }

    public final ShapeSize getBevelBottom()
    {
        return bevelBottom;
    }

    public final ColorChoice5 getExtrusionColor()
    {
        return extrusionColor;
    }

    public final ColorChoice5 getContourColor()
    {
        return contourColor;
    }
}
