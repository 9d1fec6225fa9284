package com.belvovio.signature.internal.layout5;

/**
 * Loads a document of specified {@link FileFormatInfo} format from an input stream,
 * using specified {@link LoadOptions}.
 *
 */
final class DigitalSignatureLoader implements TextConverter
{
	/**
	 * Stores loading options.
	 */
	private LoadOptions loadOptions;

	/**
	 * Stores the input stream.
	 */
	private com.belvovio.signature.internal.document.layout.internal.XmlInput signatureData;

	/**
	 * Stores format information.
	 */
	private FileFormatInfo formatInfo;

	/**
	 * Stores target document.
	 */
	private Document document;

	/**
	 * Initializes a new instance of this class.
	 *
	 * @param xmlInput A stream representing input document.
	 * @param options User-defined options to be used by the loader.
	 * @param formatInfo The format information on provided stream.
	 * @param document Target document.
	 */
	DigitalSignatureLoader(com.belvovio.signature.internal.document.layout.internal.XmlInput xmlInput, LoadOptions options, FileFormatInfo formatInfo, Document document)
	{
		this.loadOptions = options;
		this.signatureData = xmlInput;
		this.formatInfo = formatInfo;
		this.document = document;
	}

	/**
	 * Loads the input stream into the target document.
	 */
	@Override public final void unlock() throws Exception
	{
		if (this.formatInfo != null)
		{
			this.formatInfo.isEncrypted();
		}

		// Compliance state is replaced before the package is processed, so loading starts from
		// fresh settings.
		this.document.setComplianceState(new ComplianceSettings());
		new DigitalSignatureLoader2(this.signatureData, this.document, this.loadOptions).processPackage();
	}

	/**
	 * Returns whether the document is encrypted.
	 *
	 * @return <strong>true</strong> if document is encrypted; otherwise, <strong>false</strong>.
	 */
	@Override public final boolean isEncrypted()
	{
		// A null formatInfo is treated as not encrypted.
		if (this.formatInfo != null && this.formatInfo.isEncrypted())
			return true;
		else
			return false;
	}

	/**
	 * Decrypts the content using the password from the load options.
	 *
	 * @return The decrypted content.
	 */
	@Override  public final com.belvovio.signature.internal.document.layout.internal.XmlInput readContent() throws Exception
	{
        // Unlike isEncrypted, this needs non-null formatInfo and loadOptions.
        return DigitalSignatureUtil.decrypt(this.formatInfo.getSourceStream(), this.loadOptions.getPassword());
	}
}
