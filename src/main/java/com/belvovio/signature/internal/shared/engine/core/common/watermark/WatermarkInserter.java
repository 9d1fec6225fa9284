package com.belvovio.signature.internal.shared.engine.core.common.watermark;

import com.belvovio.signature.internal.shared.engine.core.common.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shared.engine.core.common.runtime.TypeChecker;
import com.belvovio.signature.internal.shared.engine.core.common.styles.DefaultStyleProvider;
import com.belvovio.signature.internal.shared.engine.core.common.system.ArrayHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.shared.engine.core.common.system.StringHelper;
import com.belvovio.signature.internal.shared.engine.core.formats.cad.CadDocument;
import com.belvovio.signature.internal.shared.engine.core.formats.cad.entities.BlockRecord;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.entities.ViewportRecord;
import com.belvovio.signature.internal.shared.engine.core.formats.cad.tables.Layout;
import com.belvovio.signature.internal.c.a.a.b.a.b.style.WatermarkText;
import com.belvovio.signature.internal.c.a.a.b.a.b.provider.StyleProvider;
import com.belvovio.signature.internal.shared.engine.core.util.collections.generic.GenericList;

import java.util.Iterator;

/// <summary>
/// Watermarks inserter to the document
/// </summary>
public class WatermarkInserter implements DrawingTask<CadDocument> {
    /**
     * Static lock, so run calls of every inserter in the process are serialized, even when they
     * work on different documents.
     */
    private static Object syncRoot = new Object();
    private final StyleProvider styleProvider;
    private final CadDocument document;
    private final WatermarkLayerBuilder layerBuilder;
    private final ShapeFactory shapeFactory;
    private final TextEntityFactory textEntityFactory;
    private boolean done;

    /// <summary>
    /// Gets or sets a value indicating whether this task is done.
    /// </summary>
    /// <value>
    ///   if set to <c>true</c> this instance is done.
    /// </value>
    public final boolean isDone() {
        return done;
    }

    private void setDone(boolean value) {
        done = value;
    }

