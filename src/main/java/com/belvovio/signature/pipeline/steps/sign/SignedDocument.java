/*
 * Sign task that owns the loaded paged document, the result pages produced while signing, and an
 * image of the input that is loaded on demand. The constructor plugs in a placeholder signature,
 * NullMetadataHandler and MetaInfoProvider. onReset installs a DocumentLoader callback and a
 * DocumentSaver handler, and applyHandler passes this task to that handler when a document context
 * exists. getSignatures gathers signatures from metadata options and from result pages, and
 * release frees the pages and the image.
 */
package com.belvovio.signature.pipeline.steps.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.page.DocumentPage;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.pages.DocumentLoader;
import com.belvovio.signature.pages.DocumentSaver;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.pages.PlaceholderSignature;
import com.belvovio.signature.pipeline.steps.metainfo.MetaInfoProvider;
import com.belvovio.signature.pipeline.steps.metainfo.NullMetadataHandler;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings({"UnusedParameters"})
public class SignedDocument extends SignTask implements PagedDocumentHolder {
    
    // Cached by loadImage and disposed in release; MetadataSignProcessor reads its TIFF tags from
    // this image.
    private Image image;

	public final Image getImage() {
		return this.image;
	}

	final void setImage(Image image) {
		this.image = image;
	}

    private PagedDocument document;

	@Override
	public final PagedDocument getDocument() {
		return document;
	}

	@Override
	public final void setDocument(PagedDocument document) {
		this.document = document;
	}

    private List<ResultPage> pages;

	@Override
	public final List<ResultPage> getPages() {
		return this.pages;
	}

	private void setPages(List<ResultPage> pages) {
		this.pages = pages;
	}

	public SignedDocument(SignatureSettings settings) {
        super(PlaceholderSignature.create(), NullMetadataHandler.getInstance(),
            MetaInfoProvider.getInstance(), settings);
        // The list starts out non-null, so addPage and getSignatures can use it right away.
        this.setPages(new ArrayList<ResultPage>());
	}

    @Override
    public void onReset() {
        // Reset puts back both the loader callback and the saver handler through their create
        // methods.
        setCallback(DocumentLoader.create());
        setHandler(DocumentSaver.create());
    }

    @Override
    public void applyHandler() throws Exception {
        // The handler is skipped when no document context is set.
        if (getDocumentContext() != null)
        {
            getHandler().applySignature(this);
        }
    }

    int getMaxImageCount() {
        return 5;
    }

    String getMaxImageCountKey() {
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXIMGLRCOUNT";
    }

    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature> getSignatures(boolean includeOptions) {
        com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature> signatures = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<>();
        if (includeOptions) {
            for(SignOptions o : getSignOptions().getItems().stream().filter(op -> op.getSignatureType() == SignatureType.Metadata).collect(Collectors.toList())) {
                List<BaseSignature> src = o.getCreatedSignatures();
                if (src != null && src.size() > 0) {
                    signatures.addAll(src);
                }
            }
        }
        // The filter picks unsaved pages when includeOptions is true and saved pages when it is
        // false.
        for (ResultPage page : getPages().stream().filter(p -> p.isSaved() == !includeOptions).collect(Collectors.toList())) {
            // Pages without a succeeded list add nothing.
            if (page.getSignature().getSucceeded() == null) {
                continue;
            }
            page.getSignature().getSucceeded().forEach(s -> {
                // The page number is set on the signature object itself, so it changes for every
                // holder of that object.
                s.setPageNumber(page.getNumber());
                signatures.add(s);
            });
        }
        return signatures;
    }
            
    @Override
    public void release() {
        // The base release runs first, then the pages and the image are freed.
        super.release();

        if (getPages() != null && getPages().size() > 0) {
		    final Iterator<ResultPage> iterator = getPages().iterator();
		    try
		    {
		    	while (iterator.hasNext()) 
		    	{ 
		    		ResultPage currentValue = iterator.next(); 
		    		currentValue.release(); 
		    	} 
		    }
		    finally
		    {
		    	if (Operators.is(iterator, IDisposable.class))
		    	{
		    		((IDisposable)iterator).dispose();
		    	}
		    }

            getPages().clear();
        }
        // Setting the field back to null lets a later loadImage read the input stream again.
        if (getImage() != null) {
            getImage().dispose();
            setImage((Image)null);
        }
    }

    public final Image loadImage()throws Exception {
        // The first call reads the image from the input stream and caches it, and later calls
        // return the cached image until release.
        if (getImage() == null) {
            setImage(Image.fromStream(getInputDataSource().getStream()));
        }
        return getImage();
    }

    public final ResultPage addPage(DocumentPage documentPage){
        ResultPage resultPage = new ResultPage(documentPage);
        getPages().add(resultPage);
        return resultPage;
    }
}
