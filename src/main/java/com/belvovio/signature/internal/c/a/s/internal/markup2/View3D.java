/*
 * Holds an element made of up to seven optional single children, none of them required. The reader
 * constructor stores each recognised child by local name, and the no-argument constructor leaves
 * every field null. writeXml emits whichever children are present, in a fixed order under the "c"
 * prefix. Each add method creates one child and refuses a second, so callers build the element by
 * calling add methods and then configuring the returned objects.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class View3D extends XmlElementBase
{
    private ByteValueElement6 rotX;
    private Percentage hPercent;
    private RotationY rotY;
    private ValueElement7 depthPercent;
    private OnOffValue rAngAx;
    private ByteValueElement2 perspective;
    private ExtensionList3 extensionList;
    /**
     * The index order here matches the switch cases in the reader constructor: for example,
     * "rAngAx" is 4 and "extLst" is 6. Inserting a name into this table shifts every later case.
     */
    private static final KeywordTable elementNames = new KeywordTable(new String[] { "rotX", "hPercent", "rotY", "depthPercent", "rAngAx", "perspective", "extLst" });

    public View3D(final XmlReader reader) {
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader childReader) {
                // If a child name repeats in the input, the later one replaces the earlier,
                // because every case assigns a single field.
                switch (View3D.elementNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        View3D.this.rotX = new ByteValueElement6(reader);
                        break;
                    }
                    case 1: {
                        View3D.this.hPercent = new Percentage(reader);
                        break;
                    }
                    case 2: {
                        View3D.this.rotY = new RotationY(reader);
                        break;
                    }
                    case 3: {
                        View3D.this.depthPercent = new ValueElement7(reader);
                        break;
                    }
                    case 4: {
                        View3D.this.rAngAx = new OnOffValue(reader);
                        break;
                    }
                    case 5: {
                        View3D.this.perspective = new ByteValueElement2(reader);
                        break;
                    }
                    case 6: {
                        View3D.this.extensionList = new ExtensionList3(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Every field stays null, so calling writeXml on a fresh instance writes just an empty
     * element.
     */
    public View3D() {
    }

    @Override
    public void writeXml(final String prefix, final XmlWriter writer, final String localName) {
        // The write order is fixed by this method, not by the order in which children were read or
        // added.
        writer.writeStartElement(prefix, localName, null);
        if (this.rotX != null) {
            this.rotX.writeXml("c", writer, "rotX");
        }
        if (this.hPercent != null) {
            this.hPercent.writeXml("c", writer, "hPercent");
        }
        if (this.rotY != null) {
            this.rotY.writeXml("c", writer, "rotY");
        }
        if (this.depthPercent != null) {
            this.depthPercent.writeXml("c", writer, "depthPercent");
        }
        if (this.rAngAx != null) {
            this.rAngAx.writeXml("c", writer, "rAngAx");
        }
        if (this.perspective != null) {
            this.perspective.writeXml("c", writer, "perspective");
        }
        if (this.extensionList != null) {
            this.extensionList.writeXml("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final ByteValueElement6 addRotX() {
        // A second call throws rather than returning the existing child; getRotX reaches the
        // existing one.
        if (this.rotX != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <rotX> element can be added.");
        }
        return this.rotX = new ByteValueElement6();
    }

    public final Percentage addHPercent() {
        // Applies the same create-once rule, and getHPercent returns the child after creation.
        if (this.hPercent != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <hPercent> element can be added.");
        }
        return this.hPercent = new Percentage();
    }

    public final RotationY addRotY() {
        // Throws on a second call even if the first child was never configured.
        if (this.rotY != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <rotY> element can be added.");
        }
        return this.rotY = new RotationY();
    }

    public final ValueElement7 addDepthPercent() {
        // Creates the depthPercent child once, and getDepthPercent reads it back.
        if (this.depthPercent != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <depthPercent> element can be added.");
        }
        return this.depthPercent = new ValueElement7();
    }

    public final OnOffValue addRAngAx() {
        // Creates the rAngAx child once, and getRAngAx reads it back.
        if (this.rAngAx != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <rAngAx> element can be added.");
        }
        return this.rAngAx = new OnOffValue();
    }

    public final ByteValueElement2 addPerspective() {
        // Creates the perspective child once, and getPerspective reads it back.
        if (this.perspective != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <perspective> element can be added.");
        }
        return this.perspective = new ByteValueElement2();
    }

    public final void setExtensionList(final CopyableElement extension) {
        // The cast throws ClassCastException for any other CopyableElement type, and passing null
        // removes extLst from the output.
        this.extensionList = (ExtensionList3)extension;
    }

    public final ByteValueElement6 getRotX() {
        return this.rotX;
    }

    public final Percentage getHPercent() {
        return this.hPercent;
    }

    public final RotationY getRotY() {
        return this.rotY;
    }

    public final ValueElement7 getDepthPercent() {
        return this.depthPercent;
    }

    public final OnOffValue getRAngAx() {
        return this.rAngAx;
    }

    public final ByteValueElement2 getPerspective() {
        return this.perspective;
    }

    /**
     * The field is returned as a CopyableElement, so a caller that needs the ExtensionList3 must
     * cast it.
     */
    public final CopyableElement getExtensionList() {
        return this.extensionList;
    }
}
