/*
 * Gives empty versions of every TreeHandler and ErrorHandler callback, so subclasses override only
 * the events they need. Warnings and non-fatal errors are dropped without notice.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsing2;

public class NullHandler implements TreeHandler, ErrorHandler {

	@Override
	public void setLocator(Locator value) {
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startPrefixMapping(String prefix, String namespace) {
	}

	@Override
	public void startEntity(String name) {
	}

	@Override
	public void startElement(String namespace, String name, String qname, AttributeTable2 attr) {
	}

	@Override
	public void endElement(String namespace, String name, String qName) {
	}

	@Override
	public void characters(char[] c, int start, int length) {
	}

	@Override
	public void ignorableWhitespace(char[] c, int start, int length) {
	}

	@Override
	public void processingInstruction(String name, String data) {
	}

	@Override
	public void skippedEntity(String name) {
	}

	@Override
	public void warning(ParseException2 e) {
	}

	@Override
	public void error(ParseException2 e) {
	}

	@Override
	public void fatalError(ParseException2 e) {
		// Fatal errors are rethrown, so ParseException2 must be unchecked, since no throws clause
		// is declared. A subclass that overrides this without throwing keeps these errors from
		// leaving the handler.
		throw e;
	}
}
