package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manages field results, shapes (drawings), and story handlers for a document.
 *
 * Tracks field character runs keyed by {@link FieldChar} in the document's
 * field-result map. Maintains lists of shapes (drawings) for linking, and a
 * map of {@link StoryHandler} instances per story. Holds a
 * {@link ReflowStateStack}, applies field runs to stories, handles deletion
 * and reset scenarios, and finalizes linked state.
 */
final class FieldManager
{
    /**
     * Values go on with advanceCounter and come off with resetCounter, so callers must pair the
     * two. reset and dispose leave this stack as it is.
     */
    private ReflowStateStack counter = new ReflowStateStack();
    private ListNumberingContext document;
    /**
     * Null until the first handler is needed and set back to null by dispose; hasStories and
     * notifyStory read null as "no handlers".
     */
    private HashMap<ListNumberingBase, StoryHandler> storyMap;
    /**
     * Shapes with markup language 1 go here and are chained by shape id and parent id in dispose.
     */
    private com.belvovio.signature.internal.document.layout.internal.StringSet<ShapeLayoutItem> primaryShapes = new com.belvovio.signature.internal.document.layout.internal.StringSet<ShapeLayoutItem>();
    /**
     * All other shapes whose node is a Shape go here and are chained by sequence group in dispose.
     */
    private com.belvovio.signature.internal.document.layout.internal.StringSet<ShapeLayoutItem> secondaryShapes = new com.belvovio.signature.internal.document.layout.internal.StringSet<ShapeLayoutItem>();

    /**
     * Constructs a {@link FieldManager} bound to a {@link ListNumberingContext}.
     *
     * @param document Document context used for field resolution and lookups.
     */
    FieldManager(ListNumberingContext document)
    {
        this.document = document;
    }

    /**
     * Applies a field run in the given story position, resolving the story
     * if necessary and delegating to the story-specific handler.
     *
     * @param c Story cursor holding position and cached story information.
     * @param run Field run to apply at the current cursor position.
     * @throws Exception If story resolution or field application fails.
     */
    final void applyToStory(StoryRange2 c, RunPart run)
        throws Exception
    {
        ListNumberingBase story;
        // The resolved story is cached on the cursor, so later runs at the same cursor skip
        // resolveStory. Resolving can create a story range or cached story.
        if ((story = c.cache) == null)
        {
            story = this.resolveStory(c);
            c.cache = story;
        }

        // The range runs from the cursor's previous run to the new run.
        this.applyToStoryRange(story, c.getPrevious(), run);
    }

    /**
     * Applies a field run to a specific story, creating or retrieving the
     * corresponding {@link StoryHandler}, and performs field and shape
     * registration for the end run.
     *
     * @param h Target story (body, header/footer, footnote, etc.).
     * @param from Start run of the range.
     * @param to End run of the range.
     * @throws Exception If application of the field range fails.
     */
    final void applyToStoryRange(ListNumberingBase h, RunPart from, RunPart to)
        throws Exception
    {
        // The handler applies the range first. Only the end run is then checked for field and
        // shape registration, not the runs between.
        StoryHandler handler;
        (handler = this.getOrCreateHandler(h)).applyRange(from, to);
        this.registerField(to);
        this.registerShape(to);
    }

    /**
     * Records a field character run of type 2 into the document field-result
     * map. Ignores runs whose story resolves to a header/footer story.
     *
     * @param run Run that may represent the field character.
     */
    private void registerField(RunPart run)
    {
        // Only field-char type 2 runs are recorded, and only when their story does not climb to a
        // header/footer story.
        if (run instanceof FieldItem && run.getFieldCharType() == 2
            && !FieldManager.isInNestedContainer(run))
        {
            FieldManager manager = this;
            this.document.getFieldResults().put(
                ((FieldItem) run).getFieldChar(), run);
        }
    }

