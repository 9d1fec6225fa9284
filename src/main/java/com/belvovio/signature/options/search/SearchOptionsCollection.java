package com.belvovio.signature.options.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

/**
 * Represents a collection of search options.
 */
public class SearchOptionsCollection implements IGenericEnumerable<SearchOptions>, ICloneable
{
	/**
	 * This is the highest non-null page number among the items, set by rebuildIndex. It is 0 when
	 * there are no items or every page number is null.
	 */
	private int _maxPageNumber;

	public final int getMaxPageNumber()
	{
		return _maxPageNumber;
	}

	private void setMaxPageNumber(int value)
	{
		_maxPageNumber = value;
	}

	public final List<SearchOptions> getBarcodeOptions()
	{
		return getOptionsByType(SignatureType.Barcode);
	}

	public final List<SearchOptions> getDigitalOptions()
	{
		return getOptionsByType(SignatureType.Digital);
	}

	public final List<SearchOptions> getQrCodeOptions()
	{
		return getOptionsByType(SignatureType.QrCode);
	}

	public final List<SearchOptions> getMetadataOptions()
	{
		return getOptionsByType(SignatureType.Metadata);
	}

	public final List<SearchOptions> getFormFieldOptions()
	{
		return getOptionsByType(SignatureType.FormField);
	}

	public final List<SearchOptions> getTextOptions()
	{
		return getOptionsByType(SignatureType.Text);
	}

	public final List<SearchOptions> getImageOptions()
	{
		return getOptionsByType(SignatureType.Image);
	}

	/**
	 * Maps a search type to its options. rebuildIndex fills it, and getOptionsByType adds an entry
	 * on the first lookup of a type.
	 */
	private Dictionary<Integer, List<SearchOptions>> _index;

	public final Dictionary<Integer, List<SearchOptions>> getIndex()
	{
		return _index;
	}

	final void setIndex(Dictionary<Integer, List<SearchOptions>> value)
	{
		_index = value;
	}

	/**
	 * Holds every item seen by the last rebuildIndex, in item order.
	 */
	private List<Object> _processed;

	public final List<Object> getProcessed()
	{
		return _processed;
	}

	final void setProcessed(List<Object> value)
	{
		_processed = value;
	}

	/**
	 * Sets the Settings property for each option in collection.
	 * @param settings The settings.
	 */
	public final void applySettings(SignatureSettings settings)
	{
		// Every option receives the same settings instance.
		java.util.Iterator<SearchOptions> opt = getItems().iterator();
		try
		{
			while (opt.hasNext())
			{
				opt.next().setSignatureSettings(settings);
			}
		}
		finally
		{
			// The iterator is disposed when it supports it, even if a setter throws.
			if (Operators.is(opt, IDisposable.class))
			{
				((IDisposable)opt).dispose();
			}
		}
	}

	/**
	 * Used to get or create new option list, used for internal filtering logic.
	 * @param type the signature type
	 */
	final List<SearchOptions> getOptionsByType(int type)
	{
		// Never returns null. A missing or null entry is replaced by a new empty list stored in
		// the index, so even a read such as hasOptionsOfType adds a key.
		List<SearchOptions> result = null;
		if (getIndex().containsKey(type))
		{
			result = getIndex().get_Item(type);
		}
		if (result == null)
		{
			result = new List<SearchOptions>();
			getIndex().addItem(type, result);
		}
		return result;
	}

	/**
	 * Checks whether the collection contains options of the specified signature type.
	 * @param type the signature type
	 */
	public final boolean hasOptionsOfType(int type)
	{
		List<SearchOptions> options = getOptionsByType(type);
		return options != null && options.size() > 0;
	}

	private List<SearchOptions> _items;

	public final List<SearchOptions> getItems()
	{
		return _items;
	}

	private void setItems(List<SearchOptions> value)
	{
		_items = value;
	}

	/**
	 * Initializes a new instance of the <see cref="SearchOptionsCollection"/> class.
	 */
	public SearchOptionsCollection()
	{
		setIndex(new Dictionary<Integer, List<SearchOptions>>());
		setItems(new List<SearchOptions>());
		setProcessed(new List<Object>());
		setMaxPageNumber(0);
	}

	/**
	 * Initializes a new instance of the <see cref="SearchOptionsCollection"/> class.
	 * @param options The options: single specified search option.
	 */
	public SearchOptionsCollection(SearchOptions options)
	{
		this();
		// The index is rebuilt right after adding, so the typed getters see the option.
		getItems().addItem(options);
		rebuildIndex();
	}

	/**
	 * Initializes a new instance of the <see cref="SearchOptionsCollection"/> class.
	 * @param options The options: list of specified search options.
	 */
	public SearchOptionsCollection(List<SearchOptions> options)
	{
		this();
		// The given options go into this collection's own item list, and the index is rebuilt to
		// match.
		getItems().addRange(options);
		rebuildIndex();
	}

	private boolean _skipExternalFound;

	public final boolean isSkipExternalFound()
	{
		return _skipExternalFound;
	}

	final void setSkipExternalFound(boolean value)
	{
		_skipExternalFound = value;
	}

