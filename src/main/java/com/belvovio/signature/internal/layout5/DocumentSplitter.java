package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

final class DocumentSplitter extends DocumentVisitor {
   private HtmlSaveOptions saveOptions;
   private ArrayList<NodeRange2> parts;
   private ExtensionList<NodeRange2> partsByBookmark;
   private FieldWalker fieldChecker;
   private NodeRange2 currentPart;
   private String documentTitle;
   private String fileNameBase;
   private String fileExtension;
   private boolean splitOnParagraph;
   private int lockDepth;
   private int partIndex;
   private static PatternMatcher invalidFileNameChars = new PatternMatcher("[^-_a-zA-Z0-9 ]*", 0);

   DocumentSplitter(Document document, String fileName, HtmlSaveOptions saveOptions, FieldWalker fieldChecker, boolean splitOnParagraph) throws Exception {
      this.saveOptions = saveOptions;
      this.fieldChecker = fieldChecker;
      this.splitOnParagraph = splitOnParagraph;
      this.parts = new ArrayList();
      this.partsByBookmark = new ExtensionList(false);
      this.documentTitle = StringUtil.trim(document.getBuiltInDocumentProperties().getTitle());
      if (!StringUtil2.hasText(this.documentTitle)) {
         this.documentTitle = "untitled";
      }

      if (StringUtil2.hasText(fileName)) {
         this.fileNameBase = ExtensionMapper.getFileNameWithoutExtension(fileName);
         this.fileExtension = ExtensionMapper.getExtension(fileName);
      } else {
         this.fileNameBase = invalidFileNameChars.replace(this.documentTitle, "");
         if (!StringUtil2.hasText(this.fileNameBase)) {
            this.fileNameBase = "untitled";
         }
      }

      if (!StringUtil2.hasText(this.fileExtension)) {
         this.fileExtension = ".html";
      }

      this.enterSkippedNode();
      document.accept(this);
      this.partIndex = -1;
   }

   final NodeRange2 nextPart() {
      int nextIndex = this.partIndex + 1;
      if (nextIndex < this.parts.size()) {
         this.partIndex = nextIndex;
         return this.parts.get(nextIndex);
      } else {
         return null;
      }
   }

   final boolean hasNextPart() {
      int nextIndex = this.partIndex + 1;
      return nextIndex < this.parts.size();
   }

   final NodeRange2 getPartByBookmark(String bookmarkName) {
      NodeRange2 part;
      return (part = this.partsByBookmark.get(bookmarkName)) != null ? part : null;
   }

   @Override
   public final int visitSectionStart(Section section) {
      if (section.isSectionRoot()) {
         this.currentPart = new NodeRange2();
         this.currentPart.startNode = section;
         this.assignTags(this.currentPart);
         ListUtil.add(this.parts, this.currentPart);
      } else if (!this.isLocked()) {
         boolean split = false;
         int criteria;
         if (!(split = ((criteria = this.saveOptions.getDocumentSplitCriteria()) & 4) != 0) && (criteria & 3) != 0) {
            // section starts 2 to 4 begin a new page, 1 a new column
            int sectionStart = section.getPageSetup().getSectionStart();
            split = (criteria & 1) != 0 && (sectionStart == 2 || sectionStart == 4 || sectionStart == 3) || (criteria & 2) != 0 && sectionStart == 1;
         }

         if (split) {
            this.splitAt(section, 0, section, 0);
         }
      }

      return 0;
   }

   @Override
   public final int visitParagraphStart(Paragraph paragraph) {
      if (!this.isLocked() && !this.isInsideSkippedNode()) {
         int criteria = this.saveOptions.getDocumentSplitCriteria();
         boolean byPageBreak = (criteria & 1) != 0;
         boolean byHeading = (criteria & 8) != 0;
         if (byPageBreak || byHeading) {
            ParagraphFormat format = paragraph.getParagraphFormat();
            boolean split = byPageBreak && format.getPageBreakBefore() || byHeading && this.isHeadingWithinSplitLevel(format) && !isEmptyParagraph(paragraph);
            if (split) {
               if (this.splitOnParagraph) {
                  Paragraph splitParagraph = paragraph;
                  ResolvedParagraphFormat splitFormat = StyleMapper.getParagraphFormat(paragraph);
                  Paragraph adjacent = ObjectUtil.cast(paragraph.getPreviousNode(), Paragraph.class);
                  ResolvedParagraphFormat adjacentFormat = StyleMapper.getParagraphFormat(adjacent);

                  // the split point moves over empty paragraphs that no visible break separates
                  while(!StyleMapper.isVisibleBreak(adjacent, adjacentFormat, splitParagraph, splitFormat) && isEmptyParagraph(adjacent)) {
                     splitParagraph = adjacent;
                     splitFormat = adjacentFormat;
                     adjacent = ObjectUtil.cast(adjacent.getPreviousNode(), Paragraph.class);
                     adjacentFormat = StyleMapper.getParagraphFormat(adjacent);
                  }

                  this.splitAt(splitParagraph, 0, splitParagraph, 0);
               } else {
                  this.splitAt(paragraph, 0, paragraph, 0);
               }
            }
         }
      }

      return 0;
   }

   @Override
   public final int visitRun(Run run) {
      this.splitInline(run);
      return 0;
   }

   @Override
   public final int visitSpecialChar(SpecialChar specialChar) {
      this.splitInline(specialChar);
      return 0;
   }

