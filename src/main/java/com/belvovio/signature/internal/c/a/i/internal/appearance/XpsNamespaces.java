/*
 * Holds the relationship type URIs that XPS package parts use to refer to one another. Core
 * properties use the Open Packaging namespace; every other field is under the XPS 2005/06 schema
 * path. The fields are public constants and the class cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

/*
  Relationship type URIs used in XPS packages.
 
 */
final class XpsNamespaces
{
	public static final String corePropertiesNamespace = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";

	public static final String signatureDefinitionsNamespace = "http://schemas.microsoft.com/xps/2005/06/signature-definitions";

	public static final String discardControlNamespace = "http://schemas.microsoft.com/xps/2005/06/discard-control";

	public static final String documentStructureNamespace = "http://schemas.microsoft.com/xps/2005/06/documentstructure";

	public static final String printTicketNamespace = "http://schemas.microsoft.com/xps/2005/06/printticket";

	public static final String requiredResourceNamespace = "http://schemas.microsoft.com/xps/2005/06/required-resource";

	public static final String restrictedFontNamespace = "http://schemas.microsoft.com/xps/2005/06/restricted-font";

	public static final String fixedRepresentationNamespace = "http://schemas.microsoft.com/xps/2005/06/fixedrepresentation";

	public static final String storyFragmentsNamespace = "http://schemas.microsoft.com/xps/2005/06/storyfragments";

	private XpsNamespaces()
	{
	}
}
