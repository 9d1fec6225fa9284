/*
 * Serves raster pixel requests for a DjVu image by forwarding each of the four interface calls to
 * the image's active page. The page is looked up again on every call, so requests go to whichever
 * page is active at that moment. The image is held only weakly, so this loader does not keep it
 * reachable.
 */
package com.belvovio.signature.internal.c.a.i.internal.pageio;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;

import java.lang.ref.WeakReference;

public class DjvuImageRasterLoader implements IRasterImageArgb32PixelLoader {
	
	/**
	 * Weak hold on the owning image; get() is called anew for each request.
	 */
	private final WeakReference<DjvuImage> imageRef;
	
	public DjvuImageRasterLoader(DjvuImage image) {
		this.imageRef = new WeakReference<DjvuImage>(image);
	}

	@Override
	public boolean isRawDataAvailable() {
		return this.imageRef.get().getActivePage().isRawDataAvailable();
	}

	@Override
	public RawDataSettings getRawDataSettings() {
		return this.imageRef.get().getActivePage().getRawDataSettings();
	}

	@Override
	public void loadPartialArgb32Pixels(Rectangle rect, IPartialArgb32PixelLoader loader) {
		this.imageRef.get().getActivePage().loadPartialArgb32Pixels(rect, loader);
	}

	@Override
	public void loadRawData(Rectangle rect, RawDataSettings rawDataSettings, IPartialRawDataLoader loader) {
		this.imageRef.get().getActivePage().loadRawData(rect, rawDataSettings, loader);		
	}

}
