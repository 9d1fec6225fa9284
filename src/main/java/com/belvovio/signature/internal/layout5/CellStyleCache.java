/*
 * Tracks how deeply runs are nested and, for the outermost run, builds or reuses per-cell
 * rendering entries keyed by hash values, so that runs, rows and cells with equal hashes share
 * style objects. startRun and endRun adjust the depth. While the depth exceeds one, row and cell
 * events go to the current entry's renderer instead of being handled here. At the outer level, a
 * run with a new source hash adds a StyleRef to the sink. A row with a new node hash adds a
 * BlockCache to that StyleRef and rotates the two cell maps, and each cell is looked up by the
 * hash of its topmost part before a new entry is built. Calls must nest as startRun, startRow,
 * startCell, because the cell path uses the maps and the block set up by the earlier calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BlockCache;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.OutputSink;
import com.belvovio.signature.internal.document.layout.internal.StyleInfo;
import com.belvovio.signature.internal.document.layout.internal.StyleRef;

// Caches resolved rendering pipelines for table cells,
// enabling reuse across cells that share the same style.
final class CellStyleCache
{
    /**
     * Passed to every renderer this class creates.
     */
    private DocumentNode2 context;
    private OutputSink sink;
    /**
     * Entry whose renderer receives forwarded events; set by processCell or processSingleCell and
     * cleared by endCell at the outer level.
     */
    private CellStyleEntry current;
    private StyleRef currentStyle;
    /**
     * True when the last outer startRun created a new StyleRef, false when its source hash
     * matched; isHidden reads it.
     */
    private boolean changed;
    private BlockCache currentBlock;
    /**
     * True after startRow began a new block, so processCell carries entries over from
     * previousCache; false when the row hash matched, so processCell looks in cache directly.
     */
    private boolean reuseCache;
    /**
     * Map of the block before the last rotation; lookups therefore reach back exactly one row.
     */
    private DashPatternMap<CellStyleEntry> previousCache;
    private DashPatternMap<CellStyleEntry> cache;
    /**
     * Source hash of the last outer run; it is compared only while currentStyle is non-null.
     */
    private int styleKey;
    private int blockKey;
    /**
     * Number of open runs; 1 means inside the outermost run only.
     */
    private int depth;

    // Initializes CellStyleCache with the given context and sink.
    public CellStyleCache(DocumentNode2 context, OutputSink sink)
    {
        this.context = context;
        this.sink = sink;
    }

    // Starts a run; nested runs are forwarded to the active renderer.
    public final void startRun(NodeChainBuilder run)
    {
        // Post-increment compares the old value, so the first run (0 becomes 1) is handled here
        // and any run opened inside it is forwarded; at depth 1 the test is 1 > 0, the run is
        // forwarded and depth becomes 2.
        if (this.depth++ > 0)
        {
            this.current.renderer.enterRun(run);
        }
        else
        {
            // Same source hash as the previous outer run keeps the existing StyleRef and its
            // blocks and maps.
            if (this.currentStyle != null && this.styleKey == run.getSourceHash())
            {
                this.changed = false;
            }
            else
            {
                // A new style clears blocks and maps so no entry built under the old style is
                // reused.
                this.resetCaches();
                this.currentStyle = new StyleRef(run.getDescription2());
                this.sink.add(this.currentStyle);
                this.styleKey = run.getSourceHash();
                this.changed = true;
            }
        }
    }

    // Ends a run; nested runs are forwarded to the active renderer.
    public final void endRun(NodeChainBuilder run)
    {
        // Post-decrement mirrors startRun: closing a run opened at depth 2 or deeper (old value
        // above 1) is forwarded, while closing the outermost run only drops depth to 0.
        if (this.depth-- > 1)
        {
            this.current.renderer.exitRun(run);
        }
    }

    /**
     * Leaves both maps null and currentBlock null, so the next visible row is guaranteed to rotate
     * and create a fresh map before any cell lookup.
     */
    private void resetCaches()
    {
        this.currentBlock = null;
        this.previousCache = null;
        this.cache = null;
        this.blockKey = 0;
    }

    /**
     * Shifts the current map into previousCache and starts an empty one, so a new row can take
     * entries only from the row just before it.
     */
    private void rotateCaches()
    {
        this.currentBlock = null;
        this.previousCache = this.cache;
        this.cache = new DashPatternMap<CellStyleEntry>();
        this.blockKey = 0;
    }

    // Handles an open-row box node.
    public final void startRow(NodeGroup row)
    {
        if (this.depth > 1)
        {
            this.current.renderer.enterRow(row);
        }
        else
        {
            // Repeated rows under an unchanged style create no block and keep the current maps.
            if (!this.isHidden((RowNode)row.sourceNode.getContext()))
            {
                // A matching node hash keeps the block and map; reuseCache false sends processCell
                // straight to cache.
                if (this.currentBlock != null && this.blockKey == row.getNodeHash())
                {
                    this.reuseCache = false;
                }
                else
                {
                    // Depends on startRun having set currentStyle, because the new block is
                    // appended to it.
                    this.rotateCaches();
                    this.currentBlock = new BlockCache();
                    this.currentStyle.add(this.currentBlock);
                    this.blockKey = row.getNodeHash();
                    this.reuseCache = true;
                }
            }
        }
    }

    /**
     * True only when the row is repeated and the last outer startRun reused the previous style.
     */
    private boolean isHidden(RowNode row)
    {
        if (row.isRepeated() && !this.changed)
        {
            return true;
        }
        return false;
    }

    // Handles a close-row box node.
    public final void endRow(NodeGroup row)
    {
        if (this.depth > 1)
        {
            this.current.renderer.exitRow(row);
        }
    }

    // Handles an open-row-group (table-cell box) node.
    public final void startCell(CellLayout cellLayout) throws Exception
    {
        if (this.depth > 1)
        {
            this.current.renderer.enterCell(cellLayout);
        }
        else
        {
            this.processCell(cellLayout);
        }
    }

    private void processCell(CellLayout cellLayout) throws Exception
    {
        // The part's context is the row used for the hidden test.
        BorderedPart bp = (BorderedPart)cellLayout.sourceNode.getContext();
        if (this.isHidden((RowNode)bp.getContext()))
        {
            // Cells of hidden rows get a standalone renderer that is stored in no map.
            this.processSingleCell(cellLayout);
        }
        else
        {
            // The key is the hash of the topmost part reached through getParent, and cellCount
            // counts that part and its getNext siblings.
            BorderedPart bp2 = CellStyleCache.findFirstCell(cellLayout);
            int cellCount = CellStyleCache.countCells(bp2);
            int hash = bp2.hashCode();
            // For a new row, an entry with the same hash in the previous row's map is copied into
            // the new map and reused; otherwise the lookup stays in the current map. Either hit
            // returns early with the existing renderer and StyleInfo.
            if (this.reuseCache)
            {
                this.current = (this.previousCache != null) ? this.previousCache.get(hash) : null;
                if (this.current != null)
                {
                    this.cache.set(hash, this.current);
                }
            }
            else
            {
                this.current = this.cache.get(hash);
            }
            if (this.current != null)
            {
                return;
            }
            // The two flags come from matching the cell against the table style with two different
            // conditional styles.
            Cell cell = bp.getSettings().getRootCell().getCurrent();
            boolean firstCol = ((TableStyle)cell.getParentRow().getParentTable().getStyle()).matchesConditionalStyle(cell, new ConditionalStyle(1));
            boolean lastCol = ((TableStyle)cell.getParentRow().getParentTable().getStyle()).matchesConditionalStyle(cell, new ConditionalStyle(2));
            this.current = new CellStyleEntry();
            this.current.styleInfo = new StyleInfo(firstCol, lastCol, bp.getWidthValue(), cellCount);
            this.current.hash = hash;
            this.current.renderer = new TableRenderer(this.context, this.current.styleInfo);
            // Registering the entry under its hash lets later cells with the same topmost part, in
            // this row or the next, reuse it.
            this.currentBlock.add(this.current.styleInfo);
            this.cache.set(this.current.hash, this.current);
        }
    }

    private void processSingleCell(CellLayout cellLayout) throws Exception
    {
        this.current = new CellStyleEntry();
        // The renderer is created with offsets 0, 0 and left immediately; simple marks it for
        // reset in endCell.
        this.current.renderer = new CellRenderer(this.context, 0, 0, TableUtil.createCell(cellLayout, this.context));
        this.current.simple = true;
        this.current.renderer.leave();
    }

    /**
     * Climbs getParent until it returns null and returns the last part reached.
     */
    private static BorderedPart findFirstCell(CellLayout target)
    {
        BorderedPart p = (BorderedPart)target.sourceNode.getContext();
        while (p.getParent() != null)
        {
            p = p.getParent();
        }
        return p;
    }

    /**
     * Counts the given part plus every part reached through getNext; a part followed by two
     * siblings gives 3.
     */
    private static int countCells(BorderedPart first)
    {
        first.getParent();
        int count = 1;
        for (BorderedPart p = first.getNext(); p != null; p = p.getNext())
        {
            count++;
        }
        return count;
    }

    // Handles a close-row-group node.
    public final void endCell(CellLayout cellLayout)
    {
        if (this.depth > 1)
        {
            this.current.renderer.exitCell(cellLayout);
        }
        else
        {
            // Only standalone entries are reset, since cached entries live on in the maps;
            // clearing current makes hasRenderer false until the next cell.
            if (this.current.simple)
            {
                this.current.renderer.reset();
            }
            this.current = null;
        }
    }

    // Returns whether a run is open.
    public final boolean isInside()
    {
        if (this.depth > 0)
        {
            return true;
        }
        return false;
    }

    // Gets the active renderer.
    public final NodeVisitor getRenderer()
    {
        // Needs a current entry; hasRenderer tells whether one exists.
        return this.current.renderer;
    }

    // Returns whether a cell renderer has been set.
    final boolean hasRenderer()
    {
        if (this.current != null && this.current.renderer != null)
        {
            return true;
        }
        return false;
    }

    // Caches a resolved style along with its renderer pipeline.
    static final class CellStyleEntry
    {
        // Gets or sets the style information resolved for this cell style.
        public StyleInfo styleInfo;
        // Gets or sets the hash key for this cell style entry.
        public int hash;
        // Gets or sets the renderer pipeline for processing content under this cell style.
        public NodeVisitor renderer;
        // Gets or sets a value indicating whether the renderer must be reset when the cell ends.
        public boolean simple;

        /**
         * Private, so entries are created only by the enclosing class.
         */
        private CellStyleEntry()
        {
        }
    }
}
