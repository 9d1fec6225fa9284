/*
 * Reads a shape-properties element (a rotation, a type, a relationship-prefixed blip reference, a
 * z-order offset, three boolean flags and two optional child lists) and writes it back.
 * resetFields sets the defaults before parse runs, and writeTo leaves out every value still at its
 * default, so unchanged defaults never appear in the output. One keyword table gives attribute
 * indices 0–6 and child indices 7–8 to both handlers.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeProperties2 extends ElementBase {
    private double rotation;
    private String type;
    private String blip;
    private int zOrderOffset;
    private boolean hideGeom;
    private boolean lockTextEntry;
    private boolean blipPlaceholder;
    private AdjustValueList adjustList;
    private ExtensionList4 extensionList;

    /**
     * Positions here are the literal case numbers in both handlers; reordering the entries breaks
     * that mapping.
     */
    private static final KeywordTable attributeNames =
        new KeywordTable("rot", "type", "r:blip"
            , "zOrderOff", "hideGeom", "lkTxEntry", "blipPhldr", "adjLst", "extLst");

    public ShapeProperties2(XmlReader reader) {
        resetFields();
        parse(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Names outside indices 0–6 return false, reporting the attribute as not handled
                // here.
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                        rotation = ElementBase.parseDouble(value);
                        break;
                    case 1:
                        type = value;
                        break;
                    case 2:
                        blip = value;
                        break;
                    case 3:
                        zOrderOffset = LongFormatter.parseInt(value);
                        break;
                    case 4:
                        hideGeom = LongFormatter.parseBoolean(value);
                        break;
                    case 5:
                        lockTextEntry = LongFormatter.parseBoolean(value);
                        break;
                    case 6:
                        blipPlaceholder = LongFormatter.parseBoolean(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        parse(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Child elements are matched on local name; only adjLst and extLst are taken, and
                // a repeated one replaces the object read earlier.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 7:
                        adjustList = new AdjustValueList(reader);
                        break;
                    case 8:
                        extensionList = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ShapeProperties2() { resetFields(); }

    /**
     * Defaults: rotation 0, type "none", offset 0 and all flags false; blip and the two lists stay
     * null until read.
     */
    private void resetFields() { rotation = 0; type = "none"; zOrderOffset = 0; hideGeom = false;; lockTextEntry = false;; blipPlaceholder = false;; }

    public final double getRotation() { return rotation; }

    public final String getType() { return type; }

    public final int getZOrderOffset() { return zOrderOffset; }

    public final boolean isHideGeom() { return hideGeom; }

    public final boolean isBlipPlaceholder() { return blipPlaceholder; }

    public final AdjustValueList getAdjustList() { return adjustList; }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        // A rotation of exactly 0 is not written, so an input rot="0" is dropped on output.
        if (rotation != 0)
            writer.writeAttribute("rot", LongFormatter.formatDouble(rotation));
        if (!"none".equals(type))
            writer.writeAttribute("type", type);
        if (blip != null)
        {
            // The r prefix is declared on this element only when the writer has no prefix bound to
            // the relationships namespace yet, so r:blip resolves without repeating a declaration
            // already in scope.
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
                writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            writer.writeAttribute("r:blip", blip);
        }
        if (zOrderOffset != 0)
            writer.writeAttribute("zOrderOff", LongFormatter.formatInt(zOrderOffset));
        // Each flag is written only when true, so its ternary yields "1"; a false flag equals the
        // default and is left out.
        if (hideGeom)
            writer.writeAttribute("hideGeom", hideGeom ? "1" : "0");
        if (lockTextEntry)
            writer.writeAttribute("lkTxEntry", lockTextEntry ? "1" : "0");
        if (blipPlaceholder)
            writer.writeAttribute("blipPhldr", blipPlaceholder ? "1" : "0");

        // Child lists are written in the dgm namespace after all attributes, since attributes
        // cannot follow child content.
        if (adjustList != null)
            adjustList.writeTo("dgm", writer, "adjLst");
        if (extensionList != null)
            extensionList.writeTo("dgm", writer, "extLst");

        writer.writeEndElement();
    }
}
