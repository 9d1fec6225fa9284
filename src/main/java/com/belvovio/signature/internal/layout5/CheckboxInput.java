/*
 * Records whether the input element in this element's HTML content carries a checked attribute. It
 * reads that content after the base class has parsed its own attributes, and exposes the result
 * through getChecked.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.OleStorage;

class CheckboxInput extends Element3 {
   private boolean checked;

   CheckboxInput(String content) {
      super(content);
   }

   @Override
   final void parseAttributes(OleStorage container) throws Exception {
      super.parseAttributes(container);
      HtmlDocumentLoader2 loader;
      Document2 input;

      // Only the attribute's name is tested and its value is ignored, so any checked attribute,
      // whatever it holds, marks the box as checked.
      for(NameValuePair attr : (input = (loader = HtmlDocumentLoader2.loadFromString(this.getContent())).getRoot().getElement("input")).getAttributes()) {
         if ("checked".equals(attr.getName())) {
            this.checked = true;
            break;
         }
      }

   }

   final boolean getChecked() {
      return this.checked;
   }
}
