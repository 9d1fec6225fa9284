/*
 * Holds one RGB color that is loaded from and written back to a descriptor group, and raises a
 * change notification when setColor alters it. bindGroup must run before applyColor, because
 * applyColor walks the group that bindGroup stores.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.core.drawing.Color2;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public class ColorElement extends ObservableElement implements ColorTarget {
  private Color2 colorValue = new Color2();
  private DescriptorObject colorGroup;

  private static final KeywordTable clrPrefix = new KeywordTable("Clr ");

  public static ColorElement create() {
    return new ColorElement();
  }

  @Override
  public final Color2 getColor() {
    return colorValue;
  }

  @Override
  public final void setColor(Color2 value) {
    // Only a differing value is copied into the held instance and raises changed, so setting an
    // equal color stays silent.
    if (Color2.areNotEqual(colorValue, value)) {
      value.copyTo(colorValue);
      raiseChanged();
    }
  }

  @Override
  public int getKind() {
    return 0;
  }

  public final void applyColor() {
    for (KeyedResource item : colorGroup.getItems()) {
      if (clrPrefix.indexOf(item.getKeyName().getValue()) == 0) {
        // Each matching item is read as a descriptor whose first three items are the R, G and B
        // doubles; & 0xFF writes each channel as 0 to 255, so -1 becomes 255.
        DescriptorObject prop = (DescriptorObject) item;
        ((DoubleItem) prop.getItems()[0]).setValue(colorValue.getR() & 0xFF);
        ((DoubleItem) prop.getItems()[1]).setValue(colorValue.getG() & 0xFF);
        ((DoubleItem) prop.getItems()[2]).setValue(colorValue.getB() & 0xFF);
      }
    }
  }

  public final void bindGroup(KeyedResource group) {
    colorGroup = (DescriptorObject) group;
    for (KeyedResource item : colorGroup.getItems()) {
      String keyName = item.getKeyName().getValue();
      // When several items match, each read overwrites the previous one, so the last matching item
      // wins.
      if (clrPrefix.indexOf(keyName) == 0) {
        PsdColorDescriptors.readColor((DescriptorObject) item).copyTo(colorValue);
      }
    }
  }
}
