/*
 * Wraps a cell iterator so that every tile it hands out passes through a Transformer, and keeps
 * one transformed copy of the delegate's cached tile. getTile, getRowTile, getCachedHead and
 * getCachedNext all fill and return the same cachedTile. isCachedTile tests identity against it,
 * so an outer wrapper can recognise that tile the same way this one asks its delegate. New
 * wrappers for views, copies and rebinding go through the private constructor, which passes the
 * current cachedTile on, so a tile transformed once is shared rather than transformed again.
 * cachedSibling is a separate memo that each invalidate method clears.
 */
package com.belvovio.signature.internal.shapes4;

class CachedSurfaceWrapper extends AbstractCellIterator {

	private final Transformer source;
	private final EvalContext context;
	/**
	 * Transformed form of the delegate's cached tile. It is unlocked right after creation and
	 * compared by identity in isCachedTile.
	 */
	private CellValue cachedTile;
	/**
	 * Memo for getCachedSibling, cleared by every invalidateAndTest call before that call reaches
	 * the delegate.
	 */
	private CellValue cachedSibling;

	public CachedSurfaceWrapper(CellIterator base, Transformer transformer,
			EvalContext context) {
		super(base);
		this.context = context;
		this.source = transformer;
	}

	private CachedSurfaceWrapper(CellIterator base, Transformer transformer,
			EvalContext context, CellValue preset) {
		super(base);
		this.context = context;
		this.source = transformer;
		this.cachedTile = preset;
	}

	@Override
	protected CellIterator wrapDelegate(CellIterator iterator) {
		// Each new wrapper gets the transformer rebound to context and inherits cachedTile as its
		// preset.
		return new CachedSurfaceWrapper(iterator,
				(Transformer) source.withContext(context), context, cachedTile);
	}

	@Override
	public CellIterator copy() {
		return new CachedSurfaceWrapper(delegate.withContext(context),
				(Transformer) source.withContext(context), context, cachedTile);
	}

	@Override
	public CellIterator withContext(EvalContext context) {
		return new CachedSurfaceWrapper(delegate.withContext(context),
				(Transformer) source.withContext(context), context, cachedTile);
	}

	@Override
	public int getDepth() {
		return source.getDepth();
	}

	@Override
	public CellValue getTile(int row, int col) {
		CellValue tile = delegate.getTile(row, col);
		// A tile that the delegate flags as its cached one is transformed only on first sight,
		// with the false flag, and is then reused; any other tile is transformed anew on every
		// call.
		if (delegate.isCachedTile(tile)) {
			if (cachedTile == null) {
				cachedTile = source.transform(tile, false);
				cachedTile.setLocked(false);
			}
			return cachedTile;
		}
		return source.transform(tile);
	}

	@Override
	public CellValue getRowTile(int row) {
		CellValue tile = delegate.getRowTile(row);
		if (delegate.isCachedTile(tile)) {
			if (cachedTile == null) {
				cachedTile = source.transform(tile, false);
				cachedTile.setLocked(false);
			}
			return cachedTile;
		}
		return source.transform(tile);
	}

	@Override
	public boolean invalidateAndTestCell(int row, int col) {
		cachedSibling = null;
		return delegate.invalidateAndTestCell(row, col);
	}

	@Override
	public boolean invalidateAndTestRow(int row) {
		cachedSibling = null;
		return delegate.invalidateAndTestRow(row);
	}

	@Override
	public boolean invalidateAndTestAll() {
		cachedSibling = null;
		return delegate.invalidateAndTestAll();
	}

	@Override
	public CellValue getCachedSibling() {
		if (cachedSibling != null) {
			return cachedSibling;
		}
		cachedSibling = source.transform(delegate.getCachedSibling());
		return cachedSibling;
	}

	@Override
	public CellIterator getRowView(int index) {
		if (delegate.isSingleRow()) {
			return this;
		}
		if (delegate.isSingleColumn()) {
			// For a single-column delegate a row is one tile, so that tile is wrapped as a single
			// point with the transformer's depth.
			return new SinglePointPath(getTile(index, 0), source.getDepth());
		}
		// Here the existing source is reused as it is, whereas copy and withContext rebind it to a
		// context.
		return new CachedSurfaceWrapper(delegate.getRowView(index), source,
				context, cachedTile);
	}

	@Override
	public CellIterator getSubView(int row, int col, int height, int width) {
		if (delegate.isSingleRow() && col == 0 && height == delegate.getLength()) {
			return this;
		}
		if (delegate.isSingleColumn()) {
			return new SinglePointPath(getTile(row, 0), source.getDepth());
		}
		return new CachedSurfaceWrapper(delegate.getSubView(row, col, height),
				source, context, cachedTile);
	}

	@Override
	public CellIterator getColumnView(int index) {
		if (delegate.isSingleColumn()) {
			return this;
		}
		if (delegate.isSingleRow()) {
			return new SinglePointPath(getTile(0, index), source.getDepth());
		}
		return new CachedSurfaceWrapper(delegate.getColumnView(index), source,
				context, cachedTile);
	}

	@Override
	public CellIterator getSubColumnView(int row, int col, int height, int width) {
		if (delegate.isSingleColumn() && col == 0 && height == delegate.getHeight()) {
			return this;
		}
		if (delegate.isSingleRow()) {
			return new SinglePointPath(getTile(0, row), source.getDepth());
		}
		return new CachedSurfaceWrapper(delegate.getSubColumnView(row, col,
				height), source, context, cachedTile);
	}

	@Override
	public CellIterator withTransform(EvalContext context) {
		// A blank delegate or a negative layer comes back unchanged. Otherwise a one-dimensional
		// delegate gets a range selector and a grid gets a cell selector, both seeded with
		// cachedTile.
		if (delegate.isBlank() || delegate.getLayer() < 0) {
			return this;
		} else {
			CellSelectorBase selector;
			if (delegate.isSingleRow() || delegate.isSingleColumn()) {
				selector = new RangeCellSelector(this, cachedTile);
			} else {
				selector = new CellSelector(this, cachedTile);
			}
			return new CellCursor(withContext(context), selector, context);
		}
	}

	@Override
	public CellValue getCachedHead() {
		if (cachedTile == null) {
			cachedTile = source.transform(delegate.getCachedHead(), false);
			cachedTile.setLocked(false);
		}
		return cachedTile;
	}

	@Override
	public CellValue getCachedNext() {
		if (cachedTile != null) {
			return cachedTile;
		}
		CellValue raw = delegate.getCachedNext();
		// A null from the delegate is returned without caching, so a later call asks the delegate
		// again; a null from transform also leaves cachedTile empty.
		if (raw == null) {
			return null;
		}
		cachedTile = source.transform(raw, true);
		if (cachedTile != null) {
			cachedTile.setLocked(false);
		}
		return cachedTile;
	}

	@Override
	public boolean isCachedTile(CellValue tile) {
		return tile == cachedTile;
	}

	@Override
	public boolean isComplete() {
		// The transformer must report ready before the delegate's completeness is consulted.
		if (!source.isReady()) {
			return false;
		}
		return delegate.isComplete();
	}

	@Override
	public void setLocked(boolean lock) {
		source.setLocked(lock);
		delegate.setLocked(lock);
	}

	@Override
	public void setContext(EvalContext ctx) {
		super.setContext(ctx);
		source.setContext(ctx);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}
}
