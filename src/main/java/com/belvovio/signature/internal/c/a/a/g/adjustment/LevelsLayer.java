package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.core.drawing.formats.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LevelsEntry;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LevelsResource;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * Class for working with Levels Adjustment Layer.
 */
public class LevelsLayer extends AdjustmentLayer {

  private LevelsResource levelsResource;
  /**
   * -1 for bitmap, indexed and multichannel; 0 for grayscale and duotone; 3 for RGB; 4 for CMYK; 2
   * for Lab. Any other mode leaves it at 0.
   */
  private int channelCount;

  /** Initializes a new instance of the  class.
   *@param header the PSD header.
   *@param resources Array of adjustment layer resources.
   */
  public LevelsLayer(PsdHeader header, SignatureRecord[] resources) {
    super(header,null, resources);
    setResources(resources);
    bindResource(resources);
    // Must follow bindResource; checkChannelIndex and render depend on channelCount.
    setChannelCount();
  }

  public static LevelsLayer create(PsdHeader header, SignatureRecord[] resources) {
    return new LevelsLayer(header, resources);
  }

  /** Gets the master channel data.
   *@return The master channel data.*/
  public final LevelsEntry getMaster() {
    // Only RGB and CMYK have a master entry at index 0; other modes get null.
    if (updateDependents())
      return levelsResource.getEntry(0);

    return null;
  }

  /** Gets the specified channel data.
   *
   *The parameter is zero based index of the channel. Note that for RGB color mode index 0 identifies
   *the master channel, index 1 identifies the Red channel, 2 - Green channel and 3 - Blue channel.
   */
  public final LevelsEntry getChannel(int channelIndex) {
    checkChannelIndex(channelIndex);
    // Entry indices are offset by one, so entry 0 is reached only through getMaster.
    return levelsResource.getEntry(channelIndex + 1);
  }

  /** Renders the layer.
   *@param bounds Bounds of target rectangle
   *@param data Data to modify
   *@param destPoint Shift destination point
   *@param srcPoint Shift source point
   */
  @Override
  public Pair<int[], Rectangle2> render(Rectangle2 bounds, int[] data, Point2 destPoint, Point2 srcPoint) {
    // One slot per channel index 0..channelCount; with channelCount -1 both arrays are empty and
    // the per-channel loops do nothing.
    byte[] values = new byte[channelCount + 1];
    LevelsEntry[] levelsEntryNotMaster = new LevelsEntry[channelCount + 1];
    for (int i = 0; i < levelsEntryNotMaster.length; i++) {
      levelsEntryNotMaster[i] = getChannel(i);
    }

    LevelsEntry levelsEntryMaster = getMaster();
    // For RGB and CMYK the master entry is applied to every channel after that channel's own
    // entry.
    boolean isDependentMaster = updateDependents();
    for (int i = 0; i < data.length; i++) {
      byte[][] tempValues = new byte[][] { values };
      fillChannels(data[i], tempValues);
      values = tempValues[0];

      for (int k = 0; k <= channelCount; k++) {
        values[k] = adjustLevel(values[k], levelsEntryNotMaster[k]);
      }

      if (isDependentMaster) {
        for (int k = 0; k <= channelCount; k++) {
          values[k] = adjustLevel(values[k], levelsEntryMaster);
        }
      }

      // Alpha is kept from the source pixel.
      int alpha = (byte) ((data[i] >> 24) & 255);
      data[i] = toColor(values, (byte) alpha);
    }

    return new Pair<>(data, bounds.copy());
  }

  /**
   * Maps the value from [A, B] to a 0-based ratio, applies gamma 1 / scale, then maps into [D, E]
   * and clamps there. Example: A = 0, B = 255, scale 1, D = 0, E = 255 and value 128 give
   * 128 / 255 = 0.502, then 128.
   */
  private byte adjustLevel(byte value, LevelsEntry levelsEntry) {
    double factor = MathHelper.min(255, MathHelper.max(0, (((double) (value & 0xFF) - levelsEntry.getValueA()) /
            (levelsEntry.getValueB() - levelsEntry.getValueA()))));
    factor = MathHelper.pow(factor, 1.0f / levelsEntry.getScale());
    double res = ((factor * (levelsEntry.getValueE() - levelsEntry.getValueD())) + levelsEntry.getValueD());

    return TypeUtils.castToByte(MathHelper.min(levelsEntry.getValueE(), MathHelper.max(levelsEntry.getValueD(), res)));
  }

  // True for the CMYK (4) and RGB (3) color modes, which have a master channel
  private boolean updateDependents() {
    return (getHeader().getColorMode() == 4  || getHeader().getColorMode() == 3);
  }


  /** Checks if specified channel index is valid
   *@param channelIndex zero-based channel index
   */
  private void checkChannelIndex(int channelIndex) {
    // Only indices above channelCount throw, and only for the modes listed; other modes pass
    // unchecked.
    if (channelIndex > this.channelCount) {
      switch(getHeader().getColorMode()) {
        case 0: // bitmap case
        case 2: // indexed case
        case 7: // multichannel case
          throw new CodecException("Levels Adjustment layer is not supported in the Bitmap, Indexed and Multichannel Color Modes");
        case 1:// grayscale case
          throw new ArgumentOutOfRangeException2("For Grayscale Color mode available only 1 channel: Gray");
        case 3:// rgb case
          throw new ArgumentOutOfRangeException2("For RGB Color mode available only 4 channels: RGB, R, G and B");
        case 4:// cmyk case
          throw new ArgumentOutOfRangeException2("For CMYK Color mode available only 5 channels: CMYK, C, M, Y and K");
        case 8: // duotone case
          throw new ArgumentOutOfRangeException2("For Duotone Color mode available only 1 channel: Monotone");
        case 9:// lab case
          throw new ArgumentOutOfRangeException2("For LAB Color mode available only 3 channels: Lightness, A and B");
      }
    }
  }

  /** Sets number of channels of Levels Adjustment Layer depending of color mode.*/
  private void setChannelCount() {
    // A mode not listed here leaves channelCount at its default of 0.
    switch(getHeader().getColorMode()) {
      case 0: // bitmap case
      case 2: // indexed case
      case 7: // multichannel case
        this.channelCount = -1;
        break;
      case 1: // grayscale case
      case 8: // duotone case
        this.channelCount = 0;
        break;
      case 3: // rgb case
        this.channelCount = 3;
        break;
      case 4: // cmyk case
        this.channelCount = 4;
        break;
      case 9: // lab case
        this.channelCount = 2;
        break;
    }
  }

  /** Searches the required resource.
   *@param resources The resources collection.
   */
  private void bindResource(SignatureRecord[] resources) {
    // If several records match, the last one wins; with none, the layer is disposed and
    // CodecException is thrown.
    for (SignatureRecord res : resources) {
      if (TypeUtils.isInstanceOf(res, LevelsResource.class))
        this.levelsResource = (LevelsResource)res;
    }

    if (this.levelsResource == null) {
      dispose();
      throw new CodecException("Can not create Levels Adjustment Layer without LevlResource");
    }
  }

}
