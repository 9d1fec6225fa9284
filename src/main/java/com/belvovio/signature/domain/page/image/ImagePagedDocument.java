package com.belvovio.signature.domain.page.image;

import com.belvovio.signature.domain.page.AbstractPagedDocument;
import com.belvovio.signature.domain.page.DocumentPage;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.IMultipageImage;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.SaveOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * An image in which each page (frame) of a multipage image is one document page. An image with a
 * single page is one document page.
 */
public class ImagePagedDocument extends AbstractPagedDocument
{
	private Image image;
	final Image getImage()
	{
		return image;
	}
	final void setImage(Image value)
	{
		image = value;
	}

	/**
	 * Loads the image from the stream, starting at its current position.
	 */
	public ImagePagedDocument(Stream stream)
	{
		this(Image.load(stream.toInputStream()));
	}

	protected ImagePagedDocument(Image image)
	{
		setImage(image);
		Image[] pageImages = getPageImages(image);
		// Pages are added in the order of the image's pages, indexed from 0.
		for (int i = 0; i < pageImages.length; i++)
		{
			getPages().addItem(new ImagePage(pageImages[i], i));
		}
		setPagesCount(getPages().size());
	}

	/**
	 * The pages of a multipage image, or the image itself as the only page.
	 */
	static Image[] getPageImages(Image image)
	{
		IMultipageImage multipage = Operators.as(image, IMultipageImage.class);
		if (multipage != null && multipage.getPages() != null && multipage.getPages().length > 0)
		{
			return multipage.getPages();
		}
		return new Image[] { image };
	}

	@Override
	public SignatureMetaInfoContext getMetadata()
	{
		// No metadata is read from these images, so the context is empty.
		return new SignatureMetaInfoContext();
	}

	@Override
	public PagedDocument applyPageImages(PagedDocumentHolder document)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The image is saved and loaded again so that drawing happens on a freshly loaded copy,
		// never on getImage().
		getImage().save(stream);
		Image copy = Image.load(new ByteArrayInputStream(stream.toByteArray()));
		drawPageImages(getPageImages(copy), document);
		return createDocument(copy);
	}

	/**
	 * Makes a document of this kind on the given image; applyPageImages returns it.
	 */
	protected ImagePagedDocument createDocument(Image image)
	{
		return new ImagePagedDocument(image);
	}

	/**
	 * Draws each result page image over the page with the same number (index + 1). The first
	 * result page with an image and a matching number wins; pages with no match are unchanged.
	 */
	private static void drawPageImages(Image[] pageImages, PagedDocumentHolder document)
	{
		for (int i = 1; i <= pageImages.length; i++)
		{
			Image pageImage = null;
			for (ResultPage page : document.getPages())
			{
				if (page.getImage() != null && page.getNumber() == i)
				{
					pageImage = page.getImage();
					break;
				}
			}
			if (pageImage != null)
			{
				Graphics graphics = new Graphics(pageImages[i - 1]);
				graphics.drawImage(pageImage, 0, 0);
			}
		}
	}

	@Override
	public Object getNativeDocument()
	{
		return getImage();
	}

	@Override
	public void save(OutputStream outputStream, SaveOptions saveOptions)
	{
		// The image keeps its own format; the save options are not used.
		getImage().save(outputStream);
	}

	@Override
	public void release()
	{
		// Pages are released first; they do not own their images, which go with the whole image.
		super.release();
		if (getImage() != null)
		{
			getImage().dispose();
		}
		setImage((Image)null);
	}

	/**
	 * One page image of a paged image document. The page does not own its image.
	 */
	public static class ImagePage implements DocumentPage
	{
		private Image pageImage;
		private final int index;
		private long size;

		public ImagePage(Image pageImage, int index)
		{
			this.pageImage = pageImage;
			this.index = index;
		}

		@Override
		public final int getIndex()
		{
			return index;
		}

		/**
		 * 0 once the page is released.
		 */
		@Override
		public final int getWidth()
		{
			return pageImage != null ? pageImage.getWidth() : 0;
		}

		@Override
		public final int getHeight()
		{
			return pageImage != null ? pageImage.getHeight() : 0;
		}

		@Override
		public final long getFileFormat()
		{
			return pageImage != null ? pageImage.getFileFormat() : 0;
		}

		/**
		 * The byte count of the most recent render.
		 */
		@Override
		public final long getSize()
		{
			return size;
		}

		/**
		 * Always 0: a page's own share of the source image bytes is not known.
		 */
		@Override
		public final long getLength()
		{
			return 0;
		}

		@Override
		public final ByteArrayOutputStream renderPng()
		{
			return render(new PngOptions());
		}

		@Override
		public final ByteArrayOutputStream render(ImageOptionsBase imageOptions)
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			pageImage.save(outputStream, imageOptions);
			size = outputStream.size();
			return outputStream;
		}

		@Override
		public final void release()
		{
			pageImage = null;
		}
	}
}
