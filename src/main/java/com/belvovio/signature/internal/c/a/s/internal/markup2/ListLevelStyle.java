/*
 * Reads and writes one list level style. The constructor first maps eight attributes to fields,
 * then reads up to two child elements, list-level-properties and text-properties, into
 * sub-objects. writeContent always emits the level, emits the other attributes only when they
 * differ from their null or default sentinel, and then writes the two children in a fixed order.
 * The add methods create a child only when none exists yet. initDefaults runs in both constructors
 * so the defaults that writeContent compares against are set before parsing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ListLevelStyle extends ElementBase {
    /**
     * Always written, so a level that was never read or set appears as 0.
     */
    private long level;
    private String styleName;
    private String numFormat;
    /**
     * This is a three-state byte where -1 marks the attribute as absent. On output, 1 becomes
     * "true" and any other value except -1 becomes "false".
     */
    private byte numLetterSync;
    private String numPrefix;
    private String numSuffix;
    /**
     * Both displayLevels and startValue default to 1, which is exactly the value writeContent
     * leaves out.
     */
    private long displayLevels;
    private long startValue;
    private ListLevelProperties listLevelProperties;
    private TextProperties textProperties;
    /**
     * Indexes 0 to 7 are attribute names and indexes 8 and 9 are child names. Both handlers index
     * into this one table, so its order must stay fixed.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:level", "text:style-name", "style:num-format", "style:num-letter-sync",
            "style:num-prefix", "style:num-suffix", "text:display-levels", "text:start-value", "list-level-properties", "text-properties");

    public ListLevelStyle(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ListLevelStyle.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        ListLevelStyle.this.level = parseLong(value);
                        return true;
                    }
                    case 1: {
                        ListLevelStyle.this.styleName = value;
                        return true;
                    }
                    case 2: {
                        ListLevelStyle.this.numFormat = value;
                        return true;
                    }
                    case 3: {
                        ListLevelStyle.this.numLetterSync = parseByte(value);
                        return true;
                    }
                    case 4: {
                        ListLevelStyle.this.numPrefix = value;
                        return true;
                    }
                    case 5: {
                        ListLevelStyle.this.numSuffix = value;
                        return true;
                    }
                    case 6: {
                        ListLevelStyle.this.displayLevels = parseLong(value);
                        return true;
                    }
                    case 7: {
                        ListLevelStyle.this.startValue = parseLong(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Children are looked up through getLocalName. A repeated child replaces the earlier
        // object, and an unknown child returns false.
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (ListLevelStyle.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 8: {
                        ListLevelStyle.this.listLevelProperties = new ListLevelProperties(reader);
                        break;
                    }
                    case 9: {
                        ListLevelStyle.this.textProperties = new TextProperties(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public ListLevelStyle() {
        this.initDefaults();
    }

    /**
     * Only fields whose absent state differs from the Java default need setting here; level stays
     * 0 and the strings stay null.
     */
    private void initDefaults() {
        this.numLetterSync = -1;
        this.displayLevels = 1L;
        this.startValue = 1L;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        writer.writeAttribute("text:level", LongFormatter.format(this.level));
        if (this.styleName != null) {
            writer.writeAttribute("text:style-name", this.styleName);
        }
        if (this.numFormat != null) {
            writer.writeAttribute("style:num-format", this.numFormat);
        }
        if (this.numLetterSync != -1) {
            writer.writeAttribute("style:num-letter-sync", (this.numLetterSync == 1) ? "true" : "false");
        }
        if (this.numPrefix != null) {
            writer.writeAttribute("style:num-prefix", this.numPrefix);
        }
        if (this.numSuffix != null) {
            writer.writeAttribute("style:num-suffix", this.numSuffix);
        }
        // Only the low 32 bits are compared with 1. A value of 1 is left out, and so is 4294967297
        // (2^32 + 1) because its low 32 bits are also 1, while 0 or 2 are written.
        if ((this.displayLevels & 4294967295L) != 0x1L) {
            writer.writeAttribute("text:display-levels", LongFormatter.format(this.displayLevels));
        }
        if ((this.startValue & 4294967295L) != 0x1L) {
            writer.writeAttribute("text:start-value", LongFormatter.format(this.startValue));
        }
        // Both property children go after all attributes under the style prefix,
        // list-level-properties before text-properties, regardless of the order they were read in.
        if (this.listLevelProperties != null) {
            this.listLevelProperties.writeContent("style", writer, "list-level-properties");
        }
        if (this.textProperties != null) {
            this.textProperties.writeContent("style", writer, "text-properties");
        }
        writer.writeEnd();
    }

    /**
     * Throws when the child already exists, whether read or added, so there is never more than one
     * list-level-properties child.
     */
    public final ListLevelProperties addListLevelProperties() {
        if (this.listLevelProperties != null) {
            throw new Exception("Only one <list_level_properties> element can be added.");
        }
        return this.listLevelProperties = new ListLevelProperties();
    }

    public final TextProperties addTextProperties() {
        if (this.textProperties != null) {
            throw new Exception("Only one <text_properties> element can be added.");
        }
        return this.textProperties = new TextProperties();
    }

    public final long getLevel() {
        return this.level;
    }

    public final void setLevel(long value) {
        this.level = value;
    }

    public final String getNumFormat() {
        return this.numFormat;
    }

    public final void setNumFormat(String value) {
        this.numFormat = value;
    }

    public final String getNumPrefix() {
        return this.numPrefix;
    }

    public final void setNumPrefix(String value) {
        this.numPrefix = value;
    }

    public final String getNumSuffix() {
        return this.numSuffix;
    }

    public final void setNumSuffix(String value) {
        this.numSuffix = value;
    }

    /**
     * Returns 1, not 0, when the attribute was absent.
     */
    public final long getStartValue() {
        return this.startValue;
    }

    public final void setStartValue(long value) {
        this.startValue = value;
    }

    public final ListLevelProperties getListLevelProperties() {
        return this.listLevelProperties;
    }

    public final TextProperties getTextProperties() {
        return this.textProperties;
    }
}
