/*
 * Adds one signature per non-null search option when the processor is a VectorImageSearch that
 * holds an image. The signature kind is chosen from the option's page number, not from anything
 * found in the image. createSignature only instantiates an empty BarcodeSignature, an empty
 * QrCodeSignature or an ImageMetadataSignature built from constant arguments. Any other processor
 * gets the result back unchanged.
 */
package com.belvovio.signature.search2;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.SearchOptions;

import java.util.Iterator;

/// <summary>
/// Predefined fake signature search handler
/// </summary>
public class PredefinedSignatureSearch extends InstanceRegistry<PredefinedSignatureSearch> implements SearchHandler
{
    @Override
	public final SearchResult search(SearchResult result, SearchProcessor searchProcessor)
    {
		VectorImageSearch imageContext = Operators.as(searchProcessor, VectorImageSearch.class);
        if (imageContext != null && imageContext.getImage() != null)
		{
			// getItems walks every option, not only the metadata options that MetadataSearch
			// reads.
			Iterator<SearchOptions> optionsCollectionEnumerator = searchProcessor.getSearchOptions().getItems().iterator();			
			try
			{
			
				while(optionsCollectionEnumerator.hasNext())
				{
					SearchOptions sob = optionsCollectionEnumerator.next();
					if (sob != null)
					{
						BaseSignature signature = createSignature(sob);
						result.addSignature(signature);
					}
					// Cancellation is read from the image context after each option, so signatures
					// added before it stay in the result.
					if (imageContext.isCancelRequested())
					{
						break;
					}
				}
			}
			finally
			{
				if (Operators.is(optionsCollectionEnumerator, IDisposable.class))
					((IDisposable)optionsCollectionEnumerator).dispose();
			}
        }

        return result;
    }

    private BaseSignature createSignature(SearchOptions sob)
    {
		BaseSignature signature = null;
		// Page number 1 gives a barcode signature, 2 a QR code signature and 3 a metadata
		// signature; any other value returns null, and search adds that value to the result as
		// well.
		switch (sob.getPageNumber())
		{
			case 1:
				BarcodeSignature bc = new BarcodeSignature();
				signature = bc;
				break;
			case 2:
				QrCodeSignature qrCodeSignature = new QrCodeSignature();
				signature = qrCodeSignature;
				break;
			case 3: 
				ImageMetadataSignature ims = new ImageMetadataSignature(1, "A1");
				signature = ims;
				break;
		}
        return signature;
    }
    
    @Override
	protected Class<PredefinedSignatureSearch> getClazz()
    {
		return PredefinedSignatureSearch.class;
	}    

    public static PredefinedSignatureSearch create()
    {
        return getInstance(PredefinedSignatureSearch.class);
    }

}
