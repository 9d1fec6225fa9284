/*
 * Collects one chain of parsed parameters from a token stream: readEntries stores the starting
 * token, then absorbs trailing tokens and hands back the first one it did not use.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.engine.system.collections.Generic.List;

public class StretchChain {
	
	private List<Parameter> entries = new List<Parameter>();

	public final List<Parameter> getEntries() {
		return entries;
	}

	public final void setEntries(List<Parameter> value) {
		entries = value;
	}
	
	/**
	 * The first token is kept whatever its code. Example: called with a 72 token while the reader
	 * yields 74, 94, 10, it stores three parameters and returns the 10 token for the caller to
	 * handle.
	 */
	public final TypedValue readEntries(TypedValue token, DxfTokenReader2 reader) {
		
		Parameter pFirst = ParameterFactory.create(token.getSize());
		pFirst.readFrom(token);
		entries.addItem(pFirst);
		
		TypedValue next = reader.next();

		// Following entries with group codes 74, 94 or 75 belong to this chain.
		while (next.getSize() == 74 || next.getSize() == 94 || next.getSize() == 75) {
			Parameter pSecond = ParameterFactory.create(next.getSize());
			pSecond.readFrom(next);
			entries.addItem(pSecond);
			
			next = reader.next();
		}

		return next;
	}
}
