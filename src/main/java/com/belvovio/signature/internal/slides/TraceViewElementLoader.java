package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TraceReference;

/** Loads and writes trace view data of a {@link TraceReference} element.
 *  Neither operation is supported.
 */
class TraceViewElementLoader
{
	/**
	 Loads Trace view data from the given Trace reference.
	
	 @param ink  The Ink element to load data into.
	 @param reader The context to read attributes and elements from.
	 @param traceReference The Trace reference to load data from. If this
	 parameter is null, the method acts as no-op; otherwise loading is not supported.
	*/
	public static void loadTraceViewElementData(Ink ink, InkMarkupContext reader,
			TraceReference traceReference)
	{
		// A null reference returns silently; any non-null reference throws
		// NotImplementedException.
		if (traceReference == null)
			return;

		throw new NotImplementedException("LoadTraceViewElementData");
	}

	/**
	 Writes trace view data into the given writer. Writing is not supported.
	
	 @param writer The context to write Trace view data to.
	 @param traceViewData The Trace View data.
	*/
	public static void writeTraceWiewData(InkMarkupContext writer,
			TraceReference traceViewData)
	{
		// Always throws, whatever the arguments, null included.
		throw new NotImplementedException("WriteTraceWiewData");
	}
}
