/*
 * Parses a part name of the form '<base>/[n].piece' or '<base>/[n].last.piece' into a base name, a
 * piece index and a last flag. A name that does not match, or whose number fails to parse, counts
 * as one whole piece: the base name is the full name, the index is 0 and the flag is true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.packaging;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PieceName {
    private static String PIECE_PATTERN = ".*/\\[(\\d+)\\](\\.last)?\\.piece";

    private final String partName;
    private String baseName;
    private int index;
    private boolean last = true;

    public PieceName(String partName) {
        BitTest.requireNotNull(partName, "partName");

        this.partName = partName;
        this.baseName = this.partName;
        this.index = 0;

        Match2 match = Regex2.match(this.partName, PIECE_PATTERN, 66);

        int indexOut[] = {index};

        if (match.isSuccess() && IntParser.tryParse(match.getGroups().get(1).getValue(), indexOut)) {
            index = indexOut[0];
            // Cuts before the '/' that precedes '[n]': in '/doc.xml/[3].last.piece', '[3]' starts
            // at 9, so the base name is the first 8 characters, '/doc.xml'.
            baseName = this.partName.substring(0, StringHelper.indexOfWithComparison(this.partName, "[" + index + "]", (short)2) - 1);
            // The flag is set when the name contains '.last.' in any letter case.
            last = StringHelper.contains(StringHelper.toLowerInvariant(this.partName), ".last.");
        }
    }

    public String getBaseName() {
        return baseName;
    }

    public int getIndex() {
        return index;
    }

    public String getPartName() {
        return partName;
    }

    public boolean isLast() {
        return last;
    }
}
