/*
 * Handles header and footer destinations, context types 32 to 39, and leaves every other type to
 * the base handler. When such a destination is processed, pending fields and styles are flushed
 * and the section type is recorded; when it ends, the styles are finished. Child codes 81, 82, 84
 * and 85 are kept by this same handler instead of getting a new one.
 */
package com.belvovio.signature.internal.layout5;

final class HeaderFooterHandler extends XmlElementHandler {

	HeaderFooterHandler(RtfReaderContext context) {
		super(context);
	}

	@Override
	final void process(TokenBuffer attribute) throws Exception {
		switch (getContext().getType()) {
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
			// Flushing comes before setSectionType, so anything still pending is flushed under the
			// previous section type.
			flushFields();
			flushStyles();
			getStyles2().setSectionType(getHeaderFooterType());
			break;
		default: super.process(attribute); break;
		}
	}
	
	@Override
	final void end() throws Exception {
		switch (getContext().getType()) {
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
			getStyles2().finish();
			break;
		default: super.end(); break;
		}
	}

	@Override
	final NodeExporter createChild(NameTypePair codeType) throws Exception {
		switch (codeType.getType()) {
		case 81:
		case 82:
		case 84:
		case 85:
			// Returning this means the child's content is handled by this handler rather than by a
			// new one.
			return this;
		default: return super.createChild(codeType);
		}
	}
	
	// Maps the header or footer destination to its section type.
	private int getHeaderFooterType() {
		// Pairs share a value: 32 and 33 both give 1, 34 and 35 give 3. Only process calls this,
		// and only for 32 to 39, so the throw is not reached from here.
		switch (getContext().getType()) {
		case 32:
		case 33:
			return 1;
		case 34:
		case 35:
			return 3;
		case 36:
			return 0;
		case 37:
			return 4;
		case 38:
			return 2;
		case 39:
			return 5;
		default: throw new IllegalStateException(
			"Unexpected destination type.");
		}
	}
}
