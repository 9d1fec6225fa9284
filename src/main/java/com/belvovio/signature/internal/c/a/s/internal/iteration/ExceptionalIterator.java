/*
 * Iterator over metafile records with a hook that lets each implementation decide whether an error
 * during processing aborts the walk or is skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.iteration;

import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

import java.util.Iterator;

public interface ExceptionalIterator extends Iterator<MetafileRecord> {

    void handleError(Exception exceptional) throws ChainedException;
}
