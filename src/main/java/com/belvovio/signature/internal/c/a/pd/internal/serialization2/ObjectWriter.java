/*
 * Writes the parts of a serialized element tree as XML through a single XmlWriter on the given
 * stream, formatting numbers, booleans and enum names with the culture of the shared ElementWriter
 * context. beginObject opens a named element and endEntry closes the most recently opened one, so
 * every composite writer here brackets its content with that pair and must keep them balanced.
 * Methods ending in Field, plus the bool, float and double Entry variants, emit a name/value
 * through writeAttribute on the open element. writeIntEntry, writeStringEntry, writeEnumEntry and
 * the array and matrix writers instead put their value as text inside a child element. Nested
 * nodes, brushes, font bytes and binary data are handed back to the context, which supplies
 * further writers and the resource cache.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.AttributeMap;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PdfAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Margins;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class ObjectWriter {
    /**
     * Created over the output stream in the constructor and used by every write in this class.
     */
    private XmlWriter writer;
    /**
     * Shared with the rest of the serializer: it supplies the culture for formatting, the element
     * writer for nested nodes, the resource cache and the attribute writer that resource ids are
     * written to.
     */
    private ElementWriter context;

    public ObjectWriter(ElementWriter context, Stream output) {
        this.writer = new XmlWriter(output, true);
        this.context = context;
    }

    /**
     * Every call must be matched by a later endEntry, otherwise the nesting of all following
     * output shifts.
     */
    public void beginObject(String name) {
        writer.openElement(name);
    }

    public void endObject(String name) {
        writer.writeStartElement(name);
    }

    public void endEntry() {
        writer.endElement();
    }

    public void flush() {
        writer.flushWriter();
    }

    /**
     * The value becomes the text of its own element, so it reads back as a child element, unlike
     * writeIntField, which writes an attribute.
     */
    public void writeIntEntry(String name, int value) {
        beginObject(name);
        writeValue(IntParser.format(value, context.culture));
        endEntry();
    }

    public void writeStringEntry(String name, String value) {
        beginObject(name);
        writeValue(value);
        endEntry();
    }

    /**
     * Despite the Entry suffix, this method and the float and double variants below write an
     * attribute on the open element, not a child element.
     */
    public void writeBoolEntry(String name, boolean value) {
        writeNameValue(name, Boolean.format(value, context.culture));
    }

    public void writeFloatEntry(String name, float value) {
        writeNameValue(name, FloatUtil.format(value, "r", context.culture));
    }

    public void writeDoubleEntry(String name, double value) {
        writeNameValue(name, DoubleParser.format(value, "r", context.culture));
    }

    public void writeIntField(String name, int value) {
        writeNameValue(name, IntParser.format(value, context.culture));
    }

    public void writeNameValue(String name, String value) {
        writer.writeAttribute(name, value);
    }

    public void writeValue(String value) {
        writer.writeText(value);
    }

    /**
     * The value is written as the enum name that EnumBase looks up for it in cls, not as the
     * number.
     */
    public void writeEnumEntry(String name, int value, Class<?> cls) {
        beginObject(name);
        writeValue(EnumBase.getName(cls, value));
        endEntry();
    }

    public void writeEnumField(String name, int value, Class<?> cls) {
        writeNameValue(name, EnumBase.getName(cls, value));
    }

    /**
     * The value is "#" followed by color.toArgb() formatted by formatHexUpper8, so the alpha
     * channel is part of the text.
     */
    public void writeColor(String name, Color2 color) {
        writeNameValue(name, StringHelper.format("#{0}", new Object[]{ValueFormatter.formatHexUpper8(color.toArgb())}));
    }

    /**
     * Items are joined with single spaces and no trailing space, so three values give two
     * separators and an empty array gives empty text.
     */
    public void writeFloatArray(String name, float[] data) {
        beginObject(name);
        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < data.length; i++) {
            sb.append(FloatUtil.format(data[i], "r", context.culture));
            if (i != data.length - 1) {
                sb.append(" ");
            }
        }
        writeValue(sb.toString());
        endEntry();
    }

    /**
     * Joins values the same way as writeFloatArray but writes an attribute, and formats with the
     * overload that takes no "r" format string.
     */
    public void writeFloatArrayField(String name, float[] data) {
        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < data.length; i++) {
            sb.append(FloatUtil.format(data[i], context.culture));
            if (i != data.length - 1) {
                sb.append(" ");
            }
        }
        writeNameValue(name, sb.toString());
    }

    /**
     * Writes the six components A to F in that order, space separated, as element text;
     * writeMatrixField below builds the same string and writes it as an attribute.
     */
    public void writeMatrix(String name, AffineMatrix matrix) {
        beginObject(name);
        writeValue(StringHelper.format("{0} {1} {2} {3} {4} {5}", new Object[]{
                FloatUtil.format(matrix.getA(), "r", context.culture),
                FloatUtil.format(matrix.getB(), "r", context.culture),
                FloatUtil.format(matrix.getC(), "r", context.culture),
                FloatUtil.format(matrix.getD(), "r", context.culture),
                FloatUtil.format(matrix.getE(), "r", context.culture),
                FloatUtil.format(matrix.getF(), "r", context.culture)}));
        endEntry();
    }

    public void writeMatrixField(String name, AffineMatrix matrix) {
        writeNameValue(name, StringHelper.format("{0} {1} {2} {3} {4} {5}", new Object[]{
                FloatUtil.format(matrix.getA(), "r", context.culture),
                FloatUtil.format(matrix.getB(), "r", context.culture),
                FloatUtil.format(matrix.getC(), "r", context.culture),
                FloatUtil.format(matrix.getD(), "r", context.culture),
                FloatUtil.format(matrix.getE(), "r", context.culture),
                FloatUtil.format(matrix.getF(), "r", context.culture)}));
    }

    /**
     * HighColor and LowColor become two colour attributes of the one named element.
     */
    public void writeColorRange(String name, ColorRange colorRange) {
        beginObject(name);
        writeColor("HighColor", colorRange.getHigh());
        writeColor("LowColor", colorRange.getLow());
        endEntry();
    }

    /**
     * The four margins are written in the order left, right, top, bottom as float name/values on
     * one element.
     */
    public void writeCrop(String name, Margins margins) {
        beginObject(name);
        writeFloatEntry("CropLeft", margins.getLeft());
        writeFloatEntry("CropRight", margins.getRight());
        writeFloatEntry("CropTop", margins.getTop());
        writeFloatEntry("CropBottom", margins.getBottom());
        endEntry();
    }

    /**
     * A new element writer from the context writes the node between this open and close, so its
     * output lands inside the named element.
     */
    public void writeNode(String name, Node2 node) {
        beginObject(name);
        context.beginElement().write(node);
        endEntry();
    }

    /**
     * A BrushWriter built on the same context writes the brush inside the named element.
     */
    public void writeBrush(String name, Brush2 brush) {
        beginObject(name);
        new BrushWriter(context).writeBrush(brush);
        endEntry();
    }

    /**
     * JumpType is always written from getStyle; Page is written only when getCode is not -1,
     * Target only when getName is non-null and non-empty, and ActiveRect is always written as a
     * nested rectangle from getBounds.
     */
    public void writeDestination(String name, FontSpec destination) {
        beginObject(name);
        writeNameValue("JumpType", destination.getStyle());
        if (destination.getCode() != -1) {
            writeIntField("Page", destination.getCode());
        }

        if (CommonUtils.isNotNullOrEmpty(destination.getName())) {
            writeNameValue("Target", destination.getName());
        }

        writeRectangle("ActiveRect", destination.getBounds().toRectangle());
        endEntry();
    }

    /**
     * X, Y, Width and Height become attributes of one element; writePoint and writeSize follow the
     * same pattern with fewer values.
     */
    public void writeRectangle(String name, Rectangle2 bounds) {
        beginObject(name);
        writeFloatEntry("X", bounds.getX());
        writeFloatEntry("Y", bounds.getY());
        writeFloatEntry("Width", bounds.getWidth());
        writeFloatEntry("Height", bounds.getHeight());
        endEntry();
    }

    public void writePoint(String name, FloatPoint point) {
        beginObject(name);
        writeFloatEntry("X", point.getX());
        writeFloatEntry("Y", point.getY());
        endEntry();
    }

    public void writeSize(String name, SizeF2 size) {
        beginObject(name);
        writeFloatEntry("Width", size.getWidth());
        writeFloatEntry("Height", size.getHeight());
        endEntry();
    }

    /**
     * The compound and dash arrays are written only when they are non-null and non-empty, and the
     * brush goes last as a nested Brush element.
     */
    public void writeStrokeStyle(String name, Pen3 pen) {
        beginObject(name);
        writeIntField("Alignment", pen.getAlignment());
        if (pen.getCompoundArray() != null && pen.getCompoundArray().length != 0) {
            writeFloatArrayField("CompoundArray", pen.getCompoundArray());
        }

        writeIntField("DashCap", pen.getDashCap());
        writeFloatEntry("DashOffset", pen.getDashOffset());
        if (pen.getDashPattern() != null && pen.getDashPattern().length != 0) {
            writeFloatArrayField("DashPattern", pen.getDashPattern());
        }

        writeIntField("DashStyle", pen.getDashStyle());
        writeIntField("EndCap", pen.getEndCap());
        writeIntField("LineJoin", pen.getLineJoin());
        writeFloatEntry("MiterLimit", pen.getMiterLimit());
        writeIntField("StartCap", pen.getStartCap());
        writeFloatEntry("Width", pen.getWidth());
        writeBrush("Brush", pen.getBrush());
        endEntry();
    }

    /**
     * Size, style, family name and Capitals, taken from getEncoding, are always written; the
     * embedded font bytes are added only when context.isFinished() returns true.
     */
    public void writeFont(String name, FontMetrics2 metrics) {
        beginObject(name);
        writeFloatEntry("SizePoints", metrics.getSize());
        writeIntField("Style", metrics.getStyle());
        writeNameValue("FamilyName", metrics.getFamilyName());
        writeNameValue("Capitals", metrics.getEncoding());
        if (context.isFinished()) {
            Stream tmp = metrics.getFont().getFontFile().getData();
            try {
                // Rewinds the font stream so the whole file is read, wherever earlier reads left
                // the position.
                tmp.seek(0L, 0);
                // A MemoryStream2 hands over its contents through toArray; any other stream is
                // read in full by CommonUtils.toByteArray.
                MemoryStream2 memStream = TypeConverter.as(tmp, MemoryStream2.class);
                byte[] bytes = memStream == null ? CommonUtils.toByteArray(tmp) : memStream.toArray();
                // The cache returns the earlier id when the bytes hash to the same value as an
                // existing entry, so a repeated font is stored once. The id is written through the
                // context's attribute writer.
                int id = context.getResourceCache().register(bytes);
                context.getAttributes().writeIntField("ResourceId", id);
            } finally {
                // The stream is disposed even when reading or registering throws.
                if (tmp != null) {
                    tmp.dispose();
                }
            }
        }

        endEntry();
    }

    /**
     * Uses the same registration as writeFont, for bytes already in memory; a repeated payload
     * gets the earlier id.
     */
    public void writeResource(String name, byte[] data) {
        beginObject(name);
        int id = context.getResourceCache().register(data);
        context.getAttributes().writeIntField("ResourceId", id);
        endEntry();
    }

    /**
     * Each string becomes its own Item child element, in array order.
     */
    public void writeStringArray(String name, String[] values) {
        beginObject(name);
        for (String s : values) {
            writeStringEntry("Item", s);
        }

        endEntry();
    }

    /**
     * An empty map writes nothing at all, not even an empty Attributes element.
     */
    public void writeAttributes(AttributeMap attrs) {
        if (attrs.count() != 0) {
            beginObject("Attributes");
            Iterator<PdfAttribute> iterator = attrs.iterator();
            try {
                while (iterator.hasNext()) {
                    PdfAttribute attr = iterator.next();
                    beginObject("Attribute");
                    writeNameValue("Name", attr.getName());
                    writeNameValue("Value", attr.getValue());
                    endEntry();
                }
            } finally {
                // The iterator is disposed only if it implements Disposable, and this happens even
                // when writing an attribute throws.
                if (TypeConverter.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            endEntry();
        }
    }
}
