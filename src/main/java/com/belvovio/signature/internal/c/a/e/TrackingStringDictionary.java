/*
 * A case-insensitive string map that also remembers the order in which keys were first set, with
 * their original spelling. Values are stored under lowercased keys, while orderedKeys keeps keys
 * as passed. parseParameters fills the map from "name=value" pairs separated by ';'. Every write
 * or removal sets the modified flag, and the read-only flag blocks both.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.messaging.email.internal.common.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.Dictionary;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

public class TrackingStringDictionary {
    /**
     * Keeps first-insertion order with the original case; a key already present in this list is
     * not added again.
     */
    private List<String> orderedKeys;
    /**
     * Keyed by the lowercased key, so keys that differ only in case share one value.
     */
    private final Dictionary<String, String> values;

    TrackingStringDictionary() {
        this.orderedKeys = new List<String>();
        this.values = new Dictionary<String, String>();
    }

    public final boolean containsKey(String key) {
        return this.values.containsKey(key);
    }

    /**
     * The lookup lowercases the key, so get_Item("Name") finds a value set as "name"; a missing
     * key returns null rather than throwing.
     */
    public final String get_Item(String key) {
        String key1 = StringHelper.toLower(key);
        if (!this.values.containsKey(key1)) {
            return null;
        }

        return this.values.get_Item(key1);
    }

    /**
     * The order list is updated before the value, and the modified flag is raised even when the
     * same value is written again.
     */
    public final void set_Item(String key, String value) {
        if (this.readOnly) {
            throw new InvalidOperationException("The collection is read-only.");
        }

        if (!this.orderedKeys.containsItem(key)) {
            this.orderedKeys.addItem(key);
        }

        String key1 = StringHelper.toLower(key);
        this.values.set_Item(key1, value);
        this.modified = true;
    }

    final boolean isModified() {
        return this.modified;
    }

    final void setModified(boolean value) {
        this.modified = value;
    }

    List<String> getOrderedKeys() {
        return this.orderedKeys;
    }

    /**
     * Removes the lowercased key from the values and the exact spelling from the order list, and
     * sets modified even when nothing was removed.
     */
    public final void remove(String key) {
        if (this.readOnly) {
            throw new InvalidOperationException("The collection is read-only.");
        }

        this.values.removeItemByKey(StringHelper.toLower(key));
        this.orderedKeys.removeItem(key);
        this.modified = true;
    }

    /**
     * Parses "name=value" pairs separated by ';' starting at the given offset.
     */
    final void parseParameters(String value, int offset) {
        // Each pass reads one parameter; the loop ends only through a return or a FormatException.
        while (true) {
            int[] pos = {offset};
            boolean atEnd = !HeaderTokenizer.skipWhitespace(value, pos, false);
            int start = pos[0];
            if (atEnd) {
                return;
            }

            // The search begins with a ';', so any text between offset and the first separator,
            // such as a leading main value, is skipped.
            int len = StringHelper.indexOf(value, ';', start);
            if (len >= 0) {
                // move to the last ';' of a run of separators and spaces
                for (int i = len; i < value.length(); i++) {
                    if (value.charAt(i) != ' ') {
                        if (value.charAt(i) != ';') {
                            break;
                        }

                        len = i;
                    }
                }
            }

            // Without another ';' there are no further parameters.
            if (len < 0) {
                return;
            }

            ++len;
            // A trailing separator such as "a=1;" ends parsing without error.
            if (len >= value.length()) {
                return;
            }

            pos[0] = len;
            // An empty attribute name, as in "a=1; =2", throws, whereas a missing '=' or a '=' at
            // the very end returns quietly.
            String attribute = HeaderTokenizer.readToken(value, pos, null);
            int attributeEnd = pos[0];
            if (StringHelper.isNullOrEmpty(attribute)) {
                throw new FormatException("An invalid character was found in header value.");
            }

            len = StringHelper.indexOf(value, '=', attributeEnd);
            if (len < 0) {
                return;
            }

            ++len;
            if (len >= value.length()) {
                return;
            }

            pos[0] = len;
            // If only whitespace follows the '=', the value is empty and the call throws.
            boolean noValue = !HeaderTokenizer.skipWhitespace(value, pos, false);
            int valueStart = pos[0];
            if (noValue) {
                throw new FormatException("An invalid character was found in header value.");
            }

            String value1;
            // A quoted value runs to the next '"', or to the end if there is none, so ';' inside
            // quotes stays part of the value; for name="a;b" the stored value is a;b.
            if (value.charAt(valueStart) == '"') {
                int begin = valueStart + 1;
                offset = StringHelper.indexOf(value, '"', begin);
                if (offset < 0) {
                    offset = value.length();
                }

                value1 = StringHelper.substring(value, begin,
                        offset - begin);
                value1 = StringHelper.trim(value1, new char[]{' ', '\t', '\r', '\n'});
                // Moving past the closing quote makes the next pass search for the following ';'
                // from there.
                ++offset;
            } else {
                int begin = valueStart;
                // In the unquoted case offset stays on the ';', so the next pass finds it at once;
                // for "x; a=1; b=2" the pairs a=1 and b=2 are stored in that order.
                offset = StringHelper.indexOf(value, ';', begin);
                if (offset < 0) {
                    offset = value.length();
                }

                value1 = StringHelper.substring(value, begin,
                        offset - begin);
                value1 = StringHelper.trim(value1, new char[]{' ', '\t', '\r', '\n'});
            }

            this.set_Item(attribute, value1);
        }
    }

    /**
     * Set by set_Item and remove, and cleared only through setModified.
     */
    private boolean modified;
    /**
     * When true, set_Item, remove and therefore parseParameters throw InvalidOperationException.
     */
    private boolean readOnly;
}
