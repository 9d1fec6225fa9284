/*
 * Models a 3D scene element with a camera, a light rig, and an optional backdrop and extension
 * list. Each part is read from its matching child and written back under the a prefix. The empty
 * constructor creates the camera and light rig. addBackdrop creates the backdrop on demand and
 * refuses a second one.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Scene3D2 extends ElementBase {
    private View3D2 camera;
    private LightRig lightRig;
    private AnchorSet backdrop;
    private ExtensionList4 extLst;
    /**
     * A repeated child name overwrites its field, so only the last camera, light rig, backdrop or
     * extension list read is kept.
     */
    private static final KeywordTable CHILD_KEYWORDS = new KeywordTable("camera",
            "lightRig", "backdrop", "extLst");

    public Scene3D2(XmlReader reader) {
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (CHILD_KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        camera = new View3D2(reader);
                        break;
                    }
                    case 1: {
                        lightRig = new LightRig(reader);
                        break;
                    }
                    case 2: {
                        backdrop = new AnchorSet(reader);
                        break;
                    }
                    case 3: {
                        extLst = new ExtensionList4(reader);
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
     * writeElement calls camera and lightRig with no null check, so both must exist before
     * writing. The reader constructor sets them only when the matching children were present.
     */
    public Scene3D2() {
        this.camera = new View3D2();
        this.lightRig = new LightRig();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // If the writer does not already map the DrawingML namespace to the a prefix, the
        // namespace is passed on the start element so the a-prefixed children resolve. Otherwise
        // null is passed and the namespace is not declared again.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            writer.writeStartElement(prefix, localName,
                    "http://schemas.openxmlformats.org/drawingml/2006/main");
        } else {
            writer.writeStartElement(prefix, localName, null);
        }
        this.camera.writeElement("a", writer, "camera");
        this.lightRig.writeXml("a", writer, "lightRig");
        if (this.backdrop != null) {
            this.backdrop.writeElement("a", writer, "backdrop");
        }
        if (this.extLst != null) {
            this.extLst.writeElement("a", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final AnchorSet addBackdrop() {
        if (this.backdrop != null) {
            throw new Exception("Only one <backdrop> element can be added.");
        }
        this.backdrop = new AnchorSet();
        return this.backdrop;
    }

    public final View3D2 getCamera() {
        return this.camera;
    }

    public final LightRig getLightRig() {
        return this.lightRig;
    }

    public final AnchorSet getBackdrop() {
        return this.backdrop;
    }
}
