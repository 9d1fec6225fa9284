package com.belvovio.signature.internal.c.a.b.internal.fonts;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.io.StringReader2;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.xml.XmlParser;

import java.util.Iterator;

/**
 * Handler for parsing FontConfig, used for resolving aliases for generic font families
 *
 */
class FontConfigAliasHandler extends XmlParser implements XmlParser.ContentHandler {

    /**
     * Stack of open element names, lowercased on push, so path checks ignore case; toString joins
     * them as "/a/b".
     */
    private GenericList<String> path = new GenericList<String>();

    private static final String FAMILY_PATH = "/fontconfig/alias/family";
    private static final String PREFER_FAMILY_PATH = "/fontconfig/alias/prefer/family";

    // The family we're looking for
    private String targetFamily = null;

    // A placeholder for the result
    private String result = null;

    // The handling state of the parser
    private boolean familyMatched = false;
    private boolean preferMatched = false;
    private boolean aliasSeen = false;

    /**
     * Text is lowercased before it is compared with targetFamily, so only a lowercase target can
     * match.
     */
    FontConfigAliasHandler(String targetFamily) {
        this.targetFamily = targetFamily;
    }

    /**
     * Parses the given fontconfig content.
     */
    public void parse(String content) {
        // Starts the element stack empty so the path reflects only this content.
        this.path.clear();

        parse(new StringReader2(content), this);
    }

    /**
     * Returns the preferred family found, or null.
     */
    public String getResult() {
        return this.result;
    }

    /**
     * Only the first recorded family is kept; later ones are ignored.
     */
    private void recordFamily(String family) {
        if (this.result == null) {
            this.result = family;
        }
    }


    private boolean pathEquals(String test) {
        return test.equals(this.toString());
    }

    private boolean isFamilyPath() {
        return pathEquals(FAMILY_PATH);
    }

    private boolean isPreferFamilyPath() {
        return pathEquals(PREFER_FAMILY_PATH);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> iter = path.getListEnumerator(); iter.hasNext(); ) {
            String e = iter.next();
            sb.append("/").append(e);
        }

        return sb.toString();
    }

    @Override
    public void openChild(XmlParser child) {
    }

    @Override
    public void closeChild(XmlParser child) {

    }

    @Override
    public void pushElement(String name, XmlParser.ElementAttributes mode) {
        path.add(name.toLowerCase());
    }

    /**
     * Every pop must match an earlier push; a pop on an empty stack calls removeAt(-1).
     */
    @Override
    public void popElement(String endElementName) {
        if (pathEquals("/fontconfig/alias")) {
            familyMatched = false;
        }
        path.removeAt(path.size() - 1);
    }

    @Override
    public void addAttribute(String localName, String value) {
    }

    @Override
    public void onText(String str) {
        // Text at /fontconfig/alias/family equal to the target sets familyMatched, which stays set
        // until that alias ends. The first /fontconfig/alias/prefer/family text inside it
        // becomes the result.
        if (isFamilyPath() && str.toLowerCase().equals(this.targetFamily)) {
            familyMatched = true;
        } else if (isPreferFamilyPath() && familyMatched) {
            recordFamily(str);
        }
    }

    @Override
    public void onComment(String commentContent) {

    }
}
