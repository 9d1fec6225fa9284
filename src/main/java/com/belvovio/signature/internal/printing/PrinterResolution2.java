/*
 * Holds a printer resolution as horizontal and vertical DPI plus a kind code. toString prints the
 * kind's registered PrinterResolutionKind name when the kind is non-zero, and otherwise prints the
 * DPI pair.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;

@FormatInfoMarker
public class PrinterResolution2 {

    /**
     * Kind 0 means toString shows the DPI values. For example, 300 by 600 prints
     * "[PrinterResolution X=300 Y=600]".
     */
    private int kind = 0;
    private int xDpi;
    private int yDpi;

    public PrinterResolution2() {
    }

    public PrinterResolution2(int xDpi, int yDpi, int kind) {
        this.xDpi = xDpi;
        this.yDpi = yDpi;
        this.kind = kind;
    }

    public int getXDpi() {
        return xDpi;
    }

    public void setXDpi(int xDpi) {
        this.xDpi = xDpi;
    }

    public int getYDpi() {
        return yDpi;
    }

    public void setYDpi(int yDpi) {
        this.yDpi = yDpi;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }


    @Override
    public String toString() {
        if (this.kind != 0) {
            // For a non-zero kind the DPI values are not printed at all, even if they are set.
            return StringHelper.concat(new String[]{"[PrinterResolution ", EnumBase.getName(PrinterResolutionKind.class, this.kind), "]"});
        } else {
            return StringHelper.concatValues(new Object[]{"[PrinterResolution X=", this.xDpi, " Y=", this.yDpi, "]"});
        }
    }
}
