package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 Container record of type RT_TimeClientVisualElement.
*/
public class TimeVisualContainer extends ContainerRecord4 {


    public TimeVisualContainer() {
        // RT_TimeClientVisualElement
        getHeader().setRecordType(TypeHelper.changeType(Integer.valueOf(61756), 9));
    }

    /**
     Get Visual Child
     @return TimeVisual the visualChild.
    */
    public AbstractAtom getVisualChild() {
        // RT_VisualPageAtom, falling back to RT_VisualShapeAtom
        AbstractAtom visual = (Uint32Record) findChild(TypeHelper.changeType(Integer.valueOf(11009), 9));
        // The page atom is searched first; the shape atom is tried only when no page atom child
        // exists.
        if (visual == null) {
            visual = (VisualShapeAtom) findChild(TypeHelper.changeType(Integer.valueOf(11003), 9));
        }
        // Null when the container has neither child.
        return visual;
    }
}
