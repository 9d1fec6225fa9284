/*
 * Reads the attributes of OOXML transform and lock elements from an OoxmlAttributeReader, matching
 * each local name against one shared keyword table. Offsets and extents are parsed as integers
 * that default to 0 and are packed into one long. Lock attributes are written onto a DefaultStyle
 * as booleans, after which the element's children are walked. Unknown attribute names raise a
 * warning and parsing continues.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class XfrmParser
{
    /**
     * Indices follow the order in the static initializer: x 0, y 1, cx 2, cy 3, the lock names 8
     * to 19, a 20 and extLst 21. l, t, r and b (4 to 7) match no case here, so they warn.
     */
    private static final KeywordTable attributeNames;
    
    static long readOffset(final OoxmlAttributeReader reader, final ComplianceSettings compliance) {
        // An attribute that never appears leaves its coordinate at 0.
        int x = 0;
        int y = 0;
        while (reader.hasNext()) {
            switch (XfrmParser.attributeNames.indexOf(reader.getLocalName())) {
                case 0: {
                    x = MathUtils.parseInt(reader.readAttribute(compliance));
                    break;
                }
                case 1: {
                    y = MathUtils.parseInt(reader.readAttribute(compliance));
                    break;
                }
                default: {
                    // An unexpected name is reported and the loop goes on with the next attribute
                    // instead of aborting.
                    reader.warn(16777216, 2, StringUtil.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
                    break;
                }
            }
        }
        // Both coordinates are returned packed in a single long.
        return ObjectUtil.combine(x, y);
    }
    
    static long readExtent(final OoxmlAttributeReader reader, final ComplianceSettings compliance) {
        int cx = 0;
        int cy = 0;
        while (reader.hasNext()) {
            switch (XfrmParser.attributeNames.indexOf(reader.getLocalName())) {
                case 2: {
                    cx = MathUtils.parseInt(reader.readAttribute(compliance));
                    break;
                }
                case 3: {
                    cy = MathUtils.parseInt(reader.readAttribute(compliance));
                    break;
                }
                default: {
                    reader.warn(16777216, 2, StringUtil.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
                    break;
                }
            }
        }
        // Same packing for width and height as readOffset uses for position, through
        // ListUtil.combine here.
        return ListUtil.combine(cx, cy);
    }
    
    static void readLocks(final OoxmlAttributeReader reader, final DefaultStyle style) {
        while (reader.hasNext()) {
            switch (XfrmParser.attributeNames.indexOf(reader.getLocalName())) {
                case 8: {
                    // Each lock attribute sets one fixed style key to the reader's on/off value.
                    style.set(126, reader.isOn());
                    break;
                }
                case 9: {
                    style.set(4140, reader.isOn());
                    break;
                }
                case 10: {
                    style.set(120, reader.isOn());
                    break;
                }
                case 11: {
                    style.set(4142, reader.isOn());
                    break;
                }
                case 12: {
                    style.set(828, reader.isOn());
                    break;
                }
                case 13: {
                    style.set(123, reader.isOn());
                    break;
                }
                case 14: {
                    style.set(124, reader.isOn());
                    break;
                }
                case 15: {
                    style.set(127, reader.isOn());
                    break;
                }
                case 16: {
                    style.set(121, reader.isOn());
                    break;
                }
                case 17: {
                    style.set(4141, reader.isOn());
                    break;
                }
                case 18: {
                    style.set(119, reader.isOn());
                    break;
                }
                case 19: {
                    style.set(122, reader.isOn());
                    break;
                }
                case 20: {
                    // The a attribute is accepted with no effect and no warning.
                    break;
                }
                default: {
                    reader.warn(16777216, 2, StringUtil.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
                    break;
                }
            }
        }
        // After the attributes, the reader moves to the next start element, and that element's
        // local name bounds the child loop below.
        reader.nextStartElement();
        final String name = reader.getLocalName();
        // Child elements other than extLst are skipped as unsupported.
        while (reader.hasMore(name)) {
            switch (XfrmParser.attributeNames.indexOf(reader.getLocalName())) {
                case 21: {
                    break;
                }
                default: {
                    reader.getLocalName();
                    reader.handleUnsupportedElement();
                    break;
                }
            }
        }
    }
    
    static {
        // The order of these names fixes the indices every switch in this class relies on, so
        // inserting a name shifts all later cases.
        attributeNames = new KeywordTable("x", "y", "cx", "cy", "l", "t", "r", "b", "noAdjustHandles", "noChangeArrowheads", "noChangeAspect", "noDrilldown", "noChangeShapeType", "noCrop", "noEditPoints", "noGrp", "noMove", "noResize", "noRot", "noSelect", "a", "extLst");
    }
}
