/*
 * Supplies ResourcePath values through the generic ValueFactory interface: the empty value, an
 * emptiness test, parsing, and RunList builders, which can start from a template or a length
 * estimate. One shared instance is exposed, and isNullOrEmpty goes through it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharSequenceLike;
import com.belvovio.signature.internal.document.layout.internal.ValueBuilder;
import com.belvovio.signature.internal.document.layout.internal.ValueFactory;

final class ResourcePathFactory implements ValueFactory {
	private ResourcePathFactory() {
	}

	static ResourcePathFactory INSTANCE = new ResourcePathFactory();

	@Override
	public final CharSequenceLike emptyValue() {
		return ResourcePath.EMPTY;
	}

	@Override
	public final boolean isEmpty(CharSequenceLike value) {
		// Null counts as empty, as does any value of length zero.
		return (value == null) || (value.getLength() == 0);
	}

	@Override
	public final CharSequenceLike parse(String value) {
		return ResourcePath.parseText(value);
	}

	@Override
	public final ValueBuilder createBuilder() {
		return new RunList();
	}

	@Override
	public final ValueBuilder createBuilder(CharSequenceLike template) {
		// The template must be a ResourcePath, because it is cast before the builder is made.
		return new RunList((ResourcePath) template);
	}

	@Override
	public final ValueBuilder createBuilder(int estimatedLength) {
		return new RunList(estimatedLength);
	}

	static boolean isNullOrEmpty(ResourcePath value) {
		return INSTANCE.isEmpty(value);
	}
}
