/*
 * Holds non-visual shape settings: a text-box flag from the txBox attribute, plus optional
 * shape-locks and extension-list children. One name table serves both reading passes: the
 * attribute handler accepts only index 0, and the child handler accepts only indices 1 and 2.
 * writeElement emits txBox only when it is true, then spLocks and extLst under the a prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeNonVisual extends XmlElementBase {
    private boolean textBox;
    private ShapeLocks3 shapeLocks;
    private ExtensionList4 extensionList;
    /**
     * Index 0 is an attribute name, and 1 and 2 are child names; a child named txBox or an
     * attribute named spLocks falls to the default case and is not handled.
     */
    private static final KeywordTable childNames = new KeywordTable("txBox", "spLocks", "extLst");

    public ShapeNonVisual(XmlReader reader) {
        // Defaults are set first so that a missing txBox leaves textBox false.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (childNames.indexOf(name)) {
                    case 0: // txBox
                        textBox = LongFormatter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 1: // spLocks
                        // Repeated spLocks or extLst children replace earlier ones.
                        shapeLocks = new ShapeLocks3(reader);
                        break;
                    case 2: // extLst
                        extensionList = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ShapeNonVisual() {
        initDefaults();
    }

    private void initDefaults() {
        textBox = false;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The branch runs only when textBox is true, so the attribute is always written as 1;
        // false is expressed by leaving it out.
        if (textBox)
            writer.writeAttribute("txBox", textBox ? "1" : "0");
        if (shapeLocks != null)
            shapeLocks.writeElement("a", writer, "spLocks");
        if (extensionList != null)
            extensionList.writeElement("a", writer, "extLst");
        writer.writeEndElement();
    }

    /**
     * Throws rather than replacing existing locks, whether read or created; callers must check
     * getShapeLocks first.
     */
    public final ShapeLocks3 createShapeLocks() {
        if (shapeLocks != null)
            throw new Exception("Only one <spLocks> element can be added.");
        shapeLocks = new ShapeLocks3();
        return shapeLocks;
    }

    /**
     * The argument must be an ExtensionList4 or null; any other CopyableElement makes the cast
     * throw ClassCastException.
     */
    public final void setExtensionList(CopyableElement extensionList) {
        this.extensionList = (ExtensionList4) extensionList;
    }

    public final boolean isTextBox() {
        return textBox;
    }

    public final void setTextBox(boolean textBox) {
        this.textBox = textBox;
    }

    public final ShapeLocks3 getShapeLocks() {
        return shapeLocks;
    }

    public final CopyableElement getExtensionList() {
        return extensionList;
    }
}
