/*
 * Holds a list of IDisposable references, together with a DisposableListView built over that same
 * list, and can hand out a shallow copy while emptying itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.aggregates;

public class DisposableList {
	final java.util.List<com.belvovio.signature.internal.ported.net.runtime.system.IDisposable> items = new java.util.ArrayList<com.belvovio.signature.internal.ported.net.runtime.system.IDisposable>();
	private final com.belvovio.signature.internal.ported.net.runtime.internal.views.DisposableListView view = new com.belvovio.signature.internal.ported.net.runtime.internal.views.DisposableListView(this.items);

    public void clear() {
		this.items.clear();
	}
	
	/**
	 * The copy shares the same IDisposable references; clearing either list leaves the other
	 * intact.
	 */
	public DisposableList copy() {
		DisposableList disposableList = new DisposableList();
		disposableList.items.addAll(items);
		return disposableList;
	}
	
	// Returns a copy of the current items and empties this list.
	public DisposableList snapshotAndClear(){
		DisposableList result = copy();
		clear();
		return result;
	}

}
