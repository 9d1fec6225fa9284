/*
 * Reads three consecutive 12-byte CIE coordinates (red, green, blue) from a fixed position in a
 * raw byte array, giving each its own CieCoordinates object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.bmp.structures;

public class CieCoordinatesTriple {
    private final CieCoordinates red;
    private final CieCoordinates green;
    private final CieCoordinates blue;

    public CieCoordinatesTriple(byte[] bytes) {
        byte[] buffer = new byte[3 * 12];
        // Copies 36 bytes starting at offset 60 (14 + 46), so the input must hold at least 96
        // bytes.
        System.arraycopy(bytes, 14 + 46, buffer, 0, buffer.length);
        byte[] coords = new byte[12];
        System.arraycopy(buffer, 0, coords, 0, coords.length);
        red = new CieCoordinates(coords);
        // The coords buffer can be reused because each CieCoordinates constructor has already
        // copied its three values into fields.
        System.arraycopy(buffer, coords.length, coords, 0, coords.length);
        green = new CieCoordinates(coords);
        System.arraycopy(buffer, 2 * coords.length, coords, 0, coords.length);
        blue = new CieCoordinates(coords);
    }

    public CieCoordinates getCieXyzRed() {
        return red;
    }

    public CieCoordinates getCieXyzGreen() {
        return green;
    }

    public CieCoordinates getCieXyzBlue() {
        return blue;
    }
}
