/*
 * Keeps a list of sign options and builds indexes from it: a map from signature type to the
 * options of that type, a list in item order, and the largest page number. The items list holds
 * the data, and rebuildIndex recomputes every index from it. The add method and the list
 * constructor call rebuildIndex for you. Changes made straight to the items list, including
 * sortByZOrder, appear in the indexes only after rebuildIndex runs again. Bulk methods pass
 * settings, document type, release and validate to each item in list order.
 */
package com.belvovio.signature.options.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Comparator;
import java.util.Iterator;

public class SignOptionsCollection implements IGenericEnumerable<SignOptions>, ICloneable {
	/**
	 * Keys are signature type numbers. Lists are created on demand by getOptionsByType and
	 * refilled in place by rebuildIndex, so a list a caller already holds sees later rebuilds.
	 */
	private Dictionary<Integer, List<SignOptions>> optionsByType;
	/**
	 * Holds the items in the order they had at the last rebuildIndex. A new list replaces it on
	 * each rebuild.
	 */
	private List<Object> orderedOptions;

	public final List<SignOptions> getType1Options() { return getOptionsByType(SignatureType.Text); }

	public final List<SignOptions> getType2Options() { return getOptionsByType(SignatureType.Image); }

	public final List<SignOptions> getType3Options() { return getOptionsByType(SignatureType.Barcode); }

	public final List<SignOptions> getType4Options() { return getOptionsByType(SignatureType.QrCode); }

	public final List<SignOptions> getType5Options() { return getOptionsByType(SignatureType.Stamp); }

	public final List<SignOptions> getType6Options() { return getOptionsByType(SignatureType.Metadata); }

	public final List<SignOptions> getType7Options() { return getOptionsByType(SignatureType.FormField); }

	public final List<SignOptions> getType8Options() { return getOptionsByType(SignatureType.Digital); }

	public final Dictionary<Integer, List<SignOptions>> getOptionsByTypeMap() { return optionsByType; }
	final void setOptionsByTypeMap(Dictionary<Integer, List<SignOptions>> value) { optionsByType = value; }

	public final List<Object> getOrderedOptions() { return orderedOptions; }
	final void setOrderedOptions(List<Object> value) { orderedOptions = value; }

