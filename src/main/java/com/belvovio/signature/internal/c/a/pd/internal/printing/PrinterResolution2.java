package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Holds a resolution as an x value, a y value and a kind. A kind of 0, the default, means the
 * resolution is described by x and y, while any other kind is shown by its PrintQuality2 name.
 */
@SerializableMarker
public class PrinterResolution2 {

    public PrinterResolution2() {
    }

    public PrinterResolution2(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    private int x;
    private int y;
    private int kind = 0;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // For example, x 300, y 600 and kind 0 give "[PrinterResolution X=300 Y=600]". A nonzero
        // kind shows only the name that EnumBase.getName finds for it in PrintQuality2.
        if (kind != 0) {
            return StringHelper.concat(new String[]{"[PrinterResolution ", EnumBase.getName(PrintQuality2.class, kind), "]"});
        } else {
            return StringHelper.concat(new Object[]{"[PrinterResolution X=", Integer.valueOf(x), " Y=", Integer.valueOf(y), "]"});
        }
    }
}