	/**
	 * Call this after the items change. The typed lists, maximum page and skip-external flag are
	 * all recomputed from scratch.
	 */
	final void rebuildIndex()
	{
		setMaxPageNumber(0);
		setSkipExternalFound(false);

		try
		{
			int[] types = SignatureType.numbers();
			for (int st : types)
			{
				List<SearchOptions> options = getOptionsByType(st);
				if (options != null)
				{
					// Lists are cleared in place, not replaced, so lists handed out earlier by the
					// typed getters show the new contents.
					options.clear();
				}
			}
		}
		catch (Exception e)
		{
			// Any failure is rethrown as an unchecked exception.
			throw new RuntimeException(e);
		}

		setProcessed(new List<Object>());
		java.util.Iterator<SearchOptions> opt = getItems().iterator();
		try
		{
			while (opt.hasNext())
			{
				SearchOptions op = opt.next();
				// Null page numbers are ignored. For example, pages 2, null and 5 give a maximum
				// of 5.
				if (op.getPageNumber() != null && op.getPageNumber() > getMaxPageNumber())
				{
					setMaxPageNumber(op.getPageNumber());
				}
				// A search type outside SignatureType.numbers still gets its own list, created on
				// lookup.
				List<SearchOptions> options = getOptionsByType(op.getSearchType());
				if (options != null)
				{
					options.addItem(op);
				}
				if (op.getSkipExternal())
				{
					setSkipExternalFound(true);
				}
				getProcessed().addItem(op);
			}
		}
		finally
		{
			if (Operators.is(opt, IDisposable.class))
			{
				((IDisposable)opt).dispose();
			}
		}
	}

	/**
	 * Accepts only barcode, QR code, text, image and digital types. Metadata (6), form field (7)
	 * and any other type go to throwError; getOptionsByType serves every type.
	 */
	public final List<SearchOptions> getOptionsForType(int signatureType)
	{
		List<SearchOptions> options = null;
		switch (signatureType)
		{
			case SignatureType.Barcode:
				options = getBarcodeOptions();
				break;

			case SignatureType.QrCode:
				options = getQrCodeOptions();
				break;

			case SignatureType.Text:
				options = getTextOptions();
				break;

			case SignatureType.Image:
				options = getImageOptions();
				break;

			case SignatureType.Digital:
				options = getDigitalOptions();
				break;

			default:
				SignatureExceptions.throwError("BELVOVIO.SIGNATURE.OPTIONS.UNSUPPORRTED.SIGNATURETYPE", signatureType);
				break;
		}
		return options;
	}

	/**
	 * Use this method carefully!
	 */
	public void release()
	{
		// Calls release on each option in item order; the base implementation does nothing.
		java.util.Iterator<SearchOptions> o = getItems().iterator();
		try
		{
			while (o.hasNext())
			{
				o.next().release();
			}
		}
		finally
		{
			if (Operators.is(o, IDisposable.class))
			{
				((IDisposable)o).dispose();
			}
		}
	}

	/**
	 * Used internally to count pre-selected pages on search operation. Do not call this method.
	 * @param pagesCount the document pages count
	 */
	public final int countResolvedPages(int pagesCount)
	{
		// Sums over all options, so a page chosen by two options counts twice. For example, two
		// options that each resolve 3 pages give 6.
		int count = 0;
		java.util.Iterator<SearchOptions> o = getItems().iterator();
		try
		{
			while (o.hasNext())
			{
				count += o.next().resolvePages(pagesCount).size();
			}
		}
		finally
		{
			if (Operators.is(o, IDisposable.class))
			{
				((IDisposable)o).dispose();
			}
		}
		return count;
	}

	/**
	 * Creates a deep copy of current collection.
	 */
	@Override
	public final Object deepClone()
	{
		// Builds a new collection from the current items, with its own index rebuilt.
		return new SearchOptionsCollection(getItems());
	}

	@Override
	public final IGenericEnumerator<SearchOptions> iterator()
	{
		// Iterates all items in list order, not grouped by type.
		return getItems().iterator();
	}

	/**
	 * Creates single search option of specified type.
	 * @param signatureType the signature type
	 */
	public static SearchOptions createOptions(int signatureType) throws Exception
	{

		// Types 1, 2, 3, 4, 6, 7 and 8 create an option; any other type is passed to throwError.
		SearchOptions result = null;
		switch (signatureType)
		{
			case SignatureType.Barcode:
				result = new BarcodeSearchOptions();
				break;

			case SignatureType.Image:
				result = new ImageSearchOptions();
				break;

			case SignatureType.QrCode:
				result = new QrCodeSearchOptions();
				break;

			case SignatureType.Text:
				result = new TextSearchOptions();
				break;

			case SignatureType.Digital:
				result = new DigitalSearchOptions();
				break;

			case SignatureType.Metadata:
				result = new MetadataSearchOptions();
				break;

			case SignatureType.FormField:
				result = new FormFieldSearchOptions();
				break;
		}
		if (result == null)
		{
			SignatureExceptions.throwError("BELVOVIO.SIGNATURE.SEARCH.VALIDATION.UNSUPPORTEDTYPE", signatureType);
		}
		return result;
	}

	/**
	 * Creates list of search option of specified types.
	 * @param types the signature types
	 */
	public static List<SearchOptions> createOptionsList(int[] types) throws Exception {
		List<SearchOptions> result = new List<SearchOptions>();
		for (int searchType : types) {
			// An unsupported type in types is reported by createOptions through throwError.
			SearchOptions s = createOptions(searchType);
			if (s != null)
			{
				result.addItem(s);
			}
		}
		return result;
	}
}
