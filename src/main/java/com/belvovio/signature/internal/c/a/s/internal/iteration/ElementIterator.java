/*
 * Walks a ContainerNode's records in a single pass, rethrowing any reported error wrapped in
 * ChainedException so iteration stops.
 */
package com.belvovio.signature.internal.c.a.s.internal.iteration;

import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

import java.util.Iterator;

public class ElementIterator implements ExceptionalIterator {

    private Iterator<MetafileRecord> iterator;

    /**
     * Picks the source once: the raw node list when a placeable header is set, else the first
     * built metafile's records when initFirstElement found one, else the raw node list.
     */
    public ElementIterator(ContainerNode container) {
        if (container.getSource() != null) {
            iterator = container.nodes.iterator();
        } else if (container.getFirst() != null) {
            iterator = container.getFirst().getRecords();
        } else {
            iterator = container.nodes.iterator();
        }
    }

    @Override
    public void handleError(Exception exceptional) throws ChainedException {
        throw new ChainedException(exceptional);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    public MetafileRecord nextNode() {
        return iterator.next();
    }

	@Override
	public void remove() {
        iterator.remove();
    }

	@Override
	public MetafileRecord next() {
	    return nextNode();
	}
}