    /**
     * Registers a shape (drawing) run into primary or secondary shape sequences
     * depending on the shape markup language. Primary markup language shapes
     * are tracked separately from others.
     *
     * @param run Potential shape run to register.
     * @throws Exception If shape resolution from the node fails.
     */
    private void registerShape(RunPart run)
        throws Exception
    {
        // Only kind 25604 runs are shapes here. The cast below depends on this check, and
        // prepareDelete uses the same kind to call removeShape.
        if (run.getKind() != 25604)
        {
            return;
        }

        ShapeLayoutItem item = (ShapeLayoutItem) run;
        ShapeLayoutItem item1 = item;
        ShapeLayoutItem item2 = item;
        Shape shape;
        // A shape item whose node is not a Shape is never registered, so removeShape must tolerate
        // items that are in neither set.
        if ((shape =
            ((Shape) com.belvovio.signature.internal
                .document.layout.internal
                .ObjectUtil.cast(item.getShapeNode()
                    .getNode(), Shape.class))) == null)
        {
            return;
        }

        // Markup language 1 goes to the set linked by parent id; every other value goes to the
        // sequence-linked set.
        if (shape.getMarkupLanguage() == 1)
        {
            this.primaryShapes.add(item1);
            return;
        }

        this.secondaryShapes.add(item1);
    }

    /**
     * Removes a run from the layout and delegates incremental deletion logic to
     * the appropriate {@link StoryHandler}. Clears field results for field
     * items, and removes nested shapes/field ranges where applicable.
     *
     * @param run Run to delete.
     * @throws Exception If story resolution or deletion handling fails.
     */
    final void deleteElement(RunPart run)
        throws Exception
    {
        // Registry cleanup runs before the handler deletes the run, while the run still reports
        // its story, link state and parents.
        this.prepareDelete(run);
        StoryHandler handler;
        (handler = this.getOrCreateHandler(run.getStory())).deleteElement(run);
    }

    /**
     * Pre-processes a run before deletion to keep internal registries and layout
     * structures consistent (e.g., remove field entries, delete field ranges,
     * unlink cell paragraphs and shapes).
     *
     * @param run Run that will be deleted.
     * @throws Exception If nested structures cannot be unlinked.
     */
    private void prepareDelete(RunPart run)
        throws Exception
    {
        // The run is invalidated before any registry or structure is touched.
        run.invalidate();
        FieldItem fieldItem;
        if ((fieldItem =
            ((FieldItem) com.belvovio.signature.internal
                .document.layout.internal
                .ObjectUtil.cast(run, FieldItem.class))) != null
            && fieldItem.getFieldCharType() == 2)
        {
            FieldChar fc = fieldItem.getFieldChar();
            FieldManager manager = this;
            // The entry is removed only if it still maps to this exact run. A different run
            // registered for the same FieldChar keeps its entry.
            if (com.belvovio.signature.internal
                    .document.layout.internal
                    .ObjectUtil.get(manager.document.getFieldResults(), fc) == run)
            {
                FieldManager manager1 = this;
                com.belvovio.signature.internal
                    .document.layout.internal
                    .ObjectUtil.remove(manager1.document
                    .getFieldResults(), fc);
            }
        }

        // Footnote and inline-symbol cleanup happens only for linked runs in the main story.
        if (run.getStory().isMain() && run.isLinked())
        {
            if (run instanceof FootnoteNode)
            {
                FieldManager.deleteFieldRange(run.getFirstChild());
            }
            else if (run instanceof StoryReader
                && FieldUtil.isInlineSymbol(run.getKind()))
            {
                FieldManager.unlinkAll((CellFormat) run
                    .getNode().findCell());
            }
        }

        // Hidden-run cleanup and shape removal apply in every story, not just the main one.
        FieldManager.clearNested(run);
        if (run.getKind() == 25604)
        {
            this.removeShape((ShapeLayoutItem) run);
        }
    }

    /**
     * Deletes the field range of a linked {@link FontDescriptor} run that is
     * hidden.
     *
     * @param run Run that may hide nested content.
     * @throws Exception If field range deletion fails.
     */
    private static void clearNested(RunPart run)
        throws Exception
    {
        if (run instanceof FontDescriptor && run
            .isLinked())
        {
            if (!run.getStory().isMain()
                && !run.getStory().isNested()
                && run.getStory()
                    .getStoryType() != 5
                && run.getStory()
                    .getStoryType() != 3)
            {
                run.getStory().getStoryType();
            }

            // Hidden linked FontDescriptor runs take their field range with them. This deletion
            // goes back through deleteElement and so can recurse.
            if (((FontDescriptor) run)
                .isHidden())
            {
                FieldManager.deleteFieldRange(run
                    .getFirstChild());
            }
        }
    }

