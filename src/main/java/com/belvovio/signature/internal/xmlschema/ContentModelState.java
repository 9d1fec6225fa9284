/*
 * Holds a content model and a mixed flag; setMixed also records that the flag was assigned, so
 * isMixedSet tells an explicit false apart from the default false.
 */
package com.belvovio.signature.internal.xmlschema;

public class ContentModelState extends ContentStateBase {
	private ContentModel contentModel;
	
	private boolean mixed;
	
	/**
	 * Whether the mixed flag has been set explicitly.
	 */
	private boolean mixedSet;

	public ContentModelState() {
		super();
	}

	public final boolean isMixed() {
		return this.mixed;
	}

	public final void setMixed(boolean value) {
		this.mixed = value;
		this.mixedSet = true;
	}

	public ContentModel getContentModel() {
		return contentModel;
	}

	public void setContentModel(ContentModel value) {
		contentModel = value;
	}

	public final boolean isMixedSet() {
		return mixedSet;
	}
}
