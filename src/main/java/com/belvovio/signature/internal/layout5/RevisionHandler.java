/*
 * Reads revision marks inside math-run content. Elements named "del" and "ins" go to the
 * RevisionMarkWriter with true and false respectively, and any other name is reported back as not
 * handled. The static helpers accept or reject revisions by giving a bookmark writer built for the
 * builder to ColorParser3.
 */
package com.belvovio.signature.internal.layout5;

final class RevisionHandler extends MathRunReader {

	private RevisionMarkWriter handler;
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable markTypes = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("del", "ins");

	RevisionHandler(DocumentBuilderBase builder,
		ContentWriter2 writer, BodyElementHandler elementHandler, 
		RevisionMarkWriter handler) {
		super(builder, writer, elementHandler);
		this.handler = handler;
	}

	@Override
	protected final boolean readOtherElement(String name, ItemCollection4 item)
		throws Exception {
		// The item must be a PropertyCollection3, otherwise the cast throws.
		switch (markTypes.indexOf(name)) {
		case 0: 
			handler.writeRevision(getNodeFactory(), 
				(PropertyCollection3)item, true); 
			return true;
		case 1: 
			handler.writeRevision(getNodeFactory(), 
				(PropertyCollection3)item, false); 
			return true;
		default: return false;
		}
	}

	static void acceptRevisions(DocumentBuilderBase builder) throws Exception {
		ColorParser3.accept(DocumentServices.createBookmarkWriter(builder));
	}

	static void rejectRevisions(DocumentBuilderBase builder) throws Exception {
		ColorParser3.reject(DocumentServices.createBookmarkWriter(builder));
	}
}
