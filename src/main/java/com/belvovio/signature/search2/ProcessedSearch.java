/*
 * QR code counterpart of BaseSignatureSearch. It passes the search to the processor's
 * searchQrCodes with a factory that builds each signature through
 * SignatureFactory.createQrCodeSignature, then returns the same result instance. create returns
 * the instance kept by InstanceRegistry.
 */
package com.belvovio.signature.search2;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;

public class ProcessedSearch extends InstanceRegistry<ProcessedSearch> implements SearchHandler 
{
	@Override
	public final SearchResult search(SearchResult result, final SearchProcessor searchProcessor) throws Exception
	{
		// Which hits become signatures, and how they are added to result, is decided inside
		// searchQrCodes; this handler only fixes the signature type.
		searchProcessor.searchQrCodes(result, new BarcodeVerifier.SignatureFactory()
		{
			@Override
			public BaseSignature createSignature(SearchResult2 info)
			{
				return com.belvovio.signature.domain.rendering.SignatureFactory.createQrCodeSignature(info);
			}
		});
		
		return result;
	}

	@Override
	protected Class<ProcessedSearch> getClazz() 
	{
		return ProcessedSearch.class;
	}
	
	public static ProcessedSearch create()
    {
        return getInstance(ProcessedSearch.class);
    }
}
