package com.belvovio.signature.d.c.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.shapes4.DigitalSignature;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

import java.util.Iterator;

public class DigitalSignatureSearchHandler extends InstanceRegistry<DigitalSignatureSearchHandler> implements SearchHandler
{
	/**
	 Search signatures in Excel OOXML document. 
	 
	 @param result Search result containing signatures.
	 @param searchProcessor Search processor object.
	 @return Search result with found signatures.
	*/
	@Override
	public final SearchResult search(SearchResult result, SearchProcessor searchProcessor)
	{
		// There is no null check here: the processor must be a WorkbookPictureSearch, or the next
		// line fails.
		WorkbookPictureSearch entityProcessor = Operators.as(searchProcessor, WorkbookPictureSearch.class);
		// init workbook
		Workbook workbook = entityProcessor.getWorkbook();

		// Tracks the workbook signatures already reported, so each one is added at most once even
		// when several options match it.
		List<DigitalSignature> processedSignatures = new List<DigitalSignature>();

		Iterable<DigitalSignature> digitalSignatures = workbook.getDigitalSignature();
		if (digitalSignatures != null)
		{
			Iterator<DigitalSignature> signatureIterator = digitalSignatures.iterator();
			while(signatureIterator.hasNext())
			{
				DigitalSignature item = signatureIterator.next(); //signature info

				if (!processedSignatures.containsItem(item))
				{
					Iterator<SearchOptions> optionsIterator = searchProcessor.getSearchOptions().getDigitalOptions().iterator();
					while(optionsIterator.hasNext())
					{
						DigitalSearchOptions searchOptions = (DigitalSearchOptions)optionsIterator.next();
						if (searchOptions != null)
						{
							// This is checked again inside the options loop, so later options
							// cannot add an item that an earlier option already matched.
							if (!processedSignatures.containsItem(item))
							{
								if (this.matches(searchOptions, item))
								{
									processedSignatures.addItem(item);

									com.belvovio.signature.domain.signatures.DigitalSignature signature = new com.belvovio.signature.domain.signatures.DigitalSignature(item);
									signature.setSearchOptions(searchOptions);

									result.addSignature(signature);
								}
							}
						}

						// canContinue is checked after each option, and isCancelled after each
						// workbook signature.
						if (!entityProcessor.reportProgress())
						{
							break;
						}
					}
				}

				if (entityProcessor.isCancelRequested())
				{
					break;
				}
			}
		}
		// The type is marked as searched even when no signatures exist or the loop was stopped
		// early.
		entityProcessor.traceSearchCount(8);
		return result;
	}

	/** 
	 Checks whether the digital signature matches the search options.
	 
	 @param options Search options
	 @param item Digital signature to check
	 @return True if the signature matches the options, False otherwise
	*/
	private boolean matches(DigitalSearchOptions options, DigitalSignature item)
	{
		// A null option never matches. A null, empty or blank comments filter is ignored.
		boolean matchesSearchOptions = options != null;

		// check comments
		if (matchesSearchOptions && !StringExtensions.isNullOrEmpty(options.getComments()) && StringExtensions.trim(options.getComments()).length() > 0)
		{
			// Comments must match as a whole string, ignoring case. A signature without comments
			// fails a non-blank comments filter.
			matchesSearchOptions = !StringExtensions.isNullOrEmpty(item.getComments()) && item.getComments().toLowerCase().equals(StringExtensions.toLower(options.getComments()));
		}

		// check sign dateTime to search for the document, signature Date time >= to search Date time from
		if (matchesSearchOptions && options.getSignDateTimeFrom() != null)
		{
			// Both bounds are inclusive: a sign time equal to From or To matches. Giving both
			// bounds selects a closed range.
			matchesSearchOptions = item.getSignTime().toDate().compareTo(options.getSignDateTimeFrom()) >= 0;
		}

		// check sign dateTime to search for the document, signature Date time <= to search Date time to
		if (matchesSearchOptions && options.getSignDateTimeTo() != null)
		{
			matchesSearchOptions = item.getSignTime().toDate().compareTo(options.getSignDateTimeTo()) <= 0;
		}

		return matchesSearchOptions;
	}

	@Override
	protected Class<DigitalSignatureSearchHandler> getClazz()
	{
		return DigitalSignatureSearchHandler.class;
	}

	public static DigitalSignatureSearchHandler create()
	{
		return getInstance(DigitalSignatureSearchHandler.class);
	}
}
