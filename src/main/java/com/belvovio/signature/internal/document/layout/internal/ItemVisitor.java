/*
 * Encoder that writes the writer's current element twice in a row; INSTANCE is a shared instance.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class ItemVisitor extends Encoder {
	public static ItemVisitor INSTANCE = new ItemVisitor();

	@Override
	public final void write(ASN1Writer writer) {
		Element root = writer.getElement();
		writer.write(root);
		writer.write(root);
	}
}
