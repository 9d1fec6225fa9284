/*
 * Writes HTML hyperlinks through a FieldContext builder: commitValues opens an a element with
 * href, an optional target and title, and a style without text decoration, while resetValues
 * closes it. The two calls bracket the link content and also the bookmark visitor's deferred mode,
 * so they must come in matching pairs. accepts can reject internal links to bookmarks the document
 * lacks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class HyperlinkTagWriter extends ResourceLoader
{
  private FieldContext writer;
  private DocumentBase document;
  
  HyperlinkTagWriter(DocumentBase resourceFolder, boolean suppressNonexistent, FieldContext writer, HtmlBookmarkVisitor hyperlinkContext)
  {
    document = resourceFolder;
    suppressMissingBookmarks = suppressNonexistent;
    this.writer = writer;
    this.hyperlinkContext = hyperlinkContext;
  }
  
  private boolean suppressMissingBookmarks;
  private HtmlBookmarkVisitor hyperlinkContext;
  
  @Override
  protected final void commitValues(String url, String target, String tooltipText, boolean withIgnore) { StringUtil2.isNotEmpty(url);
    hyperlinkContext.enterDeferredMode();
    
    writer.getBuilder().writeStartTag("a", 0);
    writer.getBuilder().writeAttribute("href", url);
    if (StringUtil2.isNotEmpty(target)) {
      writer.getBuilder().writeAttribute("target", target);
    }
    if (StringUtil2.isNotEmpty(tooltipText)) {
      writer.getBuilder().writeAttribute("title", tooltipText);
    }
    
    CssDeclarations style = new CssDeclarations();
    style.setTextDecorationText("none");
    // withIgnore adds an extra ignore declaration to the same style that is set on the cursor.
    if (withIgnore) {
      style.addText("-aw-ignore", "true");
    }
    writer.getCursor().setStyle(style);
  }
  
  @Override
  protected final void resetValues()
  {
    writer.getBuilder().writeEndTag("a");
    hyperlinkContext.exitDeferredMode();
  }
  
  @Override
  protected final boolean accepts(String url, boolean hasTarget)
    throws Exception
  {
    // Only untargeted '#' links are checked, and only when suppression is on; for '#Intro' the
    // lookup uses 'Intro', and a missing start bookmark rejects the link.
    if ((!hasTarget) && (suppressMissingBookmarks) && 
      (StringUtil.startsWith(url, "#", StringComparison.ORDINAL))) {
      String bookmarkName = url.substring(1);
      BookmarkStart start = BookmarkFinder.findStartBookmark(document, bookmarkName);

      if (null == start) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  protected final String resolveKey(String key)
  {
    return writer.resolveName(key);
  }
}
