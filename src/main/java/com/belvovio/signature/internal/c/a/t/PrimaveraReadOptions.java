/*
 * Holds the options for reading a project: a project uid (default -1) and an undefined-constraint
 * behavior (default 0). It can be built from PrimaveraXmlReadingOptions and copied.
 */
package com.belvovio.signature.internal.c.a.t;

public class PrimaveraReadOptions {
    private int projectUid;
    private int undefinedConstraintHandlingBehavior;

    public PrimaveraReadOptions() {
        this.setProjectUid(-1);
        this.setUndefinedConstraintHandlingBehavior(0);
    }

    /**
     * Only the project uid comes from the other options, since that class has no behavior field;
     * the behavior is reset to 0.
     */
    PrimaveraReadOptions(PrimaveraXmlReadingOptions funcOptions) {
        this.setProjectUid(funcOptions.getProjectUid());
        this.setUndefinedConstraintHandlingBehavior(0);
    }

    /**
     * Builds a fresh instance whose default values are then overwritten with both of this object's
     * fields. The copy is independent, so changing it leaves this object unchanged.
     */
    final PrimaveraReadOptions copy() {
        PrimaveraReadOptions options = new PrimaveraReadOptions();
        options.setProjectUid(this.getProjectUid());
        options.setUndefinedConstraintHandlingBehavior(this.getUndefinedConstraintHandlingBehavior());
        return options;
    }

    public final int getProjectUid() {
        return this.projectUid;
    }

    public final void setProjectUid(int value) {
        this.projectUid = value;
    }

    public final int getUndefinedConstraintHandlingBehavior() {
        return this.undefinedConstraintHandlingBehavior;
    }

    public final void setUndefinedConstraintHandlingBehavior(int value) {
        this.undefinedConstraintHandlingBehavior = value;
    }
}
