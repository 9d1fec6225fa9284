/*
 * Combines a list of page images into one encoded byte array. export writes a multi-frame TIFF
 * when the save options ask for a multipage file of that format; otherwise it lays the pages out
 * in a grid on one white canvas, with optional borders, and encodes it in the requested output
 * format. The grid path makes two passes over the same list: the first measures rows to size the
 * canvas, and the second draws each page at a running insertion point that must advance by the
 * same amounts. The TIFF path sizes every frame to the largest page width and height and centres
 * each page in its frame.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.engine.output.OutputFormat;
import com.belvovio.signature.engine.pages.PageImage;
import com.belvovio.signature.handlers2.ImageFactory;
import com.belvovio.signature.handlers2.NullSink;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

public class ImageSheetExporter
{
    public static byte[] export(List<BufferedImage> pages, OutputFormat outputFormat, ExportImageSaveOptions saveOptions)
    {
        byte[] result = null;
        // Only this pair of settings, the file format code together with the multipage flag,
        // selects the TIFF path; every other combination goes to the grid.
        if (saveOptions.getFileFormat() == 7 && saveOptions.getTiffMultipage())
        {
            result = renderTiff(pages);
        }
        else
        {
            result = renderGrid(pages, outputFormat.getImageFormat(), saveOptions);
        }

        // every page is expected to be a PageImage
        for (Object item : pages)
        {
            PageImage page = (PageImage) item;
        }

        return result;
    }

    private static byte[] renderGrid(List<BufferedImage> pages, OutputFormat outputFormat, ExportImageSaveOptions saveOptions)
    {
        Image image = null;
        try
        {
            int maxHeight = 0;
            int maxWidth = 0;
            int cWidth = 0;
            int cHeight = 0;
            int pageCnt = 1;
            // A column count of 0, 1 or below falls back to 1, giving one page per row.
            int colCount = saveOptions.getPageColumns() > 1 ? saveOptions.getPageColumns() : 1;
            boolean hasBorder = saveOptions.hasVisibleBorder();

            int borderWeight = saveOptions.getBorderWeight();
            int borderDashStyle = saveOptions.getBorderDashStyle();
            Color borderColor = Color.fromJava(saveOptions.getBorderColor());
            // An empty colour is replaced by transparent, so the pen below always gets a concrete
            // colour.
            if (borderColor.isEmpty())
                borderColor = Color.getTransparent(); // make transparent color
            Pen pen = new Pen(
                    DrawingHelper.withAlpha(borderColor, 1f),
                    borderWeight);
            // Dash style 0 leaves the pen solid.
            if (borderDashStyle != 0)
                pen.setDashPattern(DashStyles.getDashArray(borderDashStyle));
            // The first page starts one border weight in from the left and top edges, leaving room
            // for its border.
            Point imgPnt = new Point(borderWeight, borderWeight);
            int pageNumber = 0;
            for (Object item : pages)
            {
                PageImage page = (PageImage) item;
                // Each page takes its own size plus one border weight on every side, so a
                // 100-pixel-wide page with weight 2 adds 104 to the row width.
                cWidth += page.getWidth() + borderWeight * 2;
                int pageHeight = page.getHeight() + borderWeight * 2;
                cHeight = cHeight < pageHeight ? pageHeight : cHeight; // the current row height

                pageCnt++;
                pageNumber++;
                // A row closes when it is full or at the last page. The canvas width is the widest
                // row and its height is the sum of the row heights. For example, 3 pages in 2
                // columns form rows [1, 2] and [3].
                if ((pageCnt > colCount) || (pageNumber == pages.size()))
                {
                    pageCnt = 1;
                    maxWidth = maxWidth < cWidth ? cWidth : maxWidth;
                    maxHeight = maxHeight + cHeight;
                    cHeight = 0;
                    cWidth = 0;
                }
            }

            pageCnt = 1;
            // The canvas is cleared to white, so gaps beside pages shorter than their row stay
            // white.
            image = Image.create(new PngOptions(), maxWidth, maxHeight);
            Graphics graphics = new Graphics(image);
            graphics.clear(com.belvovio.signature.internal.c.a.i.Color.getWhite());
            cHeight = 0;
            for (Object item : pages)
            {
                Image page = (Image) item;
                if (hasBorder)
                {
                    // The corners sit half a border weight above the top edge and below the bottom
                    // edge, and the lines are stretched by half a weight sideways. Integer
                    // division means weight 3 offsets by 1.
                    Point p1 = new Point(imgPnt.getX(), imgPnt.getY() - borderWeight / 2);
                    Point p2 = new Point(imgPnt.getX() + page.getWidth(), imgPnt.getY() - borderWeight / 2);
                    Point p3 = new Point(imgPnt.getX(), imgPnt.getY() + page.getHeight() + borderWeight / 2);
                    Point p4 = new Point(imgPnt.getX() + page.getWidth(), imgPnt.getY() + page.getHeight() + borderWeight / 2);
                    // draw borders
                    graphics.drawLine(pen,p1.getX() - borderWeight / 2, p1.getY(), p2.getX() + borderWeight / 2, p2.getY());
                    graphics.drawLine(pen,p1.getX() - borderWeight / 2, p1.getY(), p3.getX() - borderWeight / 2, p3.getY());
                    graphics.drawLine(pen,p2.getX() + borderWeight / 2, p2.getY(), p4.getX() + borderWeight / 2, p4.getY());
                    graphics.drawLine(pen,p3.getX() + borderWeight / 2, p3.getY(), p4.getX() + borderWeight / 2, p4.getY());
                }
                graphics.drawImage(page, imgPnt);

                // Only one border weight is added here, and the other is added when the point
                // moves down a row. The next row therefore starts at the row top plus its tallest
                // page plus 2 weights, matching the measuring pass.
                int pageHeight = page.getHeight() + borderWeight;
                cHeight = cHeight < pageHeight ? pageHeight : cHeight; // the current row height
                // Wrapping resets x to one border weight; otherwise x moves by the page width plus
                // 2 weights, the same step the measuring pass used.
                if (++pageCnt > colCount)
                {
                    pageCnt = 1;
                    imgPnt.setY(imgPnt.getY() + cHeight + borderWeight);
                    imgPnt.setX(borderWeight);
                    cHeight = 0;
                }
                else
                {
                    imgPnt.setX(imgPnt.getX() + page.getWidth() + borderWeight * 2);
                }
            }

            // The stream is disposed in this finally, and the canvas in the outer one, even if
            // encoding throws.
            MemoryStream memoryStream = new MemoryStream();
            try
            {
                image.save(memoryStream.toOutputStream(), outputFormat.getSaveOptions());
                return memoryStream.toArray();
            }
            finally
            {
                if (memoryStream != null)
                    memoryStream.dispose();
            }
        }
        finally
        {
            if (image != null)
                image.dispose();
        }
    }

    private static byte[] renderTiff(List<BufferedImage> pages)
	{
		int maxHeight = 0;
		int maxWidth = 0;
		for (Object item : pages)
		{
			PageImage page = (PageImage) item;
			// Width and height maxima are tracked independently, so pages of 100x300 and 200x150
			// give 200x300 frames.
			maxHeight = maxHeight < page.getHeight() ? page.getHeight() : maxHeight;
			maxWidth = maxWidth < page.getWidth() ? page.getWidth() : maxWidth;
		}

		TiffOptions options = new TiffOptions(18);
		options.setSource(new StreamSource(new MemoryStream().toArray()));
		TiffImage tiffImage = (TiffImage) ImageFactory.createImage(options, maxWidth, maxHeight);
		try
		{
			int frameIdx = 0;
			for (Object item : pages)
			{
				PageImage page = (PageImage) item;
				// The offset centres the page: a 100x300 page in a 200x300 frame is drawn at (50,
				// 0).
				Point p = new Point((maxWidth - page.getWidth()) / 2, (maxHeight - page.getHeight()) / 2);
				MemoryStream stream = new MemoryStream();
				try
				{
					// Each page is encoded in the default image format and loaded back as a raster
					// image before being drawn onto a fresh canvas of the maximum size.
					page.save(stream, OutputFormat.getDefault().getImageFormat());
					RasterImage pageImage = (RasterImage) ImageFactory.loadImage(stream);
					try
					{
						RasterImage destImage = ImageFactory.createPngImage(maxWidth, maxHeight);
						try
						{
							Graphics graphics = new Graphics(destImage);
							graphics.drawImage(pageImage, p);
							
							// The first page fills the TIFF's existing active frame. Each later
							// page gets a new frame built from a copy of the options, and the
							// frame is added only after its pixels are saved.
							TiffFrame frame = tiffImage.getActiveFrame();
							if (frameIdx > 0)
							{
								frame = ImageFactory.createTiffFrame(new TiffOptions(options), maxWidth, maxHeight);
								NullSink.getInstance().accept(frame);
							}
							
							frame.savePixels(frame.getBounds(), destImage.loadPixels(destImage.getBounds()));
							if (frameIdx > 0)
								tiffImage.addFrame(frame);

							frameIdx++;
						}
						finally
						{
							if (destImage != null)
								destImage.dispose();
						}
					}
					finally
					{
						if (pageImage != null)
							pageImage.dispose();
					}
				}
				finally
				{
					if (stream != null)
						stream.dispose();
				}
			}

			// An IOException from writing the TIFF is rethrown unchecked, and the finally below
			// still disposes the TIFF image.
			try (ByteArrayOutputStream stream = new ByteArrayOutputStream())
			{
				tiffImage.save(stream);
				return stream.toByteArray();
			}
			catch (java.io.IOException e)
			{
				throw new RuntimeException(e);
			}
		}
		finally
		{
			if (tiffImage != null)
				tiffImage.dispose();
		}
	}
}
