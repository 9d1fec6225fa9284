package com.belvovio.signature.internal.emfplus.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.util.Iterator;

/// This interface specifies a method for handling exceptions of the iterator
public interface ErrorHandlingIterator extends Iterator<MetafileRecord> {
    /**
     * Called when handling a record fails. Implementations either skip ahead or throw a
     * RenderException.
     */
    void handleError(Exception ex) throws RenderException;
}
