/*
 * Keeps CSS declarations in an ordered list and turns them back into CSS text. Each property index
 * from the CssContext registry appears in the list at most once. setDeclaration appends a property
 * that is not yet present, or replaces its entry in place, so the order of first insertion is
 * kept. appendFrom parses text through the context and merges the result the same way. When
 * serializing, property indexes are turned into names through the context, and enumeration yields
 * the string form of each value in list order.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.MapWithDefault;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StringList;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.css.CssPropertyName;

import java.util.Iterator;

public abstract class CssDeclarationBlock extends Object implements StringList {
    protected CssDeclarationBlock(CssContext context) {
        this.context = context;
        final int numRules = context.count();

        // The list's initial capacity is the number of rules registered in the context, the most
        // distinct entries a block holds when its indexes come from that registry.
        items = new ItemList2<Declaration>(numRules);
        indexByProperty = new MapWithDefault<Integer, Integer>(-1);
    }
    private ItemList2<Declaration> items;
    /**
     * Maps a property index to that declaration's position in items. It returns -1 for a property
     * that has not been set.
     */
    private MapWithDefault<Integer, Integer> indexByProperty;

    @Override
    public Enumerator<String> getEnumerator() {
        return new Declaration.DeclarationIterator(items);
    }

    /**
     * Turns the key into a property index and then into a list position. It returns null when that
     * property has no declaration in this block.
     */
    public Element2 findDeclaration(CssPropertyName keyId) {
        int index = context.getIndexByKey(keyId);
        int itemIndex = indexByProperty.get(index);
        return (itemIndex == -1) ? null : items.get_Item(itemIndex).getValue();
    }

    /**
     * Here and in getProperty and isImportant, the argument is a list position from 0 to size()-1,
     * not a property index.
     */
    public Element2 getValue(int index) {
        return items.get_Item(index).getValue();
    }

    public int getProperty(int index) {
        return items.get_Item(index).getProperty();
    }

    public boolean isImportant(int index) {
        return items.get_Item(index).isImportant();
    }

    public void setDeclaration(int index, Element2 value, boolean important) {
        Declaration declaration = new Declaration();
        declaration.setImportant(important);
        declaration.setProperty(index);
        declaration.setValue(value);

        // add new one
        if (!indexByProperty.containsKey(index)) {
            items.addItem(declaration);
            // The declaration just appended is the last item, so its position is size()-1.
            indexByProperty.put(index, items.size() - 1);
        } else // or update existing
        {
            int itemIndex = indexByProperty.get(index);
            items.set_Item(itemIndex, declaration);
        }
    }

    @Override
    public String toString() {
        return toCssText();
    }

    protected CssDeclarationBlock resolveBlock(String value) {
        // The cast requires the context's parser to return a CssDeclarationBlock. Any other
        // StringList fails here with ClassCastException.
        return (CssDeclarationBlock) context.parseStyle(value, null);
    }

    /**
     * Writes the first declaration without a leading space and each later one with one. Two items
     * give, for example, color: red; margin: 0 !important;.
     */
    public String toCssText() {
        int itemCount = size();
        if (itemCount == 0)
            return StringUtils.EMPTY;

        Declaration item = items.get_Item(0);
        CharBuffer buffer = new CharBuffer();
        CssContext str = context;
        buffer.appendFormat("{0}: {1}", str.getName(item.getProperty()), item.getValue());

        if (item.isImportant())
            buffer.append(" !important");

        buffer.append(";");
        int iterations = size();
        for (int i = 1; i < iterations; i++) {
            item = items.get_Item(i);
            buffer.appendFormat(" {0}: {1}", str.getName(item.getProperty()), item.getValue());

            if (item.isImportant())
                buffer.append(" !important");

            buffer.append(";");
        }

        return buffer.toString();
    }

    /**
     * Null or empty text is skipped. Each parsed declaration goes through setDeclaration, so
     * properties already present are overwritten in place, and new ones are added at the end.
     */
    public void appendFrom(String value) {
        if (!StringUtils.isNullOrEmpty(value)) {
            CssDeclarationBlock block = resolveBlock(value);
            int count = block.size();
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    setDeclaration(block.getProperty(i), block.getValue(i), block.isImportant(i));
                }
            }
        }
    }

    public int size() {
        return items.size();
    }
    private CssContext context;

    protected CssContext getContext() {
        return context;
    }

    @Override
    public Enumerable getEnumerable() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    private static class Declaration extends Object {
        private Element2 value;

        public Element2 getValue() {
            return value;
        }

        public void setValue(Element2 value) {
            this.value = value;
        }
        private int property;

        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }
        private boolean important;

        public boolean isImportant() {
            return important;
        }

        public void setImportant(boolean important) {
            this.important = important;
        }

        /**
         * Wraps the declaration list's enumerator so that next returns each declaration's value as
         * a string. remove always throws UnsupportedOperationException.
         */
        public static class DeclarationIterator extends Object implements Enumerator {
            public DeclarationIterator(ItemList<Declaration> collection) {
                enumerator = collection.getEnumerator();
            }
            private Enumerator<Declaration> enumerator;

            @Override
            public void dispose() {
                enumerator.dispose();
            }

            @Override
            public boolean hasNext() {
                return enumerator.hasNext();
            }

            public String nextValue() {
                return enumerator.next().getValue().toString();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Object next() {
                return nextValue();
            }
        }
    }
}
