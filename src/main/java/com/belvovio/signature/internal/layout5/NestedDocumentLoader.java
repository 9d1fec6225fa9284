/*
 * Loads a document from a given package and style-sheet part with default load options and
 * compliance settings. Only the style-sheet relationship resolves to a reader, and every other
 * target gets fixed answers.
 */
package com.belvovio.signature.internal.layout5;

final class NestedDocumentLoader extends DocumentLoader2
{
    private com.belvovio.signature.internal.document.layout.internal.ContentPart styleSheet;

    NestedDocumentLoader(Document document, com.belvovio.signature.internal.document.layout.internal.OpcPackage package1, com.belvovio.signature.internal.document.layout.internal.ContentPart styleSheet, StylesReader stylesReader, BodyElementReader2 bodyReader, NumberingReader numberingReader, SectionPropertiesHandler sectPrReader) throws Exception
    {
        super(package1, styleSheet, document, new LoadOptions(), new ComplianceSettings(), stylesReader, bodyReader, numberingReader, sectPrReader);
        this.styleSheet = styleSheet;
    }

    @Override
    final NamedStyleValue openNestedReader(String name) throws Exception
    {
        // Only the name from RelationshipsPart.getName(10, false) resolves, to the same
        // style-sheet part with new compliance settings; any other name gives null, which callers
        // must handle.
        if (com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(name, RelationshipsPart.getName(10, false)))
            return new NamedStyleValue(styleSheet, new ComplianceSettings());
        else
            return null;
    }

    @Override
    protected final void readContent()
    {
        // Content reading is not supported by this loader; any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String resolveName(String targetName)
    {
        // For example, target "a.xml" resolves to "reltaget/a.xml", with the prefix spelled
        // exactly as written.
        return com.belvovio.signature.internal.document.layout.internal.StringUtil.format("reltaget/{0}", targetName);
    }

    @Override
    public final byte[] readBytes(String targetName)
    {
        // Every target reads as an empty array, so no target bytes are ever loaded.
        return new byte[0];
    }

    @Override
    final boolean isExternal2()
    {
        return false;
    }
}
