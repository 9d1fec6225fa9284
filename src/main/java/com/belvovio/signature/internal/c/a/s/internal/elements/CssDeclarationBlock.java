/*
 * Keeps an ordered list of CSS property declarations for one style block, each holding a property
 * index, a value and an important flag, and writes them out as "name: value;" text. Property names
 * and indexes are translated through the StyleResolver owner. indexByKey maps a property index to
 * its position in the list, so a lookup by name needs no scan. Text given to parse or setProperty
 * is first turned by the owner into a temporary block through parseBlock. Each declaration of that
 * block is then copied in through setDeclaration, which subclasses override to mirror writes
 * elsewhere.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.buffer3.TextBuilder;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.IndexMap;

public abstract class CssDeclarationBlock implements Renderer {
	private StyleResolver owner;
	/**
	 * Declarations are kept in the order each property was first set, because a replaced property
	 * keeps its old position.
	 */
	private List<Declaration> declarations;
	/**
	 * Maps a property index to its position in declarations. The lookups treat -1, the value
	 * passed at construction, as "property not set", so every entry must be rewritten whenever
	 * positions shift.
	 */
	private IndexMap<Integer, Integer> indexByKey;

	protected CssDeclarationBlock(StyleResolver owner) {

		this.owner = owner;
		// The owner's property count is passed to the list constructor, one slot per property the
		// owner knows.
		int count = owner.getCount();
		this.declarations = new List<Declaration>(count);
		this.indexByKey = new IndexMap<Integer, Integer>(Integer.class,
				Integer.class, Integer.valueOf(-1));
	}

	@Override
	public final IGenericEnumerator<String> iterator() {
		return new Declaration.DeclarationEnumerator(declarations);
	}

	@Override
	public String toCssString() {
		if (this.count() == 0)
			return StringHelper.EMPTY;

		// The first declaration is written without a leading space and the rest with one. For
		// example, two entries give "color: red; margin: 0 !important;", with no trailing space.
		Declaration declaration = this.declarations.get_Item(0);
		TextBuilder sb = new TextBuilder();
		sb.appendFormat("{0}: {1}", new Object[]{this.owner.getNameByIndex(declaration
				.getIndex()), declaration.getValue()});
		if (declaration.isImportant())
			sb.append(" !important");

		sb.append(";");
		for (int i = 1; i < this.count(); i++) {
			Declaration d = this.declarations.get_Item(i);
			sb.appendFormat(" {0}: {1}",
					new Object[]{this.owner.getNameByIndex(d.getIndex()), d.getValue()});
			if (d.isImportant())
				sb.append(" !important");

			sb.append(";");
		}

		return sb.toString();
	}

	@Override
	public void parse(String priority) {
		if (!StringHelper.isNullOrEmpty(priority)) {
			// The text is parsed into a separate block first. A result with no declarations leaves
			// this block unchanged, and properties not named in the text are kept.
			CssDeclarationBlock block = this.parseBlock(priority);
			if (block.count() == 0)
				return;

			for (int i = 0; i < block.count(); i++) {
				this.setDeclaration(block.getIndexAt(i),
						block.getDeclarationValue(i), block.isImportantAt(i));
			}
		}
	}

	@Override
	public final String getValueText(String id) {
		// Translates the name to a property index, then asks the map for its position; null means
		// the property is not set.
		int index = this.owner.getIndexByName(id);
		int i = ((Integer) this.indexByKey.get(Integer.valueOf(index)))
				.intValue();
		if (i == -1)
			return null;

		return this.declarations.get_Item(i).getValue().getText();
	}

	public final CssValue valueAt(int id) {
		// Unlike getValue, the integer id is translated through the owner's getPropertyIndex
		// before the map lookup.
		int index = this.owner.getPropertyIndex(id);
		int i = ((Integer) this.indexByKey.get(Integer.valueOf(index)))
				.intValue();
		if (i == -1)
			return null;

		return this.declarations.get_Item(i).getValue();
	}

	@Override
	public final CssValue getValue(String id) {
		int index = this.owner.getIndexByName(id);
		int i = ((Integer) this.indexByKey.get(Integer.valueOf(index)))
				.intValue();
		if (i == -1)
			return null;

		return this.declarations.get_Item(i).getValue();
	}

	@Override
	public String removeProperty(String id) {
		int key = this.owner.getIndexByName(id);
		int i = ((Integer) this.indexByKey.get(Integer.valueOf(key)))
				.intValue();
		if (i == -1)
			return null;

		// The text is read before removal so that it can be returned.
		String text = this.declarations.get_Item(i).getValue().getText();
		this.declarations.removeAt(i);
		this.indexByKey.remove(key);
		// Removing an entry moves every later declaration down one place, so their map entries are
		// rewritten from i onward. For example, removing position 1 of [a, b, c] remaps c from 2
		// to 1.
		for (int j = i; j < this.declarations.size(); j++) {
			this.indexByKey.put(Integer.valueOf(this.declarations.get_Item(j).getIndex()),
					Integer.valueOf(j));
		}
		return text;
	}

	@Override
	public final String getPriority(String id) {
		int index = this.owner.getIndexByName(id);
		// An unknown property name gives null, while a known but unset property gives an empty
		// string. A set property gives "important" only when its flag is on.
		if (index == -1)
			return null;

		int i = ((Integer) this.indexByKey.get(Integer.valueOf(index)))
				.intValue();
		if (i == -1)
			return StringHelper.EMPTY;

		if (this.declarations.get_Item(i).isImportant()) {
			return "important";
		}
		return StringHelper.EMPTY;
	}

	@Override
	public void setProperty(String name, String value, String priority) {
		int key = this.owner.getIndexByName(name);
		// Unknown names and null or empty values are ignored; they do not remove the property.
		if (key == -1)
			return;

		if (StringHelper.isNullOrEmpty(value))
			return;

		if (priority == null) {
			priority = StringHelper.EMPTY;
		}
		// The parts are joined as "name: value priority" and parsed, so whatever the parser makes
		// of the third part decides the important flag. For example, ("color", "red",
		// "!important") parses "color: red !important".
		CssDeclarationBlock block = this.parseBlock(StringHelper.format(
				"{0}: {1} {2}", new Object[]{name, value, priority}));
		if (block.count() == 0)
			return;

		for (int i = 0; i < block.count(); i++) {
			this.setDeclaration(block.getIndexAt(i),
					block.getDeclarationValue(i), block.isImportantAt(i));
		}
	}

	protected CssDeclarationBlock parseBlock(String css) {
		// The owner parses with no host node, and the result is cast, so createStyleRule must
		// return a CssDeclarationBlock here. NestedDeclarationBlock overrides this to pass its
		// host.
		return ((CssDeclarationBlock) this.owner.createStyleRule(css, null));
	}

	@Override
	public final int count() {
		return this.declarations.size();
	}

	@Override
	public final String getValueTextAt(int id) {
		// Here id is already a property index, so it goes to the map directly without translating
		// a name.
		int i = ((Integer) this.indexByKey.get(Integer.valueOf(id))).intValue();
		if (i == -1)
			return null;

		return this.declarations.get_Item(i).getValue().getText();
	}

	public CssRuleBase getParentBlock() {
		// Returns null here, so getRoot also gives null unless a subclass overrides this.
		return null;
	}

	protected final StyleResolver getOwner() {
		return this.owner;
	}

	/**
	 * These three accessors take a position in the list from 0 to count() - 1, not a property
	 * index. parse and setProperty use them to copy a parsed block into this one.
	 */
	public final CssValue getDeclarationValue(int index) {
		return this.declarations.get_Item(index).getValue();
	}

	public final int getIndexAt(int index) {
		return this.declarations.get_Item(index).getIndex();
	}

	public final boolean isImportantAt(int index) {
		return this.declarations.get_Item(index).isImportant();
	}

	public void setDeclaration(int index, CssValue value, boolean important) {
		Declaration declaration = new Declaration();
		declaration.setImportant(important);
		declaration.setIndex(index);
		declaration.setValue(value);
		// A new property is appended and its position recorded. An existing one is replaced in
		// place, so its position and map entry stay valid.
		if (!this.indexByKey.containsKey(Integer.valueOf(index))) {
			this.declarations.addItem(declaration);
			this.indexByKey.put(Integer.valueOf(index),
					Integer.valueOf(this.declarations.size() - 1));
		} else {
			int i = ((Integer) this.indexByKey.get(Integer.valueOf(index)))
					.intValue();
			this.declarations.set_Item(i, declaration);
		}
	}

	@Override
	public String toString() {
		return this.toCssString();
	}

	@Override
	public INode getRoot()
	{
		return getParentBlock();
	}

	/**
	 * One entry: the property index as the owner numbers it, its value, and whether it is marked
	 * important.
	 */
	private static class Declaration
	{
		private CssValue value;
		private int index;
		private boolean important;

		public final CssValue getValue() {
			return this.value;
		}

		public final void setValue(CssValue value) {
			this.value = value;
		}

		public final int getIndex() {
			return this.index;
		}

		public final void setIndex(int index) {
			this.index = index;
		}

		public final boolean isImportant() {
			return this.important;
		}

		public final void setImportant(boolean important) {
			this.important = important;
		}

		/**
		 * Walks the block's values as text by calling toString on each declaration's value; remove
		 * is not supported.
		 */
		public static class DeclarationEnumerator implements IGenericEnumerator {
			private IGenericEnumerator<Declaration> inner;

			public DeclarationEnumerator(IGenericList<Declaration> items) {
				this.inner = items.iterator();
			}

			@Override
			public final void dispose() {
				this.inner.dispose();
			}

			@Override
			public final boolean hasNext() {
				return this.inner.hasNext();
			}

			@Override
			public final void reset() {
				this.inner.reset();
			}

			public final String nextText() {
				return this.inner.next().getValue().toString();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();

			}

			@Override
			public Object next() {
				return this.nextText();
			}
		}
	}
}
