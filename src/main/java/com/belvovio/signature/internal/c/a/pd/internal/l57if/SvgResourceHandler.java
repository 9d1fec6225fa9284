/*
 * Supplies a default SvgResourceListener and an adapter that exposes any listener as a
 * ResourceSaver. The default keeps each image's alias and marks it regular, sets font flags to 0,
 * and decodes SVG bytes with the default encoding. The adapter forwards image and document calls
 * unchanged, and copies font fields into a FontSettings object before the listener call and back
 * out afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l57if;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p506.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.ResourceSaver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;

/**
 Default SvgResourceListener implementation.
*/
public class SvgResourceHandler implements SvgResourceListener
{
	/**
	 Default constructor.
	*/
	public SvgResourceHandler()
	{
	}

	/**
	 Invoked on preparation of an embedded image.
	*/
	@Override
	public String onImageResourceReady(byte[] imageData, int imageFormat, String alias, boolean[] regular)
	{
		// The one-element array acts as an out parameter that reports the result back to the
		// caller.
		regular[0] = true;
		return alias;
	}

	/**
	 Invoked on preparation of an embedded font.
	*/
	@Override
	public void onFontResourceReady(FontSettings font)
	{
		font.setFlags(0);
	}

	/**
	 Invoked on preparation of an SVG document.
	*/
	@Override
	public String onSvgDocumentReady(byte[] svgData, String body)
	{
		return Encoding2.getDefault().getString(svgData);
	}

	public static ResourceSaver createAdapter(SvgResourceListener listener)
	{
		return new SvgResourceHandler.ResourceAdapter(listener);
	}

	static class ResourceAdapter implements ResourceSaver
	{
		private final SvgResourceListener listener;

		ResourceAdapter(SvgResourceListener listener)
		{
			this.listener = listener;
		}

		@Override
		public String saveImageResource(byte[] imageData, int imageFormat, String alias, boolean[] regular)
		{
			return this.listener.onImageResourceReady(imageData, imageFormat, alias, regular);
		}

		@Override
		public void saveFontResource(FontResource font)
		{
			// Order matters: the listener sees the font's current fields, and only after it
			// returns are the data, flags (read through getAltFlags), embedded state and alias
			// written back to the FontResource.
			FontSettings settings = new FontSettings();
			settings.setName(font.getName());
			settings.setStyle(font.getStyle());
			settings.setCharset(font.getCharset());
			settings.setSize(font.getSize());
			settings.setFlags(font.getFlags());
			settings.setUnits(font.getUnits());
			this.listener.onFontResourceReady(settings);
			font.setData(settings.getData());
			font.setFlags(settings.getAltFlags());
			font.setEmbedded(settings.isEmbedded());
			font.setAlias(settings.getAlias());
		}

		@Override
		public String saveSvgDocument(byte[] svgData, String body)
		{
			return this.listener.onSvgDocumentReady(svgData, body);
		}
	}
}
