/*
 * Loads a workbook from an XML document stream in two passes over its root elements, both sharing
 * one load context. The first pass reads metadata, font faces, styles, automatic styles, master
 * styles and the body with the flag false. The stream is then rewound and a second pass reads the
 * body again with the flag true, plus the settings. Input that cannot seek is first copied into
 * memory so the rewind works.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.sheets.engine.core.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.sheets.engine.core.platform.system.io.ByteStream;
import com.belvovio.signature.internal.sheets.engine.core.platform.text.lookup.ElementName;
import com.belvovio.signature.internal.dateformat.util.StreamUtils;

class WorkbookReader {
    
    WorkbookReader(Workbook workbook, LoadOptions opt) {
        this.workbook = workbook;
        context = new OdsLoadContext(workbook, opt);
    }

    private Workbook workbook = null;
    private OdsLoadContext context = null;
    private BinaryStream stream = null;

    void load(BinaryStream opt) throws Exception {
        // The field is replaced by an in-memory copy when the input cannot seek, so everything
        // after this uses stream rather than opt.
        stream = opt;
        // Load into memory stream if non-seekable
        if (!opt.isSeekable())
        {
            ByteStream ms = new ByteStream();
            StreamUtils.copyStream(opt, ms);
            // Rewinds the copy so parsing starts at its first byte.
            ms.seek(0L, 0);
            stream = ms;
        }

        // Scan the document tree
        XmlPullReader xmlReader = new XmlPullReader(stream);
        xmlReader.begin();
        xmlReader.readHeader();

        // Read the root elements
        while (XmlNavigator.moveNext(xmlReader))
        {
            // Names are lowercased and matched by their position in KNOWN_ELEMENTS; any name
            // outside that list falls to default and its subtree is skipped.
            switch (KNOWN_ELEMENTS.indexOf(xmlReader.getName().toLowerCase()))
            {
                case 0:
                    new MetaLoader(context).load(xmlReader);
                    // Set after the meta loader has run on this element, from the workbook's
                    // built-in document properties.
                    context.applicationName = ColumnLabels.of(workbook.getBuiltInDocumentProperties().getNameOfApplication());
                    break;
                case 1:
                    new FontFaceLoader(context).load(xmlReader);
                    break;
                case 2:
                    new StyleParser(context, true, context.styleTable).read(xmlReader);
                    break;
                case 3: // Load automatic styles
                    // The automatic-styles element is taken as a string so loadFromString can
                    // parse it twice.
                    loadFromString(xmlReader.readContent());
                    break;
                case 4:
                    new MasterStylesLoader(context).load(xmlReader);
                    break;
                case 5:
                    new BodyLoader(workbook, context, false).load(xmlReader);
                    break;
                default:
                    xmlReader.skip();
                    break;
            }
        }

        // This rewind relies on the stream being seekable, which the copy at the start provides.
        stream.seek(0L, 0);

        // Read the root elements
        XmlPullReader xmlReader2 = new XmlPullReader(stream);
        xmlReader2.begin();
        xmlReader2.readHeader();
        while (XmlNavigator.moveNext(xmlReader2))
        {
            switch (KNOWN_ELEMENTS.indexOf(xmlReader2.getName().toLowerCase()))
            {
                case 5:
                    new BodyLoader(workbook, context, true).load(xmlReader2);
                    break;
                case 6:
                    new SettingsLoader(context).load(xmlReader2);
                    break;
                default:
                    xmlReader2.skip();
                    break;
            }
        }
    }

    /**
     * Parses the same content with two fresh readers, first through load and then through loadAll,
     * both into the shared style table; a reader is consumed by one pass, so the second needs its
     * own.
     */
    private void loadFromString(String content) throws Exception {
        XmlPullReader stringReader = new XmlPullReader(content, false);
        stringReader.begin();

        new StyleParser(context, false, context.styleTable).load(stringReader);

        XmlPullReader sr2 = new XmlPullReader(content, false);
        sr2.begin();

        new StyleParser(context, false, context.styleTable).loadAll(sr2);
    }

    /**
     * The switch cases in load use these positions, so meta is 0 and settings is 6; inserting or
     * reordering names changes which loader runs.
     */
    private static final ElementName KNOWN_ELEMENTS = new ElementName(
            "meta", "font-face-decls", "styles", "automatic-styles", "master-styles", "body", "settings");

}
