/*
 * Holds a layout element's orientation and direction codes, read from the orient and dir
 * attributes. They are written back only where they differ from the defaults "horz" and "out".
 * Defaults are set before attributes are read, so an absent attribute keeps its default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LayoutOrientation extends XmlElementBase {
  private byte orientation;
  private int direction;
  /**
   * Computed once through the converters, so the defaults are in the same code space as parsed
   * values and the comparisons in save line up.
   */
  public static final byte DEFAULT_ORIENTATION = OrientationCodes.parseOrientation("horz");
  public static final int DEFAULT_DIRECTION = InOutEnum.parseInOut("out");

  public LayoutOrientation(final XmlReader reader) {
    this.initDefaults();
    this.readAttributes(reader, new AttributeHandler() {
      @Override
      public boolean handle(String attrName, String attrValue) {
        switch (LayoutOrientation.attributeNames.indexOf(attrName)) {
          case 0:
            LayoutOrientation.this.orientation = OrientationCodes.parseOrientation(attrValue);
            return true;

          case 1:
            LayoutOrientation.this.direction = InOutEnum.parseInOut(attrValue);
            return true;

          default:
            return false;
        }
      }
    });
    this.readContent(reader);
  }

  public LayoutOrientation() {
    this.initDefaults();
  }

  private void initDefaults() {
    this.orientation = DEFAULT_ORIENTATION;
    this.direction = DEFAULT_DIRECTION;
  }

  @Override
  public void save(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, null);
    // An attribute equal to its default is dropped. An input with orient="horz" is saved with no
    // orient attribute, which reads back to the same value.
    if (this.orientation != DEFAULT_ORIENTATION) {
      writer.writeAttribute("orient", OrientationCodes.formatOrientation(this.orientation));
    }

    if (this.direction != DEFAULT_DIRECTION) {
      writer.writeAttribute("dir", InOutEnum.formatInOut(this.direction));
    }

    writer.writeEndElement();
  }

  public final byte getOrientation() {
    return this.orientation;
  }

  /**
   * Setters store codes as given; a code equal to the default is not written by save.
   */
  public final void setOrientation(byte value) {
    this.orientation = value;
  }

  public final int getDirection() {
    return this.direction;
  }

  public final void setDirection(int value) {
    this.direction = value;
  }

  private static final KeywordTable attributeNames = new KeywordTable(new String[]{"orient", "dir"});
}
