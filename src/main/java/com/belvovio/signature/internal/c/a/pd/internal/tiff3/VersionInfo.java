/*
 * Holds a major, a minor and a build number as three independent ints starting at 1, 0 and 0; the
 * setters store any value without checks, and nothing combines the three numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

public class VersionInfo {
    private int major;
    private int minor;
    private int build;

    public VersionInfo() {
        this.major = 1;
        this.minor = 0;
        this.build = 0;
    }

    public int getMajor() {
        return this.major;
    }

    public void setMajor(int value) {
        this.major = value;
    }

    public int getMinor() {
        return this.minor;
    }

    public void setMinor(int value) {
        this.minor = value;
    }

    public int getBuild() {
        return this.build;
    }

    public void setBuild(int value) {
        this.build = value;
    }
}
