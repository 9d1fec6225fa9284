/*
 * Writes bookmark starts and ends into HTML output through the FieldContext's builder. In normal
 * mode, a start opens an a element carrying an id or name attribute, and the matching end closes
 * it, so only one anchor is open at a time. Between enterDeferredMode and exitDeferredMode, starts
 * are queued instead, optionally marked by roundtrip spans that carry CSS properties. The queued
 * starts are written as empty anchors when deferred mode ends. Names pass through the replacement
 * map, and names starting with _goback or _Hlt produce no output.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Iterator;

final class HtmlBookmarkVisitor extends BookmarkVisitor {
   private HtmlSaveOptions saveOptions;
   private FieldContext builder;
   /**
    * An empty string means no anchor is open. Otherwise it holds the resolved name of the single
    * open a element.
    */
   private String currentBookmark;
   private ExtensionList<String> replacementMap;
   private ArrayList<String> exportedNames;
   private boolean inDeferredMode;
   private ArrayList<String> pendingBookmarks;

   HtmlBookmarkVisitor(ExtensionList<String> replacementMap, HtmlSaveOptions saveOptions, FieldContext builder) {
      this.replacementMap = replacementMap;
      this.saveOptions = saveOptions;
      this.builder = builder;
      this.currentBookmark = "";
      this.inDeferredMode = false;
      this.pendingBookmarks = new ArrayList();
      this.exportedNames = new ArrayList();
   }

   /**
    * Always reports false, whatever has been written.
    */
   @Override
   final boolean hasBookmarks() {
      return false;
   }

   @Override
   final void visitStart(BookmarkStart start) {
      this.writeBookmarkStart(start.getName(), start.getNodeType());
   }

   @Override
   final void visitEnd(BookmarkEnd end) {
      this.writeBookmarkEnd(end.getName(), end.getNodeType());
   }

   final void writeBookmarkStart(String name, int nodeType) {
      if (!isGoBackOrHiddenBookmark(name)) {
         name = this.resolveBookmarkName(name);
         // While deferred, no anchor is opened. The name is only queued, and with roundtrip export
         // it also gets a span whose CSS property depends on the node type: 9 for a bookmark
         // start, 33 for a comment start.
         if (this.inDeferredMode) {
            ListUtil.add(this.pendingBookmarks, name);
            if (this.saveOptions.getExportRoundtripInformation()) {
               String property = "";
               switch(nodeType) {
               case 9:
                  property = "-aw-bookmark-start";
                  break;
               case 33:
                  property = "-aw-comment-start";
               }

               if (StringUtil2.hasText(property)) {
                  this.builder.getBuilder().writeStart("span", 0);
                  CssDeclarations declarations;
                  (declarations = new CssDeclarations()).addText(property, name);
                  this.builder.getCursor().add(declarations);
                  this.builder.getBuilder().writeEnd("span");
               }

               // The name is recorded so that writeBookmarkEnd can later emit the matching end
               // span.
               ListUtil.add(this.exportedNames, name);
            }

         } else {
            // Anchors are never nested: opening a new bookmark first closes the one still open.
            if (!StringUtil.isEqual(this.currentBookmark, "")) {
               this.builder.getBuilder().writeEnd("a");
            }

            this.currentBookmark = name;
            ListUtil.add(this.exportedNames, name);
            this.builder.getBuilder().writeStart("a", 0);
            this.builder.getBuilder().writeAttribute(this.saveOptions.isBookmarkIdAttribute() ? "id" : "name", name);
         }
      }
   }

   final void writeBookmarkEnd(String name, int nodeType) {
      if (!isGoBackOrHiddenBookmark(name)) {
         name = this.resolveBookmarkName(name);
         // Only the currently open anchor is closed by name. Ends of other bookmarks emit a span
         // only when roundtrip export is on and the name was exported earlier.
         if (StringUtil.isEqual(this.currentBookmark, name)) {
            this.builder.getBuilder().writeEnd("a");
            this.currentBookmark = "";
         } else if (this.saveOptions.getExportRoundtripInformation() && this.exportedNames.contains(name)) {
            String property = "";
            switch(nodeType) {
            case 10:
               property = "-aw-bookmark-end";
               break;
            case 34:
               property = "-aw-comment-end";
            }

            if (StringUtil2.hasText(property)) {
               this.builder.getBuilder().writeStart("span", 0);
               CssDeclarations declarations;
               (declarations = new CssDeclarations()).addText(property, name);
               this.builder.getCursor().add(declarations);
               this.builder.getBuilder().writeEnd("span");
            }
         }

      }
   }

   /**
    * Passes 20 as the node type to both calls. 20 matches none of the switch cases, so no
    * roundtrip span is written for this bookmark.
    */
   final void writeBookmark(String name, int nodeType) {
      this.writeBookmarkStart(name, 20);
      this.writeBookmarkEnd(name, 20);
   }

   /**
    * Closes any open anchor first, so deferred starts never end up inside an a element.
    */
   final void enterDeferredMode() {
      this.inDeferredMode = true;
      this.closeOpenAnchor();
   }

   final void exitDeferredMode() {
      // The flag is cleared before replaying. Otherwise each replayed start would be queued again
      // into the same pendingBookmarks list while it is being iterated.
      this.inDeferredMode = false;
      Iterator<String> iterator = this.pendingBookmarks.iterator();

      // bookmarks collected while deferred are written as empty start/end pairs
      while(iterator.hasNext()) {
         String name = iterator.next();
         // Now that the mode is normal, each pair opens an anchor and closes it at once, leaving
         // an empty a element.
         this.writeBookmarkStart(name, 9);
         this.writeBookmarkEnd(name, 10);
      }

      this.pendingBookmarks.clear();
   }

   final void closeOpenAnchor() {
      if (!StringUtil.isEqual(this.currentBookmark, "")) {
         this.builder.getBuilder().writeEnd("a");
         this.currentBookmark = "";
      }
   }

   /**
    * The _goback prefix is matched ignoring case, while _Hlt must match exactly.
    */
   static boolean isGoBackOrHiddenBookmark(String name) {
      return StringUtil.startsWith(name, "_goback", StringComparison.ORDINAL_IGNORE_CASE) || StringUtil.startsWithOrdinal(name, "_Hlt", StringComparison.ORDINAL);
   }

   private String resolveBookmarkName(String name) {
      String replacement;
      // The replacement map may be null. Names without an entry are kept as they are.
      if (this.replacementMap != null && (replacement = this.replacementMap.get(name)) != null) {
         return replacement;
      } else {
         return name;
      }
   }
}
