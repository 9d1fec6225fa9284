/*
 * Exports a shape's image for Markdown and builds the image link text. tryExportShape and
 * exportImage store the shape and image source in fields that getText reads afterwards, so getText
 * needs a prior export that returned true. The image exporter is created on first use and reused.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class MarkdownImageExporter
{
	private String outputFolder;
	private MarkdownSaveOptions saveOptions;
	private ShapeImageExporter imageExporter;
	private String imageSource;
	private ShapeBase shape;

	MarkdownImageExporter(String outputFolder, MarkdownSaveOptions saveOptions)
	{
		this.outputFolder = outputFolder;
		this.saveOptions = saveOptions;
	}

	/**
	 * Invisible or non-top-level shapes return false without touching state; the shape is stored
	 * before export, so it stays set even when export yields null.
	 */
	final boolean tryExportShape(ShapeBase shp) throws Exception
	{
		if (!ShapeBatch.isVisibleTopLevel(shp))
		{
			return false;
		}

		this.shape = shp;
		FontSpec3 fontSourceResult;

		if ((fontSourceResult = getImageExporter().exportShape(shp, saveOptions.getShapeImageOptions())) == null)
		{
			return false;
		}

		imageSource = fontSourceResult.getFontName();
		return true;
	}

	final boolean exportImage(Shape shp) throws Exception
	{
		if (!ShapeBatch.isVisibleTopLevel(shp))
		{
			return false;
		}

		// With no resource-loading callback and no loadable image, the source name is still used,
		// a warning is sent and true is returned, so the link is written anyway.
		if (shp.getDocument().getResourceLoadingCallback() == null && !hasLoadableLinkedImage(shp))
		{
			imageSource = shp.getImageData().getSourceFullName();
			this.shape = shp;
			MergeUtil.warn(shp.getDocument().getWarningCallback(), 255, 8, StringUtil.format("The image is not available: {0}.", imageSource));
			return true;
		}

		return tryExportShape(shp);
	}

	/**
	 * No image data gives false and embedded data gives true; a linked image counts only if its
	 * source opens with nonzero length, and any exception or a non-Document owner gives false.
	 */
	private static boolean hasLoadableLinkedImage(Shape shp) throws Exception
	{
		if (shp.getImageData() == null)
		{
			return false;
		}

		if (!shp.getImageData().isLinkOnly())
		{
			return true;
		}

		Document doc;

		if ((doc = ObjectUtil.asType(shp.getDocument(), Document.class)) != null)
		{
			try
			{
				XmlInput imageStream = MergeUtil.openStream(shp.getImageData().getSourceFullName(), doc);

				try
				{
					return imageStream.getLength() != 0L;
				}
				finally
				{
					if (imageStream != null)
					{
						imageStream.close();
					}
				}
			}
			catch (Exception e)
			{
				return false;
			}
		}

		return false;
	}

	final String getText()
	{
		String str;
		String title = "";
		Shape castShape;

		if ((castShape = ObjectUtil.asType(shape, Shape.class)) != null)
		{
			title = castShape.getImageData().getTitle();
		}
		else
		{
			title = shape.getTitle();
		}

		if (!StringUtil.isNullOrEmpty(title))
		{
			title = StringUtil.format(" \"{0}\"", title);
		}
		else
		{
			title = "";
		}

		if (saveOptions.getExportImagesAsBase64())
		{
			str = imageSource;
		}
		else
		{
			str = HrefBuilder.encodeUrl(imageSource);
		}

		String result;
		// For example alt text "Logo" and title "T" give ![Logo](<source> "T"); without base64
		// export the source is URL-encoded first, and an empty title adds nothing.
		result = StringUtil.format("{0}{1}{2}{3}{4}{5}{6}", "![", shape.getAlternativeText(), "]", '(', str, title, ')');
		return result;
	}

	private ShapeImageExporter getImageExporter() throws Exception
	{
		if (imageExporter == null)
		{
			imageExporter = new ShapeImageExporter(new ImageFileSaver(outputFolder, null, saveOptions.getImagesFolder(), "", "", false, saveOptions.getImageSavingCallback()), saveOptions.getExportImagesAsBase64(), null);
		}

		return imageExporter;
	}
}
