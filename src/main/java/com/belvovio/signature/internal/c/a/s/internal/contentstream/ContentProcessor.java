package com.belvovio.signature.internal.c.a.s.internal.contentstream;

import com.belvovio.signature.internal.objects.FilteredStream;

/**
 * Interface for content stream processors.
 */
public interface ContentProcessor {

    /**
     * Processes the page content stream.
     *
     * @param pageStream the decoded page content stream
     */
    void process(FilteredStream pageStream);
}
