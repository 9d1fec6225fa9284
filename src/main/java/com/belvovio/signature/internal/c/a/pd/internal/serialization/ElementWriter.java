/*
 * Writes serialized render content as nested markup elements through an HtmlWriter over the given
 * stream. The overloads fall into two groups. Some open a named element and fill it with text or
 * child values. The others (float, double, boolean, color and every writeAttribute form) add an
 * attribute to the element that is currently open. Binary data such as embedded fonts, byte arrays
 * and path objects is stored in the context's ResourceCache, and only the returned ResourceId
 * appears in the markup. Numbers are formatted with context.formatProvider, mostly in the "r"
 * format.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.DashCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.DashStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LineJoin;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.HexFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.CapitalsMode;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PenAlignment;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.AttributeCollection;
import com.belvovio.signature.internal.foundation.rendering.Hyperlink;
import com.belvovio.signature.internal.foundation.rendering.JumpType;
import com.belvovio.signature.internal.foundation.rendering.NodeAttribute;
import com.belvovio.signature.internal.foundation.rendering.PathData;

class ElementWriter
{
	/**
	 * Every beginObject or beginArray call on this writer must be matched by the corresponding end
	 * call, or the element nesting goes wrong for everything written afterwards.
	 */
	private HtmlWriter writer;
	private SerializationContext context;

	public ElementWriter(SerializationContext context, Stream stream)
	{
		writer = new HtmlWriter(stream, true);
		this.context = context;
	}

	public void beginObject(String name)
	{
		writer.writeStartElement(name);
	}

	public void beginArray(String name)
	{
		writer.beginElement(name);
	}

	public void endObject()
	{
		writer.endElement();
	}

	public void endArray()
	{
		writer.endDocument();
	}

	/**
	 * An int passed to write becomes its own element with the number as text, whereas
	 * writeAttribute(String, int) puts the number in an attribute.
	 */
	public void write(String name, int value)
	{
		beginObject(name);
		writeRaw(IntParser.format(value, context.formatProvider));
		endObject();
	}

	public void write(String name, Matrix2 matrix)
	{
		beginObject(name);
		// The six components are written space-separated in the order M11, M12, M21, M22, OffsetX,
		// OffsetY, each in the "r" format.
		writeRaw(StringHelper.format("{0} {1} {2} {3} {4} {5}", new Object[]{FloatUtil.format(matrix.getM11(), "r", context.formatProvider), FloatUtil.format(matrix.getM12(), "r", context.formatProvider), FloatUtil.format(matrix.getM21(), "r", context.formatProvider), FloatUtil.format(matrix.getM22(), "r", context.formatProvider), FloatUtil.format(matrix.getOffsetX(), "r", context.formatProvider), FloatUtil.format(matrix.getOffsetY(), "r", context.formatProvider)}));
		endObject();
	}

	public void write(String name, ColorRange value)
	{
		beginObject(name);
		write("HighColor", value.getHigh());
		write("LowColor", value.getLow());
		endObject();
	}

	public void write(String name, RectTransform value)
	{
		beginObject(name);
		write("CropLeft", value.getLeft());
		write("CropRight", value.getRight());
		write("CropTop", value.getTop());
		write("CropBottom", value.getBottom());
		endObject();
	}

	public void write(String name, ApsNode value)
	{
		beginObject(name);
		// The node is serialized by the context's serializer inside this wrapper element, so a
		// node tree nests one element per level.
		context.getSerializer().serialize(value);
		endObject();
	}

	public void write(String name, Brush2 value)
	{
		beginObject(name);
		// A new BrushWriter is created on each call; it shares only the context with this writer.
		new BrushWriter(context).writeBrush(value);
		endObject();
	}

	public void write(String name, int value, Class<? extends Object> enumType)
	{
		beginObject(name);
		// The enum's int value is written as its name, looked up through EnumBase for the given
		// enum type.
		writeRaw(EnumBase.getName(enumType, value));
		endObject();
	}

	public void write(String name, float[] value)
	{
		beginObject(name);
		TextBuilder2 sb = new TextBuilder2();
		// The values are joined with single spaces: three values give two separators and no
		// trailing space. An empty array yields an empty element.
		for (int i = 0; i < value.length; i++)
		{
			sb.append(FloatUtil.format(value[i], "r", context.formatProvider));
			if (i != value.length - 1)
				sb.append(" ");
		}
		writeRaw(sb.toString());
		endObject();
	}

	public void write(String name, Hyperlink value)
	{
		beginObject(name);
		writeAttribute("JumpType", value.getJumpType(), JumpType.class);
		// A page of -1 means no page, and the Page attribute is then left out.
		if (value.getPage() != -1)
			writeAttribute("Page", value.getPage());
		// Target is written only when it is neither null nor empty.
		if (CommonUtils.isNotNullOrEmpty(value.getTarget()))
			writeAttribute("Target", value.getTarget());
		// The active area's bounds follow as a child element, after all of the attributes.
		write("ActiveRect", value.getActiveArea().getBounds());
		endObject();
	}

	public void write(String name, Rectangle2 value)
	{
		beginObject(name);
		write("X", value.getX());
		write("Y", value.getY());
		write("Width", value.getWidth());
		write("Height", value.getHeight());
		endObject();
	}

	public void write(String name, FloatPoint value)
	{
		beginObject(name);
		write("X", value.getX());
		write("Y", value.getY());
		endObject();
	}

	public void write(String name, SizeF2 value)
	{
		beginObject(name);
		write("Width", value.getWidth());
		write("Height", value.getHeight());
		endObject();
	}

	public void write(String name, StrokeStyle value)
	{
		beginObject(name);
		writeAttribute("Alignment", value.getAlignment(), PenAlignment.class);
		// CompoundArray and DashPattern are omitted when null or empty; the other settings are
		// always written.
		if (value.getCompoundArray() != null && value.getCompoundArray().length != 0)
			writeAttribute("CompoundArray", value.getCompoundArray());
		writeAttribute("DashCap", value.getDashCap(), DashCap.class);
		write("DashOffset", value.getDashOffset());
		if (value.getDashPattern() != null && value.getDashPattern().length != 0)
			writeAttribute("DashPattern", value.getDashPattern());
		writeAttribute("DashStyle", value.getDashStyle(), DashStyle.class);
		writeAttribute("EndCap", value.getEndCap(), LineCap.class);
		writeAttribute("LineJoin", value.getLineJoin(), LineJoin.class);
		write("MiterLimit", value.getMiterLimit());
		writeAttribute("StartCap", value.getStartCap(), LineCap.class);
		write("Width", value.getWidth());
		// The brush is a child element and comes last, after every attribute of the stroke
		// element.
		write("Brush", value.getBrush());
		endObject();
	}

	public void write(String name, TextStyle value)
	{
		beginObject(name);
		// SizePoints is a float and is therefore written as an attribute of the TextStyle element.
		write("SizePoints", value.getSizeInPoints());
		writeAttribute("Style", value.getStyle(), FontStyle2.class);
		writeAttribute("FamilyName", value.getFamilyName());
		writeAttribute("Capitals", value.getCapitals(), CapitalsMode.class);
		// The font file is embedded only when the context asks for it. Identical font bytes are
		// stored once, because addResource returns the existing id for matching content.
		if (context.embedFonts())
		{
			Stream fontStream = value.getFont().getFontFile().openStream();
			try
			{
				// rewind to the beginning of the stream
				fontStream.seek(0L, 0);
				byte[] fontData = null;
				// A MemoryStream2 hands over its contents directly; any other stream is read to
				// the end from the rewound position.
				if (fontStream instanceof MemoryStream2)
					fontData = ((MemoryStream2)fontStream).toArray();
				else
					fontData = CommonUtils.readAllBytes(fontStream);
				int resourceId = context.getResourceCache().addResource(fontData);
				context.getWriter().writeAttribute("ResourceId", resourceId);
			}
			finally
			{
				// The stream is disposed in the finally block, even when reading or caching
				// throws.
				if (fontStream != null)
				{
					fontStream.dispose();
				}
			}
		}
		endObject();
	}

	public void write(String name, byte[] value)
	{
		beginObject(name);
		// The bytes go into the resource cache, and only the returned id is written.
		int resourceId = context.getResourceCache().addResource(value);
		context.getWriter().writeAttribute("ResourceId", resourceId);
		endObject();
	}

	/**
	 * Writes no markup. Each path object is serialized into its own memory buffer, the bytes are
	 * stored in the resource cache, and the resulting id is set back on the object.
	 */
	public void registerResources(PathData value)
	{
		// Null path data, or path data without an object array, is skipped.
		if (value == null || value.getObjects() == null)
			return;

		for (int i = 0; i < value.getObjects().length; i++)
		{
			// A fresh writer per object keeps each resource limited to that object's own bytes.
			BinaryWriter2 writer = new BinaryWriter2(new MemoryStream2());
			try
			{
				value.getObjects()[i].write(writer);

				value.getObjects()[i].setResourceId(context.getResourceCache().addResource(((MemoryStream2) writer.getBaseStream()).toArray()));
			}
			finally
			{
				if (writer != null)
				{
					writer.dispose();
				}
			}
		}
	}

	public void write(String name, String value)
	{
		beginObject(name);
		writeRaw(value);
		endObject();
	}

	public void write(String name, String[] value)
	{
		beginObject(name);
		for (String item : value)
		{
			// Each string becomes its own "Item" child element, in array order.
			write("Item", item);
		}
		endObject();
	}

	public void writeAttributes(AttributeCollection value)
	{
		// An empty collection produces no Attributes element at all.
		if (value.getCount() != 0)
		{
			beginObject("Attributes");
			for (NodeAttribute pair : value)
			{
				beginObject("Attribute");
				writeAttribute("Name", pair.getName());
				writeAttribute("Value", pair.getValue());
				endObject();
			}
			endObject();
		}
	}

	/**
	 * The double, float and boolean overloads are named write but add an attribute to the open
	 * element instead of creating a child element.
	 */
	public void write(String name, double value)
	{
		writeAttribute(name, DoubleParser.format(value, "r", context.formatProvider));
	}

	public void write(String name, float value)
	{
		writeAttribute(name, FloatUtil.format(value, "r", context.formatProvider));
	}

	public void writeAttribute(String name, int value)
	{
		writeAttribute(name, IntParser.format(value, context.formatProvider));
	}

	public void write(String name, boolean value)
	{
		writeAttribute(name, Boolean.toText(value, context.formatProvider));
	}

	public void writeAttribute(String name, String value)
	{
		writer.writeAttribute(name, value);
	}

	public void writeAttribute(String name, Matrix2 matrix)
	{
		writeAttribute(name, StringHelper.format("{0} {1} {2} {3} {4} {5}", new Object[]{FloatUtil.format(matrix.getM11(), "r", context.formatProvider), FloatUtil.format(matrix.getM12(), "r", context.formatProvider), FloatUtil.format(matrix.getM21(), "r", context.formatProvider), FloatUtil.format(matrix.getM22(), "r", context.formatProvider), FloatUtil.format(matrix.getOffsetX(), "r", context.formatProvider), FloatUtil.format(matrix.getOffsetY(), "r", context.formatProvider)}));
	}

	public void writeAttribute(String name, int value, Class<? extends Object> enumType)
	{
		writeAttribute(name, EnumBase.getName(enumType, value));
	}

	public void write(String name, DrColor value)
	{
		// The color is written as "#" followed by the hexadecimal form of its ARGB value.
		writeAttribute(name, StringHelper.format("#{0}", new Object[]{HexFormatter.toHexString(value.toArgb())}));
	}

	public void writeAttribute(String name, float[] value)
	{
		TextBuilder2 sb = new TextBuilder2();
		for (int i = 0; i < value.length; i++)
		{
			// This attribute form formats each value without the "r" format that the element form
			// of the float array uses.
			sb.append(FloatUtil.format(value[i], context.formatProvider));
			if (i != value.length - 1)
				sb.append(" ");
		}
		writeAttribute(name, sb.toString());
	}

	public void writeRaw(String data)
	{
		// Text content passes through writeEncodedText, so the writer encodes it rather than
		// copying it out raw.
		writer.writeEncodedText(data);
	}
}
