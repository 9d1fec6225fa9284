/*
 * Feeds fontconfig XML through XmlEventReader, with this object acting as its own event handler.
 * It tracks the current element path as a stack of lowercased tag names. Text at
 * /fontconfig/alias/family that matches the requested name sets a flag. While the flag is set,
 * text at /fontconfig/alias/prefer/family becomes the result, unless a result already exists.
 * Closing an alias element clears the flag. Callers construct the parser with a family name, call
 * parse, then read getResult.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts2;

import com.belvovio.signature.internal.c.a.i.internal.fileio.ConfigTextReader;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Finds an alias whose family text equals the requested name, then keeps the first preferred
 * family seen inside it.
 */
class FontConfigAliasParser extends com.belvovio.signature.internal.c.a.i.internal.xmlreader.XmlEventReader
    implements com.belvovio.signature.internal.c.a.i.internal.xmlreader.XmlEventReader.Handler {

    /**
     * Holds tag names from the root down to the current element. toString joins them, so
     * [fontconfig, alias, family] gives "/fontconfig/alias/family".
     */
    private final List<String> pathStack = new List<String>();
    private static final String FAMILY_PATH = "/fontconfig/alias/family";
    private static final String PREFER_FAMILY_PATH = "/fontconfig/alias/prefer/family";
    private final String requestedFamily;
    /**
     * Stays null until a matching alias yields a preferred family. recordFamily never overwrites
     * it afterwards.
     */
    private String result = null;

    private boolean found = false;

    FontConfigAliasParser(String family) {
        requestedFamily = family;
    }

    public void parse(String xmlContent) {
        // Only the path stack is reset here; result and found keep the values they had before.
        pathStack.clear();
        ConfigTextReader reader = new ConfigTextReader(xmlContent);
        this.read(reader, this);
    }

    public String getResult() {
        return result;
    }

    private void recordFamily(String family) {
        if (result == null) {
            result = family;
        }
    }

    private boolean matchesPath(String path) {
        // The current path string is rebuilt from the stack on every check.
        return path.equals(toString());
    }

    private boolean isOnFamilyPath() {
        return matchesPath(FAMILY_PATH);
    }

    private boolean isOnPreferFamilyPath() {
        return matchesPath(PREFER_FAMILY_PATH);
    }

    @Override
    public String toString() {
        // Returns an empty string when no element is open.
        StringBuilder sb = new StringBuilder();
        for (String pathSegment : pathStack) {
            sb.append('/').append(pathSegment);
        }
        return sb.toString();
    }

    // Handler callbacks
    @Override
    public void startDocument(com.belvovio.signature.internal.c.a.i.internal.xmlreader.XmlEventReader streamReader) {
    }

    @Override
    public void endDocument(com.belvovio.signature.internal.c.a.i.internal.xmlreader.XmlEventReader streamReader) {
    }

    @Override
    public void startElement(String tagName, com.belvovio.signature.internal.c.a.i.internal.xmlreader.XmlEventReader.NodeType nodeType) {
        pathStack.add(tagName.toLowerCase());
    }

    @Override
    public void endElement(String tagName) {
        // This runs before the pop, so the path equals "/fontconfig/alias" only while the alias
        // element itself is closing. A match in one alias therefore cannot carry over into the
        // next alias.
        if (matchesPath("/fontconfig/alias")) {
            found = false;
        }
        pathStack.removeAt(pathStack.size() - 1);
    }

    @Override
    public void attribute(String att, String nsuri) {
    }

    @Override
    public void characters(String characterData) {
        // Only the text is lowercased, so a family passed with capitals never matches. Once found
        // is set it stays set until the alias ends.
        if (isOnFamilyPath() && characterData.toLowerCase().equals(requestedFamily)) {
            found = true;
        } else if (isOnPreferFamilyPath() && found) {
            // The preferred family text is stored as given, without lowercasing or trimming.
            recordFamily(characterData);
        }
    }

    @Override
    public void comment(String comment) {
    }
}
