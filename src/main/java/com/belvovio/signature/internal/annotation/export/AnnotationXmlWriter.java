/*
 * Turns annotation drawing values (colors, pens, fonts, geometry, jumps, resources, strings and
 * properties) into XML elements and attributes through one XmlTextWriter over the output stream.
 * Every element method opens with beginElement, writes all of its attributes, then any nested
 * elements, and closes with endElement, so attributes always come before children here. Numbers
 * are formatted with the ExportContext culture, which BaseExporter fixes to en-US, so the text
 * does not depend on the machine locale. The context also supplies the compact flag that decides
 * whether font bytes are embedded, the closed flag and line color that can replace written colors,
 * and the resource registry that turns byte data into numeric ids.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.XmlTextWriter;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontVariant;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageAlignment;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.NumericUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontStyle2;
import com.belvovio.signature.internal.shaded.vendor.engine.common.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Property;
import com.belvovio.signature.internal.c.a.a.g.nodes.PropertyCollection;
import com.belvovio.signature.internal.c.a.a.g.nodes.SlideJump;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
import com.belvovio.signature.internal.drawing.geometry.DashStyle;
import com.belvovio.signature.internal.drawing.geometry.JoinStyle;
import com.belvovio.signature.internal.drawing.geometry.LineCap;
import com.belvovio.signature.internal.drawing.geometry.LineJoin;
import com.belvovio.signature.internal.imaging.render.ColorRange;
import com.belvovio.signature.internal.imaging.render.RectMargins;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

class AnnotationXmlWriter {
    private XmlTextWriter xmlWriter;
    private ExportContext context;

    public AnnotationXmlWriter(ExportContext context, ColorSpace2 output) {
        this.xmlWriter = new XmlTextWriter(output, true);
        this.context = context;
    }

    /**
     * Passes the name to the writer's write call; callers here pair it with exactly one later
     * endElement and write this element's attributes before opening any nested element.
     */
    public void beginElement(String name) {
        xmlWriter.write(name);
    }

    public void beginEmptyElement(String name) {
        xmlWriter.writeLine(name);
    }

    /**
     * Closes the element most recently opened by beginElement, through the writer's flush call.
     */
    public void endElement() {
        xmlWriter.flush();
    }

    /**
     * Separate from endElement: this calls the writer's finish, while endElement calls its flush.
     */
    public void flush() {
        xmlWriter.finish();
    }

    /**
     * The number goes in as element text, not as an attribute, and is formatted with the context
     * culture.
     */
    public void writeIntElement(String name, int value) {
        beginElement(name);
        writeText(NumberFormatter.formatInt(value, context.culture));
        endElement();
    }

    /**
     * Both colors go through writeColorAttribute, so while the context override is active both are
     * written as the override color.
     */
    public void writeGradientElement(String name, ColorRange value) {
        beginElement(name);
        writeColorAttribute("HighColor", value.getHighColor());
        writeColorAttribute("LowColor", value.getLowColor());
        endElement();
    }

    /**
     * The four margin offsets are written as float attributes in left, right, top, bottom order.
     */
    public void writeCropElement(String name, RectMargins value) {
        beginElement(name);
        writeFloatAttribute("CropLeft", value.getLeftOffset());
        writeFloatAttribute("CropRight", value.getRightOffset());
        writeFloatAttribute("CropTop", value.getTopOffset());
        writeFloatAttribute("CropBottom", value.getBottomOffset());
        endElement();
    }

    /**
     * openScope builds the context's writer on its first call and returns a new AppearanceWriter
     * each time; that writer puts the annotation's content inside this element.
     */
    public void writeAnnotationElement(String name, PathElement value) {
        beginElement(name);
        context.openScope().writeAnnotation(value);
        endElement();
    }

    /**
     * A new BrushWriter is built on each call and writes the brush inside this element;
     * writeLineStyleElement uses this for a pen's nested Brush.
     */
    public void writeActionElement(String name, Brush2 value) {
        beginElement(name);
        new BrushWriter(context).writeBrush(value);
        endElement();
    }

    public void writeJumpElement(String name, TextStyle value) {
        beginElement(name);
        // JumpType is the SlideJump enum text for the value's getSize result.
        writeEnumAttribute("JumpType", SlideJump.class, value.getSize());
        // An index of -1 leaves the Page attribute out; 0 and every other value is written.
        if (value.getIndex() != -1) {
            writeIntAttribute("Page", value.getIndex());
        }
        // Target is omitted whenever StreamUtils.isNotEmpty rejects the name.
        if (StreamUtils.isNotEmpty(value.getName())) {
            writeStringAttribute("Target", value.getName());
        }
        // The rectangle from getMatrix becomes a nested ActiveRect element, written only after
        // every attribute of the jump.
        writeRectElement("ActiveRect", value.getMatrix());
        endElement();
    }

    public void writeRectElement(String name, FloatRectangle value) {
        beginElement(name);
        writeFloatAttribute("X", value.getX());
        writeFloatAttribute("Y", value.getY());
        writeFloatAttribute("Width", value.getWidth());
        writeFloatAttribute("Height", value.getHeight());
        endElement();
    }

    public void writeOffsetElement(String name, PointF2 value) {
        beginElement(name);
        writeFloatAttribute("X", value.getX());
        writeFloatAttribute("Y", value.getY());
        endElement();
    }

    /**
     * Point2 coordinates are doubles and go through writeDoubleAttribute, while writeOffsetElement
     * writes the float PointF2 with writeFloatAttribute.
     */
    public final void writePointElement(String name, Point2 value) {
        beginElement(name);
        writeDoubleAttribute("X", value.getX());
        writeDoubleAttribute("Y", value.getY());
        endElement();
    }

    public void writeSizeElement(String name, FloatSize value) {
        beginElement(name);
        writeFloatAttribute("Width", value.getWidth());
        writeFloatAttribute("Height", value.getHeight());
        endElement();
    }

    /**
     * Pen attributes are written in a fixed order, the two arrays only when present, and the pen's
     * brush last as a nested Brush element.
     */
    public void writeLineStyleElement(String name, Pen2 value) {
        beginElement(name);
        writeEnumAttribute("Alignment", ImageAlignment.class, value.getAlignment());
        // A null or zero-length compound array writes no CompoundArray attribute at all rather
        // than an empty one.
        if (value.getCompoundArray() != null && value.getCompoundArray().length != 0) {
            writeFloatArrayAttribute("CompoundArray", value.getCompoundArray());
        }
        writeEnumAttribute("DashCap", JoinStyle.class, value.getDashCap());
        writeFloatAttribute("DashOffset", value.getDashOffset());
        // Same rule for dashes: a null or empty pattern writes no DashPattern attribute.
        if (value.getDashPattern() != null && value.getDashPattern().length != 0) {
            writeFloatArrayAttribute("DashPattern", value.getDashPattern());
        }
        writeEnumAttribute("DashStyle", DashStyle.class, value.getDashStyle());
        writeEnumAttribute("EndCap", LineCap.class, value.getEndCap());
        writeEnumAttribute("LineJoin", LineJoin.class, value.getJoinStyle());
        writeFloatAttribute("MiterLimit", value.getMiterLimit());
        writeEnumAttribute("StartCap", LineCap.class, value.getStartCap());
        writeFloatAttribute("Width", value.getWidth());
        writeActionElement("Brush", value.getBrush());
        endElement();
    }

    public void writeFontElement(String name, FontInfo value) {
        beginElement(name);
        writeFloatAttribute("SizePoints", value.getSize());
        writeEnumAttribute("Style", FontStyle2.class, value.getStyle());
        writeStringAttribute("FamilyName", value.getName());
        writeEnumAttribute("Capitals", FontVariant.class, value.getMode());
        // In compact mode the font file is not written inline: its bytes are registered in the
        // context's resources and only the returned id appears here, so two fonts whose data
        // hashes to the same value share one id. Outside compact mode no font data is written.
        if (context.isCompact()) {
            ColorSpace2 source = value.getFont().getFontSource().openStream();
            try {
                // Seeks to position 0 first so that reading does not start from wherever the
                // stream was left.
                source.seek(0L, 0);
                // A MemoryStream2 hands over its contents through toArray; any other stream is
                // read with StreamUtils.readAllBytes.
                MemoryStream2 stream = TypeUtils.<MemoryStream2>asType(source, MemoryStream2.class);
                byte[] data;
                if (stream != null) {
                    data = stream.toArray();
                } else {
                    data = StreamUtils.readAllBytes(source);
                }
                // The font data is stored as a shared resource referenced by id.
                int id = context.getResources().registerResource(data);
                // The id attribute goes through context.getWriter(), the writer that openScope
                // created, not through this instance directly.
                context.getWriter().writeIntAttribute("ResourceId", id);
            } finally {
                // Disposed in finally, so the stream is released even when reading or registering
                // throws.
                source.dispose();
            }
        }
        endElement();
    }

    /**
     * Only the id is written here; the bytes themselves appear in the Resources block that
     * ResourceRegistry.writeResources emits.
     */
    public void writeResourceElement(String name, byte[] value) {
        beginElement(name);
        int id = context.getResources().registerResource(value);
        context.getWriter().writeIntAttribute("ResourceId", id);
        endElement();
    }

    public void writeStringElement(String name, String value) {
        beginElement(name);
        writeText(value);
        endElement();
    }

    /**
     * Each string becomes its own Item child with text content; an empty array gives an element
     * with no children, and a null array throws NullPointerException in the for-each loop.
     */
    public void writeItemsElement(String name, String[] items) {
        beginElement(name);
        {
            for (String i : items) {
                writeStringElement("Item", i);
            }
        }
        endElement();
    }

    public void writeAttributesElement(PropertyCollection values) {
        // An empty collection writes nothing, not even an empty Attributes element.
        if (values.size() == 0) {
            return;
        }
        beginElement("Attributes");
        {
            Iterator values$iterator = values.getEnumerator();
            try {
                Property p;
                while (values$iterator.hasNext()) {
                    p = (Property) values$iterator.next();
                    // Each property becomes an Attribute element carrying Name and Value as
                    // attributes rather than as text.
                    beginElement("Attribute");
                    writeStringAttribute("Name", p.getName());
                    writeStringAttribute("Value", p.getValue());
                    endElement();
                }
            } finally {
                // The enumerator is disposed only when it implements Disposable; this runs even if
                // writing throws.
                if (TypeUtils.isInstanceOf(values$iterator, Disposable.class)) {
                    ((Disposable) values$iterator).dispose();
                }
            }
        }
        endElement();
    }

    public void writeDoubleAttribute(String name, double value) {
        // Doubles and floats both use the "r" format with the context culture, so the fixed en-US
        // culture decides separators regardless of the default locale.
        writeStringAttribute(name, DoubleChecks.formatDouble(value, "r", context.culture));
    }

    public void writeFloatAttribute(String name, float value) {
        writeStringAttribute(name, FloatHelper.formatFloat(value, "r", context.culture));
    }

    public void writeIntAttribute(String name, int value) {
        writeStringAttribute(name, NumberFormatter.formatInt(value, context.culture));
    }

    public void writeBoolAttribute(String name, boolean value) {
        // Boolean text also goes through the context culture, via BooleanHelper.
        writeStringAttribute(name, BooleanHelper.formatBooleanWith(value, context.culture));
    }

    public void writeStringAttribute(String name, String value) {
        // Every attribute method ends here, so all attribute values reach the XmlTextWriter as
        // strings.
        xmlWriter.writeAttribute(name, value);
    }

    public void writeMatrixAttribute(String name, Matrix2 value) {
        // All six matrix values go into one attribute, separated by single spaces, in the order
        // M11, M12, M21, M22, OffsetX, OffsetY.
        writeStringAttribute(name, StringUtils.format("{0} {1} {2} {3} {4} {5}",
                new Object[]{
                        DoubleChecks.formatDouble(value.getM11(), "r", context.culture),
                        DoubleChecks.formatDouble(value.getM12(), "r", context.culture),
                        DoubleChecks.formatDouble(value.getM21(), "r", context.culture),
                        DoubleChecks.formatDouble(value.getM22(), "r", context.culture),
                        DoubleChecks.formatDouble(value.getOffsetX(), "r", context.culture),
                        DoubleChecks.formatDouble(value.getOffsetY(), "r", context.culture)
                }));
    }

    public void writeEnumAttribute(String name, Class clazz, int value) {
        // EnumHelper.formatEnum turns the int into text for the given enum class, so the caller
        // must pass the class the value belongs to.
        writeStringAttribute(name, EnumHelper.formatEnum(clazz, value));
    }

    public void writeColorAttribute(String name, Color2 value) {
        // An override color set on the context replaces every written color.
        if (context.isClosed() && context.getLineColor() != null) {
            writeStringAttribute(name, StringUtils.format("#{0}", new Object[]{NumericUtils.toHexString8(context.getLineColor().toArgb())}));
            return;
        }
        // Normal path: a '#' followed by NumericUtils.toHexString8 of the color's ARGB int, so
        // alpha is part of the written value.
        writeStringAttribute(name, StringUtils.format("#{0}", new Object[]{NumericUtils.toHexString8(value.toArgb())}));
    }

    /**
     * Joins the values with single spaces and no trailing separator: three values give first,
     * space, second, space, third, and an empty array gives an empty attribute. Unlike
     * writeFloatAttribute, formatFloat is called here without the "r" format.
     */
    public void writeFloatArrayAttribute(String name, float[] values) {
        CharBuffer result = new CharBuffer();
        {
            for (int i = 0; i < values.length; i++) {
                result.append(FloatHelper.formatFloat(values[i], context.culture));
                if (i != values.length - 1) {
                    result.append(" ");
                }
            }
        }
        writeStringAttribute(name, result.toString());
    }

    public void writeText(String value) {
        // All element text passes through writeSanitized, including writeIntElement,
        // writeStringElement and the Base64 resource data.
        xmlWriter.writeSanitized(value);
    }
}
