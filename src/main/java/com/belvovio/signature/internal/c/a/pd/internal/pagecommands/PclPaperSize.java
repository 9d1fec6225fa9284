/*
 * Turns the numeric code of an "&l#A" command into a page size on the composer, resolved through
 * PaperSize for the current orientation and resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PaperSize;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

public class PclPaperSize extends PclCommandBase {
    public static final String PREFIX = "&lA";
    public static final String FORMAT = "&l#A";

    private int size;

    @Override
    public int parse(String input) {
        size = Integer.parseInt(input.substring(2, input.length() - 1));
        return 0;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public void write(PclComposer composer) {
        // Orientation and resolution are read at write time, so commands that change them must be
        // written before this one to affect the size; the resolution is truncated to an int first.
        composer.setPageSize(PaperSize.fromCode(size, composer.getPageOrientation()).atResolution((int) composer.getPageState().getResolution()));
    }

    @Override
    public String toString() {
        return ESCAPE + FORMAT.replace("#", String.valueOf(size));
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
