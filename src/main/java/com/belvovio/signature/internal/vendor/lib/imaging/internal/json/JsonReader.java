/*
 * Reads string values from a small JSON-like text by dotted path. The first hasPath or getValue
 * call on an empty tree tokenizes the source and builds a node tree, which later calls reuse.
 * tokenize splits on colon, comma and braces outside double quotes, parseNodes turns the tokens
 * into named nodes recursively, and queries walk children by name from the first top-level node.
 * Values stay strings with quotes removed; object nodes carry an empty value.
 */
package com.belvovio.signature.internal.vendor.lib.imaging.internal.json;

import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.vendor.lib.imaging.system.collections.Generic.List;

public class JsonReader {
    public static final String COLON = ":";
    public static final String CLOSE_BRACE = "}";
    public static final String COMMA = ",";
    public static final char QUOTE = '"';
    public static final String OPEN_BRACE = "{";

    private static class JsonNode {
        private String name;
        private String value;
        private final List<JsonNode> children = new List<>();

        public final String getName() {
            return this.name;
        }

        public final void setName(String value) {
            this.name = value;
        }

        public final String getValue() {
            return this.value;
        }

        public final void setValue(String value) {
            this.value = value;
        }

        public final List<JsonNode> getChildren() {
            return this.children;
        }

        public final JsonNode findChild(final String name) {
            if (this.children.isEmpty()) {
                return null;
            }
            return this.children.find(new Predicate2<JsonNode>() {
                @Override
                public boolean invoke(JsonNode obj) {
                    return StringFormatter.areEqual(obj.getName(), name);
                }
            });
        }
    }

    private final String source;
    private final List<String> tokens = new List<>();
    /**
     * Cursor into tokens, shared by the recursive parseNodes calls and only ever incremented.
     */
    private int index;
    private final JsonNode root = new JsonNode();
    /**
     * The switch in parseNodes treats 0 to 3 as colon, open brace, close brace and comma, matching
     * the order given here, so this order must stay as it is.
     */
    public static final StringIndexMap DELIMITERS = new StringIndexMap(COLON, OPEN_BRACE, CLOSE_BRACE, COMMA);

    public JsonReader(String json) {
        this.source = json;
    }

    public final boolean hasPath(String xPath) {
        if (this.root.getChildren().isEmpty()) {
            build();
        }
        if (this.root.getChildren().isEmpty()) {
            return false;
        }
        // Paths start under the first top-level node, so for {"a":{"b":1}} the path a.b reaches
        // the value 1 and the outer braces need no key.
        JsonNode node = this.root.getChildren().get_Item(0);
        for (String key : StringFormatter.split(xPath, '.')) {
            node = node.findChild(key);
            if (node == null) {
                return false;
            }
        }
        return true;
    }

    public final String getValue(String xPath) {
        if (this.root.getChildren().isEmpty()) {
            build();
        }
        if (this.root.getChildren().isEmpty()) {
            Debug2.writeMessage("json objects is empty");
            // A missing tree or missing key returns the empty string after a debug message, the
            // same result as a key whose value is empty.
            return StringFormatter.EMPTY;
        }
        JsonNode node = this.root.getChildren().get_Item(0);
        for (String key : StringFormatter.split(xPath, '.')) {
            node = node.findChild(key);
            if (node == null) {
                Debug2.writeMessage(StringFormatter.format("json object {0} not found", new Object[]{key}));
                return StringFormatter.EMPTY;
            }
        }
        return node.getValue();
    }

    private void build() {
        tokenize();
        this.root.getChildren().addRange(parseNodes());
    }

