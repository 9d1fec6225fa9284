/*
 * Moves controls between a control collection and a ControlList2 markup list. applyControlList
 * builds one control per AlternateContent entry, and applyControlListDeferred writes controls
 * back, adding one new list entry for each control it writes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AlternateContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ControlList2;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class ControlCollectionUtil {
    public static void applyControlList(IControlCollection controlCollection, ControlList2 controlList, SlideComponentRegistry context) {
        if (controlList != null) {
            for (AlternateContent alternateContent : controlList.getControls()) {
                IControl control = ((ControlCollection) controlCollection).addControl();
                ControlShapeWriter.readControlFromXml(control, alternateContent, context);
                // A control whose name matches ClassType.CONTROL_TYPE but that got no frame from
                // the XML is removed again right after being added.
                if (ClassType.isType(((Control) control).getName(), ClassType.CONTROL_TYPE) && control.getFrame() == null) {
                    controlCollection.remove(control);
                }
            }
        }
    }

    /**
     * An empty collection returns before getControlList is invoked, so no list is requested.
     * Controls with the state flag set are skipped and get no entry.
     */
    public static void applyControlListDeferred(IControlCollection controlCollection, ValueProvider<ControlList2> getControlList, SlideRenderContext slideContext) {
        if (controlCollection.size() != 0) {
            ControlList2 controlList = getControlList.invoke();
            Iterator it = controlCollection.iterator();
            try {
                while (it.hasNext()) {
                    IControl control = (IControl) it.next();
                    if (!((Control) control).isStateFlag()) {
                        ControlShapeWriter.writeControlToXml(control, controlList.addControl(), slideContext);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
        }
    }
}
