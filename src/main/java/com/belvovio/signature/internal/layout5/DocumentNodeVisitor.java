/*
 * Specializes FieldVisitor2 so that footnotes and fields are created through the document's page
 * layout. Headers are not built (null is returned), RunPart nodes are passed over with no action,
 * and the visitor reports that it has no content.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentNodeVisitor extends FieldVisitor2 {
    private Document document;

    DocumentNodeVisitor(final Document document, final DocumentContext5 context) {
    	super(context);
    	this.document = document;
    }
    
	@Override
	final FootnoteNode buildFootnote(final Footnote footnoteItem) throws Exception {
		return this.document.getPageLayoutSafe().getFootnotes().createNode(footnoteItem);
	}
	
	@Override
	protected final FieldItem buildField(final FieldStart fieldStart) throws Exception {
		return this.document.getPageLayoutSafe().createField(fieldStart);
	}

	@Override
	protected final HeaderLayout createHeader() {
		return null;
	}

	@Override
	final void skipNode(final RunPart runPart) {
	}

	@Override
	protected final boolean hasContent() {
		return false;
	}
}
