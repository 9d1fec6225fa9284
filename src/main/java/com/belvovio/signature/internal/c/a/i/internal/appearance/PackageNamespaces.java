/*
 * Gathers namespace URIs as string constants. The package ones cover content types, core
 * properties, digital signatures and relationships. The XPS ones cover document markup, discard
 * control, document structure, print schema framework and keywords, resource dictionary keys and
 * signature definitions. The class is package-private, and its private constructor keeps it from
 * being instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

final class PackageNamespaces {
  public static final String contentTypesNamespace = "http://schemas.openxmlformats.org/package/2006/content-types";
  public static final String corePropertiesNamespace = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
  public static final String digitalSignatureNamespace = "http://schemas.openxmlformats.org/package/2006/digital-signature";
  public static final String relationshipsNamespace = "http://schemas.openxmlformats.org/package/2006/relationships";
  public static final String discardControlNamespace = "http://schemas.microsoft.com/xps/2005/06/discard-control";
  public static final String documentStructureNamespace = "http://schemas.microsoft.com/xps/2005/06/documentstructure";
  public static final String xpsNamespace = "http://schemas.microsoft.com/xps/2005/06";
  /**
   * xpsNamespace, xpsNamespaceSecondary and xpsNamespaceTertiary hold the same URI, so string
   * comparison cannot tell them apart.
   */
  public static final String xpsNamespaceSecondary = "http://schemas.microsoft.com/xps/2005/06";
  public static final String xpsNamespaceTertiary = "http://schemas.microsoft.com/xps/2005/06";
  public static final String printSchemaFrameworkNamespace = "http://schemas.microsoft.com/windows/2003/08/printing/printschemaframework";
  public static final String printSchemaKeywordsNamespace = "http://schemas.microsoft.com/windows/2003/08/printing/printschemakeywords";
  public static final String resourceDictionaryKeyNamespace = "http://schemas.microsoft.com/xps/2005/06/resourcedictionary-key";
  public static final String signatureDefinitionsNamespace = "http://schemas.microsoft.com/xps/2005/06/signature-definitions";
  /**
   * Equal in value to documentStructureNamespace.
   */
  public static final String documentStructureNamespaceAlt = "http://schemas.microsoft.com/xps/2005/06/documentstructure";

  private PackageNamespaces() {
  }
}
