package com.belvovio.signature.internal.document.layout.internal;

/**
 * XPS namespace URIs.
 */
public final class XpsNamespaceUris extends NamespaceUris
{
	/**
	 * Get namespace for XPS core properties.
	 */
	@Override
	public final String getCorePropertiesNamespace()
	{
		// Core properties use the Open Packaging Conventions namespace rather than an XPS-specific
		// one.
		return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
	}


	/**
	 * Returns the XPS signature definitions namespace.
	 */
	@Override
	public final String getSignatureDefinitionsNamespace()
	{
		// These URIs are matched literally by XML consumers, so any character change breaks
		// recognition.
		return "http://schemas.microsoft.com/xps/2005/06/signature-definitions";
	}


	/**
	 * Get namespace for XPS document structure.
	 */
	@Override
	public final String getDocumentStructureNamespace()
	{
		return "http://schemas.microsoft.com/xps/2005/06/documentstructure";
	}


	/**
	 * Get namespace for XPS print ticket.
	 */
	@Override
	public final String getPrintTicketNamespace()
	{
		return "http://schemas.microsoft.com/xps/2005/06/printticket";
	}


	/**
	 * Get namespace for XPS required resouce.
	 */
	@Override
	public final String getRequiredResourceNamespace()
	{
		return "http://schemas.microsoft.com/xps/2005/06/required-resource";
	}


	/**
	 * Get namespace for XPS restricted font.
	 */
	@Override
	public final String getRestrictedFontNamespace()
	{
		return "http://schemas.microsoft.com/xps/2005/06/restricted-font";
	}


	/**
	 * Get namespace for XPS fixed representation.
	 */
	@Override
	public final String getFixedRepresentationNamespace()
	{
		return "http://schemas.microsoft.com/xps/2005/06/fixedrepresentation";
	}
}
