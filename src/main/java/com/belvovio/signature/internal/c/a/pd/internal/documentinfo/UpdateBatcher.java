/*
 * Defers the end of cached-source scopes for font dictionaries while updates are suspended.
 * suspend and resume nest through a depth counter. registerPending begins a scope only while
 * suspended, and the outermost resume ends every scope begun since.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 Implements batch update management for font dictionaries.
 */
public class UpdateBatcher {
    /**
     * Depth counter for suspend operations
     */
    private int suspendDepth = 0;

    private GenericList<FontDictionary> pendingItems = new GenericList<>();

    public void suspend() {
        suspendDepth++;
    }

    public void registerPending(FontDictionary item) {
        if (this.suspendDepth > 0) {
            CachedStreamSource cachedSource = null;
            // Only the first entry of the font object's items is checked; sources that are not
            // CachedStreamSource are skipped and not recorded.
            cachedSource = TypeConverter.as(item.getFontObject()
                    .getItems()[0].getSource(), CachedStreamSource.class);

            if (cachedSource != null) {
                cachedSource.beginScope();
                pendingItems.addItem(item);
            }
        }
    }

    /**
     Resumes normal operation and ends the scopes of the pending items.
     */
    public void resume() {
        if (this.suspendDepth > 0) {
            suspendDepth--;
        }
        // Two suspends then one resume leave depth 1, so scopes stay open until the second resume.
        if (this.suspendDepth == 0) {
            for (FontDictionary item : pendingItems) {
                CachedStreamSource cachedSource = TypeConverter.as(item.getFontObject()
                        .getItems()[0].getSource(), CachedStreamSource.class);

                if (cachedSource != null)
                    cachedSource.endScope();
            }
            // A fresh list keeps later resumes from ending the same scopes again.
            pendingItems = new GenericList<>();
        }
    }


}
