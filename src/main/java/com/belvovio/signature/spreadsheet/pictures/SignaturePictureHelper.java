/*
 * Matches signatures and meta infos against Picture shapes on worksheets, then updates, removes or
 * describes them. applyMetaInfo binds a signature to a meta info of a given class and, depending
 * on the context mode, moves and resizes or removes the matching picture. removeMetaInfo removes
 * pictures for the meta infos of one signature type. Matching turns a shape into a Rectangle of
 * its corner offsets and size and hands it to SignatureMatcher. fillSignature and
 * copyPictureLocation copy a found picture's page, bounds, cell anchor, rotation and data size
 * onto a signature.
 */
package com.belvovio.signature.spreadsheet.pictures;

import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.workbook.preview.WorkbookSignatureHolder;
import com.belvovio.signature.internal.shapes4.Picture;
import com.belvovio.signature.internal.shapes4.Shape;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.SearchOptions;

import java.util.Iterator;

public class SignaturePictureHelper
{

	/**
	 * Returns 1 when a picture matched and 0 when no meta info is bound, no worksheet is found or
	 * nothing matches. A null page number becomes 0, for which SpreadsheetContext.getWorksheet
	 * returns null.
	 */
	static <T extends SignatureMetaInfo> int applyMetaInfo(Class<T> cls, SpreadsheetContext signContext, BaseSignature sig)
	{
		int result = 0;
		SignatureMetaInfo metaInfo = signContext.getMetadata().bindSignature(cls, sig);
		if (metaInfo != null)
		{
			Integer pageNumber = sig.getPageNumber();
			Worksheet worksheet = signContext.getWorksheet((pageNumber != null) ? pageNumber : 0);
			if (worksheet != null)
			{
				// The scan runs from the last picture down to index 0 and stops at the first
				// match. When several pictures match, the one with the highest index is handled.
				// Entries that are not Picture are skipped.
				for (int i = worksheet.getPictures().getCount() - 1; i >= 0; i--)
				{
					Object dframe = worksheet.getPictures().get(i);
					if (!(dframe instanceof Picture))
					{
						continue;
					}
					Picture picFrame = (Picture)dframe;
					if (matchesPicture(picFrame, sig, 1))
					{
						// In mode 1 the picture is moved and resized only if the signature
						// changed, but its position and size are copied to the meta info either
						// way before the context is updated. In mode 2 the shape and its meta info
						// are both removed.
						if (signContext.getMode() == 1)
						{
							if (sig.hasChanged())
							{
								picFrame.setX(sig.getLeft());
								picFrame.setY(sig.getTop());
								picFrame.setWidth(sig.getWidth());
								picFrame.setHeight(sig.getHeight());
							}
							sig.copyPositionTo(metaInfo);
							sig.copySizeTo(metaInfo);
							//use changed metasignatures for updating context
							signContext.updateSignature(sig, metaInfo);
						}
						if (signContext.getMode() == 2)
						{
							worksheet.getShapes().remove(picFrame);
							signContext.removeMetaInfo(metaInfo);
						}
						// The count and markProcessed apply to any match, whatever the mode.
						result++;
						signContext.markProcessed(sig);
						break;
					}
				}
			}
		}
		return result;
	}

	// Removes the first matching picture for every meta info of the given signature type
	static int removeMetaInfo(WorkbookSignatureHolder workbookContext, int sigTypeId)
	{

		int removedCount = 0;

		Iterator enumerator = workbookContext.getMetaInfos().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				SignatureMetaInfo mi = (SignatureMetaInfo) enumerator.next();
				// Only meta infos of the given type id on an existing worksheet are handled, and each
				// removes at most one picture.
				Worksheet worksheet = (mi.getSignatureType() == sigTypeId) ? workbookContext.getWorksheet(mi.getPageNumber()) : null;
				if (worksheet != null)
				{
					for (Object obj : worksheet.getPictures())
					{

						if (obj != null)
						{
							Picture picture = (Picture)obj;
							if (matchesPicture(picture, mi, 1))
							{
								worksheet.getShapes().remove(picture);
								removedCount++;
								break;
							}
						}
					}
				}
				// Cancellation is checked after every meta info, including ones of other types
				// that did nothing.
				if (workbookContext.isCancelRequested())
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception from the loop is rethrown unchecked, with the original as its cause.
			throw new RuntimeException(e);
		}
		finally
		{
			if(Operators.is(enumerator, IDisposable.class))
			{
				Operators.as(enumerator, IDisposable.class).dispose();
			}
		}

		return removedCount;
	}

	/**
	 * Uses the shape's left and top offsets to its corner together with its width and height.
	 */
	static Rectangle toRectangle(Shape frame)
	{
		return new Rectangle(frame.getLeftToCorner(), frame.getTopToCorner(), frame.getWidth(), frame.getHeight());
	}

	static boolean matchesPicture(Shape frame, BaseSignature sig, int pageHeight)
	{
		Rectangle bounds = toRectangle(frame).Clone();
		// The page height comes from the caller; every call in this file passes 1.
		return SignatureMatcher.matchSignature(sig, bounds.Clone(), pageHeight);
	}

	static boolean matchesPicture(Shape frame, SignatureMetaInfo mi, int pageHeight)
	{
		Rectangle bounds = toRectangle(frame).Clone();
		return SignatureMatcher.matchMetaInfo(mi, bounds.Clone(), pageHeight);
	}

	public static void fillSignature(SearchOptions options, BaseSignature signature, Picture picture, int pageNumber)
	{
		signature.setSearchOptions(options);
		signature.setPageNumber(pageNumber);
		copyPictureLocation(signature, picture);
		signature.setBounds(picture.getLeftToCorner(), picture.getTopToCorner(), picture.getWidth(), picture.getHeight());

		ImageSignature imgSig = Operators.as(signature, ImageSignature.class);
		if (imgSig != null)
		{
			// For an image signature, size is the picture data's length in bytes, or 0 when the
			// picture has no data.
			imgSig.setSize((picture.getData() != null) ? picture.getData().length : 0);
		}
	}

	public static void copyPictureLocation(BaseSignature signature, Picture picture)
	{
		// Row and column are the picture's upper-left cell anchor.
		signature.setRow(picture.getUpperLeftRow());
		signature.setCol(picture.getUpperLeftColumn());
		signature.setRotation(picture.getRotationAngle());
	}

}
