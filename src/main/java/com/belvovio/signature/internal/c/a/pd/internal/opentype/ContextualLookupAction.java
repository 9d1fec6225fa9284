/*
 * Applies a class-based contextual substitution at the cursor. The current glyph must be covered,
 * and its class picks a rule set. The first rule in that set whose class sequence matches the
 * following glyphs is used. Each lookup record of that rule names a nested lookup, which is
 * fetched through the resolver and run at a position offset from the cursor, limited to the end of
 * the matched sequence. Afterwards the cursor advances by the rule's stack size minus one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.Iterator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ContextualLookupAction implements LookupAction {
    private ContextSubstitutionFormat2 contextTable;
    private LayoutTable subtables;
    private GlyphClassResolver lookups;
    private int lookupIndex;

    ContextualLookupAction(ContextSubstitutionFormat2 contextTable, LayoutTable    subtables,
                                  int lookupIndex, GlyphClassResolver lookups) {
        this.contextTable = contextTable;
        this.subtables = subtables;
        this.lookups = lookups;
        this.lookupIndex = lookupIndex;
    }

    @Override
    public boolean apply(GlyphRun2 glyphs, int[] gindx) {
        if (!contextTable.getCoverage().contains(glyphs.getGlyph(gindx[0]).getGlyphId())) {
            return false;
        }

        int classIndex = contextTable.getClassDef().getGlyphClass(glyphs.getGlyph(gindx[0]).getGlyphId());
        // backtrack stays false in this method, so every position is taken forward from the cursor
        // and the cursor is advanced at the end.
        boolean backtrack = false;

        HintingTable rule = findRule(glyphs, gindx[0], classIndex);
        if (rule == null) {
            return false;
        }

        for (int i = 0; i < rule.getFunctionCount(); i++) {
            // For a record with sequence index 2 and the cursor at 5, the nested lookup starts at
            // glyph 7.
            int ci = backtrack ?
                    gindx[0] - TypeConverter.toUInt16(rule.getFunction(i).getSequenceIndex(), 8) :
                    gindx[0] + TypeConverter.toUInt16(rule.getFunction(i).getSequenceIndex(), 8);

            if (backtrack && (ci < 0)) {
                throw new FontParseException(StringHelper.format(
                        "Incorrect sequence index in Lookup record #{0} in lookup {1}",
                        new Object[]{TypeConverter.toObject(i),
                        contextTable.getDescription()}));
            } else if (!backtrack && (ci > glyphs.getLength())) {
                throw new FontParseException(StringHelper.format(
                        "Incorrect sequence index in Lookup record #{0} in lookup {1}",
                        new Object[]{TypeConverter.toObject(i),
                        contextTable.getDescription()}));
            }

            // The nested lookup gets its own position array, so anything it advances does not move
            // this action's cursor.
            int[] idx = {ci};
            int nestedLookupIndex = TypeConverter.toUInt16(rule.getFunction(i).getLookupListIndex(), 8);
            // The range end is the cursor plus the rule's stack size. This keeps each nested
            // lookup within the matched context: cursor 5 and stack size 3 give an end of 8.
            lookups.getLookup(this.lookupIndex, nestedLookupIndex).applyInRange(glyphs, idx, gindx[0] + rule.getStackSize());
            int nci = idx[0];
        }

        if (!backtrack) {
            // With the cursor at 5 and stack size 3, the cursor ends at 7.
            gindx[0] += rule.getStackSize() - 1;
        }

        return true;
    }

    private HintingTable findRule(GlyphRun2 glyphs, int startIndex, int classIndex) {
        // A class with no rule set, either because its index is past the rule set count or because
        // the entry is null, counts as no match.
        if (classIndex >= contextTable.getRuleSetCount()) {
            return null;
        }
        LookupSubtableList subTables = contextTable.getRuleSet(classIndex);
        if (subTables == null) {
            return null;
        }
        boolean backtrack = false;

        Iterator<HintingTable> rule = subTables.getTables().iterator();
        while (rule.hasNext()) {
            HintingTable test = rule.next();
            // Matching starts at the glyph after the cursor, because the first glyph was already
            // checked through coverage. Rules are tried in stored order, and the first match wins.
            if (ContextMatcher.matchClasses(glyphs, startIndex + 1, test.getValues(), contextTable.getClassDef(), !backtrack)) {
                return test;
            }
        }
        return null;
    }
}
