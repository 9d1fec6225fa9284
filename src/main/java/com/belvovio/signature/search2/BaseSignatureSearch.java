/*
 * Search handler that hands barcode detection to the processor's searchBarcodes. It supplies a
 * factory that turns each SearchResult2 into a barcode signature through
 * SignatureFactory.createBarcodeSignature. The handler returns the same result object it was
 * given, and create returns the instance kept by InstanceRegistry.
 */
package com.belvovio.signature.search2;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;

public class BaseSignatureSearch extends InstanceRegistry<BaseSignatureSearch> implements SearchHandler 
{
	@Override
	public final SearchResult search(SearchResult result, final SearchProcessor searchProcessor) throws Exception 
	{
		// The anonymous factory keeps no state; how often it is called and what ends up in result
		// is decided inside searchBarcodes.
		searchProcessor.searchBarcodes(result, new BarcodeVerifier.SignatureFactory()
		{
			@Override
			public BaseSignature createSignature(SearchResult2 info)
			{
				return com.belvovio.signature.domain.rendering.SignatureFactory.createBarcodeSignature(info);
			}
		});
		
		return result;
	}

	@Override
	protected Class<BaseSignatureSearch> getClazz() 
	{
		return BaseSignatureSearch.class;
	}
	
	public static BaseSignatureSearch create()
    {
        return getInstance(BaseSignatureSearch.class);
    }
}
