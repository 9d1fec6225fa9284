/*
 * Supplies one page master either a limited or an unlimited number of times. Binding reads the
 * master name and the max-repeats source, validate registers the node with the parent
 * PageMasterSet, and resolve looks up the page size. nextPage hands out that page while a counter
 * stays below the limit. reset clears the counter, and previousPage steps it back by one.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.layout.ContextResolver;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class RepeatablePageMasterReference extends AbstractFoNode implements CssCallback {
   private String masterReference;
   private SizeF page;
   private LengthValue maxRepeatSource;
   /**
    * Counts the pages handed out since the last reset, and never drops below zero because
    * previousPage stops at zero.
    */
   private int pageCounter = 0;

   public RepeatablePageMasterReference(FoContext context) {
      super(context);
   }

   @Override
   public void bindProperties(FoPropertyList properties) {
      this.masterReference = properties.getProperty(154).getText();
      this.maxRepeatSource = properties.getProperty(156);
      if (StringHelper.isNullOrEmpty(this.masterReference)) {
         this.reportError("master-reference");
      }

   }

   @Override
   public void validate() {
      PageMasterSet masterSet = (PageMasterSet)this.parentNode;
      // Only a null name is caught here; an empty name was already reported during binding and is
      // still registered.
      if (this.masterReference == null) {
         this.reportError("master-reference");
      } else {
         masterSet.register((CssCallback)this);
      }

   }

   @Override
   public void onUnknownElement(ILineInfo lineInfo, String namespace, String localName) {
      this.reportError(lineInfo, namespace, localName);
   }

   @Override
   public final SizeF nextPage(boolean isOdd, boolean isFirst, boolean isLast, boolean isBlank) {
      // With a limit of 2, the first two calls return the page and the third returns null until
      // reset or previousPage lowers the counter. With a limit of 0, the first call already
      // returns null.
      if (this.getMaxRepeats() != -1 && this.pageCounter >= this.getMaxRepeats()) {
         return null;
      } else {
         ++this.pageCounter;
         return this.page;
      }
   }

   public final int getMaxRepeats() {
      // -1 means the number of repeats is not limited
      if (this.maxRepeatSource.getKind() == 89) {
         return -1;
      } else {
         int maxRepeats = this.maxRepeatSource.getLineSpacing().getValue();
         // A negative count is clamped to 0, so such a reference never yields a page.
         if (maxRepeats < 0) {
            maxRepeats = 0;
         }

         return maxRepeats;
      }
   }

   @Override
   public final void reset() {
      this.pageCounter = 0;
   }

   @Override
   public final boolean previousPage() {
      if (this.pageCounter == 0) {
         return false;
      } else {
         --this.pageCounter;
         return true;
      }
   }

   @Override
   public final boolean isAnchored() {
      return false;
   }

   @Override
   public String getElementName() {
      return "repeatable-page-master-reference";
   }

   @Override
   public int getElementId() {
      return 63;
   }

   @Override
   public final void resolve(CssWriter writer) {
      this.page = writer.findPageMaster(this.masterReference);
      if (this.page == null) {
         ContextResolver.resolveContext(this.getContext().getResolverSource()).resolve(this, this.parentNode.getNodeName(), this.masterReference, this.getLocator());
      }

   }

   @Override
   public final boolean matchesName(String name) {
      // page is dereferenced here, so this throws NullPointerException if resolve did not find a
      // page master.
      return StringHelper.equals(this.page.getProperty(58).getStringValue(), name);
   }

   @Override
   public final boolean isUnbounded() {
      return this.getMaxRepeats() == -1;
   }

   @Override
   public final boolean isBlockLevel() {
      return false;
   }
}
