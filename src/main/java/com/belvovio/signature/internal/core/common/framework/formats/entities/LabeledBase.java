/*
 * Stores an integer label and bases equality and hashing on that label alone. Two LabeledBase
 * instances with the same label therefore compare equal and hash alike, whatever their concrete
 * subclasses are.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Inline;
import com.belvovio.signature.internal.ifc.model.MethodOrder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
* Base class for objects identified by an integer label.
*/
public abstract class LabeledBase implements Labeled {
    private int labelId;

    @Inline
    @Override
    @MethodOrder(sortIndex = 102)
    @EntityLabel("getEntityLabel")
    public final int getLabelId() {
        return this.labelId;
    }

    @Override
    @MethodOrder(sortIndex = 104)
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(obj, null)) {
            return false;
        }
        // Subclasses of LabeledBase pass this check too, so only the labels decide equality across
        // different subclasses.
        if (TypeUtils.isInstance(obj, LabeledBase.class)) {
            return ((LabeledBase) obj).getLabelId() == this.getLabelId();
        } else
            return false;
    }

    @Override
    @MethodOrder(sortIndex = 105)
    public int hashCode() {
        // Returning the label keeps hashCode consistent with equals, because equal labels give
        // equal hashes.
        return this.getLabelId();
    }
}
