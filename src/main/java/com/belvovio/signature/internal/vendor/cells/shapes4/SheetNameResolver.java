/*
 * Loads XML content into a workbook. When the options describe an XML map, the stream goes to the
 * workbook's map import against the last worksheet. Otherwise a pull reader walks the XML and
 * folds elements and attributes into nested KeyedValueCollection entries, which are then imported
 * as JSON with arrays laid out as tables. Names pass through NameResolver, scalar text is typed as
 * boolean, empty, date, number or text, and repeated names are merged into ElementGroup lists. A
 * CellsException during loading is reported to the warning callback instead of being thrown.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

import com.belvovio.signature.internal.vendor.cells.shapes4.common.system.io.BinaryStream;
import com.belvovio.signature.internal.vendor.cells.shapes4.common.system.FormulaCasting;
import com.belvovio.signature.internal.vendor.cells.shapes4.common.util.text.ElementName;

class SheetNameResolver {
    private LocaleSource locale;
    private Workbook workbook;
    private XmlLoadOptions options;
    private NameResolver resolver;
    /**
     * Matched against lowercased text, so TRUE, True and true all map to index 0.
     */
    private static final ElementName KEYWORDS = new ElementName(
            "true",
            "false",
            "null"
    );

    public SheetNameResolver(Workbook workbook) {
        this.workbook = workbook;
        locale = workbook.getSettings().getLocaleSource();
        resolver = new NameResolver();
    }

    public void load(BinaryStream stream, LoadOptions loadOptions) throws Exception {
        try {
            // options is assigned first because the exception handler below reports through its
            // warning callback.
            options = XmlLoadOptions.from(loadOptions);
            if (options.isXmlMap()) {
                // The map is imported against the name of the last worksheet, so the workbook
                // needs at least one sheet.
                workbook.importXmlMap(stream,
                        workbook.getWorksheets().get(workbook.getWorksheets().getCount() - 1).getName(),
                        options.mapName, options.mapSettings);
            } else {
                XmlPullReader reader = new XmlPullReader(stream);
                // Enters the root and reads its first token, so the root's name is available to
                // addObject.
                reader.beginObject();
                reader.nextToken();

                KeyedValueCollection collection = new KeyedValueCollection();
                addObject(reader, resolver.resolve(reader.getName()), collection);

                JsonLoadOptions jsonOptions = new JsonLoadOptions();
                // Arrays are laid out as tables, and the multiple-worksheet setting follows the
                // XML options.
                jsonOptions.getLayoutOptions().setArrayAsTable(true);
                jsonOptions.setMultipleWorksheets(options.containsMultipleWorksheets());

                JsonUtility.importJson(collection, 1000, true, workbook, jsonOptions);
            }
        } catch (CellsException ex) {
            // Only CellsException becomes a warning; any other exception propagates out of load.
            WarningInfo wi = WarningInfo.fromException(ex);
            options.getWarningCallback().warning(wi);
        }
    }

    private void addValue(KeyedValueCollection collection, String key, IndexedValue value) {
        // Values without a key are dropped.
        if (key == null)
            return;

        String resolvedKey = resolver.resolve(key);
        IndexedValue existing = collection.find(resolvedKey, true);

        // The first value under a key is stored directly. A second value turns the entry into an
        // ElementGroup holding both, and later values are appended to that group; for example,
        // three repeated item children give one group of three.
        if (existing == null) {
            collection.put(resolvedKey, value);
        } else {
            ElementGroup group = FormulaCasting.cast(existing, ElementGroup.class); // group as ElementGroup
            if (group != null) {
                group.addChild(value);
            } else {
                ElementGroup newGroup = new ElementGroup();
                newGroup.addChild(existing);
                newGroup.addChild(value);
                collection.put(resolvedKey, newGroup);
            }
        }
    }

    private IndexedValue toValue(String value) {
        // Keywords are checked before parsing, so "null" becomes EmptyPlaceholder and "False"
        // becomes FALSE_VALUE.
        int keywordIndex = KEYWORDS.indexOf(value.toLowerCase());
        switch (keywordIndex) {
            case 0:
                return BooleanConstants.TRUE_VALUE;

            case 1:
                return BooleanConstants.FALSE_VALUE;

            case 2:
                return EmptyPlaceholder.INSTANCE;
        }

        // Parsing uses the workbook's locale source. Parsed kinds not handled below fall through
        // to text.
        ParsedCellValue pv = CellValueParser.parse(value, locale);
        if (pv != null) {
            switch (pv.getKind()) {
                case 0:
                    return (boolean) pv.getValue() ? BooleanConstants.TRUE_VALUE : BooleanConstants.FALSE_VALUE;

                case 1:
                    DateTimeRecord timestampValue = new DateTimeRecord((DateTime) pv.getValue());
                    // The format reported by the parser is stored in text next to the value.
                    timestampValue.text = pv.getFormat();
                    return timestampValue;

                case 4:
                    boolean needConvert = true;
                    if (value.length() > 2 && value.charAt(0) == '0' && value.charAt(1) != '.') {
                        // a leading zero not followed by '.' keeps the value as text
                        needConvert = false;
                    }

                    // The leading-zero check needs more than two characters: "007" stays text,
                    // while "07" and "0.5" become numbers.
                    if (needConvert) {
                        NumberValue numberValue = new NumberValue((Double) pv.getValue());
                        numberValue.text = pv.getFormat();
                        return numberValue;
                    }
                    break;
            }
        }

        // Anything not typed above, including numbers kept as text, becomes a NamedToken holding
        // the raw text.
        return new NamedToken(value);
    }

    private void addObject(XmlPullReader reader, String name, KeyedValueCollection collection) throws Exception {
        // Attributes go into the element's own collection as typed values before any of its
        // children.
        if (reader.hasAttributes()) {
            while (reader.moveNextAttribute()) {
                addValue(collection, resolver.resolve(reader.getName()), toValue(reader.getValue()));
            }
            reader.endAttributes();
        }

        // Array nodes are skipped entirely, so their content is not loaded.
        if (reader.isArray()) {
            reader.skip();
        } else {
            reader.beginObject();
            while (true) {
                // Event 0 ends the loop and event 4 finishes reading and returns; events other
                // than 1 and 3 are skipped.
                int eventType = reader.nextEventType();
                if (eventType == 0) {
                    break;
                }

                switch (eventType) {
                    case 1:
                        KeyedValueCollection objectCollection = new KeyedValueCollection();
                        String objectPropertyName = resolver.resolve(reader.getName());

                        addObject(reader, objectPropertyName, objectCollection);

                        // A child whose only entry is stored under the child's own name is stored
                        // flattened, not nested.
                        if (objectCollection.size() == 1 && objectCollection.find(objectPropertyName, true) != null) {
                            addValue(collection, objectPropertyName, objectCollection.find(objectPropertyName, false));
                        } else {
                            addValue(collection, objectPropertyName, objectCollection);
                        }
                        break;

                    case 3:
                        // Text content is stored under the current element's own name. Case 1
                        // relies on this to flatten text-only children, so a child a holding 5
                        // yields a=5 rather than a nested collection.
                        addValue(collection, name, toValue(reader.getValue()));
                        reader.skip();
                        break;

                    case 4:
                        reader.finishRead();
                        return;

                    default:
                        reader.skip();
                        break;
                }
            }
        }
    }
}
