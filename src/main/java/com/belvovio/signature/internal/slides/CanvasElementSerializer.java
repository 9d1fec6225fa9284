/*
 * Static entry points that move canvas trace data between markup and a CanvasContext; loading also
 * takes the Ink target and returns at once when no trace is given.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Trace;

/**
 * Serializes canvas element markup
 * 
 */
class CanvasElementSerializer
{
	public static void loadCanvasElementData(Ink ink, CanvasContext context, Trace data)
	{
		if (data == null)
			return;
		throw new NotImplementedException("LoadCanvasElementData");

	}


	public static void writeCanvasData(CanvasContext context, Trace data)
	{
		throw new NotImplementedException("WriteCanvasData");

	}
}