    /**
     * Removes the specified shape item from registry and layout collections and
     * rewires previous/next sibling links to maintain a consistent sequence.
     * Also unlinks related field characters.
     *
     * @param item Shape item to remove.
     * @throws Exception If field removal from the document registry fails.
     */
    private void removeShape(ShapeLayoutItem item)
        throws Exception
    {
        // Both sets are checked because registerShape put the item into at most one of them,
        // possibly neither.
        if (this.primaryShapes.contains(item))
        {
            this.primaryShapes.remove(item);
        }

        if (this.secondaryShapes.contains(item))
        {
            this.secondaryShapes.remove(item);
        }

        // Date/time field entries inside the shape are dropped by FieldChar, without checking
        // which run each entry maps to.
        ArrayList list = FieldManager
            .getFieldChars(item);
        for (int i = 0; i < list.size(); i++)
        {
            FieldManager manager = this;
            com.belvovio.signature.internal
                .document.layout.internal.ObjectUtil
                .remove(manager.document.getFieldResults(),
                    list.get(i));
        }

        // Only a linked shape is detached from its paragraph or line sink.
        if (item.isLinked())
        {
            FieldManager.removeFromParent((RunPart) item);
        }

        // The wrap frame and sibling chain are handled only for shapes in a chain. A shape with no
        // neighbours keeps its wrap frame.
        if (item.getNextSibling() != null
            || item.getPreviousSibling() != null)
        {
            ShadingContainer frame;
            // The false argument asks for an existing frame; when none comes back there is nothing
            // to merge or remove.
            if ((frame = item.getOrCreateWrapFrame(false)) != null)
            {
                // A non-empty frame hands its children to its start node, or to its end node when
                // there is no start node, before the frame is removed.
                if (!frame.isEmpty())
                {
                    if (frame
                            .getStartNode() != null)
                    {
                        ShadingContainer frame1 = frame;
                        // The start node keeps its own last child if it has one; its first child
                        // is always replaced by the frame's first child.
                        if (((ShapeBase2) frame
                                .getStartNode()).getLastChild() == null)
                        {
                            ShadingContainer frame2 = frame;
                            ((ShapeBase2) frame
                                .getStartNode()).setLastChild(
                                    frame
                                        .getLastChild());
                        }

                        ShadingContainer frame2 = frame;
                        ((ShapeBase2) frame
                            .getStartNode()).setFirstChild(frame
                                .getFirstChild());
                        // Every moved node is reparented to the start node so none still points at
                        // the removed frame.
                        for (NodeBase node = frame
                                .getFirstChild(); node != null; node = node
                                    .getNextElement())
                        {
                            ShadingContainer frame3 = frame;
                            node
                                .setParentComposite((ShapeBase2) frame
                                    .getStartNode());
                        }

                        // After the move, the receiving node gets request 5 and the frame's story
                        // is marked inactive.
                        frame
                            .getStartNode().handleRequest(5);
                    }
                    else
                    {
                        // Mirror of the branch above. The end node keeps its own first child if it
                        // has one, takes the frame's last child, and is reparented walking
                        // backwards.
                        ShadingContainer frame1 = frame;
                        if (((ShapeBase2) frame
                                .getEndNode()).getFirstChild() == null)
                        {
                            ShadingContainer frame2 = frame;
                            ((ShapeBase2) frame
                                .getEndNode()).setFirstChild(frame
                                    .getFirstChild());
                        }

                        ShadingContainer frame2 = frame;
                        ((ShapeBase2) frame
                            .getEndNode()).setLastChild(frame
                                .getLastChild());
                        for (NodeBase node = frame
                                .getLastChild(); node != null; node = node
                                    .getPreviousElement())
                        {
                            ShadingContainer frame3 = frame;
                            node
                                .setParentComposite((ShapeBase2) frame
                                    .getEndNode());
                        }

                        frame
                            .getEndNode().handleRequest(5);
                    }

                    frame
                        .getStory().setActive(false);
                }

                // The frame is removed even when it is empty, and the item drops its reference to
                // it.
                frame.remove();
                item.setWrapFrame((ShadingContainer) null);
            }

            // Neighbours are joined around the item, for example A<->item<->B becomes A<->B.
            if (item.getPreviousSibling() != null)
            {
                item.getPreviousSibling()
                    .setNextSibling(item
                        .getNextSibling());
            }

            if (item.getNextSibling() != null)
            {
                item.getNextSibling()
                    .setPreviousSibling(item
                        .getPreviousSibling());
            }

            // The item's own links are cleared last, because the two statements above still read
            // them.
            item.setPreviousSibling((ShapeLayoutItem) null);
            item.setNextSibling((ShapeLayoutItem) null);
        }
    }

