/*
 * Static factory that hands out implementations of the font-resolution interfaces, so callers
 * depend on the interface types rather than on the concrete classes. Most methods build a new
 * object on every call and pass through the document or cross-reference table they receive.
 * getSharedInstance instead returns one cached TextHandler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.internal.glyphs.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.FontFileWriter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;

/**
 * <p>Provides methods that help with the creation of several types of objects.</p>
 */
public class ResourceFactory {
	/**
	 * Holds the TextHandler created by the first getSharedInstance call and stays null until then.
	 */
	private static TextHandler instance;

    public static DocumentHandler createDocumentHandler(com.belvovio.signature.internal.c.a.pd.IDocument document) {
        return new FontReplacer(document);
    }

	public static <T extends VisitedElement> PdfVisitor<T> createTypedList(com.belvovio.signature.internal.c.a.pd.IDocument document) {
        return new PageRunProcessor<>(document);
    }

    public static IndexHolder createIndexHolder(com.belvovio.signature.internal.c.a.pd.IDocument document) {
        return new DocumentIndexHolder(document);
    }
    
    /**
     * Takes no arguments because AnnotationResourceCollector keeps no fields; the page and the
     * visitor are supplied on each call.
     */
    public static TwoEraCalendar createAnnotationCollector(){
    	return new AnnotationResourceCollector();
    }
    
    public static ContentWriter createFontEncodingReader(XRefTable xrefTable) {
        return new FontFileWriter(xrefTable);
    }
    public static FontCreator createTypeMapper(){
    	return new Type0FontLoader();
    }

    public static TextHandler getSharedInstance(){
    	// The first call creates a FontTextHandler, and every later call returns that same object
    	// because nothing resets the field.
    	if(instance == null){
    		instance = new FontTextHandler();
    	}
    	return instance;
    }
    
    public static DocumentWalker createXObjectWalker(com.belvovio.signature.internal.c.a.pd.IDocument document){
    	return new XObjectWalker(document);
    }
    
    /**
     * The callback given here receives the Font dictionaries that PageFontCollector finds, tagged
     * with a page number, or with 0 for the global resources.
     */
    public static  ResourceScanner createFontCollector(com.belvovio.signature.internal.c.a.pd.IDocument document,ResourceCallback callback){
    	return new PageFontCollector(document, callback);
    }
    public static FontCollector createPageCounter(com.belvovio.signature.internal.c.a.pd.IDocument document){
    	return new FontSubstitutionScanner(document);
    }

    public static FontCollection2 createFontTableReader(com.belvovio.signature.internal.c.a.pd.IDocument document){
    	return new PageFontCollector2(document);
    }
    
    public static PageProcessor createFileReader(com.belvovio.signature.internal.c.a.pd.IDocument document){
    	return new ToUnicodeRewriter(document);
    }
}
