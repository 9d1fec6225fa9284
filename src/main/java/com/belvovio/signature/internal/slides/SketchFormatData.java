/*
 * Holds effective sketch settings: a color value and a sketch type, where -1 means no sketch.
 * reset restores both defaults. The two-argument copyFrom first copies another data object, then
 * overlays the format, whose values apply only when its type is not -1.
 */
package com.belvovio.signature.internal.slides;

final class SketchFormatData
  extends FormatBase<SketchFormat, SketchFormatData>
  implements ISketchFormatEffectiveData
{
  long argb = 1219033472L;
  int sketchType = -1;
  
  final void reset()
  {
    this.argb = 1219033472L;
    this.sketchType = -1;
  }
  
  @Override
  public final int getSketchType()
  {
    return this.sketchType;
  }
  
  final void copyFrom(IMarker source)
  {
    // The cast throws ClassCastException unless source is a SketchFormatData.
    SketchFormatData data = (SketchFormatData)source;
    this.argb = data.argb;
    this.sketchType = data.sketchType;
  }
  
  @Override
  void copyFrom(IMarker source, SketchFormat format)
  {
    copyFrom(source);
    setFrom(format);
  }
  
  final void setFrom(SketchFormat format)
  {
    if (format.getSketchType() != -1)
    {
      this.argb = format.getArgb();
      this.sketchType = format.getSketchType();
    }
  }
  
  @Override
  boolean isEqual(SketchFormatData other)
  {
    if (other == null) {
      return false;
    }
    // Both color values are masked to their low 32 bits, so only those bits take part in the
    // comparison.
    return (
      (com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.argb & 0xFFFFFFFFL, other.argb & 0xFFFFFFFFL)) && (this.sketchType == other.sketchType));
  }
}
