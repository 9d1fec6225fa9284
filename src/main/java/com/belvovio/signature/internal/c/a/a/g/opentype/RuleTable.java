/*
 * Base class for rule tables that are created without a position and placed later: loadRules sets
 * the absolute offset and then runs the subclass's load. checkSequenceIndices is a shared check
 * that every rule's sequence index fits the input glyph count.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

import java.util.Iterator;

public abstract class RuleTable extends OpenTypeTable {
    RuleTable() {
        // The 0 offset is a placeholder that loadRules replaces before any read.
        super(0);
    }

    final void loadRules(long baseOffset, long offset, BinaryReader reader) {
        if (offset == 0) {
            throw new ValidationException("Trying to load table with zero offset");
        }

        // E.g. base 2000 plus offset 40 gives 2040, masked to an unsigned 32-bit value.
        this.offset = (baseOffset + offset) & 0xFFFFFFFFL;
        this.load(reader);
    }

    static void checkSequenceIndices(com.belvovio.signature.internal.collections.sorted.ItemList2<RuleRecord> ruleRecords, int glyphCount) {
        Iterator<RuleRecord> iterator = ruleRecords.getEnumerator();
        try {
            while (iterator.hasNext()) {
                RuleRecord rule = iterator.next();
                // Valid indices run from 0 to glyphCount-1. With 3 glyphs, index 3 throws; with 0
                // glyphs every index throws, since the limit is -1.
                if ((rule.getSequenceIndex() & 0xFFFF) > (glyphCount - 1)) {
                    throw new ValidationException(com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.concat(new String[]{"Incorrect sequence index in rule table", " exceeds input glyph count"}));
                }
            }
        } finally {
            // The iterator is disposed in finally when it implements Disposable, even if a bad
            // index threw.
            if (TypeUtils.canCast(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
