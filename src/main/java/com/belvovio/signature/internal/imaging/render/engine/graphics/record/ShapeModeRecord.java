package com.belvovio.signature.internal.imaging.render.engine.graphics.record;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.RectRecord;

/**
 * Applies its rectangle to the clip with combine mode 4.
 */
public final class ShapeModeRecord extends RectRecord {

  @Override
  public int getType() {
    return 29;
  }

  /**
   * Replays this recod to EMF+ recorded
   *
   * @param recorder EMF recorder
   * @param metafile parent metafile
   */
  @Override
  protected void render(EmfPlusRecorder recorder, Metafile metafile, int flags) throws RenderException {
    recorder.applyClipRect(this.bounds, 4);
  }

}