   @Override
   public final int visitBookmarkStart(BookmarkStart start) {
      if (!this.isLocked()) {
         this.partsByBookmark.set(start.getName(), this.currentPart);
      }

      return 0;
   }

   @Override
   public final int visitBodyStart(Body body) {
      this.exitSkippedNode();
      return 0;
   }

   @Override
   public final int visitBodyEnd(Body body) {
      this.enterSkippedNode();
      return 0;
   }

   @Override
   public final int visitTableStart(Table table) {
      this.enterSkippedNode();
      return 0;
   }

   @Override
   public final int visitTableEnd(Table table) {
      this.exitSkippedNode();
      return 0;
   }

   @Override
   public final int visitShapeStart(Shape shape) {
      this.enterSkippedNode();
      return 0;
   }

   @Override
   public final int visitShapeEnd(Shape shape) {
      this.exitSkippedNode();
      return 0;
   }

   @Override
   public final int visitFootnoteStart(Footnote footnote) {
      this.enterSkippedNode();
      return 0;
   }

   @Override
   public final int visitFootnoteEnd(Footnote footnote) {
      this.exitSkippedNode();
      return 0;
   }

   @Override
   public final int visitCommentStart(Comment comment) {
      this.enterSkippedNode();
      return 0;
   }

   @Override
   public final int visitCommentEnd(Comment comment) {
      this.exitSkippedNode();
      return 0;
   }

   @Override
   public final int visitFieldStart(FieldStart start) {
      this.splitBeforeField();
      return 0;
   }

   @Override
   public final int visitFieldSeparator(FieldSeparator separator) {
      if (!this.fieldChecker.shouldUpdateField(separator.getField())) {
         this.splitHere();
      }

      return 0;
   }

   @Override
   public final int visitFieldEnd(FieldEnd end) {
      if (!end.hasSeparator() || this.fieldChecker.shouldUpdateField(end.getField())) {
         this.splitHere();
      }

      return 0;
   }

   private void splitInline(Inline inline) {
      if (!this.isLocked() && !this.isInsideSkippedNode()) {
         int criteria;
         if ((criteria = this.saveOptions.getDocumentSplitCriteria() & 3) == 0) {
            return;
         }

         String text = inline.getText();
         int length = text.length();

         // form feed marks a page break, 0x0E a column break
         for(int i = 0; i < length; ++i) {
            switch(text.charAt(i)) {
            case '\f':
               if ((criteria & 1) != 0) {
                  this.splitNodeAt(inline, i, length);
               }
               break;
            case '\u000e':
               if ((criteria & 2) != 0) {
                  this.splitNodeAt(inline, i, length);
               }
            }
         }

      }
   }

   private boolean isHeadingWithinSplitLevel(ParagraphFormat format) {
      int styleId;
      return StyleIdMapper2.isListStyleId(styleId = format.getStyleId()) && styleId <= this.saveOptions.getDocumentSplitHeadingLevel();
   }

   private void splitNodeAt(Node node, int offset, int length) {
      Node nextNode = node;
      int nextOffset = offset + 1;
      if (nextOffset >= length) {
         nextNode = node.getNextSibling();
         nextOffset = 0;
         Node parent = node.getParentNode();

         while(nextNode == null && parent != null) {
            nextNode = parent.getNextSibling();
            parent = parent.getParentNode();
         }
      }

      this.splitAt(node, offset, nextNode, nextOffset);
   }

   private void splitAt(Node endNode, int endOffset, Node startNode, int startOffset) {
      this.parts.size();
      this.parts.get(this.parts.size() - 1);
      boolean split = true;
      if (endOffset == 0 && this.currentPart.startOffset == 0) {
         CompositeNode parent = endNode.getParentNode();

         // no split when the node is the first content of the current part
         for(Node node = endNode; parent != null && canSplitBefore(parent, node); parent = node.getParentNode()) {
            if (parent == this.currentPart.startNode) {
               split = false;
               break;
            }

            node = parent;
         }
      }

      if (split) {
         this.currentPart.endNode = endNode;
         this.currentPart.endOffset = endOffset;
         if (startNode != null) {
            this.currentPart = new NodeRange2();
            this.currentPart.startNode = startNode;
            this.currentPart.startOffset = startOffset;
            this.assignTags(this.currentPart);
            ListUtil.add(this.parts, this.currentPart);
         }

      }
   }

   private static boolean canSplitBefore(CompositeNode parent, Node child) {
      child.getParentNode();

      for(Node sibling = parent.getFirstChild(); sibling != child; sibling = sibling.getNextSibling()) {
         int nodeType = sibling.getNodeType();
         if (nodeType == 5 || nodeType == 8 || nodeType == 17 || nodeType == 18 || nodeType == 21 || nodeType == 26) {
            return false;
         }
      }

      return true;
   }

   private static boolean isEmptyParagraph(Paragraph paragraph) {
      return StringUtil.trim(paragraph.getParagraphText()).length() == 0;
   }

   private void assignTags(NodeRange2 part) {
      // the first part has no numeric suffix
      boolean first = this.parts.size() == 0;
      String suffix;
      if (first) {
         suffix = "";
      } else {
         suffix = StringUtil.format("-{0:D2}", this.parts.size());
      }

      part.endTag = this.fileNameBase + suffix + this.fileExtension;
      part.startTag = this.documentTitle + suffix;
   }

   private void enterSkippedNode() {
      ++this.lockDepth;
   }

   private void exitSkippedNode() {
      --this.lockDepth;
   }

   private boolean isInsideSkippedNode() {
      return this.lockDepth > 0;
   }
}
