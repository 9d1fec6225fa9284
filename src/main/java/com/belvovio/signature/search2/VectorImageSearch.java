/*
 * Search processor for an in-memory image document that turns it into raster pictures barcode
 * verification can read. searchWithOptions branches on the document type. CDR and CMX documents
 * are rasterized page by page to PNG at each page's own size, while other images are saved to PNG
 * whole. Each picture is decoded with ImageIO, set on barcodeOptions and passed to
 * BarcodeVerifier.createBarcodeSignatures. Found signatures are appended to the result's list, a
 * trace records the page count, and progress is reported last.
 */
package com.belvovio.signature.search2;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers2.CmxImageLoader;
import com.belvovio.signature.handlers2.ImageHolder;
import com.belvovio.signature.handlers2.NullSink;
import com.belvovio.signature.preview.rendering.metadata.MetainfoProvider;
import com.belvovio.signature.imagesign.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImagePage;
import com.belvovio.signature.internal.c.a.i.imageoptions.CdrRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.CmxRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/// <summary>
/// Vector image context for the search processing
/// </summary>
public class VectorImageSearch extends SearchProcessor implements ImageHolder
{
    /**
     * Read through getImage in searchWithOptions and cast there according to the document type.
     */
    private Image image;
    
    @Override
	public final Image getImage()
    {
    	return this.image;
    }
    
    @Override
	public final void setImage(Image value)
    {
    	this.image = value;
    }
    
    public VectorImageSearch(SignatureSettings settings)
    {
    	// The constructor stores no image; getImage stays null until setImage is called.
    	super(NullSink.getInstance(), MetainfoProvider.create(), settings);
    }
    
    @Override
	public final com.belvovio.signature.internal.c.a.ms.System.Drawing.Image renderImage(boolean boundOptions) throws Exception
    {
    	return SignatureContext2.createThumbnail(this);
    }
    
    @Override
	public void onReset()
    {
    	// The callback is installed again on every reset, whereas ImageContext sets it once in its
    	// constructor.
    	this.setCallback(CmxImageLoader.getInstance());
    }
    
