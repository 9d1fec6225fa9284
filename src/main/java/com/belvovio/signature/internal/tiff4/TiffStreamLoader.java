/*
 * Builds an SvgImage2 from the document page given at construction, sized by an SvgDataLoader over
 * that page, and applies the context tag options when both are present. The stream passed to
 * create is not read: the data comes from the page that TiffBufferFactory parsed during its probe.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imaging2.LoadContext;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.svg.model.DocumentPage;
import com.belvovio.signature.internal.svgimage.SvgDataLoader;
import com.belvovio.signature.internal.svgimage.SvgImage2;

class TiffStreamLoader implements Factory {
	private DocumentPage dataStream;

	public TiffStreamLoader() {

	}

	public TiffStreamLoader(DocumentPage dataStream) {
		this.dataStream = dataStream;
	}

	@Override
	public Image2 create(StreamSlice stream, LoadContext context) {
		SvgDataLoader dataLoader = new SvgDataLoader(this.dataStream, context);
		SvgImage2 result = SvgImage2.createFromLoader(dataLoader.getWidth(), dataLoader.getHeight(), dataLoader);

		if (context != null && (context.getTag() != null)) {
			result.applyOptions(context.getTag());
		}

		return result;
	}

}
