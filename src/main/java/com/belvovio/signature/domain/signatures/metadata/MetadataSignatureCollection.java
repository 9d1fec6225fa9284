package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.util.HashMap;
import java.util.Map;

/**
 * The collection of meta data signatures.
 */
public class MetadataSignatureCollection implements Iterable<MetadataSignature>{
    /**
     * The map with signatures names.
     */
    private Map<String, MetadataSignature> signatureMap;

    /**
     * The real list with signatures.
     */
    private List<MetadataSignature> signatureList;

    /**
     * Gets the map with signatures names.
     */
    @Public
    protected final Map<String, MetadataSignature> getSignatureMap() {
        // The map and the list must always hold the same signatures; every mutator below updates
        // both.
        return this.signatureMap;
    }

    /**
     * Sets the map with signatures names.
     */
    private void setSignatureMap(Map<String, MetadataSignature> value) {
        this.signatureMap = value;
    }

    /**
     * Gets the real list with signatures.
     */
    List<MetadataSignature> getSignatureList() {
        return this.signatureList;
    }

    /**
     * Sets the real list with signatures.
     */
    private void setSignatureList(List<MetadataSignature> value) {
        this.signatureList = value;
    }


    /**
     * Initializes a new instance of the MetadataSignatureCollection class.
     */
    @Public
    public MetadataSignatureCollection() {
        /// create empty map
        setSignatureMap(new HashMap<String, MetadataSignature>());
        /// create empty list
        setSignatureList(new List<MetadataSignature>());
    }

    /**
     * Gets the count of the elements in this collection.
     * 
     * <b>Returns:</b>
     * Number of elements.
     */
    @Public
    public final int getCount() {
        // The count is taken from the map, which matches the list only while both stay in sync.
        return getSignatureMap().size();
    }

    /**
     * Clears this collection.
     */
    @Public
    public final void clear() {
        getSignatureMap().clear();
        getSignatureList().clear();
    }

    /**
     * Determines whether the collection has specified key.
     * 
     * <b>Parameters:</b>
     * The key to search for.
     * 
     * <b>Returns:</b>
     * Result of operation.
     */
    @Public
    public final boolean contains(String name) {
        return getSignatureMap().containsKey(name);
    }

    /**
     * Gets the index of specified property.
     * 
     * <b>Parameters:</b>
     * The key to search for.
     * 
     * <b>Returns:</b>
     * Index of property or <c>-1</c> if property has not been found.
     */
    @Public
    public final int indexOf(String name) {
        int retval = -1;

        // A name absent from the map gives -1 without scanning the list.
        if (this.contains(name)) {
            MetadataSignature frame = getSignatureMap().get(name);
            if (frame != null)
                retval = getSignatureList().indexOf(frame);
        }

        return retval;
    }

    /**
     * Removes the specified property from collection.
     *         
     * <b>Parameters:</b>
     * Name of property.
     * 
     * <b>Returns:</b>
     * True if property has been successfully removed from collection, otherwise - false.
     */
	@Public
    public final boolean remove(String name) {
        // A null or empty name returns false and leaves the collection unchanged.
        boolean retval = (!StringExtensions.isNullOrEmpty(name) && getSignatureMap().containsKey(name));
        if (retval) {
            MetadataSignature frame = getSignatureMap().get(name);
            // The signature is taken out of the list first, then its map entry is removed under
            // the same name.
            if (frame != null)
                getSignatureList().removeItem(frame);

            try {
                getSignatureMap().remove(name);
                retval = true;
            } catch (java.lang.Exception ex) {
                retval = false;
            }
        }

        return retval;
    }

    /**
     * Removes property with specified index from collection.
     * 
     * <b>Parameters:</b>
     * Index of the property to remove.
     * 
     * <b>Returns:</b>
     * True if property has been successfully removed from collection, otherwise - false.
     */
    @Public
    public final boolean removeAt(int index) {
        // An out-of-range index returns false without touching either structure.
        boolean retval = (index >= 0 && index < getSignatureList().size());
        if (retval) {
            /// get the signature at specified index
            MetadataSignature signature = getSignatureList().get_Item(index);
            if (signature != null) {
                getSignatureList().removeItem(signature);
                try {
                    // The map entry is found by the signature's current name; renaming a signature
                    // after adding it leaves its old key in the map.
                    getSignatureMap().remove(signature.getName());
                    retval = true;
                } catch (java.lang.Exception ex) {
                    retval = false;
                }
            }
        }

        return retval;
    }

    /**
     * Adds the specified metadata property.
     * 
     * <b>Parameters:</b>
     * Property to add (name must be unique).
     * 
     * <b>Exceptions:</b>
     * Property name must be unique!
     */
    @Public
    public final void add(MetadataSignature sign)
    {
        // Names are unique keys; a duplicate raises NAMENOTUNIQUE. A null signature fails on
        // getName() before anything is added.
        if (this.contains(sign.getName())) 
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.NAMENOTUNIQUE", sign.getName());

        // The map entry is added before the list entry, and the list keeps insertion order.
        getSignatureMap().put(sign.getName(), sign);
        getSignatureList().addItem(sign);
    }

    /**
     * Adds the range of meta properties.
     */
	@Public
    public final void addRange(MetadataSignature[] signs) throws Exception
    {
		// Nothing is rolled back: signatures added before a duplicate stay in the collection.
		for(MetadataSignature sign : signs) {
	        this.add(sign);
		}
    }

	@Public
    public final Object deepClone() throws Exception
    {
		MetadataSignatureCollection retval = new MetadataSignatureCollection();
		IGenericEnumerator<MetadataSignature> enumerator = getSignatureList().iterator();
		try {
			while (enumerator.hasNext()) {
				// Elements whose deepClone returns null, as the base MetadataSignature does, are
				// left out of the copy.
				MetadataSignature signature = Operators.as(enumerator.next().deepClone(), MetadataSignature.class);
				if (signature != null) {
					retval.add(signature);
				}
			}
		} finally {
			// The enumerator is disposed even when cloning or adding fails.
			if (Operators.is(enumerator, IDisposable.class)) {
				((IDisposable) enumerator).dispose();
			}
		}

		return retval;
    }

    /**
     * Gets enumerator for the list.
     */
	@Override
	public final IGenericEnumerator<MetadataSignature> iterator() {
        // Iteration follows the list, that is, insertion order.
        return getSignatureList().iterator();
    }
}
