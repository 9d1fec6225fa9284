/*
 * Converts ActiveX control data between a package part's ocx XML and an IControl, which must be a
 * Control because both directions cast to it. loadControls reads the part between beginRead and
 * endRead. It copies persistence, class id, properties, license and any linked binary into the
 * control. saveControls runs between beginWrite and endWrite: it fills a new ActiveXControl from
 * the control, stores the binary in its own package part and writes the ocx element. The two
 * constructors take an import or an export context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ActiveXControl;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ActiveXControl2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ActiveXBinaryPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class OcxControlWriter extends AbstractPortionAdapter {
    final void loadControls(IControl control) {
        beginRead();
        // Every matching element is applied to the same control, so a later ocx element overwrites
        // the persistence, class id and license set by an earlier one.
        while (getReader().read()) {
            // Node type 1 is an element; only <ocx> elements in the ActiveX namespace carry control data.
            if (getReader().getNodeType() == 1 && "http://schemas.microsoft.com/office/2006/activeX".equals(getReader().getNamespaceUri())
                    && "ocx".equals(getReader().getLocalName())) {
                ActiveXControl ocx = new ActiveXControl(getReader());

                ShapeMetrics2 stateData = ((Control) control).getStateData();

                ((Control) control).setPersistence(ocx.getPersistence());
                ((Control) control).setClassIdRaw(new ClassType(ocx.getClassId()));

                // Name/value properties are read only when persistence is 0; any other persistence
                // value leaves the control's property collection untouched.
                if (ocx.getPersistence() == 0) {
                    for (ActiveXControl2 property : ocx.getProperties()) {
                        control.getProperties().add(property.getName(), property.getValue());
                    }
                }

                stateData.setLabel(ocx.getLicense());
                if (ocx.getRelationshipId() != null) {
                    // The binary part is found by relationship id among the text frame's parts;
                    // its bytes go to the control, and then the part is flagged as loaded.
                    RelationshipPart binaryPart = getTextFrame2().getParts().getPart(ocx.getRelationshipId()).getRelationshipPart();
                    ((Control) control).setActiveXControlBinary(binaryPart.getBytes());
                    binaryPart.setLoaded(true);
                }
            }
        }

        endRead();
    }

    final void saveControls(IControl control) {
        beginWrite();

        ActiveXControl ocx = new ActiveXControl();
        writeControlState(control, ocx);
        // A null property collection writes no property entries.
        if (control.getProperties() != null) {
            Iterator iterator = control.getProperties().getNamesOfProperties().iterator();

            try {
                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    ActiveXControl2 property = ocx.addProperty();
                    property.setName(name);
                    property.setValue(control.getProperties().get_Item(name));
                }
            } finally {
                // The iterator is disposed only if it implements IDisposable, and this also
                // happens when writing a property throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }

            }
        }

        // The element is written with this writer's relationship type and the local name ocx, then
        // the write started by beginWrite is closed.
        ocx.writeContent(null, this.getRelationshipType(), "ocx");
        endWrite();
    }

    private void writeControlState(IControl control, ActiveXControl ocx) {
        ShapeMetrics2 stateData = ((Control) control).getStateData();
        ocx.setPersistence(((Control) control).getPersistence());
        ocx.setLicense(stateData.getLabel());
        // The part name includes the paragraph's ActiveX count, so a count of 3 gives
        // /ppt/activeX/activeX3.bin; the new part is added to the registry to obtain its id.
        if (((Control) control).getActiveXControlBinary() != null) {
            // Store the binary control data in its own package part and reference it by relationship id.
            RelationshipPart binaryPart = this.getParagraph().getPackage().createPart(StringHelper.concat(new String[]{"/ppt/activeX/activeX",
                    Int32Helper.format(this.getParagraph().getActiveXCount()), ".bin"}), null, new ActiveXBinaryPart());
            binaryPart.setBytes(((Control) control).getActiveXControlBinary());
            ocx.setRelationshipId(this.getParagraph().getPartRegistry().add(binaryPart).getId());
        }

        // The class id is wrapped in braces, so an id X is written as {X}.
        ocx.setClassId(StringHelper.concat(new Object[]{"{", control.getClassId(), "}"}));
    }

    public OcxControlWriter(RelationshipPart part, PresentationContext4 context) {
        super(part, context);
    }

    public OcxControlWriter(RelationshipPart part, PptxExportContext exportContext) {
        super(part, exportContext);
    }
}
