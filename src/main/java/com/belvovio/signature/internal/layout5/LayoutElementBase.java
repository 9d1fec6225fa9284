package com.belvovio.signature.internal.layout5;

/**
 * Without a story, getLayoutRoot returns null.
 */
abstract class LayoutElementBase {
	abstract boolean isActive();
	abstract void setActive(boolean value);
	
	
	DocumentLayout getLayoutRoot() {
		if (this.getStory() == null) {
			return null;
		} else {
			return this.getStory().getLayoutRoot();
		}
	}

	ContentBlock getStory() {
		return null;
	}

	void setStory(ContentBlock value) {
	}
	
	/**
	 * Without a context, the message is silently dropped.
	 */
	void dispatchAsyncMessage(Object sender, FragmentRange arg) {
		if (null != this.getContext()) {
			this.getContext().dispatchAsyncMessage(sender, arg);
		}
	}

	void handleAsyncMessage(Object sender, FragmentRange arg) throws Exception {
		throw new UnsupportedOperationException("Async message not handled.");
	}

	/**
	 * Gets the context of this element.
	 */
	LayoutContext getContext() {
		return this.context;
	}

	private LayoutContext context;

	void setContext(LayoutContext value) {
		this.context = value;
	}

	/**
	 * Requires a layout root; without a story this and the two methods below throw
	 * NullPointerException.
	 */
	LayoutOptions getSettings() {
		return this.getLayoutRoot().getSettings();
	}

	void setSettings(LayoutOptions value) {
		this.getLayoutRoot().setSettings(value);
	}

	final Theme getTheme() {
		return (Theme) this.getLayoutRoot().getBodyLayout().getStyle();
	}

	/**
	 * A null element, or one with no layout root, sends nothing.
	 */
	static void sendCode(LayoutElementBase element, int code) throws Exception {
		if (element != null) {
			if (element.getLayoutRoot() == null) {
				return;
			}

			element.getLayoutRoot().notifyPageLayout(element, code);
		}
	}

	/**
	 * @return The context's ancestor of kind 4, or null without a context.
	 */
	BorderOwner getBorders() {
		if (this.getContext() != null) {
			return (BorderOwner) this.getContext().findAncestorOfType(4);
		} else {
			return null;
		}
	}

	/**
	 * @return The context's ancestor of kind 8, or null without a context.
	 */
	ParagraphFormat getShading() {
		if (this.getContext() != null) {
			return (ParagraphFormat) this.getContext().findAncestorOfType(8);
		} else {
			return null;
		}
	}

	/**
	 * @return The context's ancestor of kind 16, or null without a context.
	 */
	BorderedPart getFill() {
		if (this.getContext() != null) {
			return (BorderedPart) this.getContext().findAncestorOfType(16);
		} else {
			return null;
		}
	}
}
