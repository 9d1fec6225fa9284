/*
 * Holds a single project uid, defaulting to -1 in the deprecated public constructor. It can be
 * built from PrimaveraReadOptions, which in turn has a constructor taking this class, so uids
 * carry across in both directions.
 */
package com.belvovio.signature.internal.c.a.t;

public class PrimaveraXmlReadingOptions {
    private int projectUid;

    @Deprecated
    public PrimaveraXmlReadingOptions() {
        this.setProjectUid(-1);
    }

    /**
     * Only the project uid is taken; the other options' behavior field has no counterpart here.
     */
    PrimaveraXmlReadingOptions(PrimaveraReadOptions funcOptions) {
        this.setProjectUid(funcOptions.getProjectUid());
    }

    public final int getProjectUid() {
        return this.projectUid;
    }

    public final void setProjectUid(int value) {
        this.projectUid = value;
    }
}
