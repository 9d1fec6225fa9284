/*
 * Reports the font dictionaries used by each page of a document to a ResourceCallback, going
 * through pages 1 to the page count in order. For each page it first passes the page's own Font
 * resource dictionary. It then walks the form XObjects reachable from the page resources and
 * passes each form's Font dictionary, tagging both kinds with the page number. After that it
 * passes the document's global resources with the number 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;

public class PageFontCollector implements ResourceScanner {
	private IDocument document;
	private ResourceCallback callback;
	
	public PageFontCollector(IDocument document,ResourceCallback callback){
		this.document = document;
		this.callback = callback;
	}
	
    @Override
    public void collectFonts() {
    	int length = document.getEngineDoc().getPages().getCount().getValue();
        // Shared across all pages, so a form XObject already walked for an earlier page is not
        // reported again for a later one.
        GenericList visitedForms = new GenericList();
        
        for(int num=1;num<length +1 ;num++){
    		PageObject page = document.getEngineDoc().getPages().getPage(num);
			try {
				// pass the font resources of the page itself
				if (page.getPageDictionary().getResources() != null && page.getPageDictionary().getResources().getFontDictionary() != null) {
					callback.process(page.getPageDictionary().getResources().getFontDictionary(), num);
				}

				// collect the fonts of the form XObjects used by the page
				XObjectWalker.walkXObjectResources(page.getPageDictionary().getResources(), visitedForms, 0, 
						new ResourceCallback() {
							
							@Override
							public void process(PdfDictionary2 resources, int num) {
								// Form resources arrive as whole resource dictionaries, so
								// collectFontResource pulls out their Font entry before calling
								// the outer callback.
								collectFontResource(resources,num);
								
							}
						},
						num
				);
			} catch (RuntimeException ex) {
			}
            // Runs inside the page loop, so the global resources are passed once per page, each
            // time with the number 0.
            PdfDictionary2 globalResources = InternalHelper.getGlobalResources(document);
            if (globalResources != null) {
            	callback.process(globalResources, 0);
            }
    	}		
    }
    
    /**
     * Resources whose Font entry is missing, or is not a dictionary, are skipped without a
     * callback.
     */
    private void collectFontResource(PdfDictionary2 resources,int num) {
        // if there are no font resources, then just move on
        if (!resources.hasKey("Font")) {
            return;
        }

        PdfObject fonts = resources.get("Font");
        if (!fonts.isDictionary()) {
            return;
        }

        // obtain the Font resources
        callback.process(fonts.toDictionary(), num);
    }
}
