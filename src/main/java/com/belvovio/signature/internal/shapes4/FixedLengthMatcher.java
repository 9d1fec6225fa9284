package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.StringUtil;

/**
 * A reference resolver matching any reference with a required number of characters.
 */
class FixedLengthMatcher implements ReferenceResolver {
	private final int expectedLength;

	/// <summary>
	/// Initializes a new instance of the <see cref="FixedLengthMatcher"/> class. Creates a reference resolver
	/// matching any reference with a required number of characters.
	/// </summary>
	/// <param name="expectedLength">Number of required characters for an ID to match.</param>
	public FixedLengthMatcher(int expectedLength) {
		this.expectedLength = expectedLength;
	}

	/// <inheritdoc />
	@Override
	public boolean matches(String id) {
		// Only the length is compared; any characters match. For example, with expectedLength 3,
		// both "abc" and "12 " match.
		return id.length() == expectedLength;
	}

	/// <inheritdoc />
	@Override
	public boolean isResolved() {
		return true;
	}

	/// <inheritdoc />
	@Override
	public String getReference() {
		// The reference shows one '?' per required character. For example, expectedLength 4 gives
		// "????".
		return StringUtil.repeat('?', expectedLength);
	}

	/// <inheritdoc />
	@Override
	public boolean matchesValue(StringValue value) {
		return value.getText().length() == expectedLength;
	}

	/// <inheritdoc />
	@Override
	public int indexOfName(String name) {
		// This is 0 when the name has exactly the required length, positive when it is shorter and
		// negative when it is longer.
		return expectedLength - name.length();
	}
	
	@Override
	public int indexOf(StringValue value) {
		return expectedLength - value.getText().length();
	}
}
