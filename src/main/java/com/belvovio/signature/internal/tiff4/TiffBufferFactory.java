/*
 * Probes a stream by parsing it as a vector document and accepts it only when the parsed page
 * reports a level above zero. The page parsed in canCreate stays on the instance, so the following
 * getFactory call can pass it to a TiffStreamLoader without parsing again; canCreate must
 * therefore run before getFactory on the same instance.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.imaging2.LoadContext;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.svg.model.DocumentPage;
import com.belvovio.signature.internal.svgimage.SvgImage2;

public class TiffBufferFactory implements FactoryProvider {
	@Override
	public long getSize() {
		return 1024 * 16;
	}

	private ColorSpace2 cachedSource;
	private DocumentPage dataStream;

	@Override
	public boolean canCreate(StreamSlice dataStream, LoadContext context) {
		// The slice is parsed again unless a page is already held and cachedSource is the same
		// object as the slice's base stream. A failed parse leaves dataStream null, which makes
		// the check below return false.
		if (this.cachedSource == null || this.dataStream == null || this.cachedSource != dataStream.getBaseStream()) {
			this.dataStream = SvgImage2.loadDocument(dataStream);
		}

		return this.dataStream != null && this.dataStream.getLevel() > 0;
	}

	@Override
	public Factory getFactory() {
		DocumentPage dataStream = this.dataStream;
		// Both fields are cleared so the held page is handed over once and the next probe starts
		// from a fresh parse; with no page held, the loader is built without one.
		this.dataStream = null;
		this.cachedSource = null;
		return (dataStream != null) ? new com.belvovio.signature.internal.tiff4.TiffStreamLoader(dataStream)
				: new com.belvovio.signature.internal.tiff4.TiffStreamLoader();
	}
}
