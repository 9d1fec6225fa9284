package com.belvovio.signature.internal.imaging.render.engine.graphics.record;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.render.engine.graphics.base.PointRecord;

/**
 * Translates the clip by the record's point.
 */
public final class ClipOffsetRecord extends PointRecord {

  @Override
  public int getType() {
    return 26;
  }

  /**
   * Replays this recod to EMF+ recorded
   *
   * @param recorder EMF recorder
   * @param metafile parent metafile
   */
  @Override
  protected void render(EmfPlusRecorder recorder, Metafile metafile, int flags) throws RenderException {
    recorder.translateClip(location.x, location.y);
  }

}
