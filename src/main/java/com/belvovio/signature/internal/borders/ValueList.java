/*
 * Holds an ordered list of length values and flattens any value that has children into its items.
 * ValueListParser splits a comma-separated string, strips enclosing quotes and collapses repeated
 * spaces, then parses each entry with KeywordParser. Its resolve wraps any non-list value in a
 * one-item list. Equality compares the item lists, and the hash is computed once and cached.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.text.StringSlice;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Represents list of length values.
 * 
 */
public class ValueList extends KeywordList {

	/**
	 * Initializes a new instance of the ValueList class.
	 * 
	 * @param value
	 *            Length value.
	 */
	private ValueList(LengthValue value) {
		// Goes through the overriding add, so a value with children is flattened.
		add(value);
	}

	/**
	 * Initializes a new instance of the ValueList class.
	 * 
	 */
	private ValueList() {

	}

	/** {@inheritDoc} */
	@Override
	public void add(LengthValue value) {
		// A value with children contributes its children to items instead of itself. The iterator
		// is disposed in finally when it is IDisposable.
		if ((value).getChildren() != null) {
			Iterator<?> iterator = (value).getChildren().iterator();
			try {
				while (iterator.hasNext()) {
					LengthValue item = (LengthValue) iterator.next();
					this.items.addItem(item);
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		} else {
			super.add(value);
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getText() {
		String result = null;
		if (this.items.size() > 0) {
			// Text comes from the first item only, and an empty list defers to the parent.
			result = this.items.get_Item(0).getText();
		} else {
			result = super.getText();
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		ValueList val = TypeHelper.cast(obj, ValueList.class);
		if (val != null) {
			// A list with null items equals no other list.
			return this.items != null
					&& this.items.equals(val.items);
		}
		return false;
	}

	/**
	 * Zero means not yet computed, so a list whose real hash is zero is recomputed on every call.
	 */
	private int cachedHash = 0;

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		if (cachedHash == 0) {
			// Uses the 17/37 accumulation, with a null item counting as 0. For example, items
			// hashing 1 and 2 give (17*37+1)*37+2 = 23312.
			int hash = 17;
			Iterator<?> iterator = this.items.iterator();
			try {
				while (iterator.hasNext()) {
					Object item = iterator.next();
					hash = 37 * hash
							+ (item == null ? 0 : ((LengthValue) item)
									.hashCode());
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
			cachedHash = hash;
		}
		return cachedHash;
	}

	/**
	 * Represents value list parser.
	 * 
	 */
	public static class ValueListParser extends ValueConverter implements
			Cloneable {
		/**
		 * Initializes a new instance of the ValueList.ValueListParser class.
		 * 
		 * @param propertyId
		 *            Property Id.
		 */
		public ValueListParser(int propertyId) {
			super(propertyId);
		}

		/** {@inheritDoc} */
		@Override
		public LengthValue parse(FoPropertyList propList, String value,
				AbstractFoNode propOwner) {
			// "inherit" defers to the parent parser.
			if (StringHelper.equals(value, "inherit")) {
				return super.parse(propList, value, propOwner);
			} else {
				ValueList rc = new ValueList();
				// This is a reference comparison, not a content one. When it holds and the owner's
				// source has a non-empty value, that value is parsed as the first entry.
				if (ObjectUtils.referenceEquals(this.propertyName, value)
						&& !StringHelper.isEmpty(propOwner.getSource()
								.getValue())) {
					rc.add(KeywordParser.parse(propOwner.getSource().getValue()));
				}
				String arg = value;
				// Walks one comma-separated piece at a time, and endPos -1 marks the last piece.
				// For example, "a, b" yields "a" then "b", and a string without commas yields one
				// piece.
				int startPos = 0, endPos = StringHelper.indexOf(arg, ',');
				boolean l_Last = false;
				while (!l_Last) {
					String prop;
					if (endPos == -1) {
						l_Last = true;
						prop = StringHelper.trim(StringHelper.substring(arg, startPos));
					} else {
						prop = StringHelper.trim(StringSlice.substring(arg, startPos, endPos));
						startPos = endPos + 1;
						endPos = StringHelper.indexOf(arg, ',', startPos);
					}
					// quote starts as an index but is reassigned to the quote character: a single
					// quote if one appears anywhere, else a double quote. An entry shorter than 3
					// characters, or not ending in that quote, becomes empty. Otherwise its first
					// and last characters are dropped, so 'Times New' becomes Times New.
					final int openPos = StringHelper.indexOf(prop, '\'');
					int quote = openPos;
					int openPos2 = StringHelper.indexOf(prop, '"');
					if (openPos != -1 || openPos2 != -1) {
						quote = openPos == -1 ? '"' : '\'';
						if (prop.length() < 3
								|| StringHelper.lastIndexOf(prop, (char) quote) != (prop.length() - 1)) {
							prop = StringHelper.EMPTY;
						} else {
							prop = StringSlice.substring(prop, 1, prop.length() - 1);
						}
					}

					// Empty entries are dropped, so "a,,b" yields two items.
					if (!StringHelper.isEmpty(prop)) {
						int n;
						do {
							// Replaces a double space with one space until none remain, so "a   b"
							// becomes "a b".
							n = StringHelper.indexOf(prop, "  ");
							if (n != -1) {
								prop = StringHelper.concat(new String[] {
										(StringSlice.substring(prop, 0, n)), StringHelper.substring(prop, n + 1) });
							}
						} while (n != -1);
						rc.add(KeywordParser.parse(prop));
					}
				}
				return rc;
			}
		}

		/**
		 * Resolves length value.
		 *
		 */
		@Override
		public LengthValue resolve(LengthValue value, FoPropertyList propList,
				AbstractFoNode propOwner) {
			LengthValue result = value;
			// A list is returned as is. Any other value becomes a one-item list, flattened if it
			// has children.
			if (!TypeHelper.isInstance(value, ValueList.class)) {
				result = new ValueList(value);
			}
			return result;
		}
	}
}
