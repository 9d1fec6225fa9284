/*
 * Models an alphabetical-index element: it reads the element's text: and fo: attributes and its
 * title and entry template children from an XmlReader, keeps them in fields, and writes them back
 * through an XmlWriter. Both constructors run initDefaults first, so attributes absent from the
 * input keep their default values, and the reading constructor then overwrites fields as
 * attributes arrive. One KeywordTable holds both the attribute names and the two child element
 * names, and the switch indices in the handlers are positions in that table. On writing,
 * attributes equal to their defaults are left out, followed by the optional title template and
 * then each entry template in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class AlphabeticalIndex2 extends ElementBase {
    /// <summary>
    /// The current document will be taken to determine the index content.
    /// </summary>
    public static final int DOCUMENT = DocumentPartType.fromName("document");
    /**
     * Holds a DocumentPartType code; it is DOCUMENT by default and is only written out when it
     * differs.
     */
    private int indexScope;
    private boolean relativeTabStopPosition;
    private boolean ignoreCase;
    /**
     * Style name copied as given from the attribute; null means not set, and then the attribute is
     * not written.
     */
    private String mainEntryStyleName;
    private boolean alphabeticalSeparators;
    private boolean combineEntries;
    private boolean combineEntriesWithDash;
    private boolean combineEntriesWithPp;
    private boolean useKeysAsEntries;
    private boolean capitalizeEntries;
    private boolean commaSeparated;
    /**
     * These three strings stay null unless read, and null ones are left out on write.
     */
    private String language;
    private String country;
    private String sortAlgorithm;
    /// <summary>
    /// The title template of the index. Default value is <c>null</c>.
    /// </summary>
    private TextStyleElement titleTemplate;
    /// <summary>
    /// The list of elements containing entry information. Default is empty <code>List</code>.
    /// </summary>
    private List<IndexEntryTemplate> entries;

    private static final String ATTRIBUTE_INDEX_SCOPE = "text:index-scope";

    private static final String ATTRIBUTE_RELATIVE_TAB_STOP_POSITION = "text:relative-tab-stop-position";

    private static final String ATTRIBUTE_IGNORE_CASE = "text:ignore-case";

    private static final String ATTRIBUTE_MAIN_ENTRY_STYLE_NAME = "text:main-entry-style-name";

    private static final String ATTRIBUTE_ALPHABETICAL_SEPARATORS = "text:alphabetical-separators";

    private static final String ATTRIBUTE_COMBINE_ENTRIES = "text:combine-entries";

    private static final String ATTRIBUTE_COMBINE_ENTRIES_WITH_DASH = "text:combine-entries-with-dash";

    private static final String ATTRIBUTE_COMBINE_ENTRIES_WITH_PP = "text:combine-entries-with-pp";

    private static final String ATTRIBUTE_USE_KEYS_AS_ENTRIES = "text:use-keys-as-entries";

    private static final String ATTRIBUTE_CAPITALIZE_ENTRIES = "text:capitalize-entries";

    private static final String ATTRIBUTE_COMMA_SEPARATED = "text:comma-separated";

    private static final String ATTRIBUTE_LANGUAGE = "fo:language";

    private static final String ATTRIBUTE_COUNTRY = "fo:country";

    private static final String ATTRIBUTE_SORT_ALGORITHM = "text:sort-algorithm";

    private static final String ELEMENT_TITLE_TEMPLATE = "index-title-template";

    private static final String ELEMENT_ENTRY_TEMPLATE = "alphabetical-index-entry-template";

    /**
     * Order matters: indices 0-13 are the attribute names matched in the attribute handler and
     * 14-15 are the child element local names matched in the child handler, so inserting or
     * reordering a name shifts every case label that follows it.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(ATTRIBUTE_INDEX_SCOPE,
            ATTRIBUTE_RELATIVE_TAB_STOP_POSITION,
            ATTRIBUTE_IGNORE_CASE,
            ATTRIBUTE_MAIN_ENTRY_STYLE_NAME,
            ATTRIBUTE_ALPHABETICAL_SEPARATORS,
            ATTRIBUTE_COMBINE_ENTRIES,
            ATTRIBUTE_COMBINE_ENTRIES_WITH_DASH,
            ATTRIBUTE_COMBINE_ENTRIES_WITH_PP,
            ATTRIBUTE_USE_KEYS_AS_ENTRIES,
            ATTRIBUTE_CAPITALIZE_ENTRIES,
            ATTRIBUTE_COMMA_SEPARATED,
            ATTRIBUTE_LANGUAGE,
            ATTRIBUTE_COUNTRY,
            ATTRIBUTE_SORT_ALGORITHM,
            ELEMENT_TITLE_TEMPLATE,
            ELEMENT_ENTRY_TEMPLATE);

    public AlphabeticalIndex2(XmlReader reader) {
        // Defaults must be set before reading, because only attributes present in the input assign
        // fields, and the child handler appends to the entries list created here.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Boolean attributes go through XmlConvert.toBoolean and string attributes are
                // stored as given. A name not in the table, or one of the two element names at 14
                // and 15, reaches default and returns false.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        indexScope = DocumentPartType.fromName(value);
                        break;
                    case 1:
                        relativeTabStopPosition = XmlConvert.toBoolean(value);
                        break;
                    case 2:
                        ignoreCase = XmlConvert.toBoolean(value);
                        break;
                    case 3:
                        mainEntryStyleName = value;
                        break;
                    case 4:
                        alphabeticalSeparators = XmlConvert.toBoolean(value);
                        break;
                    case 5:
                        combineEntries = XmlConvert.toBoolean(value);
                        break;
                    case 6:
                        combineEntriesWithDash = XmlConvert.toBoolean(value);
                        break;
                    case 7:
                        combineEntriesWithPp = XmlConvert.toBoolean(value);
                        break;
                    case 8:
                        useKeysAsEntries = XmlConvert.toBoolean(value);
                        break;
                    case 9:
                        capitalizeEntries = XmlConvert.toBoolean(value);
                        break;
                    case 10:
                        commaSeparated = XmlConvert.toBoolean(value);
                        break;
                    case 11:
                        language = value;
                        break;
                    case 12:
                        country = value;
                        break;
                    case 13:
                        sortAlgorithm = value;
                        break;
                    default:
                        return false;

                }
                return true;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Children are matched by local name against indices 14 and 15 only; an attribute
                // name or unknown element gives false. A second title template replaces the first,
                // while every entry template is appended, so entry order follows document order.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 14:
                        titleTemplate = new TextStyleElement(reader);
                        break;
                    case 15:
                        IndexEntryTemplate entryTemplate = new IndexEntryTemplate(reader);
                        entries.addItem(entryTemplate);
                        break;
                    default:
                        return false;

                }
                return true;
            }
        });
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="AlphabeticalIndex2" /> class.
    /// </summary>
    public AlphabeticalIndex2() {
        initDefaults();
    }

    /**
     * Sets the values that writeElement treats as defaults; its conditions compare against these
     * same values, so changing a default here without changing the matching check there would
     * write a default value or drop a non-default one. The string fields are not set and stay
     * null.
     */
    private void initDefaults() {
        indexScope = DOCUMENT;
        relativeTabStopPosition = true;
        ignoreCase = false;
        alphabeticalSeparators = false;
        combineEntries = true;
        combineEntriesWithDash = false;
        combineEntriesWithPp = true;
        useKeysAsEntries = false;
        capitalizeEntries = false;
        commaSeparated = false;
        entries = new List<IndexEntryTemplate>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // The start element uses the caller's prefix and local name; all attributes follow before
        // any child element is written.
        writer.writeStartElement(prefix, localName, null);
        if (indexScope != DOCUMENT) //default value
        {
            writer.writeAttribute(ATTRIBUTE_INDEX_SCOPE, DocumentPartType.toName(indexScope));
        }

        // Each boolean is written only when it differs from its initDefaults value, so the text
        // written is always the non-default one: here only "false", and for ignoreCase below only
        // "true".
        if (!relativeTabStopPosition) //default value is true
        {
            writer.writeAttribute(ATTRIBUTE_RELATIVE_TAB_STOP_POSITION, relativeTabStopPosition ? "true" : "false");
        }

        if (ignoreCase) //default value is false
        {
            writer.writeAttribute(ATTRIBUTE_IGNORE_CASE, ignoreCase ? "true" : "false");
        }

        if (mainEntryStyleName != null) {
            writer.writeAttribute(ATTRIBUTE_MAIN_ENTRY_STYLE_NAME, mainEntryStyleName);
        }

        if (alphabeticalSeparators) {
            writer.writeAttribute(ATTRIBUTE_ALPHABETICAL_SEPARATORS, alphabeticalSeparators ? "true" : "false");
        }

        if (!combineEntries) {
            writer.writeAttribute(ATTRIBUTE_COMBINE_ENTRIES, combineEntries ? "true" : "false");
        }

        if (combineEntriesWithDash) {
            writer.writeAttribute(ATTRIBUTE_COMBINE_ENTRIES_WITH_DASH, combineEntriesWithDash ? "true" : "false");
        }

        if (!combineEntriesWithPp) {
            writer.writeAttribute(ATTRIBUTE_COMBINE_ENTRIES_WITH_PP, combineEntriesWithPp ? "true" : "false");
        }

        if (useKeysAsEntries) {
            writer.writeAttribute(ATTRIBUTE_USE_KEYS_AS_ENTRIES, useKeysAsEntries ? "true" : "false");
        }

        if (capitalizeEntries) {
            writer.writeAttribute(ATTRIBUTE_CAPITALIZE_ENTRIES, capitalizeEntries ? "true" : "false");
        }

        if (commaSeparated) {
            writer.writeAttribute(ATTRIBUTE_COMMA_SEPARATED, commaSeparated ? "true" : "false");
        }

        if (language != null) {
            writer.writeAttribute(ATTRIBUTE_LANGUAGE, language);
        }

        if (country != null) {
            writer.writeAttribute(ATTRIBUTE_COUNTRY, country);
        }

        if (sortAlgorithm != null) {
            writer.writeAttribute(ATTRIBUTE_SORT_ALGORITHM, sortAlgorithm);
        }

        // The title template is written before the entry templates, and both use the "text" prefix
        // with fixed local names rather than the caller's prefix.
        if (titleTemplate != null) {
            titleTemplate.writeElement("text", writer, ELEMENT_TITLE_TEMPLATE);
        }

        Iterator iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                IndexEntryTemplate entryTemplate = (IndexEntryTemplate) iterator.next();
                {
                    entryTemplate.writeElement("text", writer, ELEMENT_ENTRY_TEMPLATE);
                }
            }
        } finally {
            // Disposal of the iterator sits in finally, so it runs even when writing an entry
            // throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
