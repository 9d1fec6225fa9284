/*
 * Registers the border shorthand under the name "border" and writes a declared value out as the
 * four side shorthands. writeProperty splits the incoming term chain into a unit list once. It
 * then writes that list under border-top, border-right, border-bottom and border-left, in that
 * order, through the inherited writeTermList.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.thirdparty.markup.core.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;

public class BorderProperty extends PropertyWriterBase {
   public BorderProperty() {
   }

   @Override
   public String getName() {
      return "border";
   }

   @Override
   public int getKind() {
      return 32;
   }

   @Override
   public boolean isTerminal() {
      return false;
   }

   // The shorthand is expanded into the same terms for all four sides.
   @Override
   public void writeProperty(StyleResolver styleResolver, PropertyHandler handler, CssTerm term, boolean computed) {
      // The chain is split only once here, and the resulting list is reused by each of the four
      // side calls below rather than rebuilt per side.
      IGenericList units = AbstractCssUnit.unlinkUnits(term);
      writeTermList(handler, "border-top", units, computed);
      writeTermList(handler, "border-right", units, computed);
      writeTermList(handler, "border-bottom", units, computed);
      writeTermList(handler, "border-left", units, computed);
   }
}
