/*
 * Reads and writes an icon set rule element with an iconSet attribute, which is always written,
 * and an optional unsigned iconId. Both constructors set defaults first, so attributes missing
 * from the input keep iconSet 0 and the unset iconId.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IconSetRule extends XmlElementBase {
  private int iconSet;
  private long iconId;

  public IconSetRule(final XmlReader reader) {
    this.initDefaults();
    this.readAttributes(reader, new AttributeHandler() {
      @Override
      public boolean handle(String attrName, String attrValue) {
        switch (ICON_ATTRIBUTE_NAMES.indexOf(attrName)) {
          case 0:
            IconSetRule.this.iconSet = IconSetType.parse(attrValue);
            return true;

          case 1:
            IconSetRule.this.iconId = parseUnsignedLong(attrValue);
            return true;

          default:
            return false;
        }
      }
    });
    this.readContent(reader);
  }

  public IconSetRule() {
    this.initDefaults();
  }

  private void initDefaults() {
    this.iconSet = 0;
    // all 32 bits set marks an icon id that is not written
    this.iconId = 4294967295L;
  }

  @Override
  public void save(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, null);
    writer.writeAttribute("iconSet", IconSetType.nameOf(this.iconSet));
    // Only the low 32 bits are compared. For example, an iconId of 3 masks to 3, differs from the
    // mask and is written as "3", while the default is left out.
    if ((this.iconId & 4294967295L) != 4294967295L) {
      writer.writeAttribute("iconId", LongFormatter.formatUnsigned(this.iconId));
    }

    writer.writeEndElement();
  }

  private static final KeywordTable ICON_ATTRIBUTE_NAMES = new KeywordTable(new String[]{"iconSet", "iconId"});
}
