/*
 * Copies four show flags and an extension list between a HeaderFooter2 element and a DisplayState,
 * in both directions. The pairs are fixed: header with bold, date with hidden, footer with italic,
 * slide number with underlined, and extension list with font. readProperties and writeProperties
 * must keep the same pairs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.delegates.Func;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooter2;

class PropertyCopier {
   public static void readProperties(DisplayState displayState, HeaderFooter2 headerFooter) {
      // A missing element resets the state rather than leaving earlier values in place.
      if (headerFooter == null) {
         displayState.reset();
         return;
      }

      displayState.setBold(headerFooter.getShowHeader());

      displayState.setHidden(headerFooter.getShowDate());

      displayState.setItalic(headerFooter.getShowFooter());

      displayState.setUnderlined(headerFooter.getShowSlideNumber());

      displayState.setFont(headerFooter.getExtensionList());
   }

   public static void writeProperties(DisplayState displayState, Func<HeaderFooter2> factory) {
      // When every flag is false and there is no font, the factory is never called, so no element
      // is created.
      if (!displayState.getBold() && !displayState.getItalic() && !displayState.getUnderlined()
            && !displayState.getHidden() && displayState.getFont() == null) {
         return;
      }

      HeaderFooter2 headerFooter = factory.invoke();
      headerFooter.setShowHeader(displayState.getBold());
      headerFooter.setShowDate(displayState.getHidden());
      headerFooter.setShowFooter(displayState.getItalic());
      headerFooter.setShowSlideNumber(displayState.getUnderlined());
      headerFooter.setExtensionList(displayState.getFont());
   }

}
