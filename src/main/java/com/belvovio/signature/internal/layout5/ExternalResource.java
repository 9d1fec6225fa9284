/*
 * Holds an optional source encoding, a content type and a URI for a resource whose bytes each
 * subclass produces through open. hasSource tells callers whether a source was given, since the
 * source may be null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

/**
 * 
 * Resource with an optional source, a content type and a URI.
 * 
 */
abstract class ExternalResource {

	protected ExternalResource(	TextEncoding source,	 String contentType, String uri)
{
		sourceDocumentSource = source;
		this.contentType = contentType;
		this.uri = uri;
	}
	/**
	 * Each subclass decides how the content stream is produced, and the call may throw.
	 */
	abstract MemoryStream2 open() throws Exception;

	final boolean hasSource() {
		return sourceDocumentSource != null;
	}

	final TextEncoding getSource() {
		return sourceDocumentSource;
	}

	final String getContentType() {
		return contentType;
	}

	final String getUri() {
		return uri;
	}

	private TextEncoding sourceDocumentSource;
	private String contentType;
	private String uri;
}
