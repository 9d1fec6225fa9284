/*
 * Tracks the fonts seen for a job, keyed by object id, each wrapped in a UsageTracker that keeps
 * its extract flag, plus a modified flag and a separate finished flag that callers set and read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

public class FontUsage implements FontTracker {
    private boolean modified = false;
    private Dictionary<Integer, UsageTracker> fonts = new Dictionary<Integer, UsageTracker>();
    private boolean finished = false;

    /**
     * Returns true if a font was added since the last clear
     */
    @Override
    public final boolean hasFonts() {
        // The flag is returned rather than the map size, so this reads false after clear until the
        // next addFont.
        return modified;
    }

    @Override
    public final void addFont(FontObject fontObject, boolean extract) {
        if (!modified) {
            modified = true;
        }
        // The first add of an id wins: a later add with the same id keeps the original tracker and
        // its extract flag, yet still marks the set as modified.
        if (!fonts.containsKey(fontObject.getObjectId())) {
            fonts.addItem(Integer.valueOf(fontObject.getObjectId()), new UsageTracker(fontObject, extract));
        }
    }

    @Override
    public final void clear() {
        // Resets the modified flag but leaves finished as it was.
        fonts.clear();
        modified = false;
    }

    @Override
    public final Dictionary<Integer, UsageTracker> getFonts() {
        return fonts;
    }

    @Override
    public final boolean isFinished() {
        return finished;
    }

    @Override
    public final void setFinished(boolean value) {
        finished = value;
    }
}
