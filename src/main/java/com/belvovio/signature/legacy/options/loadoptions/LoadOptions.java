/*
 * Carries per-document load settings (password, page number and size), plus a static running total
 * of megabytes that setSizeFromStream adds to from every instance.
 */
package com.belvovio.signature.legacy.options.loadoptions;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.utils.common.Public;

public class LoadOptions {
    private int pageNumber;
    private String password;
    private long size;
    private double sizeMb;
    private boolean loaded;

    @Public
    public String getPassword() {
        return this.password;
    }

    @Public
    public void setPassword(String value) {
        this.password = value;
    }

    @Public
    public LoadOptions() {
        this.setPageNumber(0);
        this.setSizeMb(0);
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long value) {
        this.size = value;
    }

    public void setPageNumber(int value) {
        this.pageNumber = value;
    }

    public double getSizeMb() {
        return this.sizeMb;
    }

    public void setSizeMb(double value) {
        this.sizeMb = value;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean value) {
        this.loaded = value;
    }

    private static double totalSizeMb;

    public static double getTotalSizeMb() {
        return totalSizeMb;
    }

    static void setTotalSizeMb(double value) {
        totalSizeMb = value;
    }

    static {
        setTotalSizeMb(0);
    }

    public static void addTotalSizeMb(double sizeMb) {
        setTotalSizeMb(getTotalSizeMb() + sizeMb);
    }

    public void setSizeFromStream(Stream stream) {
        // Converts bytes to megabytes; for example, 3,145,728 / 1,048,576 gives 3.0, which is then
        // added to the shared total, so calling this twice on one object counts its size twice.
        this.setSizeMb(stream.getLength()/(1024d * 1024d));
        addTotalSizeMb(this.getSizeMb());
    }

    public void release() {
        // Zeroes only this instance's size; the amount already added to totalSizeMb stays in the
        // total.
        this.setSizeMb(0);
    }
}
