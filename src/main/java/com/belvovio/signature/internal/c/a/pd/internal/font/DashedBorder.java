/*
 * Adds a pattern table to a Border2 context, where each row holds four ints. isApplicable also
 * succeeds when the first int of any row names a property present in the attributes. resolve
 * builds lookup keys from rows 0 and 1 and splices any values it finds into two fields of the
 * resolved result. setPatterns must run before either method, and resolve needs at least two rows.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class DashedBorder extends Border2 {
    private int[][] patterns = (int[][])null;

    public DashedBorder(PropertyContext entry) {
        super(entry);
    }

    /**
     * Rejects a null table and any row that is null or not exactly four long, naming the row's
     * index, e.g. "bad sub-array @ [1]". A valid array is kept by reference.
     */
    public void setPatterns(int[][] value) {
        if (value == null)
            throw new ArgumentException2();
        for (int i = 0; i < value.length; ++i) {
            int[] anItem = value[i];
            if ((anItem == null) || (anItem.length != 4))
                throw new ArgumentException3(StringHelper.concat(new String[] {
                        "bad sub-array @ [",
                        IntParser.toString(i),
                        "]"}));
        }

        patterns = value;
    }

    @Override
    public boolean isApplicable(AttributeSet2 attributes) {
        if (super.isApplicable(attributes))
            return true;
        for (int i = 0; i < patterns.length; ++i)
            if (attributes.findProperty(patterns[i][0]) != null)
                return true;
        return false;
    }

    @Override
    public CssValue resolve(AttributeSet2 attributes) {
        CssValue result = super.resolve(attributes);
        // Falls back to the wrapped entry when the base class yields nothing.
        if (result == null)
            result = entry.resolve(attributes);

        CssValue anItem = null;
        anItem = attributes.lookup(attributes.makeKey(patterns[0][0], patterns[0][1], patterns[0][2], patterns[0][3]));
        if (anItem != null)
            entry.replaceChild(result, 3072, anItem);
        anItem = attributes.lookup(attributes.makeKey(patterns[1][0], patterns[1][1], patterns[1][2], patterns[1][3]));
        if (anItem != null)
            entry.replaceChild(result, 2560, anItem);
        return result;
    }
}
