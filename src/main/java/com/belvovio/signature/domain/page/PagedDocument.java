/*
 * Contract for a multi-page document that exposes its pages and metadata, saves itself with
 * options, releases its resources, and builds a document from a holder's rendered page images.
 */
package com.belvovio.signature.domain.page;

import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.saveoptions.SaveOptions;

import java.io.OutputStream;

public interface PagedDocument
{
	List<DocumentPage> getPages();

	PagedDocument applyPageImages(com.belvovio.signature.pages.PagedDocumentHolder document);

	SignatureMetaInfoContext getMetadata();

	void save(OutputStream outputStream, SaveOptions saveOptions);

	void release();

}