    /**
     * Removes the given run from its containing structure based on the merge
     * kind (paragraph or line). If no parent structure is found, no action is
     * taken.
     *
     * @param run Run to detach from its parent.
     * @throws Exception If parent resolution or detach operation fails.
     */
    private static void removeFromParent(RunPart run)
        throws Exception
    {
        NumberingSink n = null;
        // Merge kind 3 detaches from the paragraph's sink and kind 4 from the nearest ancestor
        // with flag 16. Any other kind leaves the run where it is.
        switch (MergeUtil.getMergeKind(run))
        {
            case 3:
            {
                Paragraph paragraph;
                if ((paragraph =
                    run.getParagraph()) != null)
                {
                    n = paragraph.getLineSpacing(false);
                }

                break;
            }

            case 4:
            {
                LayoutLine line;
                if ((line =
                    ((LayoutLine) run.findAncestorWithFlag(16))) != null)
                {
                    n = line.getLineSpacing(false);
                }

                break;
            }

            default:
            {
                break;
            }
        }

        // A missing paragraph, line or sink leaves the run attached without error.
        if (n != null)
        {
            n.detachRun(run);
        }
    }

    /**
     * Collects DATE/TIME field characters contained within the shape's content,
     * returning them as a list for document-level removal.
     *
     * @param item Shape that may contain date/time fields.
     * @return List of {@link FieldChar} values contained by the shape.
     */
    private static ArrayList<FieldChar> getFieldChars(ShapeLayoutItem item)
    {
        StoryRange range = item
            .getStoryRange(false);
        ArrayList list = new ArrayList();
        // A shape without a story range yields an empty list.
        if (range != null)
        {
            ArrayList list1 = ListNumberingContext
                .collectFieldRuns(range);
            for (int i = 0; i < list1.size(); i++)
            {
                ArrayList list2 = (ArrayList) list1.get(i);
                for (int i1 = 0; i1 < list2.size(); i1++
                    )
                {
                    FieldItem fieldItem;
                    // Only date/time fields are collected; other field runs in the shape keep
                    // their entries.
                    if (DateFieldKind
                        .isDateField((fieldItem =
                            ((FieldItem) list2.get(i1))).getFieldType()))
                    {
                        com.belvovio.signature.internal
                            .document.layout.internal.ListUtil
                            .add(list, fieldItem.getFieldChar());
                    }
                }
            }
        }

        return list;
    }

    /**
     * Walks up from the run's story through the owners of story ranges and
     * checks whether the resulting story is a header/footer story.
     *
     * @param run Run to check.
     * @return {@code true} if the run lies in a header/footer story.
     */
    private static boolean isInNestedContainer(RunPart run)
    {
        if (run != null)
        {
            run.getStory();
        }

        ListNumberingBase h;
        // Each StoryRange is replaced by its owner's story until a story that is not a range is
        // reached. Ranges nested inside a header/footer therefore still count.
        for (h = run
            .getStory(); h instanceof StoryRange; h = ((StoryRange) h)
                .getOwner().getStory())
        {
        }

        return h instanceof HeaderFooterStory;
    }

    /**
     * Disposes the story handlers, starting with the body story's handler,
     * then links the registered shapes and releases the handler map.
     *
     * @throws Exception If finalization of linked structures fails.
     */
    final void dispose()
        throws Exception
    {
        // Shapes are registered only after a handler exists, so returning here never skips shape
        // linking.
        if (!this.hasStories())
        {
            return;
        }

        HashMap map = this.storyMap;
        FieldManager manager = this;
        StoryHandler handler;
        // The body story's handler is disposed before every other handler.
        if ((handler = (StoryHandler) com.belvovio.signature.internal
               .document.layout.internal.ObjectUtil
               .get(map, manager.document.getBodyLayout())) != null)
        {
            handler.dispose();
        }

        for (StoryHandler handler1 : this.storyMap.values())
        {
            // The body handler is skipped by reference so it is not disposed twice. Null map
            // values are skipped.
            if (handler1 != null && handler != handler1)
            {
                handler1.dispose();
            }
        }

        // Shapes are chained only after every handler has been disposed.
        this.linkPrimaryShapes();
        this.linkSecondaryShapes();
        // The next applyToStoryRange or deleteElement creates fresh handlers; until then
        // notifyStory does nothing.
        this.storyMap = null;
    }

