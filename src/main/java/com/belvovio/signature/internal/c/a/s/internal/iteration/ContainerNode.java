/*
 * Holds the records of a metafile together with its headers and picks how they are iterated.
 * Records are appended through addNode, then initFirstElement groups them into metafiles.
 * ElementIterator later reads either the raw list or the first built metafile's records, depending
 * on which header was given.
 */
package com.belvovio.signature.internal.c.a.s.internal.iteration;

import com.belvovio.signature.internal.c.a.s.internal.metafile3.EscapeRecordAssembler;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.EmfImage2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfHeader;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfMetaHeader;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfPlaceableHeader;

import java.util.List;

public class ContainerNode extends BaseNodeList {
    private WmfHeader owner = null;
    private WmfPlaceableHeader source = null;
    private WmfMetaHeader cache = null;
    private EmfImage2 first;

    public ContainerNode(WmfHeader owner, WmfPlaceableHeader source) {
        this.owner = owner;
        this.source = source;
    }

    /**
     * Call after all records are added; with no built metafiles, first keeps its prior value,
     * initially null.
     */
    public void initFirstElement() {
        List<EmfImage2> items = EscapeRecordAssembler.buildMetafiles(getNodes());
        if (!items.isEmpty()) {
            first = items.get(0);
        }
    }

	public WmfHeader getOwner() {
		return owner;
	}

	public WmfPlaceableHeader getSource() {
		return source;
	}

	public WmfMetaHeader getCache() {
		return cache;
	}

	public EmfImage2 getFirst() {
		return first;
	}

	/**
	 * Requires a non-empty list, since the index size - 1 is -1 otherwise; for [A, B], inserting C
	 * gives [A, C, B].
	 */
	public void insertBeforeLast(MetafileRecord abstractRecord) {
        nodes.add(nodes.size() - 1, abstractRecord);
    }

    public ExceptionalIterator createIterator() {
        return new ElementIterator(this);
    }
}
