/*
 * Adapts an ImageSource to the RegionHandler interface: each handled area is passed to its read
 * method together with the settings and pixel sink fixed at construction.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class DelegatingRegionHandler implements RegionHandler
{
	private final ImageSource driver;
	private final PixelSink options;
	private final RawDataSettings2 context;

	public DelegatingRegionHandler(ImageSource driver, PixelSink rawDataParams, RawDataSettings2 rawDataSettings)
	{
		this.driver = driver;
		this.options = rawDataParams;
		this.context = rawDataSettings;
	}

	@Override
	public void handle(Rectangle2 area)
	{
		driver.read(area, context, options);
	}
}
