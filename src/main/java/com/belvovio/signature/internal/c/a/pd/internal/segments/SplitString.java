/*
 * Holds a string with a list of split offsets. Callers can get a prefix or suffix at each offset,
 * and toString rebuilds the text with a hyphen at every offset. The constructor is private, so
 * only code inside this class can create instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.segments;

import com.belvovio.signature.internal.c.a.pd.internal.strings.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class SplitString {
    private String text;
    private int count;
    private int[] offsets;

    private SplitString(String text, int[] offsets) {
        this.text = text;
        this.offsets = offsets;
        // count is fixed here, and getOffsets hands out this same array, so a caller's changes to
        // its values show up in every accessor.
        count = offsets.length;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the text from its start up to the offset, not just the piece between two offsets;
     * getSuffix returns everything from that offset on.
     */
    public String getSegment(int index) {
        return StringUtils.substring(text, 0, offsets[index]);
    }

    public String getSuffix(int index) {
        return StringHelper.substring(text, offsets[index]);
    }

    public int[] getOffsets() {
        return offsets;
    }

    /**
     * Offsets must be ascending; for example, "example" with offsets {2, 4} gives "ex-am-ple".
     */
    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        int start = 0;
        for(int i=0; i<count; i++) {
            builder.append(StringHelper.concat(new String[] { StringUtils.substring(text, start, offsets[i]), "-" }));
            start = offsets[i];
        }
        builder.append(StringHelper.substring(text, start));
        return builder.toString();
    }

}
