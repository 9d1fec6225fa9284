/*
 * Routes a TokenBuffer to one of seven handlers built on a shared RtfReaderContext and remembers
 * which handler matched last. Each call asks that remembered handler first, then tries the rest in
 * a fixed order, and the first match becomes the new current handler. The move and delete handlers
 * are flushed only when the owner calls the two flush methods.
 */
package com.belvovio.signature.internal.layout5;

final class CompareHandlerChain {
	private FormatHandler2 moveHandler;
	private DeleteHandler deleteHandler;
	private StyleHandler styleHandler;
	private SectionPropertyHandler insertHandler;
	private BorderKeywordHandler fieldHandler;
	private FormatHandler formatHandler;
	private FallbackMatcher currentHandler;
	private MergeHandler mergeHandler;

	CompareHandlerChain(RtfReaderContext context) {
		this.mergeHandler = new MergeHandler(context);
		this.insertHandler = new SectionPropertyHandler(context);
		this.deleteHandler = new DeleteHandler(context);
		this.moveHandler = new FormatHandler2(context);
		this.formatHandler = new FormatHandler(context);
		this.styleHandler = new StyleHandler(context);
		this.fieldHandler = new BorderKeywordHandler(context);
		// The delete handler stays current until another handler matches.
		this.currentHandler = this.deleteHandler;
	}

	// Tries the current handler first, then the others in a fixed order.
	final boolean process(TokenBuffer tokens) throws Exception {
		// While the current handler reports isSkipFallback, every buffer is refused without asking
		// any handler, unless the current handler is the move handler.
		if (this.isBusy()) {
			return false;
		} else if (this.currentHandler.matches(tokens)) {
			return true;
		} else if (this.tryHandler(this.deleteHandler, tokens)) {
			return true;
		} else if (this.tryHandler(this.moveHandler, tokens)) {
			return true;
		} else if (this.tryHandler(this.styleHandler, tokens)) {
			return true;
		} else if (this.tryHandler(this.formatHandler, tokens)) {
			return true;
		} else if (this.tryHandler(this.fieldHandler, tokens)) {
			return true;
		} else if (this.tryHandler(this.insertHandler, tokens)) {
			return true;
		} else if (this.tryHandler(this.mergeHandler, tokens)) {
			return true;
		} else {
			return false;
		}
	}

	final void flushMoves() throws Exception {
		this.moveHandler.flush();
	}

	final void flushDeletes() throws Exception {
		this.deleteHandler.flush();
	}

	private boolean isBusy() {
		return this.currentHandler.isSkipFallback() && this.currentHandler != this.moveHandler;
	}

	private boolean tryHandler(FallbackMatcher handler, TokenBuffer tokens) throws Exception {
		if (handler == this.currentHandler) {
			return false;
		} else if (handler.matches(tokens)) {
			// Switching here means the next call asks this handler first.
			this.currentHandler = handler;
			return true;
		} else {
			return false;
		}
	}
}
