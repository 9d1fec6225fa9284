/*
 * Save options for format 16 that hold activity-id numbering settings. They default to renumbering
 * on, suffix 1000, increment 10 and a prefix decoded by die.a. c() wraps the settings in a bqo.
 */
package com.belvovio.signature.internal.c.a.t;

public class PrimaveraSaveOptions extends SaveOptions {
    private int activityIdIncrement;
    private String activityIdPrefix;
    private int activityIdSuffix;
    private boolean renumberActivityIds;

    /**
     * setSaveFormat(16) runs after the numbering defaults. No check ties these values together, so
     * a zero or negative increment is stored as given.
     */
    public PrimaveraSaveOptions() {
        this.setRenumberActivityIds(true);
        this.setActivityIdSuffix(1000);
        this.setActivityIdPrefix(die.a(new byte[]{25}));
        this.setActivityIdIncrement(10);
        this.setSaveFormat(16);
    }

    public final int getActivityIdIncrement() {
        return this.activityIdIncrement;
    }

    public final void setActivityIdIncrement(int value) {
        this.activityIdIncrement = value;
    }

    public final String getActivityIdPrefix() {
        return this.activityIdPrefix;
    }

    public final void setActivityIdPrefix(String value) {
        this.activityIdPrefix = value;
    }

    public final int getActivityIdSuffix() {
        return this.activityIdSuffix;
    }

    public final void setActivityIdSuffix(int value) {
        this.activityIdSuffix = value;
    }

    public final boolean getRenumberActivityIds() {
        return this.renumberActivityIds;
    }

    public final void setRenumberActivityIds(boolean value) {
        this.renumberActivityIds = value;
    }

    @Override
    ase c() {
        return new bqo(this);
    }
}
