/*
 * Converts an APS input stream into a list of pages. convertAps passes a null password to the
 * private method. That method copies the caller's options into the render settings of a converter
 * context, creates a loader for the APS content type, and runs an XmlLoader over the source. It
 * then returns the pages list held by those settings. Cleanup of the resource cache and the
 * context sits in a finally block, so it runs even when loading throws.
 */
package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.context.ConverterContext;
import com.belvovio.signature.internal.c.a.s.internal.context.LoaderHolder;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AdjustValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.CssWriter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.XmlLoader;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>APS converter implementation.</summary>
public class ApsConverter
{
	/// <summary>Converts APS file into list of pages.</summary>
	/// <param name="source">APS file input stream.</param>
	/// <param name="settings">Conversion rules.</param>
	/// <returns>List of pages.</returns>
	public static List<PathPoint> convertAps(Stream2 source, RenderOptions settings)
	{
		return convertApsWithPassword(source, settings, null);
	}

	/// <summary>Converts APS file into list of pages.</summary>
	/// <param name="source">APS file input stream.</param>
	/// <param name="settings">Conversion rules.</param>
	/// <param name="password">Password.</param>
	/// <returns>List of pages.</returns>
	private static List<PathPoint> convertApsWithPassword(Stream2 source, RenderOptions settings, String password)
	{
		// The one-element array carries an out value from getInstance, and that value decides in
		// the finally block whether this call disposes the cache.
		boolean[] flag = new boolean[]{false};
		ResourceCache.getInstance(flag);
		boolean shared = flag[0];
		ConverterContext context = null;

		try
		{
			context = ConverterContext.getInstance();
			RenderSettings renderSettings = context.getSettings();
			// A new pages list is installed before loading; this same list is read back from the
			// settings and returned at the end.
			renderSettings.pages = new List<>();
			renderSettings.setEnabled(settings.isEnabled());
			renderSettings.fonts = settings.getFonts();
			renderSettings.setStrict(settings.isStrict());
			// Both axes take the single DPI value from the options.
			renderSettings.setHorizontalDpi(settings.getDpi());
			renderSettings.setVerticalDpi(settings.getDpi());
			renderSettings.setPassword(settings.getPassword());
			renderSettings.setResolver(settings.getResolver());
			context.setWriter(new CssWriter());
			context.setAdjuster(new AdjustValue());
			context.setConverter(settings.getConverter());
			LoaderHolder holder = context.createLoader("application/X-fop-ex-aps", renderSettings, new MemoryStream2());
			XmlLoader loader = new XmlLoader();
			loader.setWriter(holder.getUri());
			loader.load(source, password);
			return TypeHelper.as(renderSettings.pages, List.class);
		}
		finally
		{
			if (!shared)
			{
				ResourceCache.getInstance().dispose();
			}
			// The context stays null if getInstance throws, so disposal is skipped in that case.
			if (context != null)
			{
				context.dispose();
			}
		}
	}
}
