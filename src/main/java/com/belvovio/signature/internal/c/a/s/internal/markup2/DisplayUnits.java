/*
 * Models a display units element with an optional unit code held as an attribute and optional
 * unitsLabel and extLst children. The reading constructor fills these from XML, while the
 * no-argument constructor leaves them all unset. writeTo emits only the parts that are set, and
 * the children go under the cx prefix. A label can also be added later through createUnitsLabel,
 * but extLst can only come from reading.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DisplayUnits extends ElementBase {
    private int unit;
    private ChartTextContainer unitsLabel;
    private ExtensionList extLst;

    /**
     * One table serves both attributes and children: position 0 is matched against attribute
     * names, while positions 1 and 2 are matched against child element names.
     */
    private static final KeywordTable childNames = new KeywordTable("unit", "unitsLabel", "extLst");

    public DisplayUnits(XmlReader reader) {
        resetUnit();
        final XmlReader _reader = reader;
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (childNames.indexOf(attrName)) {
                    case 0:
                        unit = DisplayUnitMapper.parseIndex(attrValue);
                        return true;

                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Children are matched by the full name from getName, not the local name. A later
                // child of the same name replaces the earlier one.
                switch (childNames.indexOf(_reader.getName())) {
                    case 1:
                        unitsLabel = new ChartTextContainer(_reader);
                        break;

                    case 2:
                        extLst = new ExtensionList(_reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DisplayUnits() {
        resetUnit();
    }

    private void resetUnit() {
        unit = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A unit of 0 counts as unset, so a unit parsed as 0 and one never set both produce no
        // unit attribute.
        if (unit != 0)
            writer.writeAttribute("unit", DisplayUnitMapper.nameOf(unit));
        if (unitsLabel != null)
            unitsLabel.writeElement("cx", writer, "unitsLabel");
        if (extLst != null)
            extLst.writeContent("cx", writer, "extLst");
        writer.writeEndElement();
    }

    public final ChartTextContainer createUnitsLabel() {
        // Only one label is allowed; a second call throws instead of replacing the existing label.
        if (unitsLabel != null)
            throw new Exception("Only one <unitsLabel> element can be added.");
        unitsLabel = new ChartTextContainer();
        return unitsLabel;
    }

    public final int getUnit() {
        return unit;
    }

    public final void setUnit(int value) {
        unit = value;
    }

    public final ChartTextContainer getUnitsLabel() {
        return unitsLabel;
    }
}
