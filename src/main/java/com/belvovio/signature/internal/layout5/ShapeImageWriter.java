/*
 * Writes a shape's picture for an OpenDocument package: embedded bytes become a new numbered part
 * under Pictures with a manifest entry, while a linked image is referenced by its resolved path.
 * The shared WriterContext supplies the export mode, image counter, package, manifest list and XML
 * writer. writeImageElement puts the xlink attributes either onto an already open list-level image
 * element or onto a new empty element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ShapeImageWriter
{
	private WriterContext context;

	ShapeImageWriter(WriterContext context)
	{
		this.context = context;
	}

	final void writeShape(String elementName, Shape shape) throws Exception
	{
		// Export mode 6 writes no shape images.
		if (context.getExportMode() == 6)
			return;

		writeShapeImage(elementName, shape);
	}

	private void writeShapeImage(String elementName, Shape shape) throws Exception
	{
		// Image data bytes are used when the shape has an image; otherwise the fill's bytes are
		// used.
		byte[] bytes = shape.hasImage() ? shape.getImageData().getImageBytes() : shape.getFill().getImageBytes();

		if (ArrayUtil.isNotEmpty(bytes))
			storeImage(elementName, bytes);
		else if (shape.getImageData().isLink())
			writeImageElement(elementName, TextEscaper.resolveLinkPath(
					shape.getImageData().getSourceFullName(),
					context.getDocument().getBaseUri(),
					true));
	}

	private void storeImage(String elementName, byte[] bytes) throws Exception
	{
		ArrayUtil.isNotEmpty(bytes);

		int imgType;
		String ext = ExtensionUtils.getExtension(imgType = ImageFormatUtil.detectFormat(bytes));

		// The counter is raised before formatting, so with a count of 0 the first picture becomes
		// Pictures/image1 with the detected extension, and a count of 2 gives image3.
		context.setImageCount(context.getImageCount() + 1);
		String target = StringUtil.format("Pictures/image{0}.{1}", context.getImageCount(), ext);

		PackagePart part = new PackagePart(target);
		context.getPackage().getParts().addPart(part);

		part.getStream().write(bytes, 0, bytes.length);

		String mime = ExtensionUtils.getMimeType(imgType);
		ManifestEntry manifestEntry = new ManifestEntry(mime, target);
		context.getManifestEntries().add(manifestEntry);

		writeImageElement(elementName, target);
	}

	private void writeImageElement(String name, String path)
	{
		OpenDocumentXmlWriter writer = context.getWriter();

		if ("text:list-level-style-image".equals(name))
		{
			// The attributes go onto the element that is already open.
			writer.writeAttribute("xlink:href", path);
			writer.writeAttribute("xlink:type", "simple");
			writer.writeAttribute("xlink:show", "embed");
			writer.writeAttribute("xlink:actuate", "onLoad");
		}
		else
		{
			writer.writeStartTag(name);
			writer.writeOptionalAttribute("xlink:href", path);
			writer.writeOptionalAttribute("xlink:type", "simple");
			writer.writeOptionalAttribute("xlink:show", "embed");
			writer.writeOptionalAttribute("xlink:actuate", "onLoad");

			// Background images additionally get a stretch repeat.
			if ("style:background-image".equals(name))
				writer.writeOptionalAttribute("style:repeat", "stretch");

			// The start tag is closed as an empty element by raw output.
			writer.writeRaw("/>");
		}
	}
}
