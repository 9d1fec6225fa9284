/*
 * Container that finds its typed children by record type and gathers some of them into arrays.
 * Single-child getters call findChild and cast the result, while getTimeContainers collects every
 * TimeRecord child in child order. Start and end conditions are ShapeGroupContainer children
 * chosen by their header instance, and the time node atom's type decides whether instances 3 and 4
 * count. Each array getter returns null instead of an empty array when nothing matches.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TimingTree extends ContainerRecord4 {
    /**
     * Sets version 15 and instance 1 only; the record type is not set here.
     */
    TimingTree() {
        this.getHeader().setVersion((byte) 15);
        this.getHeader().setInstance((short) 1);
    }

    public final ShapeProperties getTimeNodeAtom() {
        // These getters use direct casts: a missing child gives null, but a child of that type
        // with another class throws ClassCastException.
        return (ShapeProperties)findChild(61735);
    }

    public final ItemAccessor getTimeEffect() {
        return (ItemAccessor)findChild(61757);
    }

    public final ShapeContainer2 getTimeBehavior() {
        return (ShapeContainer2)findChild(61740);
    }

    public final SpgrContainer getTimeAnimate() {
        return (SpgrContainer)findChild(61745);
    }

    public final DocumentRecord2 getTimeVariant() {
        return (DocumentRecord2)findChild(61746);
    }

    public final TimeVisualContainer getTimeSequenceAtom() {
        return (TimeVisualContainer)findChild(61756);
    }

    public final TimeRecord[] getTimeContainers() {
        List<TimeRecord> containers = new List<TimeRecord>();
        for (int i = 0; i < this.getChildren().size(); i++) {
            TimeRecord container = TypeHelper.tryCast(this.getChildren().get_Item(i), TimeRecord.class);
            if (container != null) {
                containers.addItem(container);
            }
        }

        return containers.size() > 0 ? (containers.toArray(new TimeRecord[0])) : null;
    }

    public final ShapeGroupContainer[] getStartConditions() {
        List<ShapeGroupContainer> conditions = new List<ShapeGroupContainer>();
        for (int i = 0; i < this.getChildren().size(); i++) {
            ShapeGroupContainer timeCondition = TypeHelper.tryCast(this.getChildren().get_Item(i), ShapeGroupContainer.class);
            // getTimeNodeAtom is looked up again for each candidate. If there is no 61735 child,
            // the first ShapeGroupContainer child makes isStartCondition throw
            // ArgumentNullException.
            if ((timeCondition != null) && isStartCondition(timeCondition, getTimeNodeAtom())) {
                conditions.addItem(timeCondition);
            }
        }

        return conditions.size() > 0 ? (conditions.toArray(new ShapeGroupContainer[0])) : null;
    }

    public final ShapeGroupContainer[] getEndConditions() {
        List<ShapeGroupContainer> conditions = new List<ShapeGroupContainer>();
        for (int i = 0; i < this.getChildren().size(); i++) {
            ShapeGroupContainer timeCondition = TypeHelper.tryCast(this.getChildren().get_Item(i), ShapeGroupContainer.class);
            // The same rule applies here: without a 61735 child, any ShapeGroupContainer child
            // makes isEndCondition throw.
            if ((timeCondition != null) && isEndCondition(timeCondition, getTimeNodeAtom())) {
                conditions.addItem(timeCondition);
            }
        }

        return conditions.size() > 0 ? (conditions.toArray(new ShapeGroupContainer[0])) : null;
    }

    /**
     * Instance 1 always counts as a start, and instance 3 counts only when the time node atom's
     * type is 1. For example, instance 3 with type 2 gives false, and any other instance gives
     * false.
     */
    static boolean isStartCondition(ShapeGroupContainer timeCondition, ShapeProperties timeNodeAtom) {
        if (timeCondition == null) {
            throw new ArgumentNullException("timeCondition");
        }

        if (timeNodeAtom == null) {
            throw new ArgumentNullException("timeNodeAtom");
        }

        if (timeCondition.getHeader().getInstance() == 1) {
            return true;
        } else if ((timeCondition.getHeader().getInstance() == 3) && (timeNodeAtom.getType() == 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirrors isStartCondition with instances 2 and 4: instance 2 always counts as an end, and
     * instance 4 counts only when the time node type is 1.
     */
    private boolean isEndCondition(ShapeGroupContainer timeCondition, ShapeProperties timeNodeAtom) {
        if (timeCondition == null) {
            throw new ArgumentNullException("timeCondition");
        }

        if (timeNodeAtom == null) {
            throw new ArgumentNullException("timeNodeAtom");
        }

        if (timeCondition.getHeader().getInstance() == 2) {
            return true;
        } else if ((timeCondition.getHeader().getInstance() == 4) && (timeNodeAtom.getType() == 1)) {
            return true;
        } else {
            return false;
        }
    }
}
