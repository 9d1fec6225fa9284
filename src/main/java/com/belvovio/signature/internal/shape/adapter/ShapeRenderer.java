/*
 * Serves pixel regions of a host image with the paths of the host's PropertyRecord drawn over
 * them, and caches the rasterized paths between requests. fetchRegion fills a full-size raster
 * from the host, blends the path bytes into the requested area and then hands that area to the
 * filter. Raw data fetches are not supported, and the source reports no alpha or palette.
 */
package com.belvovio.signature.internal.shape.adapter;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.core.drawing.formats.curves.BasePathRenderer;
import com.belvovio.signature.internal.imaging.core.drawing.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.OffsetIntSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.CompositeRenderer;
import com.belvovio.signature.internal.c.a.a.g.psd.PixelBlender;
import com.belvovio.signature.internal.c.a.a.g.raster2.ArrayRaster;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;

public class ShapeRenderer implements ImageSource {
  private final RenderCache renderCache = new RenderCache();
  private final OneBppIndexedSource host;

  public ShapeRenderer(OneBppIndexedSource host) {
    this.host = host;
  }

  @Override
  public final boolean hasAlpha() {
    return false;
  }

  @Override
  public final RawDataSettings2 getPalette() {
    return null;
  }

  @Override
  public final void fetchRawData(Rectangle2 r, RawDataSettings2 settings, PixelSink sink) {
    throw new NotSupportedException2();
  }

  @Override
  public final void fetchRegion(Rectangle2 r, PixelFilter filter) {
    // The raster spans the host's full bounds and is filled over those whole bounds, not just r.
    ArrayRaster destination = new ArrayRaster(host.getBounds());
    RegionHandler regionHandler = host.createRegionHandler(destination, r.copy());
    RegionProcessor.processRegion(destination.getBounds().copy(), regionHandler);
    // The overlay must sit between the fill and the fetch: it works on destination's filled
    // pixels, and the fetch then reads the result.
    attachWatermark(destination, r.copy());
    destination.fetchRegion(r.copy(), filter);
  }

  private void attachWatermark(ArrayRaster destination, Rectangle2 r) {
    PropertyRecord s = (PropertyRecord) host.findResource(TypeUtils.toType(PropertyRecord.class));
    // Without a PropertyRecord the fetch gets the plain filled raster.
    if (s == null)
      return;

    Pair<Rectangle2, byte[]> pair = renderCache.render(s, host.getSize().getWidth(), host.getSize().getHeight());
    PixelFilter source[] =
        new PixelFilter[]
            {
              new PixelBlender(pair.getSecond(), new Rectangle2(Point2.emptyCopy(), pair.getFirst().toSize())),
              new OffsetIntSource(destination)
            };

    // Combines the path bytes, sized to the rendered bounds, with destination's own pixels, and
    // applies them over region r only.
    PixelFilter blender = new CompositeRenderer(source);
    RowHandlerAdapter calculator = new RowHandlerAdapter(destination, blender);
    RegionProcessor.processRegion(r.copy(), calculator);
  }

  // Renders again only when the record's path entries have changed.
  private static class RenderCache {
    /**
     * One byte array per path entry from the last render; it is null until the first render, so
     * the first call always renders.
     */
    private byte[][] keyBytes;
    private byte[] resultBytes;
    private Rectangle2 keyHolder = new Rectangle2();

    public final Pair<Rectangle2, byte[]> render(PropertyRecord r, int w, int h) {
      // w and h are not part of the key, so a call with new sizes but the same path data returns
      // the earlier result.
      if (!keysMatch(r.getPathEntries())) {
        storeKeys(r.getPathEntries());
        BasePathRenderer pathRenderer = new BasePathRenderer(r, w, h);
        resultBytes = pathRenderer.render(true);
        pathRenderer.getResultBounds().copyTo(keyHolder);
      }

      return new Pair<>(keyHolder.copy(), resultBytes);
    }

    private boolean keysMatch(PathEntry[] keys) {
      // Compares entry count, then each entry's length, then its bytes; for example, stored
      // entries of 8 and 12 bytes against a new second entry of 10 bytes fail at the length check.
      if (keyBytes == null || keyBytes.length != keys.length)
        return false;

      for (int i = 0; i < keys.length; i++) {
        PathEntry key = keys[i];
        byte[] keyData = key.getData();
        byte[] referenceKeyData = keyBytes[i];
        if (keyData.length != referenceKeyData.length)
          return false;

        for (int j = 0; j < keyData.length; j++) {
          if ((keyData[j] & 0xFF) != (referenceKeyData[j] & 0xFF))
            return false;
        }
      }

      return true;
    }

    private void storeKeys(PathEntry[] keys) {
      keyBytes = new byte[keys.length][];
      for (int i = 0; i < keys.length; i++) {
        PathEntry key = keys[i];
        keyBytes[i] = key.getData();
      }
    }
  }
}
