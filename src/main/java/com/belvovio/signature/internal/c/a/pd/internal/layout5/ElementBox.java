/*
 * Extends a breakpoint, built from a position, element and enabled flag, with a LayoutBox fixed at
 * construction and two optional links, a BreakFinder and a parent TextElement. Both links start
 * null and are set afterwards, and the has-methods report which of them are present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breakpoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakFinder;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.TextElement;

public class ElementBox extends Breakpoint {
   private BreakFinder appearance = null;
   private TextElement parent = null;
   private LayoutBox kind = null;

   public void setParent(TextElement parent) {
      this.parent = parent;
   }

   public TextElement getParent() {
      return this.parent;
   }

   public ElementBox(int position, LayoutBox kind, Element2 element, boolean enabled) {
      super(position, element, enabled);
      this.kind = kind;
   }

   public LayoutBox getKind() {
      return this.kind;
   }

   public void setAppearance(BreakFinder appearance) {
      this.appearance = appearance;
   }

   public BreakFinder getAppearance() {
      return this.appearance;
   }

   /**
    * True when at least one of the two optional links is set, so a caller can skip both lookups
    * when it returns false.
    */
   public boolean hasRelations() {
      return this.appearance != null || this.parent != null;
   }

   public boolean hasAppearance() {
      return this.appearance != null;
   }

   public boolean hasParent() {
      return this.parent != null;
   }
}
