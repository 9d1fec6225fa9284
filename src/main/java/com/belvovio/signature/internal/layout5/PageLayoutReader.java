/*
 * Reads a page-layout element into a new ContextState and pushes it onto the context's page stack.
 * Attributes are read before child elements, and the layout is pushed only after both, so it is
 * complete when it reaches the stack.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class PageLayoutReader {
	   private static final KeywordTable layoutProperties = new KeywordTable("page-layout-properties","header-style","footer-style");

	   static void read(ReaderContext ctx) throws Exception {
	      ContextState pageLayout = new ContextState();
	      readAttributes(ctx, pageLayout);
	      readChildElements(ctx, pageLayout);
	      ctx.getPageStack().push(pageLayout, ctx.isInTable(), true);
	   }

	   private static void readChildElements(ReaderContext ctx, ContextState pageLayout) throws Exception {
	      XmlElementReader reader = ctx.getReader();

	      while(reader.nextElement("page-layout")) {
	         // indexOf gives the name's position in the keyword table: properties go to the
	         // section parser, and the header and footer style values go to setFont and setHover;
	         // unknown children are skipped so the loop moves past them.
	         switch(layoutProperties.indexOf(reader.getLocalName())) {
	         case 0:
	            SectionLayoutParser.readSection(ctx, pageLayout);
	            break;
	         case 1:
	            pageLayout.setFont(MergeUtil.readValue(ctx, reader.getLocalName()));
	            break;
	         case 2:
	            pageLayout.setHover(MergeUtil.readValue(ctx, reader.getLocalName()));
	            break;
	         default:
	            reader.skip();
	         }
	      }

	   }

	   private static void readAttributes(ReaderContext ctx, ContextState pageLayout) {
	      XmlElementReader reader = ctx.getReader();

	      while(reader.moveToNextAttribute()) {
	         if ("name".equals(reader.getLocalName())) {
	            pageLayout.setName(reader.getValue());
	         } else if ("page-usage".equals(reader.getLocalName())) {
	            // A page-usage attribute is not applied; it only raises import warning 256.
	            ctx.warnImportTag(256, false, "style:page-layout");
	         }
	      }

	   }

	}
