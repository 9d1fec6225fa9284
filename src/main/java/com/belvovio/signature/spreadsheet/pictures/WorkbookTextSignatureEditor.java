package com.belvovio.signature.spreadsheet.pictures;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.internal.shapes4.Shape;
import com.belvovio.signature.internal.shapes4.ShapeCollection;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

/** 
 A processor of text signatures by matching shape text and properties.
*/
public class WorkbookTextSignatureEditor extends InstanceRegistry<WorkbookTextSignatureEditor> implements SignatureHandler
{
	/**
	 Processes all specified text signatures.
	 Returns count of processed signatures.
	 
	 @param context Signature context.
	*/
	@Override
	public final int modify(SignatureContext2 context)
	{
		// The count stays 0 and nothing is changed when the native document is not a Workbook.
		int count = 0;
		Workbook workbook = Operators.as(context.getDocumentContext().getDocument(), Workbook.class);
		if (workbook != null)
		{
			Iterator<TextSignature> iterator = context.getSignatures().getTextSignatures().iterator();
			try
			{
				while(iterator.hasNext())
				{
					TextSignature signature = iterator.next();
					// Each call adds 0 or 1, because addTextSignature stops at the first matching
					// shape.
					count += this.addTextSignature(workbook, signature, context);
					// check cancellation signal
					if (context.isCancelRequested())
					{
						// Cancellation is checked only after a signature is finished, so the
						// signature in progress is always completed.
						break;
					}
				}
			}
			catch (Exception ex)
			{
				// Only the message is carried into the BelvoVioException; the original exception
				// is not attached.
				throw new BelvoVioException(ex.getMessage());
			}
			finally
			{
 // The iterator is disposed whether the loop ends, breaks on cancellation or throws.
 if (Operators.is(iterator, IDisposable.class))
 {
     ((IDisposable)iterator).dispose();
 }
			}
		}
		return count;
	}

	/**
	 In overridden method removes all specified text signatures and returns count of removed signatures.
	 
	 @param context Signature context.
	*/
	@Override
	public final int hideSignatures(BatchContext context)
	{
		int count = 0;

		Workbook workbook = Operators.as(context.getDocumentContext().getDocument(), Workbook.class);

		if (workbook != null)
		{
			Iterator<SignatureMetaInfo> iterator = context.getMetaInfoList().iterator();

			try
			{
				while(iterator.hasNext())
				{
					SignatureMetaInfo signatureInfo = iterator.next();
					// process only text signatures
					if (signatureInfo.getSignatureType() == SignatureType.Text)
					{
						// get text signature page
						int page = signatureInfo.getPageNumber();
						// Page numbers start at 1, so page 1 is worksheet index 0.
						Worksheet sheet = workbook.getWorksheets().get(page - 1);

						// search for the needed text signature
						for (Shape item : (Iterable<Shape>) sheet.getShapes())
						{
							Shape shape = Operators.as(item, Shape.class);


TextSignatureMetaInfo textInfo = Operators.as(signatureInfo, TextSignatureMetaInfo.class);
							// The shape text must match first. Position and size are then compared
							// with a tolerance of 1.
							if ((shape != null) && this.matchesShape(shape, textInfo, 1))
							{
								sheet.getShapes().remove(shape);

								// update count of removed signatures
								count++;

								// Only the first matching shape is removed for each meta info
								// entry. Stopping here also ends iteration over the shape
								// collection that was just changed.
								break;
							}
						}
					}
				}
			}
			finally
			{
			if (Operators.is(iterator, IDisposable.class))
			{
			((IDisposable)iterator).dispose();
			}
			}
		}
		return count;
	}

	/**
	 Updates or removes the shape that matches the text signature on its page
	 
	 @param workbook SpreadsheetML workbook
	 @param signature Text signature object to be processed
	 @param context Signature context
	*/
	private int addTextSignature(Workbook workbook, TextSignature signature, SignatureContext2 context)
	{
		int count = 0;

		// A signature without text meta info is skipped and counts 0.
		TextSignatureMetaInfo info = context.getMetaInfoManager().<TextSignatureMetaInfo>bindSignature(TextSignatureMetaInfo.class, signature);

		if (info != null)
		{
			// get text signature page
			Integer page = signature.getPageNumber();
			// A signature without a page number is placed on the first worksheet.
			if (page == null)
			{
				page = 1;
			}
			// A page outside the workbook is skipped and counts 0.
			if (page < 1 || page > workbook.getWorksheets().getCount())
			{
				return count;
			}
			Worksheet sheet = workbook.getWorksheets().get(page - 1);

			// search for the needed text signature
			Iterator iterator = sheet.getShapes().iterator();
			while(iterator.hasNext())
			{
				Shape shape = Operators.as(iterator.next(), Shape.class);
				if ((shape != null) && this.matchesShape(shape, signature, 1))
				{
					// update the shape and the signature meta data
					if (context.getMode() == 1)
					{
						// The text and the geometry are written separately, each only when its own
						// change flag is set.
						if (signature.isTextChanged())
						{
							shape.setText(signature.getText());
						}
						if (signature.hasChanged())
						{
							shape.setX(signature.getLeft());
							shape.setY(signature.getTop());
							shape.setWidth(signature.getWidth());
							shape.setHeight(signature.getHeight());
						}
						// save signature information
						info.setText(signature.getText());
						signature.copyPositionTo((SignatureMetaInfo) info);
						signature.copySizeTo(info);
						context.updateMetaInfo(signature, info);
					}

					// remove signature if requested
					if (context.getMode() == 2)
					{
						sheet.getShapes().remove(shape);
						// The meta info is dropped together with the shape, so no meta info is
						// left for a deleted shape.
						context.removeMetaInfo(info);
					}

					// update count of processed signatures
					count++;


					// mark signature as processed
					context.markProcessed(signature);

					// Only the first matching shape is processed. Stopping here also ends
					// iteration after a possible removal from the collection.
					break;
				}
			}
		}

		return count;
	}

	/**
	 Check if shape matches text signature by specified criteria 
	 
	 @param shape Shape to check
	 @param signature Text signature to match
	 @param epsilon Match error
	 @return True if shape matches with text signature, False otherwise
	*/
	private boolean matchesShape(Shape shape, TextSignature signature, int epsilon)
	{
		// The signature's raw text is compared, not its display text. The picture geometry is
		// checked only when the text matches.
		boolean matches = SignatureMatcher.matchString(shape.getText(), signature.getRawText(), 0);
		if (matches)
		{
			matches = SignaturePictureHelper.matchesPicture(shape, signature, epsilon);
		}
		return matches;
	}

	/**
	 Check if shape matches text signature info by specified criteria 
	 
	 @param shape Shape to check
	 @param signatureInfo Text signature info to match
	 @param epsilon Match error
	 @return True if shape matches with text signature info, False otherwise
	*/
	private boolean matchesShape(Shape shape, TextSignatureMetaInfo signatureInfo, int epsilon)
	{
		// Meta info is matched on its stored text, because meta info has no raw text.
		boolean matches = SignatureMatcher.matchString(shape.getText(), signatureInfo.getText(), 0);
		if (matches)
		{
			matches = SignaturePictureHelper.matchesPicture(shape, signatureInfo, epsilon);
		}
		return matches;
	}

	@Override
	protected Class<WorkbookTextSignatureEditor> getClazz()
	{
		return WorkbookTextSignatureEditor.class;
	}

	public static WorkbookTextSignatureEditor create()
	{
		return getInstance(WorkbookTextSignatureEditor.class);
	}
}