    /**
     * flag is true while the next plain token is a key and false from a colon until a comma; a
     * value token adds a leaf with the pending key. An open brace adds a node with the pending key
     * and parses its children recursively; the nested call returns at the close brace without
     * consuming it, and the index++ at the loop end skips it. Trace for {"a":1}: { opens an
     * unnamed node, a becomes the key, : switches to values, 1 adds leaf a=1, } returns.
     */
    private List<JsonNode> parseNodes() {
        String key = StringFormatter.EMPTY;
        String str2 = StringFormatter.EMPTY;
        List<JsonNode> nodes = new List<>();
        boolean flag = true;
        while (this.index < this.tokens.size()) {
            String str3 = this.tokens.get_Item(this.index);
            switch (DELIMITERS.indexOf(str3)) {
                case 0:
                    flag = false;
                    break;
                case 1:
                    JsonNode node = addNode(nodes, key, str2);
                    key = StringFormatter.EMPTY;
                    str2 = StringFormatter.EMPTY;
                    this.index++;
                    node.getChildren().addRange(parseNodes());
                    break;
                case 2:
                    return nodes;
                case 3:
                    flag = true;
                    break;
                default:
                    if (flag) {
                        key = str3;
                    } else {
                        addNode(nodes, key, str3);
                        key = StringFormatter.EMPTY;
                        str2 = StringFormatter.EMPTY;
                    }
                    break;
            }
            this.index++;
        }
        return nodes;
    }

    private static JsonNode addNode(List<JsonNode> list, String key, String value) {
        JsonNode item = new JsonNode();
        item.setName(key);
        item.setValue(value);
        list.addItem(item);
        return item;
    }

    // Splits the source into delimiter and value tokens; delimiters inside quotes are skipped.
    private void tokenize() {
        String[] strArray = {COLON, COMMA, OPEN_BRACE, CLOSE_BRACE};
        String inputStr = this.source;
        // index marks where the pending token text starts and moves only past delimiters outside
        // quotes; position marks where the next search starts and moves past every delimiter
        // found, so a quoted delimiter stays inside the next token's text.
        int index = 0;
        int position = 0;
        int[] delimiterPosition = new int[1];
        while (position < inputStr.length()) {
            delimiterPosition[0] = 0;
            int found = findNextDelimiter(inputStr, strArray, position, delimiterPosition);
            int delimiter = delimiterPosition[0];
            // With no delimiter left the loop ends, so text after the last delimiter yields no
            // token.
            if (delimiter < 0) {
                break;
            }
            String str2 = strArray[delimiter];
            if (found < 0) {
                break;
            }
            // For {"t":"a,b"} the comma has three quotes before it, so it is skipped and a,b
            // becomes one token once quotes are removed.
            if (!isInsideString(inputStr, found)) {
                if (found - position > 0) {
                    String item = StringFormatter.substring(inputStr, index, found - index);
                    String formattedStr = StringFormatter.trim(item);
                    // Trims whitespace, then removes every double quote in the token; results that
                    // end up empty are dropped.
                    item = StringFormatter.replace(formattedStr, "\"", "");
                    if (!StringFormatter.isNullOrEmpty(item)) {
                        this.tokens.addItem(item);
                    }
                }
                this.tokens.addItem(str2);
                index = found + str2.length();
            }
            position = found + str2.length();
        }
    }

    /**
     * Counts double quotes before endIndex; an odd count means the position lies inside a quoted
     * string, and a negative endIndex gives false.
     */
    private static boolean isInsideString(String text, int endIndex) {
        int count = 0;
        if (endIndex < 0) {
            return false;
        }
        String str = StringFormatter.substring(text, 0, endIndex);
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == QUOTE) {
                count++;
            }
        }
        return (count % 2) != 0;
    }

    /**
     * Tries each position from startIndex and, at each one, the delimiters in array order; returns
     * the first match's position and writes its array index to delimiterIndex[0], or -1 to both
     * when nothing matches.
     */
    private static int findNextDelimiter(String text, String[] delimiters, int startIndex, int[] delimiterIndex) {
        for (int i = startIndex; i < text.length(); i++) {
            for (int j = 0; j < delimiters.length; j++) {
                String str = delimiters[j];
                String str2 = StringFormatter.substring(text, i, str.length());
                if (StringFormatter.areEqual(str2, str)) {
                    delimiterIndex[0] = j;
                    return i;
                }
            }
        }
        delimiterIndex[0] = -1;
        return -1;
    }
}
