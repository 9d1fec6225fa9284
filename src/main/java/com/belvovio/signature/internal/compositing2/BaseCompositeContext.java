/*
 * Holds the state every blend context here shares: the two colour models, the hints and a flag
 * read once from the hints. Subclasses use the flag to pick an alternate mode and supply compose.
 */
package com.belvovio.signature.internal.compositing2;

import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;

import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public abstract class BaseCompositeContext implements CompositeContext
{
  ColorModel srcColorModel;
  ColorModel dstColorModel;
  RenderingHints hints;
  boolean optionEnabled;
  /**
   * In LuminosityComposite, a destination alpha at or below this value counts as near-transparent.
   */
  final int threshold = 25;

  BaseCompositeContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
    this.srcColorModel = srcColorModel;
    this.dstColorModel = dstColorModel;
    this.hints = hints;
    // The flag is true only for a Boolean true stored under Metafile.HINT_KEY. No hints, a missing
    // key or a non-Boolean value leave it false.
    if (hints != null) {
      Object value_lcd_text_contrast = hints.get(Metafile.HINT_KEY);
      if ((value_lcd_text_contrast != null) && (value_lcd_text_contrast instanceof Boolean)) {
        this.optionEnabled = ((Boolean) value_lcd_text_contrast).booleanValue();
      }
      else {
        this.optionEnabled = false;
      }
    }
    else {
      this.optionEnabled = false;
    }
  }

  @Override
  public void dispose() {
  }
}
