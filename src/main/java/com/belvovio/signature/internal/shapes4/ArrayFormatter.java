/*
 * Writes a two-level array into a shared StringBuilder as {v,v;v,v}. appendItem or appendCached
 * starts a row, and the value methods add items to it, each followed by the column separator.
 * endArray turns the last character into '}'. itemCount is checked against maxItems to limit rows,
 * and depth is checked against maxDepth to limit values per row; once a limit is passed a single
 * "..." is written and further calls for that row or array return early. beginArray must come
 * first, because each row start overwrites the previous row's trailing separator.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Formats array values into a text buffer as {a,b;c,d}.
 * Rows beyond the row limit and values beyond the per-row limit
 * are cut off with "...".
 */
class ArrayFormatter implements DrawingCommandSink {

    private final IntFormatter provider;
    private final FormatOptions options;
    private final char innerSeparator;
    private final char itemSeparator;
    private final StringBuilder buffer;
    private final int maxItems;
    private final int maxDepth;
    private String repeatText;
    private String cachedRepeatText;
    private int itemCount = 0;
    private int depth = 0;

    /**
     * With null options the separators default to ';' between rows and ',' between values.
     */
    public ArrayFormatter(IntFormatter provider, FormatOptions options, StringBuilder buffer, int maxItems, int maxDepth) {
        this.provider = provider;
        this.options = options;
        this.buffer = buffer;

        if (options == null) {
            innerSeparator = ';';
            itemSeparator = ',';
        } else {
            innerSeparator = options.rowSeparator;
            itemSeparator = options.columnSeparator;
        }

        this.maxItems = maxItems;
        this.maxDepth = maxDepth;
    }

    @Override
    public void beginArray(int count) {
        itemCount = 0;
        buffer.append('{');
    }

    @Override
    public void appendItem(int index, int size) {
        // A row past the limit was already marked with "...", so nothing more is written.
        if (itemCount > maxItems) {
            return;
        }
        // A positive depth means the previous row wrote something: its trailing column separator
        // is overwritten, or a separator is appended after a row that ended in "...".
        if (depth > 0) {
            if (depth > maxDepth) {
                buffer.append(innerSeparator);
            } else {
                buffer.setCharAt(buffer.length() - 1, innerSeparator);
            }
            depth = 0;
        }
        ++itemCount;
        if (itemCount > maxItems) {
            buffer.append("...");
            return;
        }
    }

    @Override
    public void appendValue(int index, CellValue value) {
        if (depth > maxDepth) {
            return;
        }
        // depth counts values in the current row; with maxDepth 2, a third value writes "..."
        // instead of itself.
        ++depth;
        if (depth > maxDepth) {
            buffer.append("...");
            return;
        }
        value.appendTo(buffer, options);
        buffer.append(itemSeparator);
    }

    @Override
    public void appendIntPair(int index, int first, int second) {
        if (depth > maxDepth) {
            return;
        }
        ++depth;
        if (depth > maxDepth) {
            buffer.append("...");
            return;
        }
        provider.format(first, second, buffer, options);
        buffer.append(itemSeparator);
    }

    @Override
    public void appendRepeated(int value, int count) {
        if (depth > maxDepth) {
            return;
        }
        ++depth;
        if (depth > maxDepth) {
            buffer.append("...");
            return;
        }

        // The first call formats the provider's default value once and keeps that text (value plus
        // separator) so later copies are plain appends.
        if (repeatText == null) {
            int start = buffer.length();
            provider.getDefaultValue().appendTo(buffer, options);
            buffer.append(itemSeparator);
            int end = buffer.length();
            repeatText = buffer.substring(start, start + (end - start));

            ++value;
            if (value >= count) {
                return;
            }
            ++depth;
            if (depth > maxDepth) {
                buffer.append("...");
                return;
            }
        }

        // limit is the index at which the row budget runs out. Example: value 0, depth 1 after the
        // increment, maxDepth 5 and count 10 give limit 4, so copies for indices 0 to 3 are
        // appended and then "...".
        int limit = value - depth + maxDepth;
        if (limit < count) {
            for (int i = value; i < limit; ++i) {
                buffer.append(repeatText);
            }
            // Pushing depth past maxDepth makes the rest of the row's value calls return early.
            depth = maxDepth + 1;
            buffer.append("...");
        } else {
            depth += count - value;
            for (int i = value; i < count; ++i) {
                buffer.append(repeatText);
            }
        }
    }

    @Override
    public void appendCached(int value, int size) {
        if (itemCount > maxItems) {
            return;
        }
        if (depth > 0) {
            if (depth > maxDepth) {
                buffer.append(innerSeparator);
            } else {
                buffer.setCharAt(buffer.length() - 1, innerSeparator);
            }
            depth = 0;
        }
        ++itemCount;
        if (itemCount > maxItems) {
            buffer.append("...");
            return;
        }

        // The first cached row is built through appendRepeated; its trailing column separator
        // becomes the row separator, and the whole text is kept for reuse.
        if (cachedRepeatText == null) {
            int start = buffer.length();
            appendRepeated(0, size);
            buffer.setCharAt(buffer.length() - 1, innerSeparator);
            int end = buffer.length();
            cachedRepeatText = buffer.substring(start, start + (end - start));
        } else {
            buffer.append(cachedRepeatText);
        }
    }

    @Override
    public void appendCachedRange(int index, int size, int count) {
        if (index >= size || itemCount > maxItems) {
            return;
        }

        appendCached(index, count);
        if (itemCount > maxItems) {
            return;
        }

        ++index;
        if (index >= size) {
            return;
        }
        ++itemCount;
        if (itemCount > maxItems) {
            buffer.append("...");
            return;
        }

        // Same budgeting as for values. With maxItems 10, itemCount 3 and index 2, limit is 9, so
        // rows 2 to 8 are copied before "...".
        int limit = index - itemCount + maxItems;
        if (limit < size) {
            for (int i = index; i < limit; ++i) {
                buffer.append(cachedRepeatText);
            }
            buffer.append("...");
        } else {
            for (int i = index; i < size; ++i) {
                buffer.append(cachedRepeatText);
            }
        }
    }

    @Override
    public Object endArray() {
        // Replaces the trailing separator left by the last row with the closing brace.
        buffer.setCharAt(buffer.length() - 1, '}');
        return null;
    }
}
