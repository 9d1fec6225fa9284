/*
 * Rewrites field-code tokens: named markers in a token list are replaced by field lookups or cell
 * references, and a queue holding a single token has that token rewrapped. Three flags fixed at
 * construction control wrapping and which kinds of names are resolved; matchToken never claims a
 * token.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FieldResolver implements FieldCodeParser {
    private boolean wrapFields;
    private boolean allowNames;
    private boolean resolveSymbols;

    FieldResolver() {
        this(false);
    }

    /**
     * Resolves both field names and cell symbols; the no-argument form also turns wrapping off.
     */
    FieldResolver(boolean defaultValue) {
        this(defaultValue, true, true);
    }

    FieldResolver(boolean wrapAsField, boolean parseNames, boolean parseSymbols) {
        this.wrapFields = wrapAsField;
        this.allowNames = parseNames;
        this.resolveSymbols = parseSymbols;
    }

    @Override
    public final ArrayList<Object> transformList(ArrayList<Object> records, FieldInfo field) throws Exception {
        // Returns the same list instance when it is empty or both resolution flags are off;
        // otherwise returns a new list of equal length in which only resolvable markers are
        // replaced.
        if (records.size() == 0) {
            return records;
        } else if (!this.allowNames && !this.resolveSymbols) {
            return records;
        } else {
            ArrayList<Object> replaced = new ArrayList(records.size());
            for (Object item : records) {
                MarkerElement marker;
                NodeConverter converted;
                if ((marker = ObjectUtil.castTo(item, MarkerElement.class)) != null
                        && (converted = this.resolveName(marker.getName(), field)) != null) {
                    ListUtil.add(replaced, converted);
                    continue;
                }
                ListUtil.add(replaced, item);
            }
            return replaced;
        }
    }

    @Override
    public final ElementQueue transformNode(ElementQueue queue, FieldInfo field, String name) {
        // Only a queue holding exactly one element is changed; dequeuing and re-enqueuing keeps
        // its count at one, and a marker becomes a FieldResultResolver on its own name when
        // wrapping, else a new MarkerElement with the given name.
        if (queue.getCount() == 1) {
            NodeConverter first = queue.dequeue();
            Object item = first;
            MarkerElement marker;
            if ((marker = ObjectUtil.castTo(first, MarkerElement.class)) != null) {
                item = this.wrapFields ? new FieldResultResolver(field, marker.getName()) :
                    new MarkerElement(name);
            }

            queue.enqueue((NodeConverter) item);
        }

        return queue;
    }

    @Override
    public final boolean matchToken(char symbol, String name, int unused2, StringBuilder unused4) {
        return false;
    }

    /**
     * Symbols are parsed first, and a name starting with a digit never becomes a field name: "3B"
     * yields only the cell parse result, while "Total" yields a FieldResultResolver when
     * allowNames is set and the field has that attribute, or the cell result, possibly null,
     * otherwise.
     */
    private NodeConverter resolveName(String name, FieldInfo field) throws Exception {
        NodeConverter resolved = this.resolveSymbols ? CellReferenceParser.parse(field, name, false, false) : null;
        if (StringUtil2.isNotEmpty(name) && Character.isDigit(name.charAt(0))) {
            return resolved;
        } else {
            return this.allowNames && field.hasAttribute(name) ? new FieldResultResolver(field, name) : resolved;
        }
    }
}
