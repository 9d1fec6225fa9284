/*
 * Forwards visitor callbacks: record boundaries go to the delegate, and rendered items go to the
 * delegate's sink. The constructor builds a Lookup from the context's lookup table and a fresh
 * State. accept runs the prepare hook before walking a style sheet with getDocumentVisitor.
 * Gradient segments are converted against the lookup and current state before forwarding.
 */
package com.belvovio.signature.internal.document.layout.internal;

public abstract class AbstractDelegatingVisitor extends BaseVisitor {

	private RenderContext context;
	private Lookup lookup;
	private VisitorDelegate delegate;

	private State state;

	protected AbstractDelegatingVisitor(RenderContext context, VisitorDelegate delegate) {
		this.context = context;
		this.delegate = delegate;

		this.lookup = new Lookup(context.getOptions().getLookupTable());
		this.state = new State();

		// This runs from the constructor, so lookup and state must already be assigned above it.
		this.visit(this.state);
	}

	public final void start() throws Exception {
		this.delegate.start();
	}

	public final void stop() throws Exception {
		this.delegate.stop();
	}

	public final void accept(StyleSheet styleSheet) throws Exception {
		prepare();
		styleSheet.visit(getDocumentVisitor());
	}

	/**
	 * Empty hook that subclasses may override; accept calls it before each style sheet walk.
	 */
	protected void prepare() {

	}

	@Override
	public final void visit(BaseRecord record) throws Exception {
		this.delegate.visit(record);
	}

	@Override
	public final void endVisit(BaseRecord record) throws Exception {
		// Only the delegate's no-argument endVisit is called; the record is not passed on.
		this.delegate.endVisit();
	}

	@Override
	public final void visit(EmptyRenderResult emptyResult) throws Exception {
		this.delegate.getSink().visit(emptyResult);
	}

	@Override
	public final void endVisit(EmptyRenderResult emptyResult) throws Exception {
		this.delegate.getSink().endVisit(emptyResult);
	}

	@Override
	public final void visit(ShapeItem2 shapeItem) throws Exception {
		this.delegate.getSink().visit(shapeItem);
	}

	@Override
	public final void visit(LeafNode leaf) throws Exception {
		// Hidden leaves are dropped here and never reach the sink.
		if (leaf.isHidden()) {
			return;
		}
		this.delegate.getSink().visit(leaf);
	}

	@Override
	public void visit(GradientSegment segment) throws Exception {
		GradientSegment result;
		// Only a successfully converted segment is passed on to the sink.
		if ((result = ObjectUtil.visit(segment, getDocumentVisitor(), this.lookup, this.state.getCurrent())) != null) {
			this.delegate.getSink().visit(result);
		}
	}

	@Override
	public final void visit(Element element) throws Exception {
		this.delegate.getSink().visit(element);
	}

	final RenderContext getContext() {
		return this.context;
	}

	final Lookup getLookup() {
		return this.lookup;
	}

	protected final VisitorDelegate getDelegate() {
		return this.delegate;
	}

	protected final State getState() {
		return this.state;
	}
}
