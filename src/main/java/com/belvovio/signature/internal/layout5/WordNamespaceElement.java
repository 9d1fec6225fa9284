/*
 * Reads OOXML attributes for a fixed container code of 13. Its default integer value comes from
 * parsing the attribute value with FormatTables.parseBorderStyle. A static table, filled once at
 * class load, maps nine prefixes to namespace URIs and is shared by every instance. isAbstractImpl
 * uses that table to test whether the element's prefix is bound to its expected namespace.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.HashMap;

final class WordNamespaceElement extends OoxmlAttributeReader {
   private static HashMap<String, String> namespaces;

   WordNamespaceElement(XmlInput reader, IWarningCallback warningCallback, int container) throws Exception {
      super(reader, warningCallback, 13);
   }

   @Override
   protected final int getDefaultInt() {
      return FormatTables.parseBorderStyle(this.getValue());
   }

   @Override
   final boolean isAbstractImpl() {
      String namespaceUri;
      // True only when the prefix is in the table and the element's namespace URI equals the
      // mapped one; an unknown prefix gives false.
      return (namespaceUri = ObjectUtil.get(namespaces, this.getPrefix())) != null && StringUtil.isEqual(namespaceUri, this.getNamespaceURI());
   }

   static {
      // Runs once when the class loads, before any instance can call isAbstractImpl.
      ObjectUtil.put(namespaces = new HashMap(), "aml", "http://schemas.microsoft.com/aml/2001/core");
      ObjectUtil.put(namespaces, "wx", "http://schemas.microsoft.com/office/word/2003/auxHint");
      ObjectUtil.put(namespaces, "dt", "uuid:C2F41010-65B3-11d1-A29F-00AA00C14882");
      ObjectUtil.put(namespaces, "sl", "http://schemas.microsoft.com/schemaLibrary/2003/core");
      ObjectUtil.put(namespaces, "w", "http://schemas.microsoft.com/office/word/2003/wordml");
      ObjectUtil.put(namespaces, "wsp", "http://schemas.microsoft.com/office/word/2003/wordml/sp2");
      ObjectUtil.put(namespaces, "o", "urn:schemas-microsoft-com:office:office");
      ObjectUtil.put(namespaces, "v", "urn:schemas-microsoft-com:vml");
      ObjectUtil.put(namespaces, "w10", "urn:schemas-microsoft-com:office:word");
   }
}
