package com.belvovio.signature.internal.imaging.render.engine.graphics.record;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.RectRecord;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Clip rectangle record whose bounds are normalized before use.
 */
public final class NormalizedRectRecord extends RectRecord {
  /**
   * Bounds with non-negative width and height
   */
  Rectangle normalized;

  /**
   * Reads instances of this class from stream
   * @param buf EMF data stream
   * @param position offset to beginning of this record
   * @param length length in bytes of this record
   */
  @Override
  public void read(byte[] buf, int position, int length) throws RenderException, IOException
  {
    super.read(buf, position, length);
    if (bounds.width < 0) {
      normalized = new Rectangle(bounds);
      normalized.x += normalized.width;
      normalized.width = -normalized.width;
    }
    if (bounds.height < 0) {
      if (normalized == null) {
        normalized = new Rectangle(bounds);
      }
      normalized.y += normalized.height;
      normalized.height = -normalized.height;
    }
    if (normalized == null) {
      normalized = bounds;
    }
  }

  @Override
  public int getType() {
    return 30;
  }

  /**
   * Replays this recod to EMF+ recorded
   *
   * @param recorder EMF recorder
   * @param metafile parent metafile
   */
  @Override
  protected void render(EmfPlusRecorder recorder, Metafile metafile, int flags) throws RenderException {
    recorder.applyClipRect(normalized, 1);
  }
}
