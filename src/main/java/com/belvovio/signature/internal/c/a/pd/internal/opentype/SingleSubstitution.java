package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Represents single substitution
/// </summary>
class SingleSubstitution implements LookupAction {
    /**
     * Replaces a covered glyph with the substitute stored at the same coverage index.
     */
    private SingleSubstFormat2 coverageTable;
    private LayoutTable substituteTable;

    /// <summary>
    /// Initializes a new instance of the <see cref="SingleSubstitution"/> class.
    /// </summary>
    /// <param name="coverdTable">The coverd table.</param>
    /// <param name="substitute">The substitute layout Table</param>
    SingleSubstitution(SingleSubstFormat2 coverdTable, LayoutTable substitute) {
        this.coverageTable = coverdTable;
        this.substituteTable = substitute;
    }

    /// <summary>
    /// Performs the substitution for current location
    /// </summary>
    /// <param name="current">The glyph run.</param>
    /// <param name="currentIndex">Index of the current.</param>
    /// <returns>Returns true if substitution was performed</returns>
    @Override
    public boolean applyAt(GlyphRun2 current, int[] currentIndex) {
        int coverIndex = coverageTable.getCoverage().getIndex(current.getGlyph(currentIndex[0]).getGlyphId());
        if (coverIndex == -1) {
            return false;
        } else {
            return substitute(current, currentIndex, coverIndex);
        }
    }

    private boolean substitute(GlyphRun2 current, int[] currentIndex, int coverIndex) {
        // A coverage index past the substitute array is reported as a font parse error instead of
        // failing on the array access.
        if (coverIndex > coverageTable.getCount() - 1) {
            throw new FontParseException(StringHelper.format(
                    "Incorrect coverage index for lookup {0}", coverageTable.getFormatName()));
        }
        // Replacement is in place, so the run length is unchanged.
        current.getGlyphs().set_Item(currentIndex[0], (new GlyphItem(new LongObject(TypeConverter.convertToInt(coverageTable.getSubstitutes()[coverIndex], 8)))));
        // Moves past the replaced glyph so this action does not process it again.
        currentIndex[0]++;
        return true;
    }
}
