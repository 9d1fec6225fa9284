package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

/**
 * Plain holder for a guide's int location and byte direction; GridAndGuidesResouce multiplies the
 * location by 32 when writing it.
 */
public final class GuideResource {

    private int location;
    private byte direction;

    public int getLocation() {
        return location;
    }

    public void setLocation(int value) {
        location = value;
    }

    public byte getDirection() {
        return direction;
    }

    public void setDirection(byte value) {
        direction = value;
    }
}
