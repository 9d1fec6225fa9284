package com.belvovio.signature.options.search;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Options for signature search, that represents Metadata like property.
 */
public class MetadataSearchOptions extends SearchOptions
{
	private String name;

	/**
	 * Gets name of searchable Metadata.
	 */
	@Public
	public final String getName()
	{
		return name;
	}

	@Public
	public final void setName(String value)
	{
		name = value;
	}

	private int nameMatchType;

	/**
	 * Gets the value of indicating how to match signature name.
	 */
	@Public
	public final int getNameMatchType()
	{
		return nameMatchType;
	}

	@Public
	public final void setNameMatchType(int value)
	{
		nameMatchType = value;
	}

	private boolean includeBuiltinProperties;

	/**
	 * Gets or sets a value indicating whether built-in properties are included.
	 */
	@Public
	public final boolean getIncludeBuiltinProperties()
	{
		return includeBuiltinProperties;
	}

	@Public
	public final void setIncludeBuiltinProperties(boolean value)
	{
		includeBuiltinProperties = value;
	}

	/**
	 * This is not set by the constructor and stays null until a caller supplies it.
	 */
	private IDataEncryption dataEncryption;

	/**
	 * Gets encryption implementation
	 */
	@Public
	public final IDataEncryption getDataEncryption()
	{
		return dataEncryption;
	}

	@Public
	public final void setDataEncryption(IDataEncryption value)
	{
		dataEncryption = value;
	}

	/**
	 * Initializes a new instance of the <see cref="MetadataSearchOptions"/> class
	 */
	@Public
	public MetadataSearchOptions()
	{
		// metadata signature type
		super(SignatureType.Metadata);
		setPageNumber(1);
		// An empty name accepts every key that is not already present. Match type 0 compares whole
		// keys.
		setName(StringExtensions.Empty);
		setNameMatchType(0);
	}

	/**
	 * Metadata search always uses the first page.
     * @param pagesCount pages count
	 */
    @Override
    public List<Integer> resolvePages(int pagesCount)
    {
        // Ignores pageNumber, allPages and pagesSetup and always returns page 1, even when
        // pagesCount is 0. countResolvedPages therefore adds exactly 1 for each metadata option.
        List<Integer> result = new List<Integer>();
        result.addItem(1);
        return result;
    }

    /**
     * Infrastructure method, used internally by filter logic.
     * @param metadata The metadata collection
     * @param key The metatadata key to search.
     * @return When matches metadata.
     */
	public final boolean matchesMetadata(MetadataSignatureCollection metadata, String key) {
		// A key already in the collection returns false at once; only absent keys go on to the
		// name test.
		boolean matches = !metadata.contains(key);
		if (matches)
		{
			matches = StringExtensions.isNullOrEmpty(getName());
			if (!matches)
			{
				// Both sides are lower-cased before comparing: 0 means equals, 1 starts with, 2
				// ends with, 3 contains, and any other value matches nothing. For example, name
				// "Auth" with type 1 matches key "author".
				switch (getNameMatchType())
				{
					case 0:
						matches = StringExtensions.equals(StringExtensions.toLower(key), StringExtensions.toLower(getName()));
						break;
					case 1:
						matches = StringExtensions.startsWith(StringExtensions.toLower(key), StringExtensions.toLower(getName()));
						break;
					case 2:
						matches = StringExtensions.endsWith(StringExtensions.toLower(key), StringExtensions.toLower(getName()));
						break;
					case 3:
						matches = StringExtensions.contains(StringExtensions.toLower(key), StringExtensions.toLower(getName()));
						break;
					default:
						matches = false;
						break;
				}
			}
		}
		return matches;
	}
}
