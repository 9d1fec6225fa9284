/*
 * Merges a source node tree with a target node tree, or only the parts that two node ranges cover,
 * by calling the inherited process; that walk goes through the hooks overridden here for
 * inserting, skipping and merging runs and special characters. Node moves go through TableUtil
 * attach/detach helpers, and isReverse picks which of the pair is used. Content that is stepped
 * over is marked as a tracked insertion or removal, and matching special characters go to a
 * FieldHandler2 keyed by the character. Every hook shares the ComparisonSettings context. Whenever
 * the trees change, update refreshes the cursor and drops the cached source field map.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class NodeRangeMerger extends ContentCursor {
   private Node sourceNode;
   private Node targetNode;
   private ComparisonSettings context;
   /**
    * Keyed by special character and filled once in the constructor. mergeSpecialChar looks
    * handlers up here, and runHandlers calls finish on every value after process returns.
    */
   private HashMap<Character, FieldHandler2> handlers = new HashMap<>();
   /**
    * Built lazily by sourceFields from sourceNode and reset to null by update, so the first lookup
    * after a tree change rebuilds it.
    */
   private FieldMap sourceFieldMap;
   /**
    * Built lazily by targetFields from targetNode; update does not clear it, so it is built at
    * most once per merger.
    */
   private FieldMap targetFieldMap;

   /**
    * Compares whole nodes: each side gets its own DocumentComparer2 over the full node with the
    * same settings, and the merge runs at once.
    */
   static void merge(Node source, Node target, ComparisonSettings settings) throws Exception {
      NodeRangeMerger merger = new NodeRangeMerger(source, target, new DocumentComparer2(source, settings), new DocumentComparer2(target, settings), settings);
      merger.runHandlers();
   }

   /**
    * Each side is rooted at the common ancestor of its range's start and end nodes, and the range
    * itself is also passed to that side's DocumentComparer2.
    */
   static void mergeSources(NodeRange3 sourceRange, NodeRange3 targetRange, ComparisonSettings settings) throws Exception {
      Node startSource = sourceRange.getStart().getNode();
      Node endSource = sourceRange.getEnd().getNode();
      Node startTarget = targetRange.getStart().getNode();
      Node endTarget = targetRange.getEnd().getNode();
      Node sourceRoot = Node.commonAncestor(startSource, endSource);
      Node targetRoot = Node.commonAncestor(startTarget, endTarget);
      NodeRangeMerger merger = new NodeRangeMerger(
         sourceRoot, targetRoot, new DocumentComparer2(sourceRoot, sourceRange, settings), new DocumentComparer2(targetRoot, targetRange, settings), settings
      );
      merger.runHandlers();
   }

   private NodeRangeMerger(Node source, Node target, DocumentComparer2 sourceComparer, DocumentComparer2 targetComparer, ComparisonSettings settings) {
      super(sourceComparer, targetComparer, settings);
      this.sourceNode = source;
      this.targetNode = target;
      this.context = settings;
      // Runs last because every handler is built from this.context, which must already be set.
      this.registerHandlers();
   }

   private void registerHandlers() {
      ObjectUtil.put(this.handlers, '\ue019', new ShapeDifferenceVisitor(this.context));
      ObjectUtil.put(this.handlers, '\ue014', new FootnoteVisitor(this.context));
      ObjectUtil.put(this.handlers, '\ue013', new FieldComparer(this.context));
      ObjectUtil.put(this.handlers, '\ue010', new OfficeMathComparer(this.context));
      ObjectUtil.put(this.handlers, '\ue008', new SmartTagComparer(this.context));
      ObjectUtil.put(this.handlers, '\ue018', new CustomXmlTagSync(this.context));
      ObjectUtil.put(this.handlers, '\uf400', new TableNodeVisitor(this.context));
      ObjectUtil.put(this.handlers, '\ue017', new AbsolutePositionTabComparer(this.context));
   }

   private void runHandlers() throws Exception {
      this.context.cursorStack.push(this);
      // Pushed so code reached during the walk can find the active merger through the settings;
      // the pop below runs only if process and every finish return normally.
      boolean executeFinallyBlock = SpecialCharEscaper.warned;
      this.process();

      // Each handler is finished once, after process has walked all content, in HashMap iteration
      // order.
      for (FieldHandler2 handler : this.handlers.values()) {
         handler.finish();
      }

      this.context.cursorStack.pop();
   }

   /**
    * Splits count characters, starting at the current target run, into Run pieces via splitRunsAt.
    * With an empty target node map each piece is appended to the target root; otherwise it goes
    * through applyRunRange, is registered with insertText at the target position, and gets
    * NamedItem3 markers copied from around the current target run. Returns count unchanged.
    */
   @Override
   protected final int insertRuns(int count) throws Exception {
      // Snapshot so the costly update runs only if the insertion actually recorded changed nodes.
      int initialChangedNodesCount = this.context.changedNodes.size();
      if (this.getTarget().getNodeMap().getCount() != 0) {
         this.splitCurrentRun();
      }

      ArrayList<Run> runs = this.splitRunsAt(count);

      for (int i = 0; i < runs.size(); i++) {
         Run run = runs.get(i);
         if (this.getTarget().getNodeMap().getCount() == 0) {
            ((CompositeNode)this.getTarget().getRoot()).appendChild(run);
         } else {
            // Only the first piece starts from findLeadingNode, which moves back over the
            // preceding type 9/10 siblings in story type 6; later pieces use the current source
            // node as is.
            Node startNode = i == 0 ? findLeadingNode(this.currentSource()) : this.currentSource();
            this.applyRunRange(run, this.currentTarget(), startNode);
            this.getTarget().insertText(this.getTargetPosition(), run, run.getText());
            // Markers before the target run are copied only for the first piece, and only when it
            // starts at offset 0 of that run; markers after it are copied for every piece.
            if (i == 0 && this.getTargetOffset() == 0) {
               this.copySiblingMarkers(run, (Run)this.currentTarget(), false);
            }

            this.copySiblingMarkers(run, (Run)this.currentTarget(), true);
         }

         // Both positions move by each piece's length, so pieces of 3 and 5 characters advance
         // each position by 8 in total.
         this.setTargetPosition(this.getTargetPosition() + run.getText().length());
         this.setSourcePosition(this.getSourcePosition() + run.getText().length());
      }

      if (this.context.changedNodes.size() != initialChangedNodesCount) {
         this.update();
      }

      return count;
   }

   /**
    * Scans the source map forward from the current source position to the first node of type 8 and
    * returns it as a Paragraph; the cursor position is not moved.
    */
   final Paragraph currentParagraph() {
      Node lastNode;

      for (int sourcePosition = this.getSourcePosition(); (lastNode = this.getSource().nodeAt(sourcePosition)).getNodeType() != 8; sourcePosition++) {
      }

      return (Paragraph)lastNode;
   }

   /**
    * Brings one special character's node across through replaceNode, then fixes ids and
    * bookkeeping according to the character's range or value. Returns how far the target position
    * moved: usually 1, 2 when the F400 path inserted a paragraph clone, 1 from the early-return
    * cases, and 0 when fields are ignored.
    */
   @Override
   protected final int processSpecialChar(char c) throws Exception {
      // Saved so that the returned count includes every target-position step made below.
      int targetPos = this.getTargetPosition();
      this.splitCurrentRun();
      Node beginNode = findLeadingNode(this.currentSource());
      // A leading node of type 8 that has children and does not end a section is replaced by a
      // shallow clone inserted after it and tracked as an insertion. The extra target step here is
      // why this path returns 2.
      if (SpecialCharClassifier.isInRangeF400(c)) {
         if (beginNode.getNodeType() == 8) {
            Paragraph p = (Paragraph)beginNode;
            if (!p.isEndOfSection() && p.hasChildNodes()) {
               Paragraph clone = (Paragraph)p.deepClone(false);
               beginNode = clone;
               TableUtil.trackInsertion((RevisionTarget)clone, this.context);
               p.getParentNode().insertAfter(clone, p);
               this.update();
               this.setTargetPosition(this.getTargetPosition() + 1);
            }
         }

         this.replaceNode(this.currentTarget(), beginNode);
      } else if (SpecialCharClassifier.isInRangeE200(c)) {
         Comment srcComment = (Comment)this.currentTarget();
         Comment beginNodeComment = (Comment)this.replaceNode(srcComment, beginNode);
         // The id is shifted by commentIdOffset plus one, so offset 10 and id 3 give 14, and the
         // old-to-new pair is recorded in the context.
         int newId = this.context.commentIdOffset + (srcComment.getId() + 1);
         this.context.mapCommentId(srcComment.getId(), newId);
         beginNodeComment.setIdInternal(newId);
         // An ancestor id of -1 is left alone; any other id is resolved again through the context,
         // since ids may have been remapped.
         if (beginNodeComment.getAncestorId() != -1) {
            beginNodeComment.setAncestor(this.context.findComment(beginNodeComment.getAncestorId()));
         }

         stripRunProps(beginNodeComment);
      } else if (SpecialCharClassifier.isInRangeE800(c)) {
         CommentRangeStart srcCommentRangeStart = (CommentRangeStart)this.currentTarget();
         CommentRangeStart commentRangeStart = (CommentRangeStart)this.replaceNode(srcCommentRangeStart, beginNode);
         // Uses the same shift as comments, so a range start, its range end and its comment that
         // share an old id all end up with the same new id.
         commentRangeStart.setId(this.context.commentIdOffset + (srcCommentRangeStart.getId() + 1));
         this.context.mapCommentId(srcCommentRangeStart.getId(), commentRangeStart.getId());
         // The hash moves with the id: the target's hash list gets, at the new id, the source's
         // hash that was stored at the old id.
         this.getTarget().getCommentHashes().set(commentRangeStart.getId(), this.getSource().getCommentHashes().get(srcCommentRangeStart.getId()));
      } else if (SpecialCharClassifier.isInRangeEE00(c)) {
         CommentRangeEnd srcCommentRangeEnd = (CommentRangeEnd)this.currentTarget();
         CommentRangeEnd commentRangeEnd = (CommentRangeEnd)this.replaceNode(srcCommentRangeEnd, beginNode);
         commentRangeEnd.setId(this.context.commentIdOffset + (srcCommentRangeEnd.getId() + 1));
         this.context.mapCommentId(srcCommentRangeEnd.getId(), commentRangeEnd.getId());
         this.getTarget().getCommentHashes().set(commentRangeEnd.getId(), this.getSource().getCommentHashes().get(srcCommentRangeEnd.getId()));
      } else {
         switch (c) {
            case '\ue008':
            case '\ue010':
            case '\ue014':
            case '\ue018':
               this.replaceNode(this.currentTarget(), beginNode);
               break;
            case '\ue00f':
            case '\ue10d':
            case '\ue10e':
               // Text for the character is added only if the node was not already in changedNodes
               // before this replacement. Both positions always move by 1, and the method returns
               // 1 without calling update.
               boolean isNew = !this.context.changedNodes.containsKey(this.currentTarget());
               Node inserted = this.replaceNode(this.currentTarget(), beginNode);
               if (isNew) {
                  this.getTarget().insertText(this.getTargetPosition(), inserted, StringUtil.repeat(c, 1));
               }

               this.setTargetPosition(this.getTargetPosition() + 1);
               this.setSourcePosition(this.getSourcePosition() + 1);
               return 1;
            case '\ue013':
               // With fields ignored, only the source position steps past the character; nothing
               // is replaced and 0 is returned.
               if (this.context.options.getIgnoreFields()) {
                  this.setSourcePosition(this.getSourcePosition() + 1);
                  return 0;
               }

               // The field that owns the current target node comes from the lazily built target
               // field map and is then applied at the leading node.
               Field targetOldField = ObjectUtil.get(this.targetFields(), this.currentTarget());
               this.applyField(targetOldField, beginNode);
               break;
            case '\ue019':
               // The size before replacement shows whether replaceNode recorded any change for the
               // shape.
               int changeOffset = this.context.changedNodes.size();
               ShapeBase replaced = (ShapeBase)this.replaceNode(this.currentTarget(), beginNode);
               // For markup language 0, a shape's alternate content is tracked as removed along
               // with the shape.
               if (replaced.getMarkupLanguage() == 0 && replaced.getAlternateContent() != null) {
                  TableUtil.trackRemoval((Node)replaced.getAlternateContent(), this.context);
               }

               // Nothing was recorded as changed: keep the shape as inserted text
               if (this.context.changedNodes.size() == changeOffset) {
                  this.getTarget().insertText(this.getTargetPosition(), replaced, StringUtil.repeat(c, 1));
                  this.setTargetPosition(this.getTargetPosition() + 1);
                  this.setSourcePosition(this.getSourcePosition() + 1);
                  return 1;
               }
               break;
            case '\ue021':
            case '\ue023':
               SdtNode oldParent = (SdtNode)this.currentTarget();
               SdtNode newParent = (SdtNode)this.replaceNode(this.currentTarget(), beginNode);
               int oldId = oldParent.getSdt().getId();
               // The new SDT id comes from the document's generator, seeded with the old id, and
               // the old-to-new pair is recorded in the context.
               int newId = this.context.getDocument().getIdGenerator().nextId(oldId);
               newParent.getSdt().setId(newId);
               this.context.mapSdtId(oldId, newId);
               break;
            case '\ue022':
            case '\ue024':
               BookmarkRef oldBookmarkRef = (BookmarkRef)this.currentTarget();
               BookmarkRef newBookmarkRef = (BookmarkRef)this.replaceNode(this.currentTarget(), beginNode);
               // The bookmark id is translated through the context's id mapping rather than
               // copied.
               newBookmarkRef.bookmarkId = this.context.mapBookmarkId(oldBookmarkRef.bookmarkId);
               break;
            default:
               this.replaceNode(this.currentTarget(), beginNode);
               break;
         }
      }

      // The trees have changed, so the cursor's maps are refreshed and the source field cache is
      // dropped before both positions step past the character.
      this.update();
      this.setTargetPosition(this.getTargetPosition() + 1);
      this.setSourcePosition(this.getSourcePosition() + 1);
      return this.getTargetPosition() - targetPos;
   }

   /**
    * Marks count characters of source runs as removed. Each run is split so that only the skipped
    * chunk is tracked, the target map is updated for the split-off pieces, and the loop then moves
    * on to the next run. For example, count 7 from offset 2 in a 5-character run tracks 3
    * characters there, then 4 from the next run. Only the target position advances.
    */
   @Override
   protected final void skipRuns(int count) {
      if (count != 0) {
         Run sr = (Run)this.currentSource();
         int leftToSkip = count;
         int sourceOffset = this.getSourceOffset();
         int targetPosition = this.getTargetPosition();

         while (leftToSkip > 0) {
            int chunkLength = Math.min(leftToSkip, sr.getText().length() - sourceOffset);
            // A non-zero offset means the run begins before the cursor. The front piece returned
            // by splitAt gets its own start in the target map.
            if (sourceOffset > 0) {
               Run insertedStart = sr.splitAt(sourceOffset);
               if (insertedStart != null) {
                  int insertedStartOffset = this.getTarget().offsetAt(targetPosition);
                  this.getTarget().replaceRange(insertedStartOffset, insertedStartOffset + insertedStart.getText().length(), this.currentSource());
                  this.getTarget().setNodeAt(insertedStartOffset, insertedStart);
               }
            }

            // If the chunk ends inside the run, the tail is split off and registered in the target
            // map right after the chunk's text.
            if (chunkLength < sr.getText().length()) {
               int srOffset = this.getTarget().offsetAt(targetPosition);
               Run srAfter = sr.splitAfter(chunkLength);
               this.getTarget().setNodeAt(srOffset + sr.getText().length(), srAfter);
            }

            TableUtil.trackRemoval((RevisionTarget)sr, this.context);
            leftToSkip -= chunkLength;
            // Only the first run can be entered mid-text; each later run starts at offset 0.
            sourceOffset = 0;
            if (leftToSkip <= 0) {
               break;
            }

            targetPosition += chunkLength;
            // The next run is read from the target map at the advanced position, so the map must
            // already reflect the splits made above.
            sr = (Run)this.getTarget().nodeAt(targetPosition);
         }

         this.setTargetPosition(this.getTargetPosition() + count);
      }
   }

   /**
    * Marks one special character's source node as inserted or removed, depending on its kind,
    * without moving any node. Characters in the E200, E800 and EE00 ranges are only stepped over.
    * Only the target position advances, by 1.
    */
   @Override
   protected final void skipSpecialChar(char c) {
      if (SpecialCharClassifier.isInRangeF400(c)) {
         Node node = this.currentSource();
         TableUtil.trackInsertion(node, this.context);
      } else if (!SpecialCharClassifier.isInRangeE200(c)
         && !SpecialCharClassifier.isInRangeE800(c)
         && !SpecialCharClassifier.isInRangeEE00(c)) {
         switch (c) {
            case '\ue004':
            case '\ue00f':
            case '\ue016':
            case '\ue10d':
            case '\ue10e':
               Paragraph paragraph = (Paragraph)this.currentSource();
               TableUtil.trackRemoval((RevisionTarget)paragraph, this.context);
               break;
            case '\ue008':
            case '\ue010':
            case '\ue014':
            case '\ue018':
            case '\uf400':
               TableUtil.trackInsertion(this.currentSource(), this.context);
               break;
            case '\ue013':
               if (!this.context.options.getIgnoreFields()) {
                  // Counted only when fields are not ignored; the field that owns the current
                  // source node comes from the lazily built source field map.
                  Field field = ObjectUtil.get(this.sourceFields(), this.currentSource());
                  TableUtil.trackRemoval(field, this.context);
               }
               break;
            case '\ue019':
               ShapeBase shape = (ShapeBase)this.currentSource();
               TableUtil.trackInsertion((Node)shape, this.context);
               if (shape.getMarkupLanguage() == 0 && shape.getAlternateContent() != null) {
                  TableUtil.trackInsertion((Node)shape.getAlternateContent(), this.context);
               }
               break;
            case '\ue021':
            case '\ue023':
               // Removal is tracked on the SDT object the node holds, not on the SdtNode itself.
               TableUtil.trackRemoval((RevisionTarget)((SdtNode)this.currentSource()).getSdt(), this.context);
               break;
            case '\ue022':
            case '\ue024':
               BookmarkRef bookmarkRef = (BookmarkRef)this.currentSource();
               // The bookmark reference points to a structured document tag by id
               SdtNode sdtExtBookmark = this.context.sdtNodesById.containsKey(bookmarkRef.bookmarkId)
                  ? this.context.sdtNodesById.get(bookmarkRef.bookmarkId)
                  : null;
               if (sdtExtBookmark != null) {
                  TableUtil.trackRemoval((RevisionTarget)sdtExtBookmark.getSdt(), this.context);
               }
               break;
            default:
               SpecialChar specialChar = (SpecialChar)this.currentSource();
               TableUtil.trackRemoval((RevisionTarget)specialChar, this.context);
               break;
         }
      }

      this.setTargetPosition(this.getTargetPosition() + 1);
   }

   /**
    * Merges count characters that both sides hold as runs, one chunk at a time, and never crosses
    * the end of either current run. For example, a source run with 4 characters left, a target run
    * with 6 and count 10 give a first chunk of 4. Both current nodes must be of type 21, which is
    * then cast to Run; otherwise throwUnexpectedNode is called.
    */
   @Override
   protected final void mergeRuns(int count) throws Exception {
      if (count != 0) {
         if (this.currentSource().getNodeType() != 21) {
            SpecialCharEscaper.throwUnexpectedNode(this.currentSource());
         }

         if (this.currentTarget().getNodeType() != 21) {
            SpecialCharEscaper.throwUnexpectedNode(this.currentTarget());
         }

         int leftToMerge = count;
         this.copySiblingMarkers((Run)this.currentSource(), (Run)this.currentTarget(), false);

         while (leftToMerge > 0) {
            Run sr = (Run)this.currentSource();
            Run tr = (Run)this.currentTarget();
            int srLength = sr.getText().length() - this.getSourceOffset();
            int trLength = tr.getText().length() - this.getTargetOffset();
            int chunkLength = Math.min(Math.min(srLength, trLength), leftToMerge);
            // With target option 1, differing chunk text in the source run is overwritten with the
            // target's text. For example, source "abcdef" with offset 1, chunk 3 and target chunk
            // "XYZ" gives "aXYZef".
            if (this.context.options.getTarget() == 1) {
               String oldText = sr.getText().substring(this.getSourceOffset(), this.getSourceOffset() + chunkLength);
               String newText = tr.getText().substring(this.getTargetOffset(), this.getTargetOffset() + chunkLength);
               if (!StringUtil.equals(oldText, newText)) {
                  sr.setText(
                     StringUtil.format("{0}{1}{2}", sr.getText().substring(0, 0 + this.getSourceOffset()), newText, sr.getText().substring(this.getSourceOffset() + chunkLength))
                  );
               }
            }

            AttrSet revisionAttrs = ParagraphMerger.merge(sr, tr, this.context);
            // Splitting and marker copying happen only when the merge produced revision attributes
            // or the target run sits next to a NamedItem3 sibling.
            if (revisionAttrs != null || tr.getPreviousSibling() instanceof NamedItem3 || tr.getNextSibling() instanceof NamedItem3) {
               boolean changed = false;
               // Splitting at the offset and after the chunk isolates exactly the merged
               // characters in sr, so the revision attributes apply only to them. update runs only
               // if either split actually happened.
               if (this.getSourceOffset() > 0) {
                  changed |= sr.splitAt(this.getSourceOffset()) != null;
               }

               changed |= sr.splitAfter(chunkLength) != null;
               this.copySiblingMarkers(sr, tr, true);
               if (changed) {
                  this.update();
               }

               if (revisionAttrs != null) {
                  ParagraphMerger.merge(sr.getRevisable(), revisionAttrs, this.context);
               }
            }

            leftToMerge -= chunkLength;
            this.setTargetPosition(this.getTargetPosition() + chunkLength);
            this.setSourcePosition(this.getSourcePosition() + chunkLength);
         }
      }
   }

   /**
    * Merges one special character that is present on both sides. Table characters go to the F400
    * handler, comments are synced from the target, Paragraph characters merge their properties,
    * and other characters use a registered handler if there is one. Both positions then advance by
    * 1.
    */
   @Override
   protected final void mergeSpecialChar(char c) throws Exception {
      if (SpecialCharClassifier.isInRangeF400(c)) {
         FieldHandler2 tableNodeHandler = this.handlers.get('\uf400');
         tableNodeHandler.handle(this.currentSource(), this.currentTarget());
      } else if (SpecialCharClassifier.isInRangeE200(c)) {
         Comment srcComment = (Comment)this.currentSource();
         Comment targetComment = (Comment)this.currentTarget();
         // The current target comment's id is mapped to the id of the source comment that is kept.
         this.context.mapCommentId(targetComment.getId(), srcComment.getId());
         if (this.context.options.getTarget() == 1) {
            srcComment.setDone(targetComment.getDone());
         }

         // The source comment's children are replaced by deep clones of the target comment's
         // children, each moved to the source comment's document.
         srcComment.getChildNodes(0, false).clear();

         for (Node o : targetComment) {
            Node clone = o.deepClone(true);
            clone.setDocument(srcComment.getDocument());
            srcComment.getChildNodes(0, false).add(clone);
         }
      } else {
         switch (c) {
            case '\ue004':
            case '\ue10d':
            case '\ue10e':
               ParagraphMerger.merge((Paragraph)this.currentSource(), (Paragraph)this.currentTarget(), this.context);
               break;
            case '\ue00f':
            case '\ue016':
               // Node types 27 and 24 are skipped; for any other node, both paragraphs are merged
               // and then their parent sections.
               if (this.currentSource().getNodeType() != 27 && this.currentSource().getNodeType() != 24) {
                  Paragraph srcParagraph = (Paragraph)this.currentSource();
                  Paragraph scrParagraph2 = (Paragraph)this.currentTarget();
                  ParagraphMerger.merge(srcParagraph, scrParagraph2, this.context);
                  ParagraphMerger.merge(srcParagraph.getParentSection(), scrParagraph2.getParentSection(), this.context);
               }
               break;
            case '\ue013':
               if (!this.context.options.getIgnoreFields()) {
                  FieldHandler2 handler = ObjectUtil.get(this.handlers, c);
                  if (handler != null) {
                     handler.handle(this.currentSource(), this.currentTarget());
                  }
               }
               break;
            default:
               FieldHandler2 handler = ObjectUtil.get(this.handlers, c);
               if (handler != null) {
                  handler.handle(this.currentSource(), this.currentTarget());
               }
         }
      }

      this.setTargetPosition(this.getTargetPosition() + 1);
      this.setSourcePosition(this.getSourcePosition() + 1);
   }

   @Override
   protected final boolean isMerging() {
      return true;
   }

   /**
    * Walks back over preceding siblings of type 9 or 10 while the current node's story type is 6,
    * and returns the earliest node reached, or n itself if none qualifies.
    */
   private static Node findLeadingNode(Node n) {
      Node node = n;

      while (node.getPreviousSibling() != null
         && (node.getPreviousSibling().getNodeType() == 9 || node.getPreviousSibling().getNodeType() == 10)
         && node.getStoryType() == 6) {
         node = node.getPreviousSibling();
      }

      return node;
   }

   /**
    * Splits length characters, starting at the target offset of the current target run, into
    * pieces via TableUtil.splitRun. The next run is read from the source map at a position
    * advanced by each piece's text length. For example, offset 2 in a 5-character run with length
    * 6 gives 3 characters, then 3 from the next run. A length of 0 returns an empty list.
    */
   private ArrayList<Run> splitRunsAt(int length) throws Exception {
      int sourcePosition = this.getSourcePosition();
      ArrayList<Run> runList = new ArrayList<>();
      int leftToSplit = length;
      int targetOffset = this.getTargetOffset();
      Run tr = (Run)this.currentTarget();

      while (leftToSplit > 0) {
         int chunkLength = Math.min(leftToSplit, tr.getText().length() - targetOffset);
         Run newRun = TableUtil.splitRun(tr, targetOffset, chunkLength, this.context);
         ListUtil.add(runList, newRun);
         sourcePosition += newRun.getTextLength();
         leftToSplit -= chunkLength;
         targetOffset = 0;
         if (leftToSplit == 0) {
            break;
         }

         tr = (Run)this.getSource().nodeAt(sourcePosition);
      }

      return runList;
   }

   private void applyRunRange(Run newRun, Node start, Node end) throws Exception {
      if (this.isReverse()) {
         // In reverse mode the run is attached over the start..end span; otherwise it is detached.
         TableUtil.attachRun(newRun, start, end, this.context);
      } else {
         TableUtil.detachRun(newRun, start, end, this.context);
      }
   }

   /**
    * Returns the node that attachNode or detachNode placed in the tree, which callers cast to the
    * type they expect.
    */
   private Node replaceNode(Node source, Node target) throws Exception {
      return this.isReverse() ? TableUtil.attachNode(source, target, this.context) : TableUtil.detachNode(source, target, this.context);
   }

   private void applyField(Field sourceField, Node node) throws Exception {
      if (this.isReverse()) {
         // In reverse mode the field is detached; otherwise it is attached.
         TableUtil.detachField(sourceField, node, this.context);
      } else {
         TableUtil.attachField(sourceField, node, this.context);
      }
   }

   /**
    * Copies the unbroken chain of NamedItem3 siblings beside target (after it if forward, before
    * it otherwise) to the same side of source, placing each clone beyond the last one inserted. A
    * marker is skipped if the node beside the insertion point already has the same name or the
    * context records it as copied, so repeated calls do not duplicate markers.
    */
   private void copySiblingMarkers(Run source, Run target, boolean forward) throws Exception {
      Node lastInsertedNode = source;
      Node srcSibling = forward ? target.getNextSibling() : target.getPreviousSibling();

      while (srcSibling != null && srcSibling instanceof NamedItem3) {
         NamedItem3 targetSibling = ObjectUtil.cast(forward ? lastInsertedNode.getNextSibling() : lastInsertedNode.getPreviousSibling(), NamedItem3.class);
         NamedItem3 possibleTargetSibling = ObjectUtil.cast(srcSibling, NamedItem3.class);
         if ((targetSibling == null || !StringUtil.equals(targetSibling.getName(), possibleTargetSibling.getName()))
            && !this.context.isCopied(possibleTargetSibling)) {
            SpecialCharEscaper.log(
               StringUtil.format("Copy {0} '{1}' {2} to '{3}'.", ((Node)possibleTargetSibling).getNodeType(), possibleTargetSibling.getName(), forward ? "next" : "prior", target)
            );
            Node clone = srcSibling.deepClone(false);
            clone.setDocument(this.context.getDocument());
            lastInsertedNode.getParentNode().insertRelative(clone, lastInsertedNode, forward);
            lastInsertedNode = clone;
            this.context.markCopied(possibleTargetSibling);
         }

         srcSibling = forward ? srcSibling.getNextSibling() : srcSibling.getPreviousSibling();
      }
   }

   /**
    * Acts only in forward mode with a non-zero source offset: the current source run is split at
    * the offset, and the target map range starting at the run's mapped offset is reassigned, with
    * its start pointing at the split-off piece.
    */
   private void splitCurrentRun() {
      if (this.getSourceOffset() > 0 && !this.isReverse()) {
         Run insertedStart = ((Run)this.currentSource()).splitAt(this.getSourceOffset());
         int targetPosition = this.getTarget().offsetAt(this.getTargetPosition());
         this.getTarget().replaceRange(targetPosition, targetPosition + insertedStart.getText().length(), this.currentSource());
         this.getTarget().setNodeAt(targetPosition, insertedStart);
      }
   }

   private void update() throws Exception {
      this.refresh();
      // A refresh can change which nodes own fields, so the source field map is dropped and
      // rebuilt on its next use.
      this.sourceFieldMap = null;
   }

   /**
    * Removes property keys 14 and 12 from inline run properties and paragraph properties,
    * recursively through every descendant.
    */
   private static void stripRunProps(Node node) {
      if (node instanceof InlineRunHolder) {
         ((InlineRunHolder)node).getRunPr_IInline().remove(14);
         ((InlineRunHolder)node).getRunPr_IInline().remove(12);
      }

      if (node instanceof Paragraph) {
         ((Paragraph)node).getParagraphPr_IInline().remove(14);
         ((Paragraph)node).getParagraphPr_IInline().remove(12);
      }

      if (node.isComposite()) {
         CompositeNode ccn = (CompositeNode)node;

         for (Node ch : ccn.getChildNodes(0, false)) {
            stripRunProps(ch);
         }
      }
   }

   private Map<Node, Field> sourceFields() {
      if (this.sourceFieldMap == null) {
         this.sourceFieldMap = new FieldMap();
         this.sourceFieldMap.collect(this.sourceNode);
      }

      return this.sourceFieldMap.getFields();
   }

   private Map<Node, Field> targetFields() {
      if (this.targetFieldMap == null) {
         this.targetFieldMap = new FieldMap();
         this.targetFieldMap.collect(this.targetNode);
      }

      return this.targetFieldMap.getFields();
   }
}
