/*
 * Describes a hue band by four angles (start, peak, fall and end) plus three extra shorts, read
 * and written as seven shorts in a 14-byte record. Each angle setter and the four-angle
 * constructor renormalize, so the stored values climb past 360 when the band wraps around zero.
 * The getters and writeTo report angles reduced modulo 360. containsAngle, containsPeak and
 * relativePosition compare hues against the unreduced stored values.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class HueRange {

    private short startAngle;
    private short peakAngle;
    private short fallAngle;
    private short endAngle;

    /**
     * Carried through reading and writing unchanged; nothing here interprets them.
     */
    private short extraA;
    private short extraB;
    private short extraC;

    public HueRange() {
        extraA = 0;
        extraB = 0;
        extraC = 0;
    }

    public HueRange(short startAngle, short peakAngle, short fallAngle, short endAngle) {
        this.startAngle = startAngle;
        this.peakAngle = peakAngle;
        this.fallAngle = fallAngle;
        this.endAngle = endAngle;
        normalizeAngles();
    }

    public HueRange(byte[] data) {
        // Seven shorts of two bytes each.
        if (data.length != 14) {
            throw new AdjustmentException(StringFormatter.concat(new Object[]{"Expected length of ",
                    TypeUtils.getType(this), " is 14"}));
        }
        // Each setter renormalizes, so later fields are wrapped relative to the ones already read.
        setStartAngle(BitConverter2.readShort(data, 0));
        setPeakAngle(BitConverter2.readShort(data, 2));
        setFallAngle(BitConverter2.readShort(data, 4));
        setEndAngle(BitConverter2.readShort(data, 6));
        extraA = BitConverter2.readShort(data, 8);
        extraB = BitConverter2.readShort(data, 10);
        extraC = BitConverter2.readShort(data, 12);
    }

    public final short getExtraA() {
        return extraA;
    }

    public final void setExtraA(short extraA) {
        this.extraA = extraA;
    }

    public final short getExtraB() {
        return extraB;
    }

    public final void setExtraB(short extraB) {
        this.extraB = extraB;
    }

    public final short getExtraC() {
        return extraC;
    }

    public final void setExtraC(short extraC) {
        this.extraC = extraC;
    }

    public final short getStartAngle() {
        // Reduces the stored value, so a wrapped end of 390 is reported as 30.
        return (short) (startAngle % 360);
    }

    public final void setStartAngle(short startAngle) {
        this.startAngle = startAngle;
        normalizeAngles();
    }

    public final short getPeakAngle() {
        return (short) (peakAngle % 360);
    }

    public final void setPeakAngle(short peakAngle) {
        this.peakAngle = peakAngle;
        normalizeAngles();
    }

    public final short getFallAngle() {
        return (short) (fallAngle % 360);
    }

    public final void setFallAngle(short fallAngle) {
        this.fallAngle = fallAngle;
        normalizeAngles();
    }

    public final short getEndAngle() {
        return (short) (endAngle % 360);
    }

    public final void setEndAngle(short endAngle) {
        this.endAngle = endAngle;
        normalizeAngles();
    }

    public final boolean containsAngle(double hue) {
        // Also tests hue + 360 so a wrapped band matches: with start 330 and end 390, a hue of 5
        // fails the first test but 365 passes the second.
        return (hue >= startAngle && hue <= endAngle)
                || ((hue + 360) >= startAngle && (hue + 360) <= endAngle);
    }

    public final boolean containsPeak(double hue) {
        return (hue >= peakAngle && hue <= fallAngle)
                || ((hue + 360) >= peakAngle && (hue + 360) <= fallAngle);
    }

    public final double relativePosition(double angle) {
        // Picks the nearer edge by modular distance. With start 0, peak 30, fall 60 and end 90,
        // angle 15 gives 15 / 30 = 0.5, and at 75 the end is nearer, giving 15 / (90 - 60) = 0.5.
        // Adding 360 before the second % keeps Java's negative remainders in range.
        if ((((angle - startAngle) % 360) + 360) % 360 <= (((endAngle - angle) % 360) + 360) % 360) {
            return ((angle - startAngle + 360.0) % 360.0) / (peakAngle - startAngle);
        }
        return ((endAngle - angle + 360.0) % 360.0) / (endAngle - fallAngle);
    }

    public final void writeTo(StreamContainer sc) {
        // Same order as the byte constructor reads, with the angles reduced modulo 360.
        sc.write(BitConverter2.shortToBytes(getStartAngle()));
        sc.write(BitConverter2.shortToBytes(getPeakAngle()));
        sc.write(BitConverter2.shortToBytes(getFallAngle()));
        sc.write(BitConverter2.shortToBytes(getEndAngle()));
        sc.write(BitConverter2.shortToBytes(extraA));
        sc.write(BitConverter2.shortToBytes(extraB));
        sc.write(BitConverter2.shortToBytes(extraC));
    }

    // Keeps the four angles in ascending order by wrapping them past 360.
    private void normalizeAngles() {
        // For example start 330, peak 350, fall 10, end 30 becomes fall 370 and then end 390,
        // since end is now below fall.
        if (peakAngle < startAngle) {
            peakAngle += (short) (360);
        }
        if (fallAngle < peakAngle) {
            fallAngle += (short) (360);
        }
        if (endAngle < fallAngle) {
            endAngle += (short) (360);
        }
    }
}
