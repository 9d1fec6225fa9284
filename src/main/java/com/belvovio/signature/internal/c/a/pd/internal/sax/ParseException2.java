/*
 * Carries a parse error as three string fields, each starting as the empty string. XmlParser
 * stores the line number in elementName.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sax;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class ParseException2 extends CssException {
   private String elementName = "";
   private String namespace = "";
   private String message = "";

   public String getElementName() {
      return this.elementName;
   }

   public String getNamespace() {
      return this.namespace;
   }

   @Override
   public String getMessage() {
      return this.message;
   }

   public void setElementName(String value) {
      this.elementName = value;
   }

   public void setNamespace(String value) {
      this.namespace = value;
   }

   public void setMessage(String value) {
      this.message = value;
   }
}
