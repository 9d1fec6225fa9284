/*
 * Keeps one list of CommandContainer items, created empty and never replaced. writeTo hands the
 * list to a ResourceSerializer for output, readFrom hands it over to be filled, clear empties it,
 * and addTo appends its items to a page's content.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content3;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;

public class ResourceSet {
   private GenericList<CommandContainer> items = new GenericList<CommandContainer>();

   public void writeTo(ResourceSerializer serializer) {
      serializer.writeItems(this.items);
   }

   public final void readFrom(ResourceSerializer serializer) {
      serializer.readItems(this.items);
   }

   public void clear() {
      this.items.clear();
   }

   public void addTo(PageObject page) {
      page.getContent().addAll(this.items);
   }
}
