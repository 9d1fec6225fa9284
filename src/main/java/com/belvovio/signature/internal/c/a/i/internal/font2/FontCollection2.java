/*
 * Collects font data sources from added source groups into one FontSourceSet built on demand, and
 * answers name and style lookups and font name listings from it. addSource appends a group and
 * drops the built set. The next getIndex call then rebuilds the set from the sources of every
 * group, under the same lock. findFont and getFontNames get the set through getIndex and then use
 * it outside the lock.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.core.runtime.lib.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.runtime.lib.internal.sources.SourceGroup;
import com.belvovio.signature.internal.core.runtime.lib.system.collections.Generic.List;

public class FontCollection2 extends FontProvider {

    
    
    /**
     * Guards both sources and index; every access to them goes through this lock, either directly
     * or through getIndex.
     */
    private final Object lock = new Object();
    private final List<SourceGroup> sources = new List<SourceGroup>();
    /**
     * Null until first needed and again after each addSource; only getIndex fills it.
     */
    private FontSourceSet index;

    

    /**
     * Returns this so calls can be chained; clearing index makes the next lookup include the new
     * group.
     */
    public final FontCollection2 addSource(SourceGroup source) {
        synchronized (lock) {
            sources.addItem(source);
            index = null;
            return this;
        }
    }

    

    /**
     * Flattens the sources of every group into one array, in the order the groups were added; it
     * is only reached from getIndex while the lock is held.
     */
    private FontSourceSet buildIndex() {
        final List<FontDataSource> collected = new List<FontDataSource>();

        sources.forEach(new ActionDelegate2<SourceGroup>() {

            @Override
            public void invoke(SourceGroup item) {
                for (ByteArrayStreamSource source : item.getSources()) {
                    collected.addItem(source);
                }
            }
        });

        return new FontSourceSet((FontDataSource[]) collected.toArray(new FontDataSource[0]));
    }

    @Override
    public FontDescriptor findFont(String name, int style) {
        // Takes the set under the lock but searches it outside the lock, passing false as the
        // third argument.
        return getIndex().find(name, style, false);
    }

    @Override
    public FontDescriptor findDefaultFont(int familyClass) {
        throw new NotImplementedException();
    }

    @Override
    public FontDescriptor findFallbackFont() {
        throw new NotImplementedException();
    }

    

    public final List<String> getFontNames() {
        return getIndex().getNames();
    }

    /**
     * Goes through getIndex, so on a collection whose set is not built yet this first builds the
     * set and then resets it.
     */
    public final void clearCache() {
        synchronized (lock) {
            getIndex().reset();
        }
    }





    
    
        
    private FontSourceSet getIndex() {
            
            
        synchronized (lock) {
            if (index == null) {
                index = buildIndex();
            }
            return index;
        }
    }
}
