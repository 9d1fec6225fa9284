/*
 * Represents a color-profile element. Binding reads three properties into fields, and the getters
 * expose the name and source. Unknown child elements are reported only when they belong to the
 * XSL-FO namespace.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class ColorProfile extends AbstractFoNode {
   private String name;
   private String src;
   private int renderingIntent;

   public ColorProfile(FoContext context) {
      super(context);
   }

   @Override
   public void bindProperties(FoPropertyList properties) {
      this.name = properties.findProperty(232).getText();
      this.src = properties.findProperty(73).getText();
      // The rendering intent is stored as the property's kind code rather than its text.
      this.renderingIntent = properties.findProperty(204).getKind();
   }

   @Override
   public void onUnknownElement(ILineInfo lineInfo, String namespace, String localName) {
      // An unknown element from any other namespace is ignored silently, and only an element in
      // the XSL-FO namespace produces an error.
      if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", namespace)) {
         this.reportError(lineInfo, namespace, localName);
      }

   }

   public final String getSrc() {
      return this.src;
   }

   @Override
   public String getElementName() {
      return "color-profile";
   }

   @Override
   public int getElementId() {
      return 11;
   }

   public final String getName() {
      return this.name;
   }
}
