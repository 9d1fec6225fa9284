package com.belvovio.signature.internal.c.a.a.g.model;

/**
 * Pairs a document with its info record. The info starts as a fresh DocumentInfo2, and setInfo can
 * replace it with any value, including null.
 */
public class DocumentContext extends Record  {

    private Document2 document;
    
    public DocumentContext(Document2 document) {
		this.document=document;
	}
    
    /**
     * Gets the underlying document object.
     */
    public Document2 getDocument() {
        return document;
    }

    private DocumentInfo2 info = new DocumentInfo2();

    /**
     * Gets the document information.
     */
    public DocumentInfo2 getInfo() {
        return info;
    }

    /**
     * Sets the document information.
     */
    public void setInfo(DocumentInfo2 value) {
        info = value;
    }
}
