/*
 * Tiled raster source whose per-tile step loads the tile's raw data as described by the settings
 * and decoder context given at construction. The base class builds a loader for each tile and
 * calls loadTile with it; this class supplies only that step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RawImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrameTags;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;

public class RawTiledRaster extends TiledRasterSource {

	private final RawDataSettings2 settings;
	private final DecoderContext context;

	public RawTiledRaster(StreamReader2 source, long dataOffset, TiffStripFrameTags frameTags, RawDataSettings2 settings, DecoderContext context) {
		super(source, dataOffset, frameTags);
		this.settings = settings;
		this.context = context;
	}

	@Override
	protected void loadTile(RawImageLoader tileLoader, Rectangle2 sourceFragment) {
		// The settings passed here are the caller's, not the ones the base class set on the
		// decoder from the tile's color type.
		tileLoader.loadRawData(sourceFragment, this.settings, this.context);
	}
}
