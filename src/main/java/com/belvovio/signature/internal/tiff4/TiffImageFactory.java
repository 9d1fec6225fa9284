/*
 * Accepts a stream when PsdHeader.tryRead finds a header in it, reports a size of 64, and supplies
 * a new TiffLoader2 to build the image.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

public class TiffImageFactory implements FactoryProvider {
	@Override
	public long getSize() {
		return 64;
	}

	@Override
	public Factory getFactory() {
		return new TiffLoader2();
	}

	@Override
	public boolean canCreate(StreamSlice dataStream, LoadContext context) {
		return PsdHeader.tryRead(dataStream) != null;
	}
}
