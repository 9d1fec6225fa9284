/*
 * A format matcher that judges a stream by running a PathRecorder check over its base stream from
 * the start.
 */
package com.belvovio.signature.internal.util;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;

public class HeaderDetector implements ItemMatcher
{
	static
	{
		TypeRegistry.register(8, 4343, 3421, 358072189);
	}

	@Override
	public boolean matches(StreamSlice stream, SignatureOptions options)
	{
		// Rewinds first so the check always begins at byte 0, wherever earlier reads left the
		// position.
		stream.seekBegin();
		return new PathRecorder(stream.getBaseStream()).isValid();
	}
}
