/*
 * Represents one list level style: a level number, style name, bullet character, numbering prefix
 * and suffix, and bullet relative size as attributes, plus at most one list-level-properties child
 * and one text-properties child. One childNames table serves both reading passes, with indices 0
 * to 5 for attribute names and 6 and 7 for child element names. writeTo always writes level and
 * bullet-char, and writes every other attribute or child only when it is non-null. The add methods
 * create the children for a style built in code and refuse a second one.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Specifies list styles in a list-style element.
 */
public class ListLevelStyle2 extends ElementBase {
    private long level;
    private String styleName;
    /**
     * Defaults to character 0 through initBulletChar, and that value is still written out because
     * bullet-char has no presence check.
     */
    private char bulletChar;
    private String numPrefix;
    private String numSuffix;
    private String relativeSize;
    private ListLevelProperties listLevelProperties;
    private TextProperties textProperties;

    public ListLevelStyle2(XmlReader reader) {
        initBulletChar();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (childNames.indexOf(name)) {
                    case 0:
                        // Parsed with parseLong but written with formatUnsigned, so the level is
                        // treated as unsigned on output.
                        level = parseLong(value);
                        return true;
                    case 1:
                        styleName = value;
                        return true;
                    case 2:
                        // LongFormatter.parseChar turns the attribute text into the single bullet
                        // character.
                        bulletChar = LongFormatter.parseChar(value);
                        return true;
                    case 3:
                        numPrefix = value;
                        return true;
                    case 4:
                        numSuffix = value;
                        return true;
                    case 5:
                        relativeSize = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // Only indices 6 and 7 are children. A local name matching none of them, including
                // the attribute positions 0 to 5, falls to default and is reported as unhandled.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 6:
                        listLevelProperties = new ListLevelProperties(reader);
                        break;
                    case 7:
                        textProperties = new TextProperties(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ListLevelStyle2() {
        initBulletChar();
    }

    private void initBulletChar() {
        this.bulletChar = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // Written even when level was never set, in which case it is 0.
        writer.writeAttribute("text:level", LongFormatter.formatUnsigned(level));

        if (styleName != null) {
            writer.writeAttribute("text:style-name", styleName);
        }

        // No null or zero guard applies here, so a style read without a bullet-char attribute
        // still gets one, built from character 0.
        writer.writeAttribute("text:bullet-char", LongFormatter.format(bulletChar));

        if (numPrefix != null) {
            writer.writeAttribute("style:num-prefix", numPrefix);
        }

        if (numSuffix != null) {
            writer.writeAttribute("style:num-suffix", numSuffix);
        }

        if (relativeSize != null) {
            writer.writeAttribute("text:bullet-relative-size", relativeSize);
        }

        if (listLevelProperties != null) {
            listLevelProperties.writeTo("style", writer, "list-level-properties");
        }

        if (textProperties != null) {
            textProperties.writeTo("style", writer, "text-properties");
        }

        writer.writeEndElement();
    }

    /**
     * Position matters, because the attribute switch uses 0 to 5 and the child switch uses 6 and
     * 7. Inserting a name shifts both switches.
     */
    private static final KeywordTable childNames
            = new KeywordTable("text:level", "text:style-name", "text:bullet-char",
            "style:num-prefix", "style:num-suffix", "text:bullet-relative-size",
            "list-level-properties", "text-properties");

    /**
     * Adds list level properties.
     * @return {@link ListLevelProperties} object.
     */
    public final ListLevelProperties addListLevelProperties() {
        // The check also fires when the child came from the reader, so a parsed style that already
        // has list-level-properties cannot get a second one. Use getListLevelProperties to reach
        // the existing one.
        if (listLevelProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <list_level_properties> element can be added.");
        }

        listLevelProperties = new ListLevelProperties();
        return listLevelProperties;
    }

    /**
     * Adds text properties.
     * @return {@link TextProperties} object.
     */
    public final TextProperties addTextProperties() {
        // Follows the same rule as addListLevelProperties: one text-properties child, whether
        // parsed or added.
        if (textProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <text_properties> element can be added.");
        }

        textProperties = new TextProperties();
        return textProperties;
    }

    /**
     * Gets level.
     */
    public final long getLevel() {
        return level;
    }

    /**
     * Sets level.
     */
    public final void setLevel(long value) {
        level = value;
    }

    /**
     * Gets bullet character.
     */
    public final char getBulletChar() {
        return bulletChar;
    }

    /**
     * Sets bullet character.
     */
    public final void setBulletChar(char value) {
        bulletChar = value;
    }

    /**
     * Gets list level properties.
     */
    public final ListLevelProperties getListLevelProperties() {
        return listLevelProperties;
    }

    /**
     * Gets text properties.
     */
    public final TextProperties getTextProperties() {
        return textProperties;
    }
}
