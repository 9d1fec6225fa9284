/*
 * Pairs a destination name with a point and writes them as an XYZ destination array whose final
 * zoom operand is 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;

  public class XyzDestination
  {
    private final String destName;
    private PointF2 location = PointF2.LayoutOptionsDefaults.createEmpty();

    public XyzDestination(String name, PointF2 location)
    {
      this.destName = name;
      location.copyTo(this.location);
    }

    public final void writeDestination(PdfWriter2 writer)
    {
      // Each coordinate is converted by TypeHelper.changeType with code 13 and then formatted,
      // giving [name /XYZ x y 0].
      String x = InvariantFormat.formatFloat(TypeHelper.changeType(Float.valueOf(this.location.getX()), 13));
      String y = InvariantFormat.formatFloat(TypeHelper.changeType(Float.valueOf(this.location.getY()), 13));
      writer.writeFormatted("[{0} /XYZ {1} {2} 0]", this.destName, x, y);
    }
  }
