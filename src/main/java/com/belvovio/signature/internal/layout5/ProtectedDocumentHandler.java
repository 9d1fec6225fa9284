/*
 * Reports its source as not encrypted and returns no content stream. Unlocking loads the held
 * document through an EpubDocumentLoader built from the stored XmlInput.
 */
package com.belvovio.signature.internal.layout5;

final class ProtectedDocumentHandler implements EncryptedSource
{
	private com.belvovio.signature.internal.document.layout.internal.XmlInput key;
	private Document document;
	
	ProtectedDocumentHandler(com.belvovio.signature.internal.document.layout.internal.XmlInput key, Document document)
	{
		this.key = key;
		this.document = document;
	}
	
	@Override
	public final boolean isEncrypted()
	{
		return false;
	}
	
	@Override
	public final com.belvovio.signature.internal.document.layout.internal.XmlInput readContent()
	{
		return null;
	}
	
	@Override
	public final void unlock() throws Exception
	{
		EpubDocumentLoader loader;
		(loader = new EpubDocumentLoader(key, document)).loadDocument();
	}
}
