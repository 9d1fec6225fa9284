/*
 * Turns loaded layout slides into layouts that belong to master slides, and builds the record
 * nodes for a master and its layouts. applyTitleLayout and syncPresentationLayouts work on
 * SlideLoader entries: they create empty layouts on a master, point loaders at them, and move
 * shapes in with mergeSlideShapes or addMissingPlaceholders. createLayoutEntries,
 * rebuildLayoutOrder and updateUsedLayouts work on SlideNode trees: they decide which layouts get
 * attached, order them, and write theme, style, palette and index records through
 * initializeLayout. Placeholder indexes from 10 upward serve as free slots when shapes are cloned
 * or merged. Every loop disposes its iterator in a finally block when the iterator is IDisposable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.ppt.records.DocumentContainer;
import com.belvovio.signature.internal.ppt.records.ExtensionRecord;
import com.belvovio.signature.internal.ppt.records.FlagRecord2;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.ppt.records.PaletteAtom;
import com.belvovio.signature.internal.ppt.records.RecordGroup;
import com.belvovio.signature.internal.ppt.records.SlideStyleRefs;
import com.belvovio.signature.internal.ppt.records.ViewInfoAtom;
import com.belvovio.signature.internal.ppt.records.ViewStateAtom;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

import static com.belvovio.signature.internal.util2.TypeHelper.isInstance;
import static com.belvovio.signature.internal.util2.TypeHelper.tryCast;

/**
 * Static helpers only; the class keeps no state between calls.
 */
class SlideLayoutUtils {

    public static void applyTitleLayout(SlideLoader slide) {
        // Nothing happens unless the loader holds a layout; a null cast result returns before any
        // change.
        final LayoutSlide layout = tryCast(slide.getSlide(), LayoutSlide.class);
        if (layout == null) {
            return;
        }

        // The container is read before conversion so that the palette atom's show-master-shapes
        // flag read at the first copy step comes from the container as loaded. It is read again
        // after convertSlide to get the styles that are copied.
        final SlideStyleRefs styleRefs = tryCast(slide.getSlideContainer(), SlideStyleRefs.class);
        // Only layout type 0 is handled; any other type throws before the name or any shapes are
        // touched.
        if (layout.getLayoutType() != 0) {
            throw new NotImplementedException("Non Title-Layout occured.");
        }

        layout.setName("Title Slide");
        final SlideLoader master = slide.getSourceSlide();
        final SlideLoader sourceSlide = master.getSourceSlide();
        // The layout is moved to another master only when the deserialization context is enabled,
        // the parent loader has slide type 2, and that parent has a source loader of its own.
        final boolean hasSlide = slide.getDeserializationContext().isEnabled() && master.getSlideType() == 2 && sourceSlide != null;
        if (hasSlide) {
            // The parent loader is finalized before convertSlide runs on this loader.
            master.finalizeSlide();
        }

        SlideTransformer.convertSlide(slide);

        // Without style refs the method stops after conversion, so no flags or styles are copied
        // and the layout stays where it is.
        if (styleRefs == null) {
            return;
        }

        // Copy flags and styles from StyleRefs:
        layout.getComponents().setEnabled(true);
        final SlideStyleRefs newStyleRefs = tryCast(slide.getSlideContainer(), SlideStyleRefs.class);
        // Uses the style refs read before conversion, not newStyleRefs.
        layout.setShowMasterShapes(styleRefs.getPaletteAtom().getShowMasterShapes());
        if (newStyleRefs != null) {
            SlideCopier.copyStyleRefs(layout.getComponents(), newStyleRefs);
        }
        // Only the hasSlide case goes on to rehome the layout under the grandparent master.
        if (!hasSlide) {
            return;
        }

        // Actor will be previous Master from Slide and Recipient is new Layout from Master:
        final MasterSlide actorMaster = (MasterSlide) sourceSlide.getSlide();
        // The new layout gets the same layout type, which is 0 at this point.
        final LayoutSlide recipient = (LayoutSlide) actorMaster.addEmptyLayout(layout.getLayoutType());

        // Grab new Layout to previous Slide:
        slide.replaceSlide(recipient);
        recipient.setName(layout.getName());
        recipient.setShowMasterShapes(layout.getShowMasterShapes());
        mergeSlideShapes(slide.getSlide(), layout);
        // Shape styles are copied only after the merge has placed the old layout's shapes in the
        // recipient.
        SlideCopier2.copyShapeStyles(recipient.getShapes(), layout.getShapes());
    }

