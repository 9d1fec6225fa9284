/*
 * Reads a SpreadsheetML worksheet part into typed element objects. The static registry links the
 * worksheet, row, c and col element names to their factories. createNodeFactory gives that shared
 * registry to the base document, and getWorksheet returns the first worksheet element in the main
 * namespace.
 */
package com.belvovio.signature.internal.slides;

class WorksheetReader extends OpenXmlDocument {
   /**
    * One registry serves every instance; it is filled once in the static block.
    */
   static final ElementFactoryRegistry namespaceRegistry = new ElementFactoryRegistry(
         "http://schemas.openxmlformats.org/spreadsheetml/2006/main", PositionedXmlElement.createFactory());

   static {
      // worksheet is registered without a namespace argument, unlike the other three names.
      namespaceRegistry.register("worksheet", XmlDocumentElement.factory());
      namespaceRegistry.register("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                 "row", XmlShapeFactoryHolder.factory());
      namespaceRegistry.register("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                 "c", SpreadsheetCellElement.factory());
      namespaceRegistry.register("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                 "col", ColumnInfo2.factory());
   }

   @Override
   protected ElementFactoryRegistry createNodeFactory() {
      return namespaceRegistry;
   }

   final XmlDocumentElement getWorksheet() {
      // The cast relies on the registry having built an XmlDocumentElement for worksheet, which
      // the static block sets up.
      return (XmlDocumentElement) findFirstElement("worksheet", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
   }

}
