/*
 * Adapts a loaded archive to the load-result interface, treating each archive entry as one page.
 * The page count is the entry count, and a null archive yields zero pages and null for every page.
 */
package com.belvovio.signature.handlers.impl;

import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.handlers.LoadResult;

class ArchiveLoadResult implements LoadResult {
    private Archive archive;

    public final Archive getArchive() {
        return this.archive;
    }

    private void setArchive(Archive value) {
        this.archive = value;
    }

    @Override
    public final int getPages() {
        return getArchive() != null ? getArchive().getEntries().size() : 0;
    }

    ArchiveLoadResult(Archive result) {
        setArchive(result);
    }

    @Override
    public final Object getDocument() {
        return getArchive();
    }

    @Override
    public final Object getPage(int pageIndex) {
        // Page numbers are 1-based, so page 1 returns entry 0 and page 0 would ask for index -1.
        return (Object) (getArchive() != null ? getArchive().getEntries().get_Item(pageIndex - 1) : null);
    }
}
