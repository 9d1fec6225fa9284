/*
 * Holds a word together with the break positions inside it and rebuilds it with a hyphen at every
 * break. Offsets are character positions in text, read in array order, and the segment count
 * equals their number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hyphenation;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.StringUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class SegmentedString {
    private String text;
    private int[] offsets;
    private int segmentCount;

    public int getSegmentCount() {
        return segmentCount;
    }

    /**
     * Returns the text from the start up to offsets[index], so a later index yields a prefix
     * covering every earlier segment; getSegmentTail returns the rest.
     */
    public String getSegment(int index) {
        return StringUtil.substring(text, 0, offsets[index]);
    }


    public String getSegmentTail(int index) {
        return StringHelper.substring(text, offsets[index]);
    }

    /**
     * The internal array itself is returned, so writing to it changes what every other method
     * reads.
     */
    public int[] getOffsets() {
        return offsets;
    }

    private SegmentedString(String text, int[] offsets) {
        this.text = text;
        this.offsets = offsets;
        this.segmentCount = offsets.length;
    }

    // Joins the segments, putting a hyphen after each offset.
    @Override
    public String toString() {
        // For "hyphen" with offsets {2, 4} the loop appends "hy-" and "ph-", then the remainder
        // "en", giving "hy-ph-en"; offsets must be ascending and within the text for the pieces to
        // line up.
        TextBuilder2 builder2 = new TextBuilder2();
        int textIndex = 0;
        for (int i = 0; i < segmentCount; i++) {
            int nextSegmentEnd = offsets[i];

            builder2.append(StringHelper.concat(new String[]{StringUtil.substring(text, textIndex, nextSegmentEnd), "-"}));

            textIndex = nextSegmentEnd;
        }
        builder2.append(StringHelper.substring(text, textIndex));
        return builder2.toString();
    }
}
