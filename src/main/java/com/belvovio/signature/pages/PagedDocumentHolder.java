/*
 * Contexts that carry a loaded paged document: initDocument stores it and DocumentLoader.attach
 * releases it.
 */
package com.belvovio.signature.pages;

import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;

import java.util.List;

public interface PagedDocumentHolder {

    PagedDocument getDocument();
    void setDocument(PagedDocument value);
    List<ResultPage> getPages() ;
}
