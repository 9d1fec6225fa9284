package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FileNotFoundException2;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.metafile.ppt.PixelType;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.tasks.Enabled;
import com.belvovio.signature.internal.core.api.base.internal.util.BitOps;

/**
 Represents a Windows icon<br/>
 An icon may contain several frames of different sizes; the frame closest to the requested size is selected.
 */
@FormatInfoMarker
public final class Icon implements Releasable, DeepCloneable{

  /**
   * The check runs inside the this(...) argument because no statement may come before that call.
   * This way it fires before a FileStream2 is built.
   */
  private static String requireFileName(String fileName) {
    if (fileName == null)
      throw new ArgumentException2("Value of 'fileName' cannot be null");
    return fileName;
  }

  
  /**
   * Relies on getPixelRaw(…, i) making frame i current, so getWidth()/getHeight() report that
   * frame. Whichever frame is current on exit is the selected one.
   */
  private void selectBestFrame(int height, int width) {
    int frameCount = frames.getFrameCount(PixelType.getDefault());

    boolean selected = false;
    for (int i = 0; i < frameCount; i++) {
      frames.getPixelRaw(PixelType.getDefault(), i);
      if (selected == false) {
        if ((frames.getWidth() == width) && (frames.getHeight() == height)) {
          selected = true;
          break;
        }
      }
    }

    if (selected == false) {
      // Used when no frame matches exactly; compares frames by the average of their two sides.
      int wantedSizeMO_2 = (height + width) / 2;
      int closestFrameSize = Integer.MAX_VALUE;
      int closestFrameIndex = 0;
      int biggestFrameSize = 0;
      int closestFrameBigSize = 0;
      int biggestFrameIndex = 0;

      for (int i = 0; i < frameCount; i++) {
        frames.getPixelRaw(PixelType.getDefault(), i);
        int currentFrameSize = (frames.getWidth() + frames.getHeight()) / 2;

        // Despite the name, this is the shorter side. A frame counts as fitting when that side is
        // ≤ the requested height or width, and the largest fitting frame is tracked.
        int currentFrameBigSize = Math.min(frames.getHeight(), frames.getWidth());
        if (currentFrameBigSize > biggestFrameSize) {
          if (!(height < currentFrameBigSize) || !(width < currentFrameBigSize)) {
            biggestFrameIndex = i;
            biggestFrameSize = currentFrameBigSize;
          }
        }

        // Distance ties go to the frame with the larger shorter side.
        if ((Math.abs(wantedSizeMO_2 - currentFrameSize) < Math.abs(wantedSizeMO_2 - closestFrameSize)) ||
            ((closestFrameBigSize < currentFrameBigSize) &&
             (Math.abs(wantedSizeMO_2 - currentFrameSize) == Math.abs(wantedSizeMO_2 - closestFrameSize)))) {
          closestFrameIndex = i;
          closestFrameSize = currentFrameSize;
          closestFrameBigSize = currentFrameBigSize;
        }
      }

      int selectedFrame = closestFrameIndex;
      // The closest frame wins only if its shorter side is strictly larger than the fitting
      // frame's. For example, a 32x32 request with 16x16 and 48x48 frames ties at distance 16,
      // picks 48x48, and keeps it because 48 > 16.
      if (!(closestFrameBigSize > biggestFrameSize))
        selectedFrame = biggestFrameIndex;

      frames.getPixelRaw(PixelType.getDefault(), selectedFrame);
    }
  }

  private RasterImage2 frames;

  private Icon() {
    super();
  }

  Icon(RasterImage2 rasterImage) {
    frames = rasterImage;
  }

  /**
   * Shares the original's RasterImage2 rather than copying it, so selecting a frame here also
   * changes the original's current frame.
   */
  public Icon(Icon original, int height, int width) {
    frames = original.frames;

    selectBestFrame(height, width);
  }
  /**
   Creates a new icon with
   {@link Size2} size.
   original source icon
   size to use
   */
  public Icon(Icon original, Size2 size) {
    this(original, size.getHeight(), size.getWidth());
  }

  /**
   Creates a new icon from the supplied stream.
   The image file used to create the icon.
   */
  public Icon(AsyncStream input) {
    // Size 0x0 makes the frame with the smallest average side current, unless a 0x0 frame exists.
    this(input, 0, 0);
  }

  /**
   Creates a new icon from the supplied stream, selecting the frame closest to the given size.
   The image file used to create the icon.
   the height to use
   the width to use
   */
  public Icon(AsyncStream input, int height, int width) {
    frames = new RasterImage2(input,false, ImageFormat2.getIcon());

    selectBestFrame(height, width);
  }

  /**
   Creates a new icon from the supplied file path.
   The image file used to create the icon.
   the height to use
   the width to use
   */
  public Icon(String filename, int height, int width) {
    this(new FileStream2(requireFileName(filename), false, false), height, width);
  }


  /**
   Creates a new icon from the supplied file path.
   The image file used to create the icon.
   */
  public Icon(String filename) {
    this(filename, 0, 0);
  }


  public Icon(ManagedType type, String resourcePath) {
    if (type == null) {
      throw new ArgumentNullException2("type");
    }
    ByteBuffer2 data = BitOps.toBuffer(type.getRuntimeClass().getResourceAsStream(resourcePath));

    // A resource that yields no data is reported as FileNotFoundException2 naming the path.
    if (data == null) {
      throw new FileNotFoundException2("Resource name was not found: `" + resourcePath + "'");
    }
    frames = new RasterImage2(data,false, ImageFormat2.getIcon());
  }


  /**
   Releases this object; does nothing.
   */
  public void release() {
  }

  /**
   * Copies the frame data, so later frame selection on the clone leaves this icon alone.
   */
  @Override
  public Object deepClone() {
    Icon newIcon = new Icon();
    newIcon.frames = (RasterImage2) frames.deepClone();
    return newIcon;
  }

  /**
   Saves this instance to the specified stream.
   the stream to use in the save; the caller is responsible for closing it
   */
  public void saveTo(AsyncStream output) {
    frames.save(output, ImageFormat2.getIcon());
  }

  public RasterImage2 getFrames() {
    return frames;
  }

  public String toString(){
    return "(Icon)";
  }

  /**
   Gets the width of this icon.
   */
  
  @Enabled(enabled = false)
  public int getWidth() {
    // Reports the size of the current frame, the one chosen by selectBestFrame.
    return frames.getWidth();
  }

  /**
   Gets the size of this icon (this works similar to
   {@link RasterImage2#getSize()}
   .
   */
  public Size2 getSize() {
    return frames.getSize();
  }

  /**
   Gets the height of this icon.
   */
  
  @Enabled(enabled = false)
  public int getHeight() {
    return frames.getHeight();
  }
}
