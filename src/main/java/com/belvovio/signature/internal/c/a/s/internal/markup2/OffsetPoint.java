/*
 * Stores an x and a y offset as floats. Each is parsed either from a percentage string or from a
 * whole number scaled down by 1000. Both are written back in the form that the writer's
 * percentMode selects. Both coordinates start as NaN, so a point with a missing attribute can be
 * told apart from one at zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class OffsetPoint extends ElementBase
{
  private float x;
  private float y;
  private static final KeywordTable coordNames = new KeywordTable(new String[] { "x", "y" });

  public OffsetPoint(XmlReader reader)
  {
    resetCoords();
    readAttributes(reader, new ElementBase.AttributeHandler()
    {
      @Override
      public boolean handle(String name, String value)
      {
        switch (OffsetPoint.coordNames.indexOf(name))
        {
        case 0:
          // A trailing percent sign is stripped and the rest is parsed as a decimal, so "50%"
          // gives 50.0. Otherwise the text is parsed as a long and divided by 1000, so "12500"
          // gives 12.5.
          OffsetPoint.this.x = ((value.charAt(value.length() - 1) == '%') ? (float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseLong(value) / 1000.0F);
          break;
        case 1:
          OffsetPoint.this.y = ((value.charAt(value.length() - 1) == '%') ? (float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseLong(value) / 1000.0F);
          break;
        default:
          return false;
        }
        return true;
      }
    });
    readContent(reader);
  }

  public OffsetPoint()
  {
    resetCoords();
  }

  private void resetCoords()
  {
    this.x = Float.NaN;
    this.y = Float.NaN;
  }

  @Override
  public void writeElement(String namespacePrefix, XmlWriter writer, String elementName)
  {
    writer.writeStartElement(namespacePrefix, elementName, null);

    // In percent mode the stored value is written as it is with a percent sign, so 50.0 becomes
    // "50%".
    if (writer.percentMode)
      writer.writeAttribute("x", StringHelper.concat(new String[] { LongFormatter.format(this.x), "%" }));
    else {
      // Otherwise the value is scaled back up by 1000 and rounded with roundToEven, so 12.5
      // becomes 12500, the same text it was read from.
      writer.writeAttribute("x", LongFormatter.format(TypeHelper.roundDouble(Double.valueOf(MathUtil.roundToEven(this.x * 1000.0F)), 14)));
    }

    if (writer.percentMode)
      writer.writeAttribute("y", StringHelper.concat(new String[] { LongFormatter.format(this.y), "%" }));
    else {
      writer.writeAttribute("y", LongFormatter.format(TypeHelper.roundDouble(Double.valueOf(MathUtil.roundToEven(this.y * 1000.0F)), 14)));
    }

    writer.writeEndElement();
  }

  public final float getX()
  {
    return this.x;
  }

  public final void setX(float value)
  {
    this.x = value;
  }

  public final float getY()
  {
    return this.y;
  }

  public final void setY(float value)
  {
    this.y = value;
  }
}
