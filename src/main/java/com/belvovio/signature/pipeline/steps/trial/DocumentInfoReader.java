/*
 * Builds document information from a loaded paged document. It asks the source for a DocumentInfo
 * created with the page count, then adds each page's width, height and page number in list order,
 * and returns it. Page numbers are each page's zero-based index plus one.
 */
package com.belvovio.signature.pipeline.steps.trial;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.page.DocumentPage;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.handlers.DocumentInfoProvider;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

@SuppressWarnings({"UnusedParameters"})
public class DocumentInfoReader extends InstanceRegistry<DocumentInfoReader> implements DocumentInfoProvider {
    
    @Override
    protected Class<DocumentInfoReader> getClazz() {
    	return DocumentInfoReader.class;
    }

    public static DocumentInfoReader getInstance() {
        return getInstance(DocumentInfoReader.class);
    }    
    
    /**
     * Reads document information: page width, height and number
     * @param source {@link DocumentSource}
     * @return {@link IDocumentInfo}
     * @throws Exception on error
     */
    @Override
    public final IDocumentInfo getDocumentInfo(DocumentSource source) throws Exception {
        PagedDocument pagedSource = Operators.as(source.getDocumentContext().getDocument(), PagedDocument.class);

        // The page count is passed when the info is created, so a three-page document creates it
        // with 3 before any page is added.
        DocumentInfo documentInfo = source.createDocumentInfo(pagedSource.getPages().size());
        final Iterator<DocumentPage> iterator = pagedSource.getPages().iterator();
        try
        {
        	while (iterator.hasNext()) 
        	{
	            DocumentPage page = iterator.next();
	            // Index 0 becomes page number 1.
	            documentInfo.addPage(page.getWidth(), page.getHeight(), page.getIndex() + 1);
        	}
        }
        finally
        {
        	// The iterator is disposed only if it implements IDisposable, even when a page read
        	// throws.
        	if (Operators.is(iterator, IDisposable.class))
    		{
    			((IDisposable)iterator).dispose();
    		}
        }

        return documentInfo;
    }
}