    /**
     * Links primary markup language shapes according to parent identifiers
     * to maintain correct previous/next sibling order.
     */
    private void linkPrimaryShapes()
    {
        // The map holds either a ShapeLayoutItem under its own id, or an Integer placeholder under
        // a parent id. The placeholder is the id of an earlier shape that named that parent.
        com.belvovio.signature.internal.document.layout.internal.DashPatternMap byId = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<>();
        for (ShapeLayoutItem item : this.primaryShapes)
        {
            ShapeLayoutItem item1 = item;
            ShapeLayoutItem item2 = item;
            Shape node;
            int id = ((Shape) (node =
                ((Shape) (item
                    .getShapeNode()
                    .getNode())))).getId();
            Object o;
            // A placeholder means an earlier shape named this id as its parent. That earlier shape
            // becomes this one's previous sibling.
            if ((o = byId.get(id)) instanceof Integer)
            {
                ShapeLayoutItem item3;
                (item3 =
                    ((ShapeLayoutItem) byId
                        .get((Integer) o))).setNextSibling(item1);
                item1.setPreviousSibling(item3);
            }

            // A real item is stored under its id, replacing any placeholder.
            if (!(o instanceof RunPart))
            {
                byId.set(id, item1);
            }

            Object o1;
            // If the parent was already seen, this shape is placed before it. Example: A(id 1,
            // parent 2) and B(id 2, parent 0) give A->B in either iteration order.
            if ((o1 =
                byId.get(node.getParentId())) instanceof ShapeLayoutItem)
            {
                ShapeLayoutItem item3;
                (item3 =
                    ((ShapeLayoutItem) o1)).setPreviousSibling(item1);
                item1.setNextSibling(item3);
                continue;
            }

            // A parent id of 0 is never recorded as a placeholder.
            if (node.getParentId() != 0)
            {
                byId.containsKey(node
                    .getParentId());
                byId.set(node.getParentId(),
                    id);
            }
        }
    }

    /**
     * Links secondary markup language shapes using sequence/order identifiers,
     * grouping shapes that are part of sequences and establishing adjacency.
     */
    private void linkSecondaryShapes()
    {
        // Only sequenced shapes are grouped; other secondary shapes stay unlinked.
        com.belvovio.signature.internal.document.layout.internal.DashPatternMap groups = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<>();
        for (ShapeLayoutItem item : this.secondaryShapes)
        {
            ShapeLayoutItem item1 = item;
            ShapeLayoutItem item2 = item;
            Shape node;
            if ((node =
                ((Shape) (item
                    .getShapeNode()
                    .getNode()))).isSequenced())
            {
                // A positive sequence id selects the group; otherwise the fallback id does.
                int i = node.getSequenceId() > 0
                    ? node.getSequenceId()
                    : node.getFallbackId();
                if (!groups.containsKey(i))
                {
                    groups.put(i,
                        new com.belvovio.signature.internal
                            .document.layout.internal.BucketList());
                }

                // Shapes with a positive sequence id all use key Integer.MIN_VALUE in their
                // bucket; others use their order.
                com.belvovio.signature.internal
                    .document.layout.internal
                    .BucketList bucket;
                (bucket = ((com.belvovio.signature.internal
                    .document.layout.internal.BucketList) groups
                        .get(i))).set(node.getSequenceId() > 0 ? Integer.MIN_VALUE
                            : node.getOrder(), item1);
            }
        }

        for (com.belvovio.signature.internal
            .document.layout.internal.BucketList bucket : (Iterable<com.belvovio.signature.internal.document.layout.internal.BucketList>) groups
                .values())
        {
            com.belvovio.signature.internal
                .document.layout.internal.BucketList bucketList;
            // Single-shape groups get no links.
            if ((bucketList =
                bucket).getCount() > 1)
            {
                // Adjacent bucket entries are chained in bucket index order, so n entries get n-1
                // links.
                for (int i = 0; i < bucketList
                    .getCount() - 1; i++)
                {
                    ShapeLayoutItem item = (ShapeLayoutItem) bucketList
                        .get(i);
                    ShapeLayoutItem item1 = (ShapeLayoutItem) bucketList
                        .get(i + 1);
                    item.setNextSibling(item1);
                    item1.setPreviousSibling(item);
                }
            }
        }
    }

