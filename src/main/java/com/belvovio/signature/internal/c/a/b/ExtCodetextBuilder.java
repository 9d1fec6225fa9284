/*
 * Collects codetext as an ordered list of segments, each either plain text or text tagged with an
 * ECI number, which subclasses turn into one string through getExtendedCodetext. Each add call
 * either appends to the last segment when it is the same kind (and, for ECI, has the same number)
 * or starts a new segment. Add calls alone therefore never leave two adjacent plain segments, or
 * two adjacent ECI segments with the same number. isPlainAfterEci lets subclasses spot a plain
 * segment that follows an ECI segment.
 */
package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.imaging.engine.barcode.internal.lang.StringHelper;

public abstract class ExtCodetextBuilder{

    /**
     * The list is package-visible so subclasses in this package can read the segments in order.
     * clear replaces the list instead of emptying it.
     */
    com.belvovio.signature.internal.imaging.engine.barcode.internal.collections.GenericList<Segment> segments = new com.belvovio.signature.internal.imaging.engine.barcode.internal.collections.GenericList<Segment>();

    // True when the segment at index is plain text and directly follows an ECI segment
    boolean isPlainAfterEci(int index)
    {
        // Index 0 has no predecessor, and an index at or past the end has no segment, so both
        // cases return false rather than failing.
        if (index <= 0)
            return false;
        if (segments.size() <= index)
            return false;
        if (!com.belvovio.signature.internal.imaging.engine.barcode.internal.runtime.Operators.is(segments.getItem(index), EciSegment.class))
        {
            if (com.belvovio.signature.internal.imaging.engine.barcode.internal.runtime.Operators.is(segments.getItem(index - 1), EciSegment.class))
            {
                return true;
            }
        }
        return false;

    }

    public void clear()
    {
        segments = new com.belvovio.signature.internal.imaging.engine.barcode.internal.collections.GenericList<Segment>();
    }

    public void addPlainCodetext(String value)
    {
        // Only the empty string is dropped; a null value is not filtered here.
        if ("".equals(value))
            return;
        if (segments.size() <= 0)
        {
            segments.addItem(new PlainSegment(value));
        }
        else
        {
            Segment prev = segments.getItem(segments.size() - 1);
            // Example: addPlainCodetext("ab") followed by addPlainCodetext("cd") leaves one
            // PlainSegment holding "abcd". After an EciSegment, the same text starts a new
            // PlainSegment.
            if (com.belvovio.signature.internal.imaging.engine.barcode.internal.runtime.Operators.is(prev, PlainSegment.class))
            {
                com.belvovio.signature.internal.imaging.engine.barcode.internal.runtime.Operators.as(prev,PlainSegment.class).text = StringHelper.concat(com.belvovio.signature.internal.imaging.engine.barcode.internal.runtime.Operators.as(prev,PlainSegment.class).text, value);
            }
            else
            {
                segments.addItem(new PlainSegment(value));
            }
        }
    }

    public void addECICodetext(int eci, String value)
    {
        if ("".equals(value))
            return;

        int l_eci = eci;

        if (segments.size() <= 0)
        {
            segments.addItem(new EciSegment(l_eci, value));
        }
        else
        {
            Segment prev = segments.getItem(segments.size() - 1);
            if (com.belvovio.signature.internal.imaging.engine.barcode.internal.runtime.Operators.is(prev, EciSegment.class))
            {
                EciSegment prevEciSegment = com.belvovio.signature.internal.imaging.engine.barcode.internal.runtime.Operators.as(prev,EciSegment.class);
                // Example: addECICodetext(26, "a") followed by addECICodetext(26, "b") gives one
                // segment (26, "ab"). A following addECICodetext(3, "c") starts a new segment
                // because the number differs.
                if (prevEciSegment.eci == l_eci)
                    prevEciSegment.text = StringHelper.concat(prevEciSegment.text, value);
                else
                {
                    segments.addItem(new EciSegment(l_eci, value));
                }
            }
            else
            {
                segments.addItem(new EciSegment(l_eci, value));
            }
        }
    }

    public abstract String getExtendedCodetext();

    static class PlainSegment extends Segment
    {
        public  String text;

        public PlainSegment(String text)
        {
            this.text = text;
        }
    }

    static class EciSegment extends Segment
    {
        public int eci = -1;
        public String text;

        public EciSegment(int eci, String text)
        {
            this.eci = eci;
            this.text = text;
        }
    }

    abstract static class Segment {}
}
