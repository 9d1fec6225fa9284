/*
 * Holds an optional manualLayout child and an optional extLst child, read from XML or attached
 * later, and writes whichever of them exist. Only one manualLayout can be added through
 * addManualLayout, while extLst is replaced freely through setExtLst.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.thirdparty.office.slides.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

public class LayoutElement extends ElementBase {

    /**
     * Children are matched on their local name. Index 0 is manualLayout and index 1 is extLst, and
     * a repeated child replaces the earlier one.
     */
    public LayoutElement(XmlReader reader) {
        readChildren(reader,  new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // The static table is declared further down, but static initialization finishes
                // before any constructor runs, so it is ready here.
                switch ((attributeNames.indexOf(reader.getLocalName()))) {
                    case 0:
                        manualLayout = new ManualLayout(reader);
                        break;

                    case 1:
                        extLst = new ExtensionList3(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public LayoutElement()
    {
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        if (this.manualLayout != null)
            this.manualLayout.writeTo("c", writer, "manualLayout");

        if (this.extLst != null)
            this.extLst.writeTo("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Throws if a manualLayout already exists. Otherwise it creates an empty one, stores it and
     * returns it so the caller can fill it in.
     */
    public final ManualLayout addManualLayout() {
        if (this.manualLayout != null)
            throw new Exception("Only one <manualLayout> element can be added.");

        this.manualLayout = new ManualLayout();
        return this.manualLayout;
    }

    /**
     * The value is cast to ExtensionList3, so a CopyableElement of any other runtime type throws
     * ClassCastException.
     */
    public final void setExtLst(CopyableElement value) {
        extLst = (ExtensionList3) value;
    }

    private static final KeywordTable attributeNames = new KeywordTable("manualLayout", "extLst");

    private ManualLayout manualLayout;

    private ExtensionList3 extLst;

    public final ManualLayout getManualLayout() {
        return this.manualLayout;
    }

    public final CopyableElement getExtLst() {
        return this.extLst;
    }
}
