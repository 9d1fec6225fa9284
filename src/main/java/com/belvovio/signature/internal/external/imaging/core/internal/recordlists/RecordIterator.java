/*
 * Iterator over records that also receives errors raised while handling a record, so each
 * implementation decides whether to skip or to fail.
 */
package com.belvovio.signature.internal.external.imaging.core.internal.recordlists;

import com.belvovio.signature.internal.external.imaging.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.util.Iterator;

public interface RecordIterator extends Iterator<RecordBase> {
    void handleException(Exception exc) throws FormatException2;
}
