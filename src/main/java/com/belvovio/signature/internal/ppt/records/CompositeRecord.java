/*
 * A container record of type 0xF002 that finds and caches three typed children: the 0xF008 shape
 * id atom, the 0xF003 group container and the 0xF004 shape container. Each getter searches the
 * children only until it has a cached result. When a child is missing and the container is marked
 * modified, the getter creates it and places it through insertChild according to the child order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class CompositeRecord extends ContainerRecord4 {

    private ShapeIdAtom shapeIdAtom;
    private ShapeRecordContainer2 shapeContainer;
    private GroupShapeContainer groupContainer;

    /**
     * Pairs of record type and format type, where Integer.MAX_VALUE in the second slot matches any
     * format type; children are kept in the order 0xF008, 0xF118, 0xF003, 0xF004, 0xF005.
     */
    private static final int[] typeIds = new int[]
            {0xF008, Integer.MAX_VALUE, 0xF118,
                    Integer.MAX_VALUE, 0xF003, Integer.MAX_VALUE,
                    0xF004, Integer.MAX_VALUE, 0xF005,
                    Integer.MAX_VALUE
            };

    
    public CompositeRecord() {
        super(0xF002);
    }

    /**
     * Once cached, the field is returned without looking at the children again. When no such child
     * exists and the container is not modified, the result is null and the next call searches
     * again.
     */
    public final ShapeIdAtom getShapeIdAtom() {
        if (shapeIdAtom != null)
            return shapeIdAtom;

        shapeIdAtom = TypeHelper.cast(findChild(0xF008), ShapeIdAtom.class);
        if (shapeIdAtom == null && isModified()) {
            shapeIdAtom = new ShapeIdAtom();
            insertChild(shapeIdAtom);
        }

        return shapeIdAtom;
    }

    public final GroupShapeContainer getGroupContainer() {
        if (groupContainer != null)
            return groupContainer;

        groupContainer = TypeHelper.cast(findChild(0xF003), GroupShapeContainer.class);
        if (groupContainer == null && isModified()) {
            // The new container is marked modified, the same state that lets this class create
            // missing children.
            groupContainer = new GroupShapeContainer();
            groupContainer.setModified(true);
            insertChild(groupContainer);
        }

        return groupContainer;
    }

    public final ShapeRecordContainer2 getShapeContainer() {
        if (shapeContainer != null)
            return shapeContainer;

        shapeContainer = TypeHelper.cast(findChild(0xF004), ShapeRecordContainer2.class);
        if (shapeContainer == null && isModified()) {
            shapeContainer = new ShapeRecordContainer2();
            shapeContainer.setModified(true);
            insertChild(shapeContainer);
        }

        return shapeContainer;
    }

    @Override
    protected int[] getChildOrder() {
        return typeIds;
    }
}
