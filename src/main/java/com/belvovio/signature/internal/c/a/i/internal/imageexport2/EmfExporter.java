/*
 * Writes EMF output in one of two ways: it copies a whole EMF or metafile source, or it records a
 * rendered page into a new metafile. When canExportWhole accepts the source, exportSingleImage
 * writes an EmfImage through EmfImageWriter or replays a MetaImage into an EMF recorder. Otherwise
 * beginExport keeps the source, and renderTo replays the supplied page through the same kind of
 * recorder, using the source's tag. Both paths handle compression the same way: the EMF goes to a
 * random temporary file, which is copied into the real stream under the entry name image.emf and
 * then compressed, disposed and deleted.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.thirdparty.libs.imaging.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.thirdparty.libs.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.graphics.EmfRecorderGraphics2D;
import com.belvovio.signature.internal.thirdparty.libs.imaging.imageoptions.MetafileRasterizationOptions;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.compression.SvgCompressionOptions;
import com.belvovio.signature.internal.c.a.i.internal.emfreader.EmfImageWriter;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.fileio.FileHelper;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.fileio.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.in.MetafileRenderer;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.paging.Page3;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.core.base.runtime.internal.storage.StreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class EmfExporter extends MultipageExporterBase
{
	/**
	 * Set by beginExport; renderTo reads its tag, so beginExport must come before renderTo.
	 */
	private Image currentImage3;	

	@Override
	protected String getFormatName()
	{
		return "Emf";
	}

	@Override
	protected boolean canExportWhole(Image source, ImageOptionsBase options)
	{
		// True for EmfImage or MetaImage sources, which are then written whole; any other source
		// goes through page rendering.
		return TypeHelper.is(source, EmfImage.class) ||
				TypeHelper.is(source, MetaImage.class);
	}

	@Override
	protected boolean isSinglePageOnly()
	{
		return true;
	}

	@Override
	protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase options, Rectangle bounds)
	{
		Stream destStream = stream;
		boolean useTempFile = false;
		String tempFileName = StringFormatter.Empty;
		// Throws ClassCastException unless the options are SvgCompressionOptions or a subtype.
		if (((SvgCompressionOptions) options).getCompress())
		{
			// Use temporary file.
			tempFileName = PathNames.combine(PathNames.getTempPath(), PathNames.getRandomFileName());
			destStream = new FileStream(tempFileName, 2);
			useTempFile = true;
		}
		try
		{
			if (TypeHelper.is(image, EmfImage.class))
			{
				// Writing starts at position zero of the destination.
				destStream.setPosition(0);
				EmfImage img = (EmfImage)image;

				StreamContainer imageWriter = new StreamContainer(destStream);
				try
				{
					new EmfImageWriter(imageWriter).writeImage(img);
				}
				finally
				{
					imageWriter.close();
				}
			}
			else if (TypeHelper.is(image, MetaImage.class))
			{
				// The recorder's frame is the source image's own bounds.
				EmfRecorderGraphics2D gr = new EmfRecorderGraphics2D(image.getBounds(), new Size(100, 100), new Size(1, 1));

				gr.setTag(image.getTag());

				Page3 p = TypeHelper.as(image, MetaImage.class).createPage(TypeHelper.as(options.getVectorRasterizationOptions(), MetafileRasterizationOptions.class));

				MetafileRenderer renderer = new MetafileRenderer(p, gr);

				renderer.render();

				// endRecording must follow render so that the recorded image holds every drawn
				// record.
				MetaImage newImage = gr.endRecording();

				try
				{
					newImage.writeTo(destStream);
				}
				finally
				{
					// Closed even when writing fails.
					newImage.close();
				}

			}

			if (useTempFile)
			{
				// If compression is requested, copy the temporary file content into the compressed output stream.
				destStream.setPosition(0);
				// Rewinding first makes the whole temporary file, not just the tail after the
				// write position, go into the output.
				StreamHelper.writeWithHeader(destStream, stream, "image.emf");
			}
		}
		finally
		{
			try
			{
				// True only in compressed mode, so the caller's stream is never disposed here;
				// errors in this cleanup are swallowed so they cannot hide an exception from the
				// writing step.
				if (destStream != stream)
				{
					StreamHelper.compressStream(destStream);
					destStream.dispose();
					FileHelper.delete(tempFileName);
				}
			}
			catch (Throwable ignored)
			{
			}
		}
	}

	@Override
	protected void beginExport(Image source, Stream stream, ImageOptionsBase options, ExportSession.PageState PageState, Rectangle bounds, boolean recorder)
	{
		currentImage3 = source;
	}

	@Override
	protected void renderTo(ExportSession.PageState PageState, Page2 page, Stream stream, ImageOptionsBase options, Rectangle bounds)
	{
		Stream destStream = stream;
		boolean useTempFile = false;
		String tempFileName = StringFormatter.Empty;
		if (((SvgCompressionOptions) options).getCompress())
		{
			// Use temporary file.
			tempFileName = PathNames.combine(PathNames.getTempPath(), PathNames.getRandomFileName());
			destStream = new FileStream(tempFileName, 2);
			useTempFile = true;
		}
		try
		{
			// The recorder's frame is the page size anchored at the origin; e.g. a 200 by 150 page
			// gives the rectangle (0,0,200,150).
			Rectangle rasterRect = new Rectangle(0, 0, page.getWidth(), page.getHeight());

			EmfRecorderGraphics2D gr = new EmfRecorderGraphics2D(rasterRect, new Size(100, 100), new Size(1, 1));

			// The page recording takes its tag from the source image saved by beginExport.
			gr.setTag(currentImage3.getTag());

			MetafileRenderer renderer = new MetafileRenderer(page, gr);
			renderer.render();


			MetaImage temp = gr.endRecording();

			try
			{
				temp.writeTo(destStream);
			}
			finally
			{
				// Closed even when writing fails.
				temp.close();
			}

			if (useTempFile)
			{
				// If compression is requested, copy the temporary file content into the compressed output stream.
				destStream.setPosition(0);
				StreamHelper.writeWithHeader(destStream, stream, "image.emf");
			}
		}
		finally
		{
			try
			{
				// As in exportSingleImage, only a temporary file is compressed, disposed and
				// deleted, and cleanup errors are ignored.
				if (destStream != stream)
				{
					StreamHelper.compressStream(destStream);
					destStream.dispose();
					FileHelper.delete(tempFileName);
				}}
			catch (Throwable ignored)
			{
			}
		}
	}
}
