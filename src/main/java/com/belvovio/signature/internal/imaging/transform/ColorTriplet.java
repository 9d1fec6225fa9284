/*
 * Holds three short channel values with value equality. read pulls the entry at position index
 * from a flat array of three shorts per entry, so index 2 reads elements 6, 7 and 8.
 */
package com.belvovio.signature.internal.imaging.transform;

class ColorTriplet {
    short first;
    short second;
    short third;

    public ColorTriplet(short r, short g, short b) {
        // The red value goes to second and green to first, so code reading the fields directly
        // must use this order.
        this.second = r;
        this.first = g;
        this.third = b;
    }

    public ColorTriplet(int r, int g, int b) {
        this((short) r, (short) g, (short) b);
    }

    public static ColorTriplet read(short[] data, int index) {
        int blockStartIdx = index * 3;
        short r = data[blockStartIdx];     // red   channel
        short g = data[blockStartIdx + 1]; // green channel
        short b = data[blockStartIdx + 2]; // blue  channel

        return new ColorTriplet(r, g, b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ColorTriplet)) {
            return false;
        }

        ColorTriplet other = (ColorTriplet) obj;
        return other.first == this.first && other.second == this.second && other.third == this.third;
    }

    @Override
    public int hashCode() {
        return (this.first | this.second) << 16 | this.third;
    }
}
