/*
 * Writes the document information dictionary as one indirect object, reading its values from the
 * document's FontSettings and closing the dictionary and object in the same call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.pool.FontSettings;

public class DocumentInfoWriter extends PdfIndirectObject
{
	public DocumentInfoWriter(PdfDocument document)
	{
		super(document);
	}
	
	@Override
	public void accept(PdfWriter stream)
	{
		// Sets the encryptor before the object begins, so it is in place for every entry written
		// below.
		stream.setEncryptor(getEncryptor());
		stream.beginObject(this);
		stream.beginDictionary();
		
		FontSettings info = document.getDocumentInfo();
		
		// The FontSettings getters map by position onto the Title, Author, Subject, Keywords,
		// Creator and Producer keys.
		stream.writeOptionalName("/Title", info.getFontStyle());
		stream.writeOptionalName("/Author", info.getFontFamily());
		stream.writeOptionalName("/Subject", info.getFontAlias());
		stream.writeOptionalName("/Keywords", info.getFontFallback());
		stream.writeOptionalName("/Creator", info.getFontBase());
		stream.writeOptionalName("/Producer", info.getFontName());
		// Both dates go through writeEntry rather than writeOptionalName, and are converted to UTC
		// first.
		stream.writeEntry("/CreationDate", info.getBoldSettings().toUtc());
		stream.writeEntry("/ModDate", info.getItalicSettings().toUtc());
		
		stream.endDictionary();
		stream.endObject();
	}
}
