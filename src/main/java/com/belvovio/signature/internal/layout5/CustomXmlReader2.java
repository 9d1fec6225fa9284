/*
 * Reads the content of a customXml element after warning that custom XML is unsupported. read
 * walks the element's children, skips customXmlPr and hands each other child to readByLevel.
 * readByLevel picks a reader from the level fixed at construction: the owner handler, the
 * DocumentServices instance, the HTML table importer or the table row reader. The last two also
 * receive the stored table context.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class CustomXmlReader2
{
    CustomXmlReader2(BodyElementHandler owner, int level)
    {
        // Leaves the table context null, which only levels 3 and 4 pass on.
        this(owner, level, null);
    }

    CustomXmlReader2(BodyElementHandler owner, int level,
        TableReadContext context)
    {
        this.owner = owner;
        this.level = level;
        this.context = context;
    }

    // Warns that custom XML is unsupported, then reads the content of the
    // customXml element while skipping its properties.
    final void read(DocumentBuilderBase builder)
        throws Exception
    {
        builder.emitWarning(
            1, 9, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");

        OoxmlAttributeReader reader;
        (reader = builder.getNodeWriter()).beginElement();
        while (reader.nextChild("customXml"))
        {
            // customXmlPr is the table's only keyword, so it alone maps to index 0; every other
            // child name falls to default.
            switch (customXmlNames.indexOf(
                reader.getLocalName()))
            {
                case 0: // customXmlPr
                    continue;

                default:
                    readByLevel(builder);
                    continue;
            }
        }
    }

    private void readByLevel(DocumentBuilderBase builder)
        throws Exception
    {
        switch (level)
        {
            case 1:
                owner.readElement(builder);
                return;

            case 2:
                DocumentServices.getInstance().
                    readElement(builder);
                return;

            case 3:
                HtmlTableImporter.processElement(
                    builder, context);
                return;

            case 4:
                TableRowReader2.readRowElement(
                    builder, context);
                return;
        }
        // Reached for any level outside 1 to 4, on the first child that is not customXmlPr.
        throw new IllegalStateException(
            "Unexpected custom XML markup level.");
    }

    private BodyElementHandler owner;
    private int level;
    private TableReadContext context;

    private static final KeywordTable customXmlNames;
    static
    {
        customXmlNames = new KeywordTable("customXmlPr");
    }
}
