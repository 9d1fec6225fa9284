/*
 * Finds pictures on workbook sheets that pass the image search options and adds them to the result
 * as image signatures. A first pass maps each option to the sheet numbers it resolves to. A second
 * pass walks the sheets by 1-based number, gathers the options mapped to that sheet, and tries
 * them in order on each picture until one passes the content size check. Signatures are gathered
 * in a list and added to the result only after the sheet loop ends or is cancelled.
 */
package com.belvovio.signature.d.c.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.spreadsheet.pictures.SignaturePictureHelper;
import com.belvovio.signature.internal.shapes4.Picture;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class ImageSearchHandler extends InstanceRegistry<ImageSearchHandler> implements SearchHandler
{
	@Override
	public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) throws Exception
	{
		WorkbookPictureSearch entityProcessor = Operators.as(searchProcessor, WorkbookPictureSearch.class);
		if (entityProcessor != null)
		{
			Workbook workbook = Operators.as(searchProcessor.getDocumentContext().getDocument(), Workbook.class);

			if (workbook != null)
			{
				// found signatures and the pages resolved for each search option
				List<ImageSignature> listSignatures = new List<ImageSignature>();
				// Keys are the options; each value is the list of 1-based sheet numbers that
				// option resolved to against the current sheet count.
				Dictionary<ImageSearchOptions, List<Integer>> allPagesPerImageOption = new Dictionary<ImageSearchOptions, List<Integer>>();

				// loop through all available options to resolve pages in one place
				Iterator<SearchOptions> optionsIterator = searchProcessor.getSearchOptions().getImageOptions().iterator();
				while(optionsIterator.hasNext())
				{
					ImageSearchOptions option = Operators.as(optionsIterator.next(), ImageSearchOptions.class);
					if (option != null)
					{
						// get page numbers collection
						List<Integer> pagesCollectionPerOption = option.resolvePages(workbook.getWorksheets().getCount());

						// An option whose page list is empty applies to no sheet, so it is left
						// out of the dictionary and never considered below.
						if (pagesCollectionPerOption != null && pagesCollectionPerOption.size() == 0)
						{
							continue;
						}

						// set resolved page numbers
						allPagesPerImageOption.addItem(option, pagesCollectionPerOption);
					}
				}

				Picture picture;

				// loop through all the sheets and search by filter
				for (int i = 1; i <= workbook.getWorksheets().getCount(); i++)
				{
					// Sheet numbers run from 1 to the sheet count, matching the numbers in the
					// resolved page lists. The worksheet collection itself is read with index i -
					// 1, so sheet 1 is index 0.
					List<ImageSearchOptions> optionsCollection = new List<ImageSearchOptions>();
					
					// init options associated with the page
					Iterator<KeyValuePair<ImageSearchOptions, List<Integer>>> pairIterator = allPagesPerImageOption.iterator();
					while(pairIterator.hasNext())
					{
						KeyValuePair<ImageSearchOptions, List<Integer>> pair = pairIterator.next();
						if (pair.getValue().containsItem(i))
						{
							optionsCollection.addItem(pair.getKey());
						}
					}

					// A sheet that no option covers is skipped without reading its pictures.
					if (optionsCollection.size() < 1)
					{
						continue;
					}

					
					Iterator<Picture> pictureIterator = ((Iterable<Picture>) workbook.getWorksheets().get(i - 1).getPictures()).iterator();
					while(pictureIterator.hasNext())
					{
						Picture pictureInfo = pictureIterator.next();
						
						picture = Operators.as(pictureInfo, Picture.class);			

						// loop through options for the page
						Iterator<ImageSearchOptions> pageOptionsIterator = optionsCollection.iterator();
						while(pageOptionsIterator.hasNext())
						{
							ImageSearchOptions option = pageOptionsIterator.next();									
							if (picture != null )
							{
								// A fresh stream is made from the picture bytes for each option
								// tried. It is disposed in the finally block, also when the size
								// check fails.
								MemoryStream imageStream = StreamUtils.toMemoryStream(picture.getData());
								try
								{
									// check the size and dimensions
									if (!SignatureFactory.isContentSizeValid(imageStream, option))
									{
										// This continue runs the finally block first and then
										// moves to the next option, so the break below is skipped
										// and another option may still match this picture.
										continue;
									}

									// Bounds come from the picture's offsets to the top-left
									// corner and from its width and height.
									Rectangle bounds = new Rectangle(picture.getLeftToCorner(), picture.getTopToCorner(), picture.getWidth(), picture.getHeight());

									FileType fileType = BaseSignatureRenderer.getFileTypeFromPicture(picture);
									BufferedImage imageData = ImageIO.read(new ByteArrayInputStream(picture.getData()));
									// The signature gets the 1-based sheet number i as its page.
									ImageSignature signature = SignatureFactory.createImageSignature(i, bounds.Clone(), imageData, option, fileType);
									SignaturePictureHelper.copyPictureLocation(signature, picture);
									listSignatures.addItem(signature);

								}
								finally
								{
									if (imageStream != null)
									{
										imageStream.dispose();
									}
								}

								// Once a picture has produced a signature, the remaining options
								// are not tried on it, so each picture yields at most one
								// signature.
								break;
							}
						}
					}

					// Cancellation is checked only after a whole sheet is done, and signatures
					// already found are still added to the result.
					if (entityProcessor.isCancelRequested())
					{
						break;
					}
				}

				Iterator<ImageSignature> signatureIterator = listSignatures.iterator();
				while(signatureIterator.hasNext())
				{
					ImageSignature imageSignature = signatureIterator.next();
					result.addSignature(imageSignature);
				}
				entityProcessor.traceSearchCount(2);
			}
		}
		// When the processor is not a WorkbookPictureSearch or the document is not a Workbook, the
		// result is returned as it came in.
		return result;
	}

	@Override
	protected Class<ImageSearchHandler> getClazz()
	{
		return ImageSearchHandler.class;
	}

	public static ImageSearchHandler create()
	{
		return getInstance(ImageSearchHandler.class);
	}
}
