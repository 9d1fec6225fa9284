/*
 * Iterates over a token list and skips every token the optional filter matches. hasNext advances
 * the position and stores the token it finds, and getCurrent and next then return that token.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

class FilteredTokenEnumerator implements IGenericEnumerator {
	public FilteredTokenEnumerator(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader tokens,
			TokenFilter filter) {
		_tokens = tokens;
		_filter = filter;
	}

	private com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader _tokens;
	/**
	 * Index of the next token to inspect. It starts at 0 and only grows until reset is called.
	 */
	private int _position;
	private com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader _current;
	private TokenFilter _filter;

	@Override
	public final void dispose() {
		_tokens = null;
	}

	@Override
	public final boolean hasNext() {
		if (_position >= _tokens.size())
			return false;
		else {
			while (_position < _tokens.size()) {
				com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader token = _tokens
						.get(_position++);
				// A null filter accepts every token, so each call moves exactly one position.
				if (_filter == null) {
					_current = token;
					return true;
				} else {
					// tokens accepted by the filter are skipped
					if (_filter.matches(token) == false) {
						_current = token;
						return true;
					}
				}
			}

			return false;
		}
	}

	@Override
	public final void reset() {
		// Only rewinds the position; _current keeps the last token until the next call to hasNext.
		_position = 0;
	}

	public final com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader getCurrent() {
		return _current;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return getCurrent();
	}
}