	public final void applySettings(SignatureSettings settings)
	{
		Iterator iterator = getItems().iterator();
		try {
			while (iterator.hasNext())
			{
				SignOptions s = (SignOptions) iterator.next();
				s.applySettings(settings);
			}
		} finally {
			// Disposes the iterator when it also implements IDisposable, even if an item's call
			// throws. The same pattern recurs in every loop below.
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	public final void setDocumentType(int documentType)
	{
		Iterator iterator = getItems().iterator();
		try {
			while (iterator.hasNext())
			{
				SignOptions s = (SignOptions) iterator.next();
				s.setDocumentType(documentType);
			}
		} finally {
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * A missing or null entry is replaced by a new empty list that is stored in the map, so this
	 * never returns null. Even a query for a type with no options adds a map entry.
	 */
	public final List<SignOptions> getOptionsByType(int type)
	{
		List<SignOptions> arrList = null;
		if (getOptionsByTypeMap().containsKey(type))
		{
			arrList = getOptionsByTypeMap().get_Item(type);
		}

		if (arrList == null)
		{
			arrList = new List<SignOptions>();
			getOptionsByTypeMap().addItem(type, arrList);
		}

		return arrList;
	}

	/**
	 * Calling this also registers an empty list for the type if none existed.
	 */
	public final boolean hasOptionsOfType(int type)
	{
		List<SignOptions> arrList = getOptionsByType(type);
		return arrList != null && arrList.size() > 0;
	}

	private int maxPageNumber;

	public final int getMaxPageNumber() { return maxPageNumber; }
	private void setMaxPageNumber(int value) { maxPageNumber = value; }

	private List<SignOptions> items;

	public final List<SignOptions> getItems() { return items; }
	private void setItems(List<SignOptions> value) { items = value; }

	/**
	 * An option already present, as judged by containsItem, is ignored and no rebuild happens.
	 */
	public final void add(SignOptions root)
	{
		if (!getItems().containsItem(root))
		{
			getItems().addItem(root);
			rebuildIndex();
		}
	}

	public final boolean hasPositiveZOrder()
	{
		Iterator iterator = getItems().iterator();
		try {
			while (iterator.hasNext())
			{
				SignOptions s = (SignOptions) iterator.next();
				if(s.getZOrder() > 0) 
					return true;
			}
		} finally {
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return false;
	}
	/**
	 * Sorts the items in place, ascending by z-order. The per-type lists and the ordered list keep
	 * their old order until rebuildIndex runs.
	 */
	public final void sortByZOrder() { getItems().sort(new ZOrderComparer()); }
	
	static class ZOrderComparer implements Comparator
	{
	    /**
	     * Returns 1, -1 or 0, so z-orders 3 and 5 give -1, and equal z-orders give 0.
	     */
	    public final int compareZOrder(SignOptions lhs, SignOptions rhs)
	    {
	        int result = 0;
	        if (lhs.getZOrder() > rhs.getZOrder()) { result = 1; }
	        else if (lhs.getZOrder() < rhs.getZOrder()) { result = -1; }
	        return result;
	    }
		@Override
		public int compare(Object o1, Object o2) {
			return compareZOrder((SignOptions)o1, (SignOptions)o2);
		}
	}	

	public SignOptionsCollection() {
		setOptionsByTypeMap(new Dictionary<Integer, List<SignOptions>>());

		setItems(new List<SignOptions>());
		setOrderedOptions(new List<Object>());

		setMaxPageNumber(0);
	}

	/**
	 * The rebuild runs after addRange so the type lists and the max page match the given options.
	 */
	public SignOptionsCollection(List<SignOptions> options) {
		this();

		getItems().addRange(options);

		rebuildIndex();
	}

	public static int signatureTypeOf(SignOptions options) { return options.getSignatureType(); }

	/**
	 * Clears each known type's list in place, then walks the items once to refill the type lists,
	 * the ordered list and the max page. For example, items on pages 2, 5 and 3 give a max page of
	 * 5, and no items leaves it at 0.
	 */
	public final void rebuildIndex()
	{
		setMaxPageNumber(0);
		try {
			for (int t : SignatureType.numbers()) {
				List<SignOptions> arrList = getOptionsByType(t);
				if (arrList != null)
					arrList.clear();
			}
		}
		catch (Exception ex) {
			// Any exception while enumerating or clearing the type lists is rethrown unchecked, so
			// callers need no throws clause.
			throw new RuntimeException(ex);
		}

		setOrderedOptions(new List<Object>());

		Iterator iterator = getItems().iterator();
		try {
			while (iterator.hasNext())
			{
				SignOptions options = (SignOptions) iterator.next();
				if (options.getPageNumber() > getMaxPageNumber())
				{
					setMaxPageNumber(options.getPageNumber());
				}

				// A type not returned by SignatureType.numbers() still gets its own list, created
				// here by getOptionsByType.
				List<SignOptions> arrList = getOptionsByType(signatureTypeOf(options));
				if (arrList != null)
				{
					arrList.addItem(options);
				}

				getOrderedOptions().addItem(options);
			}
		} finally {
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		
	}

	public void release() {
		Iterator iterator = getItems().iterator();
		try {
			while (iterator.hasNext()) ((SignOptions) iterator.next()).release();
		} finally {
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	public void validate() throws Exception {
		Iterator iterator = getItems().iterator();
		try {
			while (iterator.hasNext()) ((SignOptions) iterator.next()).validate();
		} finally {
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}
	

	/**
	 * Checks whether the collection is non-empty and every option has
	 * document type 1 and signature type 8.
	 *
	 * @return boolean
	 */
	public final boolean hasOnlyDigitalSignatures() {
		// A null or empty item list yields false, so a vacuous true is not returned.
		if(getItems() == null || getItems().size() == 0) return false;
		
		boolean result = true;
		for (SignOptions options : getItems()) {
			if (options.getDocumentType() != 1) {
				result = false;
				break;
			}
			if (options.getSignatureType() != SignatureType.Digital) {
				result = false;
				break;
			}
		}
		return result;
	}

	public final boolean hasEnabledImageSign() {
		// Reads the Digital-type index, so it depends on rebuildIndex having run. Only options
		// that Operators.as yields as ImageSignOptions are tested, and the first one with the
		// appearance flag set ends the loop.
		Iterator iterator = getType8Options().iterator();
		try {
			while (iterator.hasNext()) {
				SignOptions option = (SignOptions) iterator.next();
				ImageSignOptions imageOptions = Operators.as(option, ImageSignOptions.class);
				if (imageOptions != null && imageOptions.isDigitalSignatureAppearance()) return true;
			}
		} finally {
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return false;
	}

	public final boolean hasDigitalImageSignature()
    {
		// First checks the Digital index for any entries, then scans it and stops at the first
		// option that reports an image.
		boolean result = hasOptionsOfType(SignatureType.Digital);
        if (result)
        {
        	result = false;
        	Iterator iterator = getType8Options().iterator();
        	try {
        		while (iterator.hasNext())
        		{
        			SignOptions s = (SignOptions) iterator.next();
        			if (Operators.as(s, DigitalSignOptions.class).hasImage())
        			{
        				result = true;
        				break;
        			}
        		}
        	} finally {
        		if (Operators.is(iterator, IDisposable.class)) {
        			((IDisposable) iterator).dispose();
        		}
        	}
        }

        return result;
    }

	/**
	 * Counts over all items, not only those of the given signature type. For example, two items
	 * whose page lists for the type hold 3 and 1 pages give 4.
	 */
	public final int countEntriesOfType(int type)
    {
		int result = 0;
		Iterator iterator = getItems().iterator();
		try {
			while (iterator.hasNext())
			{
				SignOptions s = (SignOptions) iterator.next();
				result += s.getPageNumbers(type).size();
			}
		} finally {
			if (Operators.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

        return result;
    }
	
	@Override
	public final Object deepClone() {
		// Builds a new collection and index from the same option instances. The SignOptions
		// objects themselves are not cloned here.
		return new SignOptionsCollection(getItems());
	}
	
	@Override
	public final IGenericEnumerator<SignOptions> iterator()

	{
		// Iterates the live items list, so changes made while iterating affect this iterator.
		return getItems().iterator();
	}
}