    /// <summary>
    /// Creates a watermark inserter with default components for the CAD document
    /// </summary>
    /// <param name="cadDocument">document description</param>
    public static WatermarkInserter create(CadDocument cadDocument) {
        // One generator feeds the layer builder and both factories, so every handle added in a run
        // comes from a single increasing sequence and none is issued twice.
        final HandleSeedGenerator idGenerator = new HandleSeedGenerator(cadDocument);

        return new WatermarkInserter(
                cadDocument,
                new DefaultStyleProvider(WatermarkText.getDefault()),
                new WatermarkLayerBuilder(idGenerator, cadDocument),
                new ShapeFactory(idGenerator),
                new TextEntityFactory(idGenerator));
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="WatermarkInserter" /> class.
    /// </summary>
    /// <param name="cadDocument">CAD document description</param>
    /// <param name="styleProvider">style provider</param>
    /// <param name="blockBuilder">builder of the watermark layer</param>
    /// <param name="tilesBuilder">builder of viewport shapes</param>
    /// <param name="viewBuilder">builder of text entities</param>
    public WatermarkInserter(CadDocument cadDocument,
                             StyleProvider styleProvider,
                             WatermarkLayerBuilder blockBuilder,
                             ShapeFactory tilesBuilder,
                             TextEntityFactory viewBuilder) {
        document = cadDocument;
        this.styleProvider = styleProvider;
        layerBuilder = blockBuilder;
        shapeFactory = tilesBuilder;
        textEntityFactory = viewBuilder;
        // Gives the text factory its watermark text up front; buildEntities reads it and fails on
        // a null value.
        textEntityFactory.updateBounds(this.styleProvider.getWatermarkText());
    }

    /// <summary>
    /// Initializes the current task
    /// </summary>
    public final DrawingTask<CadDocument> initialize() {
        // Done is set only here, from the style provider; run itself never changes it.
        setDone(styleProvider.isApplied(document));
        textEntityFactory.updateBounds(styleProvider.getWatermarkText());
        return this;
    }

    /// <summary>
    /// Runs this instance of current task
    /// </summary>
    /// <remarks>This task is thread-safe</remarks>
    @Override
    public final void run() {
        synchronized (syncRoot) {
            if (isDone()) {
                return;
            }

            final GenericList<String> layoutNames = getLayoutNames();
            // build returns true when the watermark layer's application entries already exist, and
            // then nothing is drawn. On false it has just added the layer, and the entities below
            // are placed on it.
            if (!layerBuilder.build()) {
                // With paper layouts the loop visits each one. With only model space it still runs
                // once, with name null.
                for (int i = 0;
                     layoutNames.size() > 0
                             ? i < layoutNames.size()
                             : i <= layoutNames.size(); i++) {

                    String name = null;
                    if (layoutNames.size() > 0) {
                        name = layoutNames.get_Item(i);
                    }

                    // True means the layout already owns a viewport, so createShapes skips its
                    // first viewport and adds only the one on the watermark layer.
                    final boolean isNewLayout = hasViewport(name);
                    GenericList<CadEntity> entities = shapeFactory.createShapes(name, layerBuilder.getName(), isNewLayout);
                    // Viewports come first in the list, then the 21 text entities of the fixed
                    // grid.
                    entities.addRange(textEntityFactory.buildEntities(name, layerBuilder.getName()));

                    // Entities of the first layout, or of the single null pass, go to the
                    // document's top-level entities. Later layouts get them in the block record
                    // they own.
                    if (i == 0) {
                        document.setEntities(appendEntities(document.getEntities(), entities));
                    } else {
                        BlockRecord layoutBlockRecord = findBlockRecord(name);
                        layoutBlockRecord.setEntities(appendEntities(layoutBlockRecord.getEntities(), entities));
                    }
                }
            }
        }
    }

    /**
     * Matches block records by owner handle against the layout handle and throws
     * InvalidOperationException when none matches. The iterator is disposed on both paths.
     */
    private BlockRecord findBlockRecord(String layoutName) {
        Iterator blockRecordEnum = document.getTables().getBlockRecords().iterator();
        try {
            while (blockRecordEnum.hasNext()) {
                BlockRecord blockRecord = (BlockRecord) blockRecordEnum.next();
                if (StringHelper.areEqual(blockRecord.getOwnerHandle(), layoutName)) {
                    return blockRecord;
                }
            }
        } finally {
            if (TypeChecker.canCast(blockRecordEnum, Disposable.class)) {
                ((Disposable) blockRecordEnum).dispose();
            }
        }

        throw new InvalidOperationException();
    }

    /**
     * Returns a new array with the existing entities first and the new ones after; callers store
     * it back through the setter.
     */
    private CadEntity[] appendEntities(CadEntity[] owners, GenericList<CadEntity> entities) {
        final GenericList<CadEntity> entityList = new GenericList<>(ArrayHelper.asEnumerable(owners));
        entityList.addRange(entities);
        return entityList.toArray(new CadEntity[0]);
    }

    /// <summary>
    /// Gets the handles of the layouts, skipping the model space
    /// </summary>
    /// <returns>handles of the layouts of the CAD document except the model space</returns>
    private GenericList<String> getLayoutNames() {
        // Collects object handles, not names, so the results can be compared with owner handles.
        final GenericList<String> result = new GenericList<>();
        final Iterator layouts = document.getLayouts().iterator();
        while (layouts.hasNext()) {
            Layout layout = (Layout) layouts.next();
            if (StringHelper.areEqual(layout.getBlockName(), "*Model_Space")) {
                continue;
            }

            result.addItem(layout.getObjectHandle());
        }

        return result;
    }

    /// <summary>
    /// Determines whether the specified layout already has a viewport
    /// </summary>
    /// <param name="layoutName">Handle of the layout.</param>
    /// <returns><c>true</c> if a viewport owned by the layout exists; otherwise, <c>false</c>.</returns>
    private boolean hasViewport(String layoutName) {
        // Looks in the top-level entities first, then in the layout's block record. A layout
        // without a block record makes findBlockRecord throw.
        for (CadEntity entity : document.getEntities()) {
            if (!TypeChecker.isInstanceOf(entity, ViewportRecord.class)) {
                continue;
            }
            if (StringHelper.areEqual(entity.getOwnerHandle(), layoutName)) {
                return true;
            }
        }

        final BlockRecord layoutBlockRecord = findBlockRecord(layoutName);
        for (CadEntity entity : layoutBlockRecord.getEntities()) {
            if (!TypeChecker.isInstanceOf(entity, ViewportRecord.class)) {
                continue;
            }
            if (StringHelper.areEqual(entity.getOwnerHandle(), layoutName)) {
                return true;
            }
        }

        return false;
    }
}
