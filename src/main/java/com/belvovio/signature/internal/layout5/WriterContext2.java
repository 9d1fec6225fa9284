/*
 * State carried while writing. The document, compatibility options and layout settings are fixed
 * at construction and are only read afterwards. The inline, has-content and written flags are
 * plain booleans that start false and can be changed freely.
 */
package com.belvovio.signature.internal.layout5;

/**
	Holds the document, compatibility options, settings and state flags used while writing.

*/
final class WriterContext2
{
	private DocumentBase privateDocument;

	final DocumentBase getDocument()
	{
		return privateDocument;
	}

	private CompatibilityOptions privateCompatibilityOptions;

	final CompatibilityOptions getCompatibilityOptions()
	{
		return privateCompatibilityOptions;
	}

	private LayoutOptions privateSettings;

	final LayoutOptions getSettings()
	{
		return privateSettings;
	}

	private boolean privateInline;

	final boolean isInline()
	{
		return privateInline;
	}

	final void setInline(boolean value)
	{
		privateInline = value;
	}

	private boolean privateHasContent;

	final boolean hasContent()
	{
		return privateHasContent;
	}

	final void setHasContent(boolean value)
	{
		privateHasContent = value;
	}

	/**
	 * The value is not stored here but forwarded to the document's setFlag, so the document given
	 * at construction must be non-null.
	 */
	final void setDocumentFlag(boolean value)
	{
		getDocument().setFlag(value);
	}

	private boolean privateWritten;

	final boolean isWritten()
	{
		return privateWritten;
	}

	final void setWritten(boolean value)
	{
		privateWritten = value;
	}

	WriterContext2(DocumentBase document, CompatibilityOptions compat, LayoutOptions settings)
	{
		{
			privateDocument = document;
			privateCompatibilityOptions = compat;
			privateSettings = settings;
		}
	}
}
