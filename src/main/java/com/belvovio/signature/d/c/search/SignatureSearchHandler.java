/*
 * Hands barcode search for a spreadsheet to the search processor, supplying a callback that turns
 * each raw barcode result into a barcode signature, and returns the same result object it was
 * given.
 */
package com.belvovio.signature.d.c.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;

public class SignatureSearchHandler extends InstanceRegistry<SignatureSearchHandler> implements SearchHandler
{
	/** 
	 Searches the spreadsheet document for barcode signatures.
	 
	 @param result Search result containing signatures
	 @param searchProcessor Search processor
	 @return Search result with found signatures
	*/
	@Override
	public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) throws Exception
	{
		// The anonymous class adapts SignatureFactory.createBarcodeSignature to the callback type
		// that searchBarcodes expects.
		searchProcessor.searchBarcodes(result, new BarcodeVerifier.SignatureFactory() {
			@Override
			public BaseSignature createSignature(SearchResult2 data)
			{
				return SignatureFactory.createBarcodeSignature(data);
			}
		});
		// Whatever searchBarcodes added to the passed result is returned with it.
		return result;
	}

	@Override
	protected Class<SignatureSearchHandler> getClazz()
	{
		return SignatureSearchHandler.class;
	}

	public static SignatureSearchHandler create()
	{
		return getInstance(SignatureSearchHandler.class);
	}
}
