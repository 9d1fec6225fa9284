/*
 * Holds one conditional page-master choice. Binding reads the master name and three condition
 * codes, validate registers the node with its parent PageSequence, and resolve looks up the page
 * size by name. matchesPosition then tests a page against the three conditions. validate depends
 * on the parent being a PageSequence, and getPage stays null until resolve has run and found a
 * master.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.layout.ContextResolver;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class ConditionalPageMasterReference extends AbstractFoNode {
   private String masterName;
   private SizeF page;
   private int position;
   private int pageSide;
   private int pageFlags;

   public ConditionalPageMasterReference(FoContext context) {
      super(context);
   }

   @Override
   public void bindProperties(FoPropertyList properties) {
      this.masterName = properties.getProperty(154).getText();
      this.position = properties.getProperty(185).getKind();
      this.pageSide = properties.getProperty(167).getKind();
      this.pageFlags = properties.getProperty(16).getKind();
      // An empty or missing master name is reported, but binding still completes with the fields
      // already set.
      if (StringHelper.isNullOrEmpty(this.masterName)) {
         this.reportError("master-reference");
      }

   }

   @Override
   public void validate() {
      this.layoutNode().register(this);
   }

   /**
    * The cast throws ClassCastException if the parent is any other node type.
    */
   private PageSequence layoutNode() {
      return (PageSequence)this.parentNode;
   }

   @Override
   public void onUnknownElement(ILineInfo lineInfo, String namespace, String localName) {
      this.reportError(lineInfo, namespace, localName);
   }

   // Each of the three conditions accepts the page when its value is 8 or when the matching flags fit.
   public final boolean matchesPosition(boolean isOdd, boolean isFirst, boolean isLast, boolean isBlank) {
      // With position 50, pageSide 99 and pageFlags 8, the first odd page is accepted whether or
      // not it is blank, but page two is rejected because isFirst and isOdd are both false.
      return (this.position == 8 || this.position == 50 && isFirst || this.position == 72 && isLast || this.position == 186 && isFirst && isLast || this.position == 117 && !isFirst && !isLast) && (this.pageSide == 8 || this.pageSide == 99 && isOdd || this.pageSide == 43 && !isOdd) && (this.pageFlags == 8 || this.pageFlags == 16 && isBlank || this.pageFlags == 98 && !isBlank);
   }

   public final SizeF getPage() {
      return this.page;
   }

   public final int getPosition() {
      return this.position;
   }

   @Override
   public String getElementName() {
      return "conditional-page-master-reference";
   }

   @Override
   public int getElementId() {
      return 12;
   }

   public final void resolve(CssWriter writer) {
      this.page = writer.findPageMaster(this.masterName);
      // When no master matches, the name goes to the context's resolver together with the parent's
      // node name and locator, and page stays null.
      if (this.page == null) {
         ContextResolver.resolveContext(this.getContext().getResolverSource()).resolve(this, this.parentNode.getNodeName(), this.masterName, this.getLocator());
      }

   }
}
