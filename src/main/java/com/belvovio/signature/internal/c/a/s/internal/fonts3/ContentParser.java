/*
 * Binds a FontStreamState to the pattern matching inherited from PatternNode. The constructor
 * hands the state's data to the base node and throws a FontParsingException naming the concrete
 * subclass when that data is null. matchFrom wraps any runtime failure from matching in the same
 * exception type, tagged with this parser's type and resolved name.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class ContentParser extends PatternNode {
	private FontStreamState source;

	protected ContentParser(FontStreamState source, ContentParser parent) {
		super(parent, source.getData());
		this.source = source;

		if (source.getData() == null)
			throw new FontParsingException(
					StringHelper.format("The parser {0} could not start because parsing content is empty",
							new Object[] { ObjectUtils.getType(this).getName() }));
	}

	public final FontStreamState getSource() {
		return source;
	}

	@Override
	public void matchFrom(int startPos, int[] endPos) {
		try {
			super.matchFrom(startPos, endPos);
		} catch (RuntimeException error) {
			// The message joins the type name with the name NameResolver gives this parser, and
			// the original error is kept as the cause.
			throw new FontParsingException(
					StringHelper.format("Error happened during parsing {0}",
							new Object[] {
									StringHelper.join(new String[] { ObjectUtils.getType(this).getName(),
											(new NameResolver()).getName(this) }) }),
					error);
		}
	}
}
