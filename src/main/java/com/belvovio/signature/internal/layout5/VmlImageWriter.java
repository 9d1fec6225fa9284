/*
 * Writes one v:imagedata element from image properties gathered beforehand. setProperty maps
 * numeric property ids to fields and converts values to text when they are stored. The shape id
 * and the image link can also be set directly. writeImageData then writes the id, link, title and
 * image adjustment attributes. The element is skipped entirely unless there are image bytes, a
 * link, an emboss color or a recolor target.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Writes the v:imagedata element.
 */
final class VmlImageWriter
{
    private WmlWriter writer;

    private ShapeBase shape;

    private RtfTextCodec context;

	private byte[] imageBytes;

	private String shapeId = null;

	private String title = null;

	private String imageLink = null;

	private String cropTop = null;

	private String cropBottom = null;

	private String cropLeft = null;

	private String cropRight = null;

	private String chromaKey = null;

	private String gain = null;

	private String blackLevel = null;

	private String gamma = null;

	private String embossColor = null;

	private String grayscale = null;

	private String bilevel = null;

	private String recolorTarget = null;

	VmlImageWriter(ShapeBase shape, WmlWriter writer, RtfTextCodec context)
	{
		this.writer = writer;
        this.shape = shape;
        this.context = context;
	}

	final void setProperty(int id, Object value)
	{
		// Ids with an empty case, and ids not listed at all, are ignored.
		switch (id)
		{
			case 256:
				cropTop = ValueConverter.toText(value);
				break;
			case 257:
				cropBottom = ValueConverter.toText(value);
				break;
			case 258:
				cropLeft = ValueConverter.toText(value);
				break;
			case 259:
				cropRight = ValueConverter.toText(value);
				break;
			case 263:
				// Colors are formatted by the codec, unlike the numeric values, which go through
				// ValueConverter.
				chromaKey = context.formatValue((Color2)value);
				break;
			case 264:
				gain = ValueConverter.toText(value);
				break;
			case 265:
				blackLevel = ValueConverter.toText(value);
				break;
			case 266:
				gamma = ValueConverter.toText(value);
				break;
			case 268:
				embossColor = context.formatValue((Color2)value);
				break;
			case 269:
				break;
			case 270:
				break;
			case 282:
				// The value must be an Integer; a null value throws when it is unboxed.
				Color2 source = new Color2((Integer)value);
				recolorTarget = ColorParser.toColorString(new Color2(source.getRed(), source.getGreen(), source.getBlue())); // keep only the RGB components
				break;
			case 283:
				break;
			case 285:
				break;
			case 313:
				break;
			case 316:
				break;
			case 317:
				// The extra false argument is passed only for the grayscale and bilevel flags.
				grayscale = ValueConverter.toText(value, false);
				break;
			case 318:
				bilevel = ValueConverter.toText(value, false);
				break;
			case 319:
				break;

			case 4102:
				imageBytes = (byte[])value;
				break;
			case 4103:
				title = (String)value;
				break;
			case 4104:
				imageLink = (String)value;
				break;
		}
	}

	final void writeImageData() throws Exception
	{
		// Crop, gain, gamma or other adjustment values alone do not produce an element.
		if (imageBytes == null && imageLink == null && embossColor == null && recolorTarget == null)
		{
			return;
		}

        writer.writeStartElement("v:imagedata");

        // The shape id is written under the attribute name that the codec supplies.
        writer.writeAttribute(context.getDefaultName(), shapeId);

        // The link is written only when bytes are present and it differs from the shape id, using
        // a null-safe comparison; if both are null the link is skipped.
        if (imageBytes != null && !StringUtil.equalsNullSafe(imageLink, shapeId))
        {
        	writer.writeAttribute(context.getLabel(), imageLink);
        }

		if (shouldWriteTitle(title))
		{
			writer.writeElement("o:title", title);
		}

        // The remaining attributes are written in a fixed order whatever their values.
        writer.writeAttribute("croptop", cropTop);
        writer.writeAttribute("cropbottom", cropBottom);
        writer.writeAttribute("cropleft", cropLeft);
        writer.writeAttribute("cropright", cropRight);
        writer.writeAttribute("chromakey", chromaKey);
        writer.writeAttribute("gain", gain);
        writer.writeAttribute("blacklevel", blackLevel);
        writer.writeAttribute("gamma", gamma);
        writer.writeAttribute("grayscale", grayscale);
        writer.writeAttribute("bilevel", bilevel);
        writer.writeAttribute("embosscolor", embossColor);
        writer.writeAttribute("recolortarget", recolorTarget);

        writer.endElement();
	}

	private boolean shouldWriteTitle(String title) throws Exception
	{
		// The title is written for non-Shape owners, when a title is given, or when the codec is
		// empty. It is suppressed only for a Shape of type 75 whose image data is link-only and
		// whose title is null.
		if (!(shape instanceof Shape) || title != null || context.isEmpty())
		{
			return true;
		}

		Shape s = (Shape)shape;

		ImageData imageData;
		if ((imageData = s.getImageData()) != null && s.getShapeType() == 75 && imageData.isLinkOnly())
		{
			return false;
		}

		return true;
	}

    final byte[] getImageBytes()
    {
        return imageBytes;
    }

	final String getShapeId()
	{
		return shapeId;
	}

	final void setShapeId(String shapeId)
	{
		this.shapeId = shapeId;
	}

	final String getImageLink()
	{
		return imageLink;
	}

	final void setImageLink(String imageLink)
	{
		this.imageLink = imageLink;
	}
}