    /**
     * Each layer maps integer keys to loaders, and key -1 must hold the layer's master loader; a
     * layer without it throws. Every other key loads a layout from that loader's indexed records.
     * With the log enabled, the layout is rebuilt as a new layout on the master. With it disabled,
     * the loaded layout is kept, the master's missing placeholders are cloned into it, and it is
     * registered as is. Map keys are masked with 0xFFFF, so a key of 0x10005 is stored as 5.
     */
    public static void syncPresentationLayouts(ErrorLog errorLog) {
        final Iterator iterator = errorLog.getLayers().getValues().iterator();
        try {
            while (iterator.hasNext()) {
                final ErrorLog.Layer list = (ErrorLog.Layer) iterator.next();
                if (!list.getLayerShapes().containsKey(-1)) {
                    throw new NullReferenceException("Haven't original master for existed list!");
                }

                // The master loader and its MasterSlide are fetched once per layer and used for
                // every other key in that layer.
                final SlideLoader master = (SlideLoader) list.getLayerShapes().get_Item(-1);
                final MasterSlide masterSlide = (MasterSlide) master.getSlide();
                final Iterator layoutIterator = list.getLayerShapes().iterator();
                try {
                    while (layoutIterator.hasNext()) {
                        final KeyValuePair layout = (KeyValuePair) layoutIterator.next();
                        // The -1 entry is the master itself and is not loaded as a layout.
                        if (((Integer) layout.getKey()).intValue() == -1) {
                            continue;
                        }

                        final SlideLoader slide = (SlideLoader) layout.getValue();
                        // The same key picks the record from the loader's container, which must be
                        // a RecordGroup whose indexed entries are a SortedList holding an
                        // ExtensionRecord at that key.
                        final ILayoutSlide srcLayout = SlideThemeSerializer.loadLayoutSlide((ExtensionRecord) ((SortedList) ((RecordGroup) slide.getSlideContainer()).getIndexedEntries()).get_Item(layout.getKey()), slide);
                        // Keys whose record does not load as a layout are skipped and registered
                        // nowhere.
                        if (srcLayout == null) {
                            continue;
                        }

                        if (errorLog.isEnabled()) {
                            // A loader that differs from the master is rebuilt onto a new layout
                            // of the master; a loader that is the master itself takes the branch
                            // below.
                            if (slide != master) {
                                // Actor will be first Master from pptx-slide and Recipient is last master-slide
                                final LayoutSlide recipient = (LayoutSlide) masterSlide.addEmptyLayout(srcLayout.getLayoutType());

                                // Grab new layouts from previous slide to old slide
                                slide.replaceSlide(recipient);
                                // The old shape-by-id entries are cleared and the loader is marked
                                // dirty before convertSlide, so conversion runs on the emptied
                                // loader that now points at the recipient.
                                slide.getShapesById().clear();
                                slide.setDirty(true);
                                SlideTransformer.convertSlide(slide);

                                // Sync layout-properties:
                                recipient.setName(srcLayout.getName());
                                // Merges the loaded layout's placeholders with the converted
                                // shapes, then commits the pending slide.
                                mergeSlideShapes(slide.getSlide(), (LayoutSlide) srcLayout);
                                slide.commitPendingSlide();
                                // Theme override state is copied only when the source layout
                                // overrides; setOverridden is called after copyFrom, so the
                                // recipient ends up marked as overridden.
                                if (((BaseOverrideThemeManager) srcLayout.getThemeManager()).getOverrideState().isOverridden()) {
                                    ((BaseOverrideThemeManager) recipient.getThemeManager()).getOverrideState().copyFrom(((BaseOverrideThemeManager) srcLayout.getThemeManager()).getOverrideState());
                                    ((BaseOverrideThemeManager) recipient.getThemeManager()).getOverrideState().setOverridden(true);
                                }

                                recipient.setShowMasterShapes(((LayoutSlide) srcLayout).getShowMasterShapes());
                                // The recipient is registered under the masked key in both the
                                // master's map and this loader's map.
                                master.getLayoutSlideMap().addItem(((Integer) layout.getKey()).intValue() & 0xFFFF, recipient);
                                slide.getLayoutSlideMap().addItem(((Integer) layout.getKey()).intValue() & 0xFFFF, recipient);
                            } else {
                                // For the master's own entry, a loader that inherits from the
                                // master is rebuilt like the branch above, but without clearing
                                // shapes, converting or registering the recipient in either map.
                                if (slide.getInheritMaster()) {
                                    final LayoutSlide recipient = (LayoutSlide) masterSlide.addEmptyLayout(srcLayout.getLayoutType());

                                    // Grab new layouts from previous slide to old slide
                                    slide.replaceSlide(recipient);

                                    // Sync layouts-properties:
                                    recipient.setName(srcLayout.getName());
                                    mergeSlideShapes(slide.getSlide(), (LayoutSlide) srcLayout);
                                    slide.commitPendingSlide();
                                    recipient.setShowMasterShapes(((LayoutSlide) srcLayout).getShowMasterShapes());
                                } else {
                                    // Otherwise the loaded layout is registered directly under the
                                    // masked key and the master's relevant placeholders are cloned
                                    // into it.
                                    master.getLayoutSlideMap().addItem(((Integer) layout.getKey()).intValue() & 0xFFFF, (LayoutSlide) srcLayout);
                                    addMissingPlaceholders(master, (LayoutSlide) srcLayout);
                                }
                            }
                        } else {
                            // Log disabled: master placeholders are cloned in first, then the
                            // layout is forced to show master shapes.
                            addMissingPlaceholders(master, (LayoutSlide) srcLayout);

                            // Import layouts from recipient to donors:
                            ((LayoutSlide) srcLayout).setShowMasterShapes(true);
                            slide.getLayoutSlideMap().addItem(((Integer) layout.getKey()).intValue() & 0xFFFF, (LayoutSlide) srcLayout);
                            // The loader's map always gets the layout; the master's map gets it
                            // too only when the loader is not the master, which avoids a second
                            // insert under the same key.
                            if (slide != master) {
                                master.getLayoutSlideMap().addItem(((Integer) layout.getKey()).intValue() & 0xFFFF, (LayoutSlide) srcLayout);
                            }
                        }
                    }
                } finally {
                    if (isInstance(layoutIterator, IDisposable.class)) {
                        ((IDisposable) layoutIterator).dispose();
                    }
                }
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Second pass over all layout slides of the presentation: a shape tree whose id is zero
        // gets the document's next id. The id is compared as unsigned 32 bits.
        final Iterator slideIterator = errorLog.getPresentation().getLayoutSlides().iterator();
        try {
            while (slideIterator.hasNext()) {
                final LayoutSlide layout = (LayoutSlide) slideIterator.next();
                if ((layout.getShapeTree().getShapeId() & 0xffffffffL) == 0L) {
                    layout.getShapeTree().setShapeId(errorLog.getPresentation().getDocumentInfo().getNextId());
                }
            }
        } finally {
            if (isInstance(slideIterator, IDisposable.class)) {
                ((IDisposable) slideIterator).dispose();
            }
        }
    }

    /**
     * Clones each relevant placeholder of the original slide into the layout under a new index
     * placed above every index the layout already uses. Example: layout indexes 0, 1 and 13 give a
     * start of 14, while indexes 0 and 1 give 2, which is raised to 10.
     */
    private static void addMissingPlaceholders(SlideLoader original, LayoutSlide layout) {
        final List<Shape> placeholders = SlideLoader.collectPlaceholders(layout);

        // Holds the first layout shape found for each placeholder index; a repeated index keeps
        // the earlier shape.
        final SortedList<Long, Shape> masterShapes = new SortedList<Long, Shape>(placeholders.size());
        long maxIndex = 0;
        final Iterator iterator = placeholders.iterator();
        try {
            while (iterator.hasNext()) {
                final Shape shape = (Shape) iterator.next();
                final Placeholder placeholder = tryCast(shape.getPlaceholder(), Placeholder.class);
                // Indexes are compared as unsigned 32-bit values throughout, so maxIndex tracks
                // the largest unsigned index.
                if ((placeholder.getIndex() & 0xffffffffL) >= 0L) {
                    if ((maxIndex & 0xffffffffL) < (placeholder.getIndex() & 0xffffffffL)) {
                        maxIndex = placeholder.getIndex();
                    }

                    if (!masterShapes.containsKey(placeholder.getIndex())) {
                        masterShapes.addItem(Long.valueOf(placeholder.getIndex()), shape);
                    }
                }
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        long emptyIndex = (long) maxIndex + 1;
        if ((emptyIndex & 0xffffffffL) < 10) {
            emptyIndex = 10;
        }

        // The placeholders are read from the original loader's slide, not from the layout.
        final Iterator originalIterator = SlideLoader.collectPlaceholders(original.getSlide()).iterator();
        try {
            while (originalIterator.hasNext()) {
                final Shape shape = (Shape) originalIterator.next();
                // Add active original shapes from master slide:
                final Placeholder placeholder = tryCast(shape.getPlaceholder(), Placeholder.class);
                // Only relevant placeholders are copied; the others are left out of the layout.
                if (PlaceholderChecker.isRelevant(placeholder)) {
                    final long index = shape.getPlaceholder().getIndex();
                    // The index is changed only for the time it takes to clone the shape, so the
                    // clone carries the new index while the original shape gets its old index
                    // back. Each clone takes the next slot: 10, 11, 12 and so on.
                    placeholder.setIndex(emptyIndex++);
                    layout.getShapes().addClone(shape);
                    placeholder.setIndex(index);
                }
            }
        } finally {
            if (isInstance(originalIterator, IDisposable.class)) {
                ((IDisposable) originalIterator).dispose();
            }
        }
    }

    /**
     * Moves the layout's shapes into the master's collection. Relevant master placeholders are
     * renumbered above every layout placeholder index and kept; all other master placeholders are
     * removed. The kept ones are then moved to the end of the ordered shapes, after the shapes
     * taken from the layout.
     */
    private static void mergeSlideShapes(BaseSlide master, LayoutSlide layout) {
        final ShapeCollection masterShapes = (ShapeCollection) master.getShapes();
        final ShapeCollection layoutShapes = (ShapeCollection) layout.getShapes();

        // Collect & cleanup master placeholders :
        final List<Shape> placeholders = SlideLoader.collectPlaceholders(master);
        final List<Shape> newPlaceholders = SlideLoader.collectPlaceholders(layout);

        final SortedList<Long, Shape> existingShapes = new SortedList<Long, Shape>(placeholders.size());
        // Free indexes start at 10 and are raised past the highest layout placeholder index.
        // Example: layout indexes 1 and 12 give 13.
        long emptyIndex = 10;

        final Iterator iterator = newPlaceholders.iterator();
        try {
            while (iterator.hasNext()) {
                final Placeholder placeholder = tryCast(((Shape) iterator.next()).getPlaceholder(), Placeholder.class);
                if ((emptyIndex & 0xffffffffL) <= (placeholder.getIndex() & 0xffffffffL)) {
                    // The masked add wraps at 32 bits, so an index of 0xFFFFFFFF would set
                    // emptyIndex to 0.
                    emptyIndex = (placeholder.getIndex() & 0xffffffffL) + 1 & 0xffffffffL;
                }
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        final Iterator iterator1 = placeholders.iterator();
        try {
            while (iterator1.hasNext()) {
                final Shape shape = (Shape) iterator1.next();
                final Placeholder placeholder = tryCast(shape.getPlaceholder(), Placeholder.class);
                if ((placeholder.getIndex() & 0xffffffffL) >= 0L) {
                    // Relevant master placeholders take consecutive new indexes and are cached
                    // under them, in the order they were collected.
                    if (PlaceholderChecker.isRelevant(placeholder)) {
                        // Replace Indexes & cache actions:
                        placeholder.setIndex(emptyIndex++);
                        existingShapes.addItem(Long.valueOf(placeholder.getIndex()), shape);
                    } else {
                        // Clean-up redundant shape:
                        masterShapes.remove(shape);
                    }
                }
            }
        } finally {
            if (isInstance(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }

        final Iterator iterator2 = newPlaceholders.iterator();
        try {
            while (iterator2.hasNext()) {
                final Placeholder placeholder = tryCast(((Shape) iterator2.next()).getPlaceholder(), Placeholder.class);
                // A cached master shape whose new index equals a layout placeholder's index is
                // removed from the master and dropped from the cache, so the cache holds only the
                // shapes that stay.
                if (existingShapes.containsKey(placeholder.getIndex())) {
                    final Shape item = existingShapes.get_Item(placeholder.getIndex());
                    masterShapes.remove((IShape) existingShapes.get_Item(placeholder.getIndex()));
                    existingShapes.removeItemByKey(placeholder.getIndex());
                }
            }
        } finally {
            if (isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }

        // Add layout shapes to master shapes:
        final Iterator iterator3 = layoutShapes.iterator();
        try {
            while (iterator3.hasNext()) {
                // Each layout shape is reparented before it is appended, so the master collection
                // owns it; iterating layoutShapes is not disturbed because the shapes are appended
                // to a different collection.
                final Shape clonedShape = (Shape) iterator3.next();
                clonedShape.setParentInternal(masterShapes);
                masterShapes.appendShape(clonedShape);
            }
        } finally {
            if (isInstance(iterator3, IDisposable.class)) {
                ((IDisposable) iterator3).dispose();
            }
        }

        // Move the kept master shapes to the end of the ordered shapes:
        final Iterator iterator4 = existingShapes.getValues().iterator();
        try {
            while (iterator4.hasNext()) {
                final Shape shape = (Shape) iterator4.next();
                masterShapes.orderedShapes.removeItem(shape);
                masterShapes.orderedShapes.addItem(shape);
            }
        } finally {
            if (isInstance(iterator4, IDisposable.class)) {
                ((IDisposable) iterator4).dispose();
            }
        }
    }

    /**
     * Only slides of type 0 are affected; shapes whose handler has no blob are marked inactive,
     * and the others are left unchanged.
     */
    static void clearUnreferencedFlags(final SlideLoader slide) {
        if (slide.getSlideType() != 0) {
            return;
        }

        final Iterator iterator = slide.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                final ShapeWrapper handler = (ShapeWrapper) iterator.next();
                if (handler.getHandler().getBlob() == null) {
                    handler.setActive(false);
                }
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Initializes each child node and clears the visibility flags it set, then collects indexed
     * children keyed by their order. Children are moved to the front from the highest order down,
     * so the lowest order ends up first. Example: orders 1, 2 and 3 are moved as 3, then 2, then
     * 1, leaving 1, 2, 3 at the front. Children that are not indexed keep their places behind
     * them.
     */
    public static void rebuildLayoutOrder(SlideNode master) {
        // Fix layout-order:
        final SortedList<Integer, SlideNode> ordered = new SortedList<Integer, SlideNode>(master.getChildNodes().size());
        final Iterator iterator = master.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                final SlideNode node = (SlideNode) iterator.next();
                // initializeLayout sets sketch and state flags for saving, and
                // resetShapeVisibility clears them again right after, so the flags never remain on
                // the slide once this loop finishes.
                SlideLayoutUtils.initializeLayout(node);
                SlideLayoutUtils.resetShapeVisibility(node);

                if (node.isIndexed()) {
                    ordered.addItem(Integer.valueOf(node.getOrder()), node);
                }
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        for (int index = ordered.getKeys().size(); index > 0; ) {
            final SlideNode layout = ordered.get_Item(ordered.getKeys().get_Item(--index));
            master.getRecord().moveChildToFront(layout.getNodeId());
        }

        // The master's index record is appended after the children have been reordered.
        applyIndexOverride(master);
    }

    private static void applyIndexOverride(SlideNode master) {
        // A negative layout index means no record is written, and the same holds for a node whose
        // record is not a RecordGroup.
        if (master.getLayoutIndex() < 0) {
            return;
        }

        final RecordGroup group = tryCast(master.getRecord(), RecordGroup.class);
        if (group == null) {
            return;
        }

        final ViewStateAtom viewState = new ViewStateAtom();
        // The index is known to be non-negative here, so the unsigned mask keeps its value.
        viewState.setValue(master.getLayoutIndex() & 0xffffffffL);
        group.addRecord(viewState);

    }

    /**
     * True for a layout of type 0 whose every placeholder has a type from 2 to 6; a type 0 layout
     * with no placeholders also counts. Any other placeholder type returns false at once.
     */
    private static boolean isTitleOnlyLayout(LayoutSlide slide) {
        if (slide.getLayoutType() != 0) {
            return false;
        }

        final Iterator iterator = SlideLoader.collectPlaceholders(slide).iterator();
        try {
            while (iterator.hasNext()) {
                final Shape placeholder = (Shape) iterator.next();
                switch (tryCast(placeholder.getPlaceholder(), Placeholder.class).getType()) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        return false;
                }
            }

            return true;
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Adds needed amount of layouts for master slide.
     */
    static void createLayoutEntries(SlideNode master) {
        // Becomes true when the context is supported, when any layout has depending slides, or
        // when any layout is hidden; it decides whether the master is refreshed at the end.
        boolean hasContent = false;
        final PptxSaveContext slideContext = master.getContext();
        final MasterSlide slide = (MasterSlide) master.getSlide();

        // A node without a record throws before any layout is looked at.
        if (master.getRecord() == null) {
            throw new NullReferenceException();
        }

        // For a node that is not a master, a SlideNode is built for each title-only layout when
        // the record is a DocumentContainer, and the method returns. The new node is not kept by
        // this method.
        if (!master.isMaster()) {
            for (int i = 0; i < slide.getLayoutSlides().size(); i++) {
                final LayoutSlide layoutSlide = (LayoutSlide) slide.getLayoutSlides().get_Item(i);
                if (isTitleOnlyLayout(layoutSlide) && tryCast(master.getRecord(), DocumentContainer.class) != null) {
                    new SlideNode(layoutSlide, slideContext);
                }
            }
            return;
        }

        hasContent = hasContent | slideContext.isSupported();
        int i = 0;
        boolean hasChildren = false;
        final List<Placeholder> placeholders = new List<Placeholder>();
        // The master's placeholders are gathered once through nested groups; the returned
        // non-placeholder flag is not used for the master.
        collectPlaceholders(slide.getShapes(), 0, placeholders);
        final Iterator iterator = slide.getLayoutSlides().iterator();
        try {
            while (iterator.hasNext()) {
                final ILayoutSlide layoutSlide = (ILayoutSlide) iterator.next();
                i++;
                final SlideNode layout = new SlideNode((LayoutSlide) layoutSlide, slideContext);
                // Positions are 1-based and follow the master's layout order, counting hidden
                // layouts too.
                layout.setLayoutPosition(i);
                hasContent = hasContent | layoutSlide.hasDependingSlides();

                boolean hided = false;
                String clue = " ... ";
                if (((LayoutSlide) layoutSlide).getShapeTree().isUserDrawn()) {
                    clue += "IsUserDrawn | ";
                }

                // A background of any type other than -1 counts as the layout's own background and
                // hides the layout.
                if (layoutSlide.getBackground() != null && layoutSlide.getBackground().getType() != -1) {
                    hided = true;
                    clue += "OwnBackground | ";
                }

                if (layoutSlide.getThemeManager().isOverrideThemeEnabled()) {
                    clue += "OwnTheme | ";
                }

                // An overriding theme hides the layout, and so does a layout that does not show
                // master shapes.
                hided |= layoutSlide.getThemeManager().isOverrideThemeEnabled();
                if (!layoutSlide.getShowMasterShapes()) {
                    clue += "HideMaster | ";
                }

                hided |= !layoutSlide.getShowMasterShapes();
                final List<Placeholder> thisPlaceholders = new List<Placeholder>();
                if (!hided) {
                    // Placeholders are gathered only for layouts not already hidden; any shape
                    // that is not a placeholder, at any group depth, hides the layout.
                    hided |= collectPlaceholders(layoutSlide.getShapes(), 0, thisPlaceholders);
                    if (!hided) {
                        // Compare placeholders with original:
                        final SortedList<Long, Placeholder> indexValues = new SortedList<Long, Placeholder>();
                        final SortedList<Byte, Placeholder> typeValues = new SortedList<Byte, Placeholder>();
                        boolean allResults = true;
                        boolean anyResults = false;
                        // The side with more placeholders is indexed and each placeholder of the
                        // other side is tested against it, so the index and type maps always come
                        // from the larger list (the layout's when the counts are equal). The first
                        // index and the first placeholder of each type win.
                        if (thisPlaceholders.size() < placeholders.size()) {
                            // Index master placeholders by index and type:
                            final Iterator placeholderIterator = placeholders.iterator();
                            try {
                                while (placeholderIterator.hasNext()) {
                                    final Placeholder placeholder = (Placeholder) placeholderIterator.next();
                                    if (!indexValues.containsKey(placeholder.getIndex())) {
                                        indexValues.addItem(Long.valueOf(placeholder.getIndex()), placeholder);
                                    }

                                    if (!typeValues.containsKey(placeholder.getType())) {
                                        typeValues.addItem(Byte.valueOf(placeholder.getType()), placeholder);
                                    }
                                }
                            } finally {
                                if (isInstance(placeholderIterator, IDisposable.class)) {
                                    ((IDisposable) placeholderIterator).dispose();
                                }
                            }

                            // Test each placeholder from current list:
                            final Iterator thisIterator = thisPlaceholders.iterator();
                            try {
                                while (thisIterator.hasNext()) {
                                    final Placeholder thisPlaceholder = (Placeholder) thisIterator.next();
                                    // A layout placeholder matches a master index directly, or
                                    // when it is relevant, its type occurs in the master, and its
                                    // own index is 10 or more.
                                    boolean thisResult = indexValues.containsKey(thisPlaceholder.getIndex());
                                    if (!thisResult && PlaceholderChecker.isRelevant(thisPlaceholder) && typeValues.containsKey(thisPlaceholder.getType())) {
                                        thisResult = (thisPlaceholder.getIndex() & 0xffffffffL) >= 10;
                                    }

                                    allResults &= thisResult;
                                    anyResults |= thisResult;
                                }
                            } finally {
                                if (isInstance(thisIterator, IDisposable.class)) {
                                    ((IDisposable) thisIterator).dispose();
                                }
                            }
                        } else {
                            // Index current placeholders by index and type:
                            final Iterator thisIterator = thisPlaceholders.iterator();
                            try {
                                while (thisIterator.hasNext()) {
                                    final Placeholder thisPlaceholder = (Placeholder) thisIterator.next();
                                    if (!indexValues.containsKey(thisPlaceholder.getIndex())) {
                                        indexValues.addItem(Long.valueOf(thisPlaceholder.getIndex()), thisPlaceholder);
                                    }

                                    if (!typeValues.containsKey(thisPlaceholder.getType())) {
                                        typeValues.addItem(Byte.valueOf(thisPlaceholder.getType()), thisPlaceholder);
                                    }
                                }
                            } finally {
                                if (isInstance(thisIterator, IDisposable.class)) {
                                    ((IDisposable) thisIterator).dispose();
                                }
                            }

                            // Test each placeholder from master list:
                            final Iterator placeholderIterator = placeholders.iterator();
                            try {
                                while (placeholderIterator.hasNext()) {
                                    final Placeholder placeholder = (Placeholder) placeholderIterator.next();
                                    boolean thisResult = indexValues.containsKey(placeholder.getIndex());
                                    // A master placeholder matches a layout index directly, or
                                    // when it is relevant and the layout's first placeholder of
                                    // that type has an index of 10 or more. Example: master title
                                    // 0 and body 1, layout title 0 and body 12: the title matches
                                    // by index and the body matches because 12 is at least 10.
                                    if (!thisResult && PlaceholderChecker.isRelevant(placeholder) && typeValues.containsKey(placeholder.getType())) {
                                        thisResult = (((Placeholder) typeValues.get_Item(placeholder.getType())).getIndex() & 0xffffffffL) >= 10;
                                    }

                                    allResults &= thisResult;
                                    anyResults |= thisResult;
                                }
                            } finally {
                                if (isInstance(placeholderIterator, IDisposable.class)) {
                                    ((IDisposable) placeholderIterator).dispose();
                                }
                            }
                        }

                        // One failed placeholder hides the layout; empty lists leave allResults
                        // true, so the layout stays visible.
                        hided = !allResults;
                    }
                }

                if (layoutSlide.hasDependingSlides()) {
                    clue += " [USED] |";
                }

                if (layoutSlide.getLayoutType() == -1) {
                    StringHelper.concat(clue, " [Custom] |");
                }

                // Only layouts that are not hidden are attached to the master node.
                if (!hided) {
                    layout.attachTo(master);
                }

                // Any hidden layout sets both the content flag and the master's
                // has-visible-children flag.
                hasContent |= hided;
                hasChildren |= hided;
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        master.setHasVisibleChildren(hasChildren);
        if (hasContent) {
            master.refresh();
        }
    }

    /**
     * Appends every placeholder found in the collection and its nested groups, depth first, in
     * iteration order. Returns true when any shape outside a group has no placeholder at any
     * depth. Group shapes themselves are never added.
     */
    private static boolean collectPlaceholders(IShapeCollection shapes, int depth, List<Placeholder> placeholders) {
        boolean single = false;
        final Iterator<IShape> iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                final IShape shape = iterator.next();
                final GroupShape group = tryCast(shape, GroupShape.class);
                if (group != null) {
                    single |= collectPlaceholders(group.getShapes(), depth + 1, placeholders);
                } else {
                    if (shape.getPlaceholder() != null) {
                        placeholders.addItem((Placeholder) shape.getPlaceholder());
                    } else {
                        single = true;
                    }
                }
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return single;
    }

    /**
     * A node whose record holds style refs is saved as a layout through initializeSlideTheme. A
     * master node that is indexed keeps its source layout and is saved directly. Any other master
     * node copies the master theme first. Nodes matching none of these cases are left unchanged.
     */
    private static void initializeLayout(SlideNode layout) {
        final SlideStyleRefs record = tryCast(layout.getRecord(), SlideStyleRefs.class);
        layout.getChildAt(0);
        if (record != null) {
            initializeSlideTheme(layout);
            return;
        }

        if (!layout.isMaster()) {
            return;
        }

        if (layout.isIndexed()) {
            layout.getLayoutState().setSourceLayout(layout.getSlide().sourceLayout);
            updateShapeVisibility(layout);
            SlideThemeSerializer.saveLayoutSlide(layout);
            return;
        }

        copyMasterTheme(layout);
        updateShapeVisibility(layout);
        // The background type and the theme override flag are changed only while saveLayoutSlide
        // runs, so the saved record shows an inherited background and no override, and the slide
        // object gets its values back afterwards.
        final byte originalBackground = layout.getSlide().getBackground().getType();
        layout.getSlide().getBackground().setType((byte) -1);
        final BaseOverrideThemeManager manager = ((BaseOverrideThemeManager) ((LayoutSlide) layout.getSlide()).getThemeManager());
        final boolean wasOverridden = manager.getOverrideState().isOverridden();
        manager.getOverrideState().setOverridden(false);
        SlideThemeSerializer.saveLayoutSlide(layout);
        manager.getOverrideState().setOverridden(wasOverridden);
        layout.getSlide().getBackground().setType(originalBackground);
        // The child index record is written after the layout has been saved.
        applyMasterIndex(layout);
    }

    /**
     * Clears the sketch flag on every shape and the state flag on every control. It assumes the
     * node's slide is a LayoutSlide.
     */
    private static void resetShapeVisibility(SlideNode layout) {
        final LayoutSlide slide = (LayoutSlide) layout.getSlide();
        final Iterator<IShape> iterator = slide.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                final IShape shape = iterator.next();
                ((Shape) shape).setSketchFlag(false);
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        final Iterator iterator1 = slide.getControls().iterator();
        try {
            while (iterator1.hasNext()) {
                final Control shape = (Control) iterator1.next();
                shape.setStateFlag(false);
            }
        } finally {
            if (isInstance(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }
    }

    /**
     * Shapes without a placeholder are always flagged, placeholders are flagged only when
     * relevant, and every control is flagged. These flags are set before saving and cleared by
     * resetShapeVisibility.
     */
    private static void updateShapeVisibility(SlideNode master) {
        // Add flags for each shape:
        final LayoutSlide layoutSlide = (LayoutSlide) master.getSlide();
        final Iterator<IShape> iterator = layoutSlide.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                final IShape shape = iterator.next();
                Placeholder placeholder = tryCast(shape.getPlaceholder(), Placeholder.class);
                if (placeholder == null) {
                    ((Shape) shape).setSketchFlag(true);
                } else {
                    ((Shape) shape).setSketchFlag(PlaceholderChecker.isRelevant(placeholder));
                }
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        final Iterator iterator1 = layoutSlide.getControls().iterator();
        try {
            while (iterator1.hasNext()) {
                final Control shape = (Control) iterator1.next();
                shape.setStateFlag(true);
            }
        } finally {
            if (isInstance(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }
    }

    private static void copyMasterTheme(SlideNode slide) {
        // Theme, placeholders and master styles are written from the layout's master before the
        // slide is exported.
        final MasterSlide masterSlide = tryCast(((LayoutSlide) slide.getSlide()).getMasterSlide(), MasterSlide.class);
        slide.getContext().setThemeFrom(masterSlide);
        MasterSlideConverter.writeMasterPlaceholders(slide);
        SlideThemeSerializer.saveMasterStyles(slide);
        SlideTransformer.exportSlide(slide);
        final RecordGroup container = (RecordGroup) slide.getRecord();
        final NamedStringAtom namedAtom = new NamedStringAtom("Office Theme", (short) 2);
        namedAtom.getAttributes().setFlag((byte) 0);
        container.getNamedAtoms().addItem(namedAtom);
        MasterSlideConverter.writeThemeFormat(slide);
        final IMasterThemeManager manager = masterSlide.getThemeManager();
        // Sets the container text to the node's order, an underscore and the override theme name;
        // order 3 and a theme named T give "3_T".
        container.setText(StringHelper.concat(new String[]{Int32Helper.format(slide.getOrder()), "_", manager.getOverrideTheme().getName()}));
        SlideTransitionConverter.writeTransition(slide);
        // Six text styles are written in this order: title, body, other, then second, third and
        // first level.
        MasterSlideConverter.writeTextStyle(slide, (TextStyle) masterSlide.getTitleStyle());
        MasterSlideConverter.writeTextStyle(slide, (TextStyle) masterSlide.getBodyStyle());
        MasterSlideConverter.writeTextStyle(slide, (TextStyle) masterSlide.getOtherStyle());
        MasterSlideConverter.writeTextStyle(slide, (TextStyle) masterSlide.getSecondLevelStyle());
        MasterSlideConverter.writeTextStyle(slide, (TextStyle) masterSlide.getThirdLevelStyle());
        MasterSlideConverter.writeTextStyle(slide, (TextStyle) masterSlide.getFirstLevelStyle());
    }

    /**
     * Writes a ViewInfoAtom holding the index of the node's first child. No record is written when
     * that index is negative or the node's record is not a RecordGroup.
     */
    private static void applyMasterIndex(SlideNode layout) {
        final SlideNode master = layout.getChildAt(0);
        if (master.getLayoutIndex() < 0) {
            return;
        }

        final RecordGroup group = tryCast(layout.getRecord(), RecordGroup.class);
        if (group == null) {
            return;
        }

        final ViewInfoAtom viewState = new ViewInfoAtom();
        viewState.setValue(master.getLayoutIndex() & 0xffffffffL);
        group.addRecord(viewState);

    }

    /**
     * Maps the slide to its previous flag-record id in the context, then gives the record the
     * component collection's id. The palette atom then gets the master's flag-record id as its tag
     * and marks the background as inherited when its type is -1.
     */
    private static void initializeSlideTheme(SlideNode node) {
        final LayoutSlide slide = (LayoutSlide) node.getSlide();
        final PptxSaveContext context = node.getContext();
        final SlideStyleRefs styleRefs = (SlideStyleRefs) node.getRecord();

        final FlagRecord2 idRecord = node.getFlagRecord();
        // The old id is saved before it is overwritten on the next line; reversing the two steps
        // would store the new id instead.
        context.getLayoutSlideIds().addItem(slide, Long.valueOf(idRecord.getId()));
        idRecord.setId(slide.getComponentCollection().getId());

        final SlideNode master = node.getChildAt(0);

        final PaletteAtom paletteAtom = styleRefs.getPaletteAtom();
        paletteAtom.setPaletteSize(2);
        paletteAtom.setPaletteTag(master.getFlagRecord().getId());
        paletteAtom.setAtomId(0L);

        paletteAtom.setBackgroundInherited((slide.getBackground().getType() == -1));
        paletteAtom.setFollowMaster(false);
        paletteAtom.setFollowLayout(false);

        // The first five palette entries are set after exportSlide, so these fixed values are what
        // the atom holds when this method returns, whatever the export left there; the palette
        // array must hold at least five entries.
        SlideTransformer.exportSlide(node);
        paletteAtom.getPalette()[0] = 0x03;
        paletteAtom.getPalette()[1] = 0x04;
        paletteAtom.getPalette()[2] = 0x07;
        paletteAtom.getPalette()[3] = 0x09;
        paletteAtom.getPalette()[4] = 0x08;
    }

    /**
     * Works only on a level 4 node whose child at key 3 exists and holds style refs. It walks the
     * animations added to a sequence and marks the node as having content. Once the node reports
     * itself full, child 3 is removed and the walk stops.
     */
    static void updateUsedLayouts(SlideNode master) {
        if (master.getLevel() != 4) {
            return;
        }

        SlideNode layout = master.getChildAt(3);
        if (layout == null) {
            return; // No update
        }

        if (tryCast(layout.getRecord(), SlideStyleRefs.class) == null) {
            return; // No update
        }

        Iterator iterator = master.getAnimatedShapes().iterator();
        try {
            while (iterator.hasNext()) {
                final AnimatedShapeBase animation = (AnimatedShapeBase) iterator.next();
                if (!animation.isAddedToSequence()) {
                    continue;
                }

                final ParagraphContext shape = animation.getPlaceholderHelper();
                if (shape != null) {
                    // Placeholder types 15 and 16 skip to the next animation without marking
                    // content or checking fullness, because continue here applies to the while
                    // loop.
                    switch (shape.getPlaceholderType()) {
                        default:
                            master.setHasContent(true);
                            break;
                        case 15:
                        case 16:
                            continue;
                    }
                } else {
                    // Without a placeholder helper the text frame level decides instead: 5 and 6
                    // skip, any other level marks content. With neither helper, content is not
                    // marked but fullness is still checked.
                    final ParagraphFormatState textShape = animation.getTextFrameEffect();
                    if (textShape != null) {
                        switch (textShape.getLevel()) {
                            default:
                                master.setHasContent(true);
                                break;
                            case 5:
                            case 6:
                                continue;
                        }
                    }
                }

                // Fullness is checked after every animation that does not skip, so the child is
                // removed at most once before the loop ends.
                if (master.isFull()) {
                    master.getChildMap().removeItemByKey(3);
                    break;
                }
            }
        } finally {
            if (isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Converts the atom's palette size to a byte through EnumByteConverter and writes the size
     * back unchanged before returning the byte.
     */
    public static byte getRoundedByte(PaletteAtom atom) {
        final int paletteSize = atom.getPaletteSize();
        final byte thirdByteEnabled = EnumByteConverter.intToByteForEnum(atom.getPaletteSize());
        atom.setPaletteSize(paletteSize);
        return thirdByteEnabled;
    }
}
