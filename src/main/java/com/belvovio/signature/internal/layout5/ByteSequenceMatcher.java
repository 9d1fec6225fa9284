/*
 * Tries a set of matchers, each identified by a byte id, against text at a given position and
 * returns the first one that matches. The order of ids in activeIds sets the priority. A matcher
 * that fails is kept in cache under its id and reused on later find calls. A matcher that succeeds
 * is taken out of the cache, so the caller owns it and the next try for that id creates a new one.
 * disable drops one id, and reset restores the default id list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

// finds the first active matcher that matches text at a position
 final class ByteSequenceMatcher
{
    private DashPatternMap<TextNode3> cache;
    
    private ColumnInfo2 activeIds;
    
    ByteSequenceMatcher() {
        cache = new DashPatternMap<TextNode3>();
        activeIds = new ColumnInfo2();
        reset();
    }
    
    final void reset() {
        // avoid unneccessary work
        if (activeIds.getCount() == defaultIds.length) {
            return;
        }
        
        activeIds.clear();
        for (byte textType : defaultIds) {
            activeIds.add(textType);
        }
        
    }
    
    final void disable(byte textType) {
        activeIds.remove(textType);
    }
    
    final TextNode3 find(String text, int index) {
        // Returns null when no active matcher matches, including when every id has been disabled.
        for (int index_ = 0; index_ < activeIds.getCount(); index_++) {
            TextNode3 t;
            if ((t = tryMatch(text, index, ((byte)activeIds.get(index_)))) != null) {
                return t;
            }
            
        }
        
        return null;
    }
    
    private TextNode3 tryMatch(String text, int index, byte id) {
        TextNode3 t;
        // A matcher cached after an earlier failed try is reused; otherwise
        // TableUtil.createMatcher builds a new one for this id.
        if ((t = cache.get(id)) == null) {
            t = TableUtil.createMatcher(id);
        }
        
        if (t.matchesAt(text, index)) {
// we found matching, clear usage
            
            cache.set(id, null);
            return t;
        }
        
// failed to match, store for later use
        
        cache.set(id, t);
        return null;
    }
    
    private static byte[] defaultIds = new byte[] {17, 20, 15, 16, 14, 25, 26, 23, 24, 21, 11, 12, 13};
}