    /**
     * Resets the layout pass for the provided paragraph: disposes the current
     * state, assigns the paragraph to the body layout and marks stories 2, 3
     * and 4 active.
     *
     * @param paragraph Paragraph to use as the new layout root.
     * @throws Exception If resetting internal state fails.
     */
    final void reset(Paragraph paragraph)
        throws Exception
    {
        // The previous pass is disposed and its shapes linked before the body layout gets the new
        // paragraph.
        this.dispose();
        FieldManager manager = this;
        manager.document.getBodyLayout()
            .setParagraph(paragraph);
        // Story types 2, 3 and 4 are activated only if getOrCreateLayout returns them without
        // creating them.
        this.markStoryDirty(2);
        this.markStoryDirty(3);
        this.markStoryDirty(4);
    }

    /**
     * Gets the current reflowing counter state stack.
     *
     * @return Reflow state stack instance.
     */
    final ReflowStateStack getCounter()
    {
        return this.counter;
    }

    /**
     * Pushes the given value onto the reflowing counter.
     *
     * @param i Value to push onto the reflow counter stack.
     */
    final void advanceCounter(int i)
    {
        this.counter.push(i);
    }

    /**
     * Pops the reflowing counter state.
     */
    final void resetCounter()
    {
        this.counter.pop();
    }

    /**
     * Gets the owning document context.
     *
     * @return Document context instance.
     */
    final ListNumberingContext getDocument()
    {
        return this.document;
    }

    /**
     * Notifies the corresponding {@link StoryHandler} that the specified story
     * has been invalidated and may require recalculation.
     *
     * @param h Story that has been changed.
     */
    final void notifyStory(ListNumberingBase h)
    {
        // Before the first handler, or after dispose, notifications are dropped. No handler is
        // ever created here.
        if (this.storyMap == null)
        {
            return;
        }

        StoryHandler handler;
        if ((handler = (StoryHandler) com.belvovio.signature.internal
            .document.layout.internal
            .ObjectUtil.get(this.storyMap, h)) != null)
        {
            handler.invalidate();
        }
    }

    /**
     * Marks a story as dirty by activating it in the document layout.
     *
     * @param i Story type identifier.
     */
    private void markStoryDirty(int i)
    {
        ListNumberingBase h;
        FieldManager manager = this;
        if ((h = manager.document
            .getOrCreateLayout(i, false)) != null)
        {
            h.setActive(true);
        }
    }

    /**
     * Indicates whether the manager has any associated story handlers.
     *
     * @return {@code true} if handlers exist; {@code false} otherwise.
     */
    private boolean hasStories()
    {
        boolean b;
        if (this.storyMap != null)
        {
            b = true;
        }
        else
        {
            b = false;
        }

        return b;
    }

    /**
     * Resolves the story for the given cursor position. If the cursor already
     * references a story, it is reused. Otherwise, the story is derived from
     * the story type (and adjacent positions for nested stories).
     *
     * @param c Story cursor for the tracked field run.
     * @return Resolved story instance.
     * @throws Exception If story structures cannot be resolved.
     */
    private ListNumberingBase resolveStory(StoryRange2 c)
        throws Exception
    {
        // The previous run's story takes precedence over the cursor's story type.
        if (c.getPrevious() != null
            && c.getPrevious().getStory() != null)
        {
            return c.getPrevious()
                .getStory();
        }

        switch (c.getStoryType())
        {
            case 1:
            {
                FieldManager manager = this;
                return manager.document
                    .getBodyLayout();
            }

            case 2:
            {
                FieldManager manager = this;
                return manager.document
                    .getHeaderLayout();
            }

            case 3:
            {
                FieldManager manager = this;
                return manager.document
                    .getFooterLayout();
            }

            case 4:
            {
                FieldManager manager = this;
                return manager.document
                    .getFootnoteLayout();
            }

            // Type 5 needs a next position and returns its story range, creating it if needed.
            case 5:
            {
                com.belvovio.signature.internal
                    .document.layout.internal
                    .ObjectUtil
                    .requireNonNull(c.getNext(), "position");
                return c.getNext()
                    .getStoryRange(true);
            }

            // Types 6 to 11 need a next position and get or create the story in its story cache.
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            {
                com.belvovio.signature.internal
                    .document.layout.internal
                    .ObjectUtil
                    .requireNonNull(c.getNext(), "position");
                c.getNext()
                    .getStoryCache();
                StoryCache cache =
                    c.getNext()
                        .getStoryCache();
                FieldManager manager = this;
                return cache.getOrCreate(manager.document,
                    c.getStoryType(), true);
            }

            // Types 12 to 17 come from the document's render cache.
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            {
                FieldManager manager = this;
                return manager.document
                    .getRenderCache().getCachedStory(c
                        .getStoryType());
            }

            // Any other story type, including 0, fails.
            default:
            {
                throw new IllegalStateException("Unexpected story type.");
            }
        }
    }

