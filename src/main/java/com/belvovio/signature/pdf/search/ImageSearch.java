/*
 * Collects image stamps on PDF pages as image signatures. search first maps each
 * ImageSearchOptions to the pages it resolves. It then walks the document's pages from 1 up to the
 * page count, gathers the options that cover each page and checks every stamp on that page against
 * them. A stamp becomes an ImageSignature for the first option whose content-size check passes,
 * and toPageRectangle flips its rectangle to a top-left origin. Matches are buffered and appended
 * to the search result only after the page walk, so an exception adds none of them.
 */
package com.belvovio.signature.pdf.search;

import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.impl.text.StampUtils;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;
import com.belvovio.signature.internal.c.a.pd.facades.StampInfo;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Finds images in PDF document
 */
public class ImageSearch extends InstanceRegistry<ImageSearch> implements SearchHandler {

	/**
     * Find signatures.
     *
     * @param searchResult    the search result.
     * @param searchProcessor the search processor.
     * @return the search result.
     */
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor searchProcessor) throws Exception {

		PdfImageSearch pdfSearchProcessor = Operators.as(searchProcessor, PdfImageSearch.class);

        if (pdfSearchProcessor == null)
            return searchResult;

		Document document = pdfSearchProcessor.getDocument();
        if (document == null)
            return searchResult;

		List<ImageSignature> result = new List<ImageSignature>();

		// Options whose resolved page list is empty are left out of this map, so they never match
		// any page.
		Dictionary<ImageSearchOptions, List<Integer>> allPages = new Dictionary<ImageSearchOptions, List<Integer>>();

		for (SearchOptions searchOptions :  searchProcessor.getSearchOptions().getImageOptions()) {

			ImageSearchOptions imageSearchOptions = Operators.as(searchOptions, ImageSearchOptions.class);
            if (imageSearchOptions != null) {
                List<Integer> pages = imageSearchOptions.resolvePages(document.getPages().size());

				if (pages == null || pages.size() != 0) {
                    allPages.addItem(imageSearchOptions, pages);
                }
            }
        }

		// Pages are numbered from 1 here, matching the page index passed to getStamps and stored
		// on each signature.
		for (int i = 1; i <= document.getPages().size(); i++) {
			List<ImageSearchOptions> options = new List<ImageSearchOptions>();

			for (KeyValuePair<ImageSearchOptions, List<Integer>> entry : allPages) {
				if (entry.getValue().containsItem(i)) {
                    options.addItem(entry.getKey());
                }
            }

			// Pages that no option covers are skipped without fetching their stamps.
			if(options.size() < 1)
			{
				continue;
			}

			Page page = document.getPages().get_Item(i);

			PdfContentEditor editor = searchProcessor.getOrCreateContentEditor();

			if (editor != null) {
				StampInfo[] stamps = editor.getStamps(i);
				for (StampInfo stamp : stamps) {
					// Any failure while matching a stamp is rethrown as
					// BelvoVioSignatureException carrying only the message.
					try {
						for (ImageSearchOptions options1 : options) {

							BufferedImage stampImage = null;
								// A stamp whose image cannot be read is treated like one without
								// an image and is tried against the next option.
								try{
									stampImage = stamp.getImage();
								} catch (Exception ex){}
							
							if (stampImage == null)
	                            continue;

							// The size check runs on the stamp image re-encoded as PNG, not on the
							// stamp's stored bytes.
							ByteArrayOutputStream ms = encodePng(stamp.getImage());
							try {
								if (!SignatureFactory.isContentSizeValid(Stream.fromJava(new ByteArrayInputStream(ms.toByteArray())), options1)) {
									continue;
								}
								ImageSignature signature = SignatureFactory.createImageSignature(i, toPageRectangle(stamp.getRectangle(), page), stampImage, options1, BaseSignatureRenderer.getFileType(Bitmap.fromJava(stamp.getImage())));
								result.addItem(signature);
							} finally {
								if (ms instanceof IDisposable) {
									((IDisposable) ms).dispose();
								}
							}
							// Breaking after the first accepted option means each stamp yields at
							// most one signature, even when several options cover the page; a
							// failed size check instead moves on to the next option.
							break;
						}
					} catch (Exception e) {	throw new BelvoVioSignatureException(e.getMessage()); }
				}
			}

            // Cancellation is checked once per page, and the signatures matched so far are still
            // added to the result below.
            if (pdfSearchProcessor.isCancelRequested())
                break;
		}
		
		pdfSearchProcessor.traceSearchCount(2);

		for (ImageSignature imageSignature : result)
		{
			searchResult.addSignature(imageSignature);
		}

        return searchResult;
    }

	private Rectangle toPageRectangle(com.belvovio.signature.internal.c.a.pd.Rectangle rectangle, Page page)
	{
		Rectangle result = StampUtils.toAwtRectangle(rectangle).Clone();
		// Subtracting Y from the page height moves the rectangle from a bottom-origin to a
		// top-origin system; the height is truncated to an int first, so a page 842.5 units high
		// with Y of 100 gives a Y of 742.
		result.setY(((int)page.getRect().getHeight()) - result.getY());
		return result;
	}

	// Encodes the image as PNG; an empty stream for no image
	private ByteArrayOutputStream encodePng(BufferedImage image) throws Exception {
		ByteArrayOutputStream ms = new ByteArrayOutputStream();
		if (image != null) {
			
			ImageIO.write(image, "png", ms);
			ms.flush();
		}
		return ms;
	}

    /**
     * Gets the instance type.
     *
     * @return Instance of type class/interface
     */
    @Override
    protected Class<ImageSearch> getClazz() {
        return ImageSearch.class;
    }

    /**
     * Create instance of class
     *
     * @return Instance of type class/interface
     */
    public static ImageSearch create() {
        return getInstance(ImageSearch.class);
    }
}
