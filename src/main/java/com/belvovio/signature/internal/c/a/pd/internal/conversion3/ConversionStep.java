/*
 * A step inside a ConversionChain that also keeps its own list of ConversionBranch children. It
 * gets the owner's options and steps list through the parent copy constructor, and any request for
 * another step is sent back to the owner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conversion3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

public class ConversionStep extends ConversionChain {
    private final GenericList<ConversionBranch> children;
    final ConversionChain owner;

    public final GenericList2<ConversionBranch> getChildren() {
        return this.children;
    }

    ConversionStep(ConversionChain owner) {
        super(owner);

        this.owner = owner;
        this.children = new GenericList<ConversionBranch>();
    }

    /**
     * The copy shares the source's owner and children list, so branches added through either step
     * appear in both.
     */
    ConversionStep(ConversionStep step) {
        super(step.owner);
        this.owner = step.owner;
        this.children = step.children;
    }

    public ConversionBranch createChild() {
        ConversionBranch branch = new ConversionBranch(this);
        this.children.addItem(branch);
        return branch;
    }

    /**
     * Delegating makes the owner, not this step, the owner of the new sibling step.
     */
    @Override
    public ConversionStep createStep() {
        return this.owner.createStep();
    }
}