    /**
     * Gets or creates a {@link StoryHandler} for the specified story, lazily
     * initializing the internal story map.
     *
     * @param h Story to retrieve or create a handler for.
     * @return Story handler instance.
     */
    private StoryHandler getOrCreateHandler(
        ListNumberingBase h)
    {
        // The map is created lazily, which is what makes hasStories true.
        if (this.storyMap == null)
        {
            this.storyMap = new HashMap();
        }

        StoryHandler handler;
        // There is at most one handler per story key, reused for every later range or deletion in
        // that story.
        if ((handler = (StoryHandler) com.belvovio.signature.internal
            .document.layout.internal
            .ObjectUtil.get(this.storyMap, h)) == null)
        {
            handler = new StoryHandler(h);
            com.belvovio.signature.internal
                .document.layout.internal
                .ObjectUtil.put(this.storyMap, h, handler);
        }

        return handler;
    }

    /**
     * Deletes the field region represented by the specified {@link StoryNode}
     * using a story list iterator positioned at the field tail and walking
     * backwards.
     *
     * @param field Field container node to remove.
     * @throws Exception If deletion of any underlying runs fails.
     */
    private static void deleteFieldRange(
        StoryNode field)
        throws Exception
    {
        StoryNode field1 = field;
        // The iterator starts at the field's tail and walks backwards.
        NodeIterator iterator;
        (iterator =
            ((ListNumberingBase) field
                .getContext()).getStoryList()
                    .getIterator()).setStart(((IndexedNode) field
                        .getTail()).getId());
        ArrayList list = new ArrayList();
        // The tail is always collected. Collection stops before the first text-symbol run, or at
        // the start of the list.
        do
        {
            com.belvovio.signature.internal
                .document.layout.internal.ListUtil
                .add(list, iterator.current());
        }
        while (iterator.movePrevious()
            && !FieldUtil
                .isTextSymbol(((RunPart) iterator
                    .current()).getKind()));
        // Deletion goes through the layout pass of the field's own root, which need not be this
        // manager.
        FieldManager manager =
            field.getLayoutRoot().getLayoutPass();
        // Runs are deleted from the earliest collected to the tail, and only after the walk ends,
        // so the iterator never crosses removed runs.
        for (int i = list.size() - 1; i >= 0; i--)
        {
            manager.deleteElement((RunPart) list
                .get(i));
        }
    }

    /**
     * Clears cell and row back-references of the paragraphs belonging to the
     * specified cell, stopping at a paragraph owned by the cell's previous
     * sibling.
     *
     * @param h Cell to unlink contents from.
     */
    private static void unlinkAll(CellFormat h)
    {
        // The walk follows paragraph siblings starting at the cell's first paragraph.
        for (Paragraph paragraph = h
            .getFirstParagraph(); paragraph != null; paragraph =
                (Paragraph) paragraph
                    .getNextSibling())
        {
            Paragraph paragraph1 = paragraph;
            // Only paragraphs owned by this cell lose their cell and row references; paragraphs
            // owned by other cells are passed over.
            if ((CellFormat) (paragraph.getCell()) == h)
            {
                paragraph.setCell(null);
                paragraph.setRow(null);
            }
            else
            {
                Paragraph paragraph2 = paragraph;
                CellFormat h1 = (CellFormat) paragraph
                    .getCell();
                CellFormat h2 = h;
                // The walk ends at a paragraph owned by the previous cell. When the cell has no
                // previous sibling, a paragraph with no cell also ends it.
                if (h1 == (CellFormat) h
                    .getPreviousSibling())
                {
                    return;
                }
            }

            Paragraph paragraph2 = paragraph;
        }
    }
}
