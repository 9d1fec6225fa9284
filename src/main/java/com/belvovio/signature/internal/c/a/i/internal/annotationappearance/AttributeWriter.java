/*
 * Serializes drawing and annotation values into XML through one XmlTextWriter over the given
 * stream, formatting every number and boolean with the context's culture. Element writers such as
 * writeRectangle, writeStroke and writeFont open an element, fill it with attributes built by the
 * write*Attribute helpers, and close it, so each beginElement needs a matching endElement. Font
 * data and resource bytes are not written inline: they are registered in the context's
 * ResourceCollection and only the returned integer id is recorded. Nested content goes back
 * through the context, with writeElement asking it for an ApsWriter and writeBrush handing off to
 * a BrushSerializer.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.conversion.HexConverter;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.FontVariant;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.PenAlignment;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.FontStyle2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.DashCap;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.DashStyle;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineCap;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineJoin;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.XmlTextWriter;
import com.belvovio.signature.internal.c.a.i.internal.text2.AttributePair;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.JumpAction;
import com.belvovio.signature.internal.c.a.i.internal.text2.NameValueCollection;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

class AttributeWriter
{
    private final XmlTextWriter writer;
    /**
     * Supplies the formatting culture, the resource table and the switch that decides whether font
     * bytes are embedded.
     */
    private final WriteContext context;

    private static final String WIDTH_NAME = "Width";
    private static final String X_NAME = "X";
    private static final String Y_NAME = "Y";

    public AttributeWriter(WriteContext context, Stream stream)
    {
        this.writer = new XmlTextWriter(stream, true);
        this.context = context;
    }

    public void beginElement(String name)
    {
        writer.writeStartElement(name);
    }

    /**
     * Does exactly what beginElement does.
     */
    public void startElement(String name)
    {
        writer.writeStartElement(name);
    }

    public void endElement()
    {
        writer.writeEndElement();
    }

    public void finish()
    {
        writer.finish();
    }

    /**
     * The int goes out as element text rather than as an attribute, formatted with the context
     * culture.
     */
    public void writeIntElement(String name, int value)
    {
        beginElement(name);
        writeValue(IntParser.format(value, context.culture));
        endElement();
    }

    /**
     * The element text is the six affine components in the order M11 M12 M21 M22 OffsetX OffsetY,
     * separated by single spaces, each in round-trip ("r") form so reading them back gives the
     * same float values.
     */
    public void writeMatrix(String name, Matrix2 matrix)
    {
        beginElement(name);
        writeValue(StringFormatter.format("{0} {1} {2} {3} {4} {5}",
                new Object[]{SingleHelper.formatWithFormatAndStyle(matrix.getM11(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getM12(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getM21(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getM22(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getOffsetX(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getOffsetY(), "r", context.culture)})
        );
        endElement();
    }

    /**
     * The high and low colours become two attributes of one element, each written as '#' plus the
     * hex ARGB value by writeColorAttribute.
     */
    public void writeColorRange(String name, ColorRange colorRange)
    {
        beginElement(name);
        writeColorAttribute("HighColor", colorRange.getHighColor());
        writeColorAttribute("LowColor", colorRange.getLowColor());
        endElement();
    }

    /**
     * Writes the four margins as float attributes in the order left, right, top, bottom.
     */
    public void writeCrop(String name, CropMargins crop)
    {
        beginElement(name);
        writeFloatAttribute("CropLeft", crop.getLeft());
        writeFloatAttribute("CropRight", crop.getRight());
        writeFloatAttribute("CropTop", crop.getTop());
        writeFloatAttribute("CropBottom", crop.getBottom());
        endElement();
    }

    /**
     * beginWriting creates the context's shared writer on first use and returns a fresh ApsWriter,
     * which writes the element's content nested inside the element opened here.
     */
    public void writeElement(String name, Element2 element)
    {
        beginElement(name);
        context.beginWriting().writeContent(element);
        endElement();
    }

    /**
     * A new BrushSerializer is built on each call, and it writes the brush's content inside the
     * element opened here.
     */
    public void writeBrush(String name, Brush2 brush)
    {
        beginElement(name);

        new BrushSerializer(this.context).writeBrush(brush);

        endElement();
    }

    /**
     * EnumHelper turns the int into the constant name of enumClass, so the element text is a name,
     * not a number.
     */
    public void writeEnum(String name, Class enumClass, int value)
    {
        beginElement(name);
        writeValue(EnumHelper.toEnumName(enumClass, value));
        endElement();
    }

    /**
     * Values are joined with one space between them and none at the end, so three values give
     * three numbers and two spaces. An empty array yields empty element text.
     */
    public void writeFloats(String name, float[] floatArray)
    {
        beginElement(name);
        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0; i < floatArray.length; i++)
        {
            builder.append(SingleHelper.formatWithFormatAndStyle(floatArray[i], "r", context.culture));
            if (i != floatArray.length - 1)
            {
                builder.append(" ");
            }
        }

        writeValue(builder.toString());
        endElement();
    }


    /**
     * JumpType is the JumpAction name of the value returned by getWidth. Page is written only when
     * getIndex is not -1, and Target only when the text is non-null and non-empty. ActiveRect is
     * always written, as a child rectangle element after the attributes.
     */
    public void writeLink(String name, TextStyle link)
    {
        beginElement(name);
        writeEnumAttribute("JumpType", JumpAction.class, link.getWidth());
        if (link.getIndex() != -1)
        {
            writeIntAttribute("Page", link.getIndex());
        }

        if (IndexUtils.isNotNullOrEmpty(link.getText()))
        {
            writeAttribute("Target", link.getText());
        }

        writeRectangle("ActiveRect", link.getBounds());
        endElement();
    }

    /**
     * Writes X, Y, Width and Height as float attributes of one element.
     */
    public void writeRectangle(String name, RectangleF2 rect)
    {
        beginElement(name);
        writeFloatAttribute(X_NAME, rect.getX());
        writeFloatAttribute(Y_NAME, rect.getY());
        writeFloatAttribute(WIDTH_NAME, rect.getWidth());
        writeFloatAttribute("Height", rect.getHeight());
        endElement();
    }

    /**
     * Writes X and Y as float attributes of one element.
     */
    public void writePoint(String name, FloatPoint point)
    {
        beginElement(name);
        writeFloatAttribute(X_NAME, point.getX());
        writeFloatAttribute(Y_NAME, point.getY());
        endElement();
    }

    public void writeSize(String name, SizeF2 size)
    {
        beginElement(name);
        writeFloatAttribute(WIDTH_NAME, size.getWidth());
        writeFloatAttribute("Height", size.getHeight());
        endElement();
    }

    /**
     * CompoundArray and DashPattern are skipped when null or empty, and every other pen setting is
     * always written. The brush is a child element, so it comes after all the attributes of the
     * stroke element.
     */
    public void writeStroke(String name, Pen2 pen)
    {
        beginElement(name);
        writeEnumAttribute("Alignment", PenAlignment.class, pen.getAlignment());
        if (pen.getCompoundArray() != null && pen.getCompoundArray().length != 0)
        {
            writeFloatsAttribute("CompoundArray", pen.getCompoundArray());
        }

        writeEnumAttribute("DashCap", DashCap.class, pen.getDashCap());
        writeFloatAttribute("DashOffset", pen.getDashOffset());
        if (pen.getDashPattern() != null && pen.getDashPattern().length != 0)
        {
            writeFloatsAttribute("DashPattern", pen.getDashPattern());
        }

        writeEnumAttribute("DashStyle", DashStyle.class, pen.getDashStyle());
        writeEnumAttribute("EndCap", LineCap.class, pen.getEndCap());
        writeEnumAttribute("LineJoin", LineJoin.class, pen.getLineJoin());
        writeFloatAttribute("MiterLimit", pen.getMiterLimit());
        writeEnumAttribute("StartCap", LineCap.class, pen.getStartCap());
        writeFloatAttribute(WIDTH_NAME, pen.getWidth());
        writeBrush("Brush", pen.getBrush());

        endElement();
    }

    /**
     * The size, style, family and capitals are always written as attributes. The font's bytes are
     * embedded only when the context is enabled: the source stream is rewound and copied out,
     * directly from a MemoryStream or otherwise by reading it to the end. The bytes are then
     * stored in the resource table, whose id becomes the ResourceId attribute, and content already
     * in the table (matched by hash) reuses its id.
     */
    public void writeFont(String name, TextFont font)
    {
        beginElement(name);
        writeFloatAttribute("SizePoints", font.getSize());
        writeEnumAttribute("Style", FontStyle2.class, font.getStyle());
        writeAttribute("FamilyName", font.getFamilyName());
        writeEnumAttribute("Capitals", FontVariant.class, font.getCapitals());

        if (context.isEnabled())
        {
            Stream fontStream = font.getFont().getSource().openStream();
            try
            {
                // Seeks to offset 0 so the whole font is copied even if the stream has already
                // been read.
                fontStream.seek(0L, 0);
                byte[] fontDataCollection;
                MemoryStream memoryStream = TypeHelper.as(fontStream, MemoryStream.class);
                if (memoryStream != null)
                {
                    fontDataCollection = memoryStream.toArray();
                }
                else
                {
                    fontDataCollection = IndexUtils.readAllBytes(fontStream);
                }

                int resourceId = context.getResources().getOrAdd(fontDataCollection);
                context.getWriter().writeIntAttribute("ResourceId", resourceId);
            }
            finally
            {
                // The stream opened here is disposed even if reading or registration throws.
                fontStream.dispose();
            }
        }

        endElement();
    }

    /**
     * Registers the bytes and records only their id on the element. The bytes themselves go out
     * where ResourceCollection.write emits them.
     */
    public void writeResource(String name, byte[] resourceData)
    {
        beginElement(name);
        int resourceId = context.getResources().getOrAdd(resourceData);
        context.getWriter().writeIntAttribute("ResourceId", resourceId);
        endElement();
    }

    public void writeString(String name, String string)
    {
        beginElement(name);
        writeValue(string);
        endElement();
    }

    /**
     * Each string becomes its own Item child element, and an empty array gives an empty wrapper
     * element.
     */
    public void writeStrings(String name, String[] strings)
    {
        beginElement(name);
        for (String string : strings)
        {
            writeString("Item", string);
        }

        endElement();
    }

    /**
     * Nothing is written for an empty collection, not even the Attributes wrapper. Otherwise each
     * pair becomes an Attribute child carrying Name and Value attributes.
     */
    public void writeAttributes(NameValueCollection attributes)
    {
        if (attributes.count() == 0)
        {
            return;
        }

        beginElement("Attributes");
        Iterator iterator = attributes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                AttributePair attribute = (AttributePair) iterator.next();
                beginElement("Attribute");
                writeAttribute("Name", attribute.getName());
                writeAttribute("Value", attribute.getValue());
                endElement();
            }
        }
        finally
        {
            // An iterator that implements IDisposable is released even when writing a pair throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        endElement();
    }

    /**
     * This and the helpers below format values with the context culture, and all of them pass the
     * result to writeAttribute.
     */
    public void writeDoubleAttribute(String name, double value)
    {
        writeAttribute(name, DoubleHashes.format(value, "r", context.culture));
    }

    public void writeFloatAttribute(String name, float value)
    {
        writeAttribute(name, SingleHelper.formatWithFormatAndStyle(value, "r", context.culture));
    }

    public void writeIntAttribute(String name, int value)
    {
        writeAttribute(name, IntParser.format(value, context.culture));
    }

    public void writeBooleanAttribute(String name, boolean value)
    {
        // The boolean text comes from BooleanUtils using the context culture.
        writeAttribute(name, BooleanUtils.toBooleanString(value, context.culture));
    }

    public void writeAttribute(String name, String value)
    {
        writer.writeAttribute(name, value);
    }

    /**
     * Uses the same six space-separated round-trip components as writeMatrix, but stores them as
     * an attribute value instead of element text.
     */
    public void writeMatrixAttribute(String name, Matrix2 matrix)
    {
        writeAttribute(name, StringFormatter.format("{0} {1} {2} {3} {4} {5}",
                new Object[]{SingleHelper.formatWithFormatAndStyle(matrix.getM11(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getM12(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getM21(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getM22(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getOffsetX(), "r", context.culture),
                SingleHelper.formatWithFormatAndStyle(matrix.getOffsetY(), "r", context.culture)})
        );
    }

    public void writeEnumAttribute(String name, Class enumClass, int value)
    {
        writeAttribute(name, EnumHelper.toEnumName(enumClass, value));
    }

    public void writeColorAttribute(String name, Color2 value)
    {
        // The value is '#' followed by HexConverter's hex form of the packed ARGB int, so alpha is
        // included.
        writeAttribute(name, StringFormatter.format("#{0}", new Object[]{HexConverter.toHexString(value.toArgb())}));
    }

    /**
     * Values are joined the same way as in writeFloats, with one space between them, but each
     * number is formatted by formatWithStyle without the "r" format string.
     */
    public void writeFloatsAttribute(String name, float[] floatArray)
    {
        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0; i < floatArray.length; i++)
        {
            builder.append(SingleHelper.formatWithStyle(floatArray[i], context.culture));
            if (i != floatArray.length - 1)
            {
                builder.append(" ");
            }
        }

        writeAttribute(name, builder.toString());
    }

    /**
     * Writes text content into the element that is currently open.
     */
    public void writeValue(String string)
    {
        writer.writeValue(string);
    }
}