	@Override
	@SuppressWarnings("unchecked") 
	public void searchWithOptions(SearchResult result, SearchOptions options, BarcodeOptionsContext barcodeOptions, BarcodeVerifier.SignatureFactory signatureFactory) throws Exception 
	{			
	
		Image image = getImage();
        NullSink.getInstance().write(image, true);
        
        // CDR document
        if (getDocumentType() == 103) 
        {
        	CdrImage cdrImage = (CdrImage)image;
            // The provider receives the page count and returns page numbers that the loop treats
            // as 1-based. A null or empty list skips both the search and the trace.
            List<Integer> pages = barcodeOptions.getPageProvider().getPages(cdrImage.getPages().length);
 
            if(pages != null && pages.size() > 0)
            {	            	
            	Iterator<Integer> pageIterator = pages.iterator();
            	try 
            	{
            		while(pageIterator.hasNext())
                	{
            			int item = pageIterator.next();	
            			// item-1 turns the 1-based number into an array index: pages [1, 3] of a
            			// three-page drawing read indices 0 and 2. A number outside 1..length
            			// throws before the inner try.
            			CdrImagePage page = (CdrImagePage)cdrImage.getPages()[item-1];
            			PngOptions pngOptions = new PngOptions();
            			pngOptions.setVectorRasterizationOptions(new CdrRasterizationOptions());
            			// Sizing the rasterization to the page's width and height keeps each page
            			// at its own dimensions.
            			pngOptions.getVectorRasterizationOptions().setPageSize(new SizeF((float)page.getWidth(), (float)page.getHeight()));
            			ByteArrayOutputStream stream = new ByteArrayOutputStream();
            			try
            			{
            				page.save(stream, pngOptions);
            				// barcodeOptions is shared across pages. Each iteration overwrites its
            				// image, and that page's signatures are built before the next page
            				// replaces it.
            				barcodeOptions.setImage(ImageIO.read(new ByteArrayInputStream(stream.toByteArray())));
            				
            				// The page number from the provider, not the array index, is stored,
            				// so signatures carry the number the provider returned.
            				SearchResult2 st = new SearchResult2(options, barcodeOptions, item, signatureFactory, FileType.CDR);
            				st.setBarCodeFound(true);
            				List<BaseSignature> signatures = BarcodeVerifier.createBarcodeSignatures(st);
            				
            				if(signatures.size()>0)
            				{
        						result.getSignatures().addAll(signatures);
        					}
            			}
            			catch(Exception ex)
            			{
            				// A failure in rasterizing, decoding or verification stops the
            				// remaining pages and is rethrown with its message only.
            				throw new BelvoVioSignatureException(ex.getMessage());
            			}
            			finally
            			{	            				
            				if (stream instanceof IDisposable) 
            				{
            					((IDisposable) stream).dispose();
            				}
            			}
                	}
            	}
            	finally
				{
					if (Operators.is(pageIterator, IDisposable.class))
						((IDisposable)pageIterator).dispose();
				}
            	// The trace runs after the loop with the number of requested pages, not the number
            	// that produced signatures.
            	traceSearchStart(options, pages.size());
            }
        }
        // CMX document
        else if (getDocumentType() == 106) 
        {
        	CmxImage cmxImage = (CmxImage)image;
            // Same flow as the CDR branch, using CmxImagePage, CmxRasterizationOptions and
            // FileType.CMX.
            List<Integer> pages = barcodeOptions.getPageProvider().getPages(cmxImage.getPages().length);
 
            if(pages != null && pages.size() > 0)
            {
            	Iterator<Integer> pageIterator = pages.iterator();
            	try
            	{
            		while(pageIterator.hasNext())
                	{
            			int item = pageIterator.next();
            			CmxImagePage page = (CmxImagePage)cmxImage.getPages()[item-1];
            			PngOptions pngOptions = new PngOptions();
            			pngOptions.setVectorRasterizationOptions(new CmxRasterizationOptions());
            			pngOptions.getVectorRasterizationOptions().setPageSize(new SizeF((float)page.getWidth(), (float)page.getHeight()));
            			ByteArrayOutputStream stream = new ByteArrayOutputStream();
            			try
            			{
            				page.save(stream, pngOptions);
            				barcodeOptions.setImage(ImageIO.read(new ByteArrayInputStream(stream.toByteArray())));
            				
            				SearchResult2 st = new SearchResult2(options, barcodeOptions, item, signatureFactory, FileType.CMX);
            				st.setBarCodeFound(true);
            				List<BaseSignature> signatures = BarcodeVerifier.createBarcodeSignatures(st);
            				if (signatures.size() > 0)
            				{
        						result.getSignatures().addAll(signatures);
        					}
            			}
            			catch(Exception ex)
            			{
            				throw new BelvoVioSignatureException(ex.getMessage());
            			}
            			finally
            			{
            				
            				if (stream instanceof IDisposable) 
            				{
            					((IDisposable) stream).dispose();
            				}
            			}
                	}
            	}
            	finally
				{
					if (Operators.is(pageIterator, IDisposable.class))
						((IDisposable)pageIterator).dispose();
				}
            	traceSearchStart(options, pages.size());
            }
        }
        else 
        {
            // Neither document-type constant matched, so the file type is derived from the image
            // itself.
            FileType fileFormat = BaseSignatureRenderer.getFileTypeFromImage(image);
            // create previewImage
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try
			{
				// The whole image is saved with default PngOptions and recorded as page 1 in the
				// SearchResult2 below.
				image.save(stream, new PngOptions());
				barcodeOptions.setImage(ImageIO.read(new ByteArrayInputStream(stream.toByteArray())));
				SearchResult2 st = new SearchResult2(options, barcodeOptions, 1, signatureFactory, fileFormat);
	            st.setBarCodeFound(true);
	        	List<BaseSignature> signatures = BarcodeVerifier.createBarcodeSignatures(st);
	        	
            	if(signatures.size()>0)
	        	{
	        		result.getSignatures().addAll(signatures);
	        	}
			}
			catch(Exception ex)
			{
				throw new BelvoVioSignatureException(ex.getMessage());
			}
			finally
			{
				
				if (stream instanceof IDisposable) 
				{
					((IDisposable) stream).dispose();
				}
			}
            
            // This branch traces with a page count of 0.
            traceSearchStart(options, 0);
        }

        // Reached after every branch that finishes without an exception, including when the page
        // list was null or empty.
        reportProgress();
	}
}
