/*
 * Provides a default implementation of the callback interface and an adapter that exposes any such
 * callback as the serializer's ResourceKeeper. The default reports each image path hint unchanged,
 * marks fonts as not stored, and decodes the document bytes with the text encoding. The adapter
 * copies font details into a FontStoringArgs object, calls the callback, and writes back the four
 * fields a callback may change.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgserialization.ResourceKeeper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.Encoding;

public class SvgResourceKeeperCallback implements ISvgResourceKeeperCallback
{
	@Override
	public String onImageResourceReady(byte[] imageData, int imageType, String pathHint, boolean[] fontData)
	{
		// The flag array is treated as an out parameter, so it must have at least one element or
		// this throws.
		fontData[0] = true;
		return pathHint;
	}

	@Override
	public void onFontResourceReady(FontStoringArgs args)
	{
		// The store type is set to None, so no font file is kept.
		args.setFontStoreType(FontStoreType.None);
	}

	@Override
	public String onSvgDocumentReady(byte[] str, String resPath)
	{
		// resPath is not used; the bytes are only decoded to text.
		return Encoding.getTextEncoding().getString(str);
	}

	/**
	 * Every method of the returned keeper forwards to the given callback.
	 */
	public static ResourceKeeper wrap(final ISvgResourceKeeperCallback callback)
	{
		return new Adapter(callback);

	}

	static class Adapter implements ResourceKeeper
	{
		private final ISvgResourceKeeperCallback callback;

		Adapter(ISvgResourceKeeperCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public String saveImageResource(byte[] imageData, int imageType, String pathHint, boolean[] fontData)
		{
			return callback.onImageResourceReady(imageData, imageType, pathHint, fontData);
		}

		@Override
		public void saveFontResource(FontResource fontFormat)
		{
			// The copy goes in both directions. All six fields go out to the callback, but only
			// the destination stream, dispose flag, URI and store type come back, so the source
			// name and stream stay unchanged on fontFormat.
			final FontStoringArgs args = new FontStoringArgs();

			args.setDestFontStream(fontFormat.getDestFontStream());
			args.setDisposeStream(fontFormat.getDisposeStream());
			args.setFontFileUri(fontFormat.getFontFileUri());
			args.setFontStoreType(fontFormat.getFontStoreType());
			args.setSourceFontStream(fontFormat.getSourceFontStream());
			args.setSourceFontFileName(fontFormat.getSourceFontFileName());

			callback.onFontResourceReady(args);

			fontFormat.setDestFontStream(args.getDestFontStream());
			fontFormat.setDisposeStream(args.getDisposeStream());
			fontFormat.setFontFileUri(args.getFontFileUri());
			fontFormat.setFontStoreType(args.getFontStoreType());
		}

		@Override
		public String saveSvgDocument(byte[] str, String resPath)
		{
			return callback.onSvgDocumentReady(str, resPath);
		}
	}
}
