/*
 * Bundles a render context, its parameters, a raster-emulation flag and an offset, and reads the
 * stroke and fill styles through those parameters.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class RenderState {

	private RenderContext4 context;
	private RenderContext3 params;
	private boolean emulateRasterOperations;
	private long offset;

	/**
	 * Copies the parameters, flag and offset from another state but swaps in a new context, so
	 * other must be non-null.
	 */
	public RenderState(RenderContext4 context, RenderState other) {
		this(context, other.params, other.emulateRasterOperations, other.offset);
	}

	public RenderState(RenderContext4 context, RenderContext3 params, boolean emulateRasterOperations,
			long offset) {

		this.context = context;
		this.params = params;
		this.emulateRasterOperations = emulateRasterOperations;
		this.offset = offset;

		// An unset offset is replaced by the context's default offset, which needs a non-null
		// context.
		if (ArrayUtils.isUnset(this.offset)) {
			this.offset = this.context.getDefaults().getDefaultOffset();
		}
	}

	public final RenderContext4 getContext(){return this.context;} 

	public final RenderContext3 getParams() { return this.params; } 

	public final FontManager getStrokeStyle() { return getParams().getFontManager(); }

	public final FillStyle2 getFillStyle() { return getParams().getFillStyleValue(); } 

	public final boolean getEmulateRasterOperations(){return this.emulateRasterOperations;}

	public final long getOffset() { return this.offset; }
}
