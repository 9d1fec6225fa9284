package com.belvovio.signature.handlers;

import com.belvovio.signature.domain.SearchResult;

/**
 * Searches a document for the signatures of one type. SignatureProcessor.runSearchers calls the
 * searchers of the requested types in turn; each receives the result of the one before it and
 * returns the result for the next.
 */
public interface SearchHandler {
    /**
     * Searches the document of the processor and adds what it finds to the result.
     *
     * @param result The result so far
     * @param processor The search processor holding the document and the options
     * @return The result handed to the next searcher
     */
    SearchResult search(SearchResult result, SearchProcessor processor) throws Exception;
}
