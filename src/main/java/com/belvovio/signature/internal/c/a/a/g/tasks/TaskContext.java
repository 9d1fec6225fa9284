/*
 * Lists every operation a task can call on its page controller: scale and offset setters with a
 * flag, lifecycle calls, counters, sizes and coordinates, first and last font slots, bounds, raw
 * byte output, and accessors for styling, transform, font manager and render device objects.
 * WorkerTask uses only three of them: tryRun for each token, setHidden once the loop ends, and
 * dispose2 as its last step.
 */
package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextStyler;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageDimensions;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageTransform;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.StrokeStyle;
import com.belvovio.signature.internal.formatcodes.FontStyle2;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.palette2.ShapeStyle;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.RenderDevice;
import com.belvovio.signature.internal.c.a.a.g.stroke2.Drawable;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.pcl.font.decoder.PclFontManager;

public interface TaskContext {

  void setScale(float value, boolean turn);

  void setOffset(float value, boolean turn);

  void clear();

  void finish2();

  void start();

  void stop();

  void pause();

  void resume();

  void cancel();

  void abort();

  void flush();

  void skip();

  void rewind();

  void setCount(int value);

  void setIndex(int value);

  void setEnabled(boolean value);

  BaseTask getTask();

  TextStyler getHandler2();

  Font2 getSnapshot(boolean value);

  void setState(Font2 value, boolean reset);

  void setLayout(AsciiEncoding value, boolean bold);

  Font2 getFirst();

  void setFirst(Font2 value);

  Font2 getLast();

  void setLast(Font2 value);

  boolean isRunning();

  ShapeStyle getLimit();

  void setLimit(ShapeStyle value);

  void setDepth(int value);

  void lock();

  void unlock();

  void setWidth(int value);

  void setHeight(int value);

  void setVisible(boolean value);

  PageDimensions getBounds();

  void setBounds(PageDimensions value);

  void setFontStyle(FontStyle2 value);

  int getCount();

  void setX(int value);

  void setY(int value);

  StrokeStyle getMargin();

  PixelImage getPadding();

  void setSpacing(int value);

  void writeBytes(byte[] storage, int offset, boolean raw);

  void setAutoSize(boolean value);

  Drawable getBorder();

  void setOpacity(int value);

  void setHidden(boolean value);

  void setRotation(int value);

  PageTransform getShadow();

  PclFontManager getFill();

  RenderDevice getStroke();

  void setData(byte[] value);

  void setZOrder(int value);

  void setLocked(boolean value);

  void setSelected(boolean value);

  void setDirty(boolean value);

  void setMode(int value);

  /**
   * WorkerTask stops taking tokens as soon as this returns false.
   */
  boolean tryRun(Token token);

  /**
   * WorkerTask calls this in a finally block, so it runs after a normal end, an early return, or
   * an interruption or read failure.
   */
  void dispose2();
}
