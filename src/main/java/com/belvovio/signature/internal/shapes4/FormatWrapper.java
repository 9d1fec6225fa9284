/*
 * Base for path segments that wrap another CellIterator. Every override here delegates type, flag
 * and row or column queries, flag setters and prepare to the wrapped iterator, so subclasses
 * override only what they change.
 */
package com.belvovio.signature.internal.shapes4;

abstract class FormatWrapper extends PathSegmentBase {
	protected CellIterator inner;

	public FormatWrapper(CellIterator inner) {
		this.inner = inner;
	}

	@Override
	public int getType() {
		return this.inner.getType();
	}

	@Override
	public boolean isConstant() {
		return this.inner.isConstant();
	}

	@Override
	public CellIterator resolve(EvalContext ctx) {
		// The wrapped iterator is replaced by its resolved form, but the wrapper itself is
		// returned, so the wrapping survives resolution; callers must keep the returned object.
		this.inner = this.inner.resolve(ctx);
		return this;
	}

	@Override
	public boolean isReference() {
		return this.inner.isReference();
	}

	@Override
	public boolean isArray() {
		return this.inner.isArray();
	}

	@Override
	public boolean tryGetRow(EvalContext ctx, int[] idx) {
		return this.inner.tryGetRow(ctx, idx);
	}

	@Override
	public boolean tryGetColumn(EvalContext ctx, int[] idx) {
		return this.inner.tryGetColumn(ctx, idx);
	}

	@Override
	public boolean isVolatile() {
		return this.inner.isVolatile();
	}

	@Override
	public void setVolatile(boolean flag) {
		// Setters change the wrapped iterator's flags, because the wrapper stores no flags of its
		// own.
		this.inner.setVolatile(flag);
	}

	@Override
	public boolean isRelative() {
		return this.inner.isRelative();
	}

	@Override
	public void setRelative(boolean flag) {
		this.inner.setRelative(flag);
	}

	@Override
	public void prepare(EvalContext ctx) {
		this.inner.prepare(ctx);
	}
}
