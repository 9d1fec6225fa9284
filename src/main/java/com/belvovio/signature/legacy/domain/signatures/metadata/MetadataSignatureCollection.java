package com.belvovio.signature.legacy.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/// <summary>
/// Collection of metadata for some software format.
/// 
/// </summary>
public class MetadataSignatureCollection implements IGenericEnumerable<MetadataSignature> 
{
    /**
     * Items are held twice: by name in this map and in insertion order in the list. Every add,
     * remove and clear updates both.
     */
    private Map<String, MetadataSignature> $itemsByName;
    private List<MetadataSignature> $items;
    /// <summary>
    /// Initializes a new empty instance of the <see cref="T:MetadataSignatureCollection"/> class.
    /// 
    /// </summary>
    @Public
    public MetadataSignatureCollection()
    {
        this.setItemsByName(new HashMap<String, MetadataSignature>());
        this.setItems(new List<MetadataSignature>());
    }

    /// <summary>
    /// Gets the metadata by specific name. The value is NULL if no metadata were found by specific name. 
    /// 
    /// </summary>
    @Public
    public final MetadataSignature get_Item(String name)
    	{ return getItemsByName().get(name); }

    /// <summary>
    /// Gets the metadata by index. The value is NULL if the index is out of range. 
    /// 
    /// </summary>
    @Public
    public final MetadataSignature get_Item(int index)
    {
    	// The bound uses the map size, which equals the list size while both stay in step.
    	return index >= 0 && index < this.getCount() ? this.getItems().get_Item(index) : null; 
    }

    /// <summary>
    /// Gets the count of items in collection. 
    /// </summary>
    @Public
    public final int getCount() 
    { 
    	return this.getItemsByName().size(); 
    }

    /// <summary>
    /// Clears the current collection.
    /// </summary>

    @Public
    public final void clear()
    {
        this.getItemsByName().clear();
        this.getItems().clear();
    }

    /// <summary>
    /// Checks if the metadata is included in collection. Uses metadata list by specific name. 
    /// 
    /// </summary>
    @Public
    public final boolean contains(String name)
    { 
    	return getItemsByName().containsKey(name); 
    }

    /// <summary>
    /// Gets the index of a metadata.
    /// </summary>
    @Public
    public final int indexOf(String name)
    {
        // Returns -1 when the name is not present.
        int index = -1;
        if (this.contains(name))
        {
            MetadataSignature item = getItemsByName().get(name);
            if (item != null)
                index = this.getItems().indexOf(item);
        }
        return index;
    }
    
    /// <summary>
    /// Removes metadata by specific name.
    /// </summary>
    @Public
    public final boolean remove(String name)
    {
        // Names for which StringExtensions.isNullOrEmpty holds are rejected before the lookup and return
        // false.
        boolean result = !StringExtensions.isNullOrEmpty(name) && getItemsByName().containsKey(name);
        if (result)
        {
            MetadataSignature item = getItemsByName().get(name);
            // The list entry goes first, then the map entry. A failure in the map removal returns
            // false with the list entry already gone.
            if (item != null)
                this.getItems().removeItem(item);
            try
            {
                getItemsByName().remove(name);
                result = true;
            }
            catch (Exception rex)
            {
                result = false;
            }
        }
        return result;
    }
    /// <summary>
    /// Removes metadata by specific index.
    /// </summary>
    @Public
    public final boolean removeAt(int index)
    {
        // Bounded by the list size, unlike get_Item, which uses the map count.
        boolean result = index >= 0 && index < this.getItems().size();
        if (result)
        {
            MetadataSignature item = this.getItems().get_Item(index);
            if (item != null)
            {
                this.getItems().removeItem(item);
                try
                {
                    // The map key is the name at the time of add; this lookup uses the item's
                    // current name.
                    getItemsByName().remove(item.getName());
                    result = true;
                }
                catch (Exception rex)
                {
                    result = false;
                }
            }
        }
        return result;
    }
   
    /// <summary>
    /// Adds new metadata.
    /// </summary>
    @Public
    public final void add(MetadataSignature metadata)
    {
        // Names are unique keys; a repeated name goes to the NAMENOTUNIQUE call before anything is
        // stored. A null argument throws NullPointerException here.
        if (this.contains(metadata.getName()))
        {
           com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.NAMENOTUNIQUE", metadata.getName());
        }
        getItemsByName().put(metadata.getName(), metadata);
        this.getItems().addItem(metadata);
    }

    /// <summary>
    /// Adds new items. 
    /// </summary>
    @Public
    public final void addRange(MetadataSignature[] items)
    {
        try
        {
            MetadataSignature[] arrayOfMetadataSignature = items;
            // Items are added one at a time, so those before a repeated name stay in the
            // collection.
            for (MetadataSignature metadata : arrayOfMetadataSignature)
            {
                this.add(metadata);
            }
        } finally {
        }
    }

    @Public
    public final Object deepClone()
    {
        MetadataSignatureCollection signatureCollection = new MetadataSignatureCollection();
        Iterator<MetadataSignature> enumeratorVariable = this.getItems().iterator();
        try
        {
            while (enumeratorVariable.hasNext())
            {
                // Each item supplies its own clone. Clones keep their names, so the adds here
                // follow the source order.
                MetadataSignature metadataField = (MetadataSignature) com.belvovio.signature.internal.c.a.ms.lang.Operators.as(enumeratorVariable.next().deepClone(), MetadataSignature.class);
                if (metadataField != null)
                    signatureCollection.add(metadataField);
            }
        } finally {
            // Disposed only when the enumerator implements IDisposable.
            if (com.belvovio.signature.internal.c.a.ms.lang.Operators.is(enumeratorVariable, IDisposable.class))
                ((IDisposable)enumeratorVariable).dispose();
        }
        return signatureCollection;
    }

    /// <summary>
    /// Returns an enumerator that iterates through the collection.
    /// </summary>
    /// <returns>A <see cref="T:System.Collections.Generic.IEnumerator`1"/> that can be used to iterate through the collection.</returns>
    public final IGenericEnumerator<MetadataSignature> getEnumerator()
    	{ return getItems().iterator(); }

    /// <summary>
    /// Metadata items by name. 
    /// </summary>
    protected final Map<String, MetadataSignature> getItemsByName() 
    { 
    	return $itemsByName; 
    }
    
    private void setItemsByName(Map<String, MetadataSignature> value) 
    { 
    	$itemsByName = value; 
    }

    /// <summary>
    /// Metadata items. 
    /// </summary>
    @Public
    public final java.util.List<MetadataSignature> getItemsList()
    	{ return List.toJava(getItems()); }
    
    List<MetadataSignature> getItems() 
    { 
    	return $items; 
    }
    
    private void setItems(List<MetadataSignature> value) 
    { 
    	$items = value; 
    }

    @Override
    public Iterator<MetadataSignature> iterator() {
        return this.getEnumerator();
    }

    @Override
    public IEnumerator A() {
        return this.getEnumerator();
    }
}
