/*
 * Holds an ordered list of CSS declarations, each a property id, a value and an important flag,
 * with an id-to-position map for direct lookup. A StyleEngine context turns property names or keys
 * into ids, turns ids back into names for output, and parses text into a separate block.
 * Text-based setters parse through that context and copy the parsed entries in with
 * setDeclaration, which replaces an existing entry in place or appends a new one. Removing an
 * entry renumbers the positions after it, keeping list and map in step.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.vendor.shared.engine.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.vendor.shared.engine.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.vendor.shared.engine.system.collections.Generic.List;

public abstract class DeclarationBlock implements com.belvovio.signature.internal.vendor.shared.engine.internal.css.DeclarationBlockApi {
    /**
     * The order of this list is the order getCssText prints and the enumerator yields.
     */
    private final List<DeclarationBlock.Declaration> entries;
    // maps a property id to its position in entries, -1 when absent
    private final com.belvovio.signature.internal.vendor.shared.engine.internal.util.IndexMap<Integer, Integer> indexes;
    private final StyleEngine context;

    protected DeclarationBlock(StyleEngine context) {
        this.context = context;
        int count = context.getPropertyCount();
        // The engine's property count is only the initial capacity; the list itself starts empty.
        this.entries = new List<>(count);
        this.indexes = new com.belvovio.signature.internal.vendor.shared.engine.internal.util.IndexMap<>(Integer.valueOf(-1));
    }

    @Override
    public IGenericEnumerator<String> iterator() {
        return new DeclarationBlock.Declaration.Enumerator(this.entries);
    }

    @Override
    public String getValue(String property) {
        // An unknown name and an unset property both end at index -1 and give null; otherwise the
        // value is returned as text.
        int id = this.context.getPropertyIndex(property);
        int index = this.indexes.get(id);
        return index == -1 ? null : this.entries.get_Item(index).getValue().getValue();
    }

    public CssValue getCssValue(com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey property) {
        int id = this.context.getPropertyIndex(property);
        int index = this.indexes.get(id);
        return index == -1 ? null : this.entries.get_Item(index).getValue();
    }

    @Override
    public CssValue getCssValue(String property) {
        int id = this.context.getPropertyIndex(property);
        int index = this.indexes.get(id);
        return index == -1 ? null : this.entries.get_Item(index).getValue();
    }

    @Override
    public String removeProperty(String property) {
        int id = this.context.getPropertyIndex(property);
        int index = this.indexes.get(id);
        if (index == -1) {
            return null;
        } else {
            // Returns the removed value's text; for entries A, B, C, removing B shifts C to
            // position 1 and the loop below maps C's id to 1.
            String value = this.entries.get_Item(index).getValue().getValue();
            // Entries after the removed one move down one place in the list, so their map
            // positions are renumbered.
            this.entries.removeAt(index);
            this.indexes.remove(id);
            for (int i = index; i < this.entries.size(); i++) {
                this.indexes.put(this.entries.get_Item(i).getPropertyId(), i);
            }
            return value;
        }
    }

    @Override
    public String getPriority(String property) {
        int id = this.context.getPropertyIndex(property);
        // Three results: null when the name is unknown to the engine, StringFormatter.EMPTY when
        // it is known but not set, and "important" without a leading ! when the stored entry is
        // flagged.
        if (id == -1) {
            return null;
        } else {
            int index = this.indexes.get(id);
            if (index == -1) {
                return StringFormatter.EMPTY;
            } else {
                return this.entries.get_Item(index).isImportant() ? "important" : StringFormatter.EMPTY;
            }
        }
    }

    @Override
    public void setProperty(String property, String value, String priority) {
        // Unknown properties and null or empty values are ignored without error; a null priority
        // becomes StringFormatter.EMPTY.
        if (this.context.getPropertyIndex(property) != -1) {
            if (!StringFormatter.isNullOrEmpty(value)) {
                if (priority == null) {
                    priority = StringFormatter.EMPTY;
                }

                // The pieces are joined as "property: value priority" and parsed by the engine;
                // property p, value 1 and priority important give p: 1 important. Every
                // declaration the parse yields is copied in, so one call sets more than one id
                // when the parse yields more.
                DeclarationBlock block = this.parse(StringFormatter.format("{0}: {1} {2}", new Object[]{property, value, priority}));
                int count = block.getLength();
                if (count != 0) {
                    for(int i = 0; i < count; ++i) {
                        this.setDeclaration(block.getPropertyId(i), block.getDeclaration(i), block.isImportant(i));
                    }

                }
            }
        }
    }

    /**
     * These index-based accessors take a list position from 0 to getLength() - 1, not a property
     * id.
     */
    public CssValue getDeclaration(int index) {
        return this.entries.get_Item(index).getValue();
    }

    public int getPropertyId(int index) {
        return this.entries.get_Item(index).getPropertyId();
    }

    public boolean isImportant(int index) {
        return this.entries.get_Item(index).isImportant();
    }

    public void setDeclaration(com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey property, CssValue value, boolean important) {
        this.setDeclaration(this.context.getPropertyIndex(property), value, important);
    }

    public void setDeclaration(int property, CssValue value, boolean important) {
        DeclarationBlock.Declaration entry = new DeclarationBlock.Declaration();
        entry.setImportant(important);
        entry.setPropertyId(property);
        entry.setValue(value);
        // A property already present keeps its position and its entry is replaced whole, flag
        // included; a new one is appended and mapped to the last position.
        if (!this.indexes.containsKey(property)) {
            this.entries.addItem(entry);
            this.indexes.put(property, this.entries.size() - 1);
        } else {
            int index = this.indexes.get(property);
            this.entries.set_Item(index, entry);
        }

    }

    public void setDeclaration(String property, CssValue value, boolean important) {
        this.setDeclaration(this.context.getPropertyIndex(property), value, important);
    }

    @Override
	public String toString() {
        return this.getCssText();
    }

    public IEnumerator2 getEnumerator() {
        return this.iterator();
    }

    protected DeclarationBlock parse(String source) {
        // Parses into a separate block; this block is unchanged until the caller copies the
        // entries across.
        return (DeclarationBlock)this.context.resolveElementRule(source, null);
    }

    @Override
    public String getCssText() {
        if (this.getLength() == 0) {
            return StringFormatter.EMPTY;
        } else {
            // Declarations print as name: value, with " !important" when flagged and a semicolon
            // after each, separated by single spaces; entries a with value 1 and flagged b with
            // value 2 give a: 1; b: 2 !important;.
            DeclarationBlock.Declaration item = this.entries.get_Item(0);
            TextBuilder2 result = new TextBuilder2();
            StyleEngine context = this.context;
            result.append("{0}: {1}", new Object[]{context.getPropertyName(item.getPropertyId()), item.getValue()});
            if (item.isImportant()) {
                result.append(" !important");
            }

            result.append(";");
            int count = this.getLength();

            for(int i = 1; i < count; ++i) {
                DeclarationBlock.Declaration next = this.entries.get_Item(i);
                result.append(" {0}: {1}", new Object[]{context.getPropertyName(next.getPropertyId()), next.getValue()});
                if (next.isImportant()) {
                    result.append(" !important");
                }

                result.append(";");
            }

            return result.toString();
        }
    }

    @Override
    public void setCssText(String value) {
        // Parsed declarations are merged into the existing ones rather than replacing them:
        // properties absent from the text keep their entries, and null or empty text changes
        // nothing.
        if (!StringFormatter.isNullOrEmpty(value)) {
            DeclarationBlock block = this.parse(value);
            int count = block.getLength();
            if (count != 0) {
                for(int i = 0; i < count; ++i) {
                    this.setDeclaration(block.getPropertyId(i), block.getDeclaration(i), block.isImportant(i));
                }

            }
        }
    }

    @Override
    public int getLength() {
        return this.entries.size();
    }

    @Override
    public String getPropertyValue(int id) {
        // Looks up by property id directly, skipping the name lookup; an unset id gives null.
        int index = this.indexes.get(id);
        return index == -1 ? null : this.entries.get_Item(index).getValue().getValue();
    }

    /**
     * The base block has no owning rule; getOwnerRule goes through this method, so a subclass that
     * overrides it changes both.
     */
    public BasePathRenderer getRule() {
        return null;
    }

    protected StyleEngine getContext() {
        return this.context;
    }

    @Override
    public StyleRule getOwnerRule() {
        return this.getRule();
    }

    private static class Declaration {
        private CssValue value;
        private int propertyId;
        private boolean important;

        public CssValue getValue() {
            return this.value;
        }

        public void setValue(CssValue value) {
            this.value = value;
        }

        public int getPropertyId() {
            return this.propertyId;
        }

        public void setPropertyId(int propertyId) {
            this.propertyId = propertyId;
        }

        public boolean isImportant() {
            return this.important;
        }

        public void setImportant(boolean important) {
            this.important = important;
        }

        /**
         * Walks the entries in list order and yields each declaration's value as a string, not its
         * property name; remove is unsupported.
         */
        public static class Enumerator implements IGenericEnumerator {
            private final IGenericEnumerator<DeclarationBlock.Declaration> enumerator;

            public Enumerator(IGenericList<DeclarationBlock.Declaration> entries) {
                this.enumerator = entries.iterator();
            }

            @Override
            public void dispose() {
                this.enumerator.dispose();
            }

            @Override
            public boolean hasNext() {
                return this.enumerator.hasNext();
            }

            @Override
            public void reset() {
                this.enumerator.reset();
            }

            @Override
            public Object next() {
                return this.nextValue();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            public String nextValue() {
                return this.enumerator.next().getValue().toString();
            }
        }
    }
}
