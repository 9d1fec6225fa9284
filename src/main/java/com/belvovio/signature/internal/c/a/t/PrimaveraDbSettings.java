/*
 * Database settings that pass the connection string to DbSettings and hold a fixed project id; a()
 * builds a bpd over this object and c() builds a bns from b().
 */
package com.belvovio.signature.internal.c.a.t;

public class PrimaveraDbSettings extends DbSettings {
    /**
     * Final, so it is fixed at construction; it has no setter.
     */
    private final int projectId;

    public PrimaveraDbSettings(String connectionString, int projectId) {
        super(connectionString);
        this.projectId = projectId;
    }

    @Override
    uy a() {
        return new bpd(this);
    }

    public final int getProjectId() {
        return this.projectId;
    }

    @Override
    uz c() {
        return new bns(this.b());
    }
}
