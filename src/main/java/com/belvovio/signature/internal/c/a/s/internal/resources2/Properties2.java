/*
 * Holds a lazily created map from qualified names to string values and a lazily created list of
 * tab stops. copyTo carries both into another instance. setProperties routes each entry through
 * setProperty, and addTabStops appends entries in the order given.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.names.QualifiedTypeName;
import com.belvovio.signature.internal.names.Named;

import java.util.Iterator;

public class Properties2
{
    protected Dictionary<QualifiedTypeName, String> properties = null;
    protected List<Named> tabStops = null;
    
    public Object copyTo(com.belvovio.signature.internal.c.a.s.internal.resources2.Properties2 page)
    {
        // A new map and list are built from this instance's map and list. When this instance has
        // none, the target keeps whatever it already held.
        if (this.properties != null)
        {
            page.properties = new Dictionary<QualifiedTypeName, String>(this.properties);
        }
        if (this.tabStops != null)
        {
            page.tabStops = new List<Named>(this.tabStops);
        }
        return page;
    }
    
    public final void setProperty(QualifiedTypeName key, String value)
    {
        if (this.properties == null)
        {
            this.properties = new Dictionary<QualifiedTypeName, String>();
        }
        this.properties.addItem(key, value);
    }
    
    public final void setProperties(Dictionary<QualifiedTypeName, String> settings)
    {
        // A null or empty map leaves the properties unchanged.
        if (settings == null || settings.size() == 0)
            return;
        Iterator iter = settings.iterator();
        try
        {
            while (iter.hasNext())
            {
                KeyValuePair entry = (KeyValuePair) iter.next();
                this.setProperty((QualifiedTypeName) entry.getKey(), (String) entry.getValue());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iter, IDisposable.class))
                ((IDisposable)iter).dispose();
        }
    }
    
    public final String getProperty(QualifiedTypeName name)
    {
        // Returns null when no property was ever set.
        return this.properties != null? this.properties.get_Item(name): null;
    }
    
    public final Dictionary<QualifiedTypeName, String> getPropertyMap()
    {
        // When no map exists, a new empty one is returned without being stored, so entries added
        // to it are not kept.
        return this.properties != null? this.properties: new Dictionary<QualifiedTypeName, String>();
    }
    
    private void ensureTabStops()
    {
        if (this.tabStops == null)
            this.tabStops = new List<Named>();
    }
    
    public final void addTabStops(List<Named> tabs)
    {
        // Creates the list on first use; tabs must not be null.
        this.ensureTabStops();
        Iterator iter = tabs.iterator();
        try
        {
            while (iter.hasNext())
            {
                Named tab = (Named) iter.next();
                this.tabStops.addItem(tab);
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iter, IDisposable.class))
                ((IDisposable)iter).dispose();
        }
    }
}
