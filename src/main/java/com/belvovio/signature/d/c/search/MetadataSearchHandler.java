/*
 * Adds one signature per non-null metadata search option of a workbook document, choosing its kind
 * from the option's page number without reading the workbook itself. The loop stops early on
 * cancellation, and the options iterator is disposed afterwards when it supports disposal.
 */
package com.belvovio.signature.d.c.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.metadata.SpreadsheetMetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.SearchOptions;

import java.util.Iterator;

public class MetadataSearchHandler extends InstanceRegistry<MetadataSearchHandler> implements SearchHandler
{
	@Override
	public final SearchResult search(SearchResult result, SearchProcessor searchProcessor)
	{
		WorkbookPictureSearch entityProcessor = Operators.as(searchProcessor, WorkbookPictureSearch.class);
		
		// Nothing is added unless the processor is a WorkbookPictureSearch and the document is a
		// Workbook.
		if ((entityProcessor != null) && Operators.as(searchProcessor.getDocumentContext().getDocument(), Workbook.class) != null)
		{
			Iterator<SearchOptions> iterator = searchProcessor.getSearchOptions().getMetadataOptions().iterator();

			try
			{
				while(iterator.hasNext())
				{
					SearchOptions searchOptions = iterator.next();
					if (searchOptions != null)
					{
						result.addSignature(this.createSignature(searchOptions));
					}

					// Cancellation is checked after each option, so the option just handled is
					// already in the result.
					if (entityProcessor.isCancelRequested())
					{
						break;
					}
				}

			}
			finally
			{
				// The finally block disposes the iterator whether the loop ends, breaks on
				// cancellation or throws.
				if (Operators.is(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}
		}
		return result;
	}

	private BaseSignature createSignature(SearchOptions options)
	{
		BaseSignature signature = null;
		// Page number 1 gives a barcode signature, 2 a QR code signature and 3 a spreadsheet
		// metadata signature named A1. Any other number leaves signature null, and null is what
		// gets returned.
		switch (options.getPageNumber())
		{
			case 1:
				signature = new BarcodeSignature();
				break;

			case 2:
				signature = new QrCodeSignature();
				break;

			case 3:
				signature = new SpreadsheetMetadataSignature("A1");
				break;
		}
		return signature;
	}

	@Override
	protected Class<MetadataSearchHandler> getClazz()
	{
		return MetadataSearchHandler.class;
	}

	public static MetadataSearchHandler create()
	{
		return getInstance(MetadataSearchHandler.class);
	}
}
