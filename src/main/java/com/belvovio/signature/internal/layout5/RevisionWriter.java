package com.belvovio.signature.internal.layout5;

/**
 * Reader for formatting revisions.
 *
 * Reads revised run and paragraph properties and attaches the revision
 * information to them; also parses list number formats.
 *
 */
final class RevisionWriter {

    /**
     * Element processor for content.
     */
    private ElementProcessor contentWriter;

    /**
     * Paragraph reader for properties.
     */
    private ParagraphReader propertyWriter;

    /**
     * Creates a new revision writer.
     *
     * @param contentWriter Element processor for content
     * @param propertyWriter Paragraph reader for properties
     */
    RevisionWriter(ElementProcessor contentWriter, ParagraphReader propertyWriter) {
        this.contentWriter = contentWriter;
        this.propertyWriter = propertyWriter;
    }

    /**
     * Reads a run formatting revision.
     *
     * @param target Document builder for output
     * @param run Run attributes to fill
     * @param node Paragraph attributes
     * @param metaData Revision metadata
     * @throws Exception If reading fails
     */
    final void writeRunRevision(DocumentBuilderBase target, RunAttributes run, AttrSet node,
                                CommentMetadata metaData) throws Exception {
        // Save the current properties
        final RunAttributes currentProps = (RunAttributes) run.cloneRunAttributes();
        // The snapshot must be taken before clear(), because the revision is built from it
        // afterwards. The run keeps what propertyWriter reads, and the revision keeps the set that
        // was in the run before the call.
        run.clear();

        // Read the run properties
        propertyWriter.read(target, run, node);

        currentProps.copyRunAttribute(run, 1125);
        currentProps.copyRunAttribute(run, 1580);

        RevisionProperties revision = new RevisionProperties(currentProps, metaData.getAuthor(), metaData.getColor());
        run.setRunRevision(revision);
    }

    /**
     * Reads a paragraph formatting revision.
     *
     * @param target Document builder for output
     * @param run Paragraph attributes to fill
     * @param metaData Revision metadata
     * @throws Exception If reading fails
     */
    final void writeParagraphRevision(DocumentBuilderBase target, AttrSet run, CommentMetadata metaData) throws Exception {
        // Save the current properties
        final AttrSet currentProps = (AttrSet) run.cloneAttributes();
        run.clear();

        // Read the paragraph properties
        contentWriter.processBlock(target, run);

        // Key 14 is dropped from the freshly read set before copyAttribute handles key 14 between
        // the two sets.
        run.remove(14);

        // For revisions, use only the relevant properties
        currentProps.copyAttribute(run, 14);
        currentProps.copyAttribute(run, 12);
        currentProps.copyAttribute(run, 13);
        currentProps.copyAttribute(run, 15);
        currentProps.copyAttribute(run, 40);
        currentProps.copyAttribute(run, 30);

        // Store the revision in the paragraph attributes
        run.setRevision(new RevisionProperties(currentProps, metaData.getAuthor(), metaData.getColor()));
    }

    /**
     * Parses number format string and populates the number format attributes.
     *
     * @param props Number format attributes to populate
     * @param number Number format string to parse
     */
    static void parseNumberFormat(NumberFormatAttributes props, String number) {
        // Each placeholder has the form "%", digit, any char, count digit, any char, value digit,
        // any char. It may be followed by one literal character. A string not starting with '%'
        // yields an empty format. A truncated placeholder throws StringIndexOutOfBoundsException,
        // and the three arrays need a slot per placeholder.
        int index = 0, position = 0;
        StringBuilder format = new StringBuilder();

        while (index < number.length() && number.charAt(index) == '%') {
            // Example: "%1.3.0.-" appends char 0 (from '1'), sets flag 1 (format length), count 3
            // and value 0, then appends '-'.
            format.append((char) ((number.charAt(++index) - 0x31)));
            props.getDigitFlags()[position] = (byte) (format.length());

            index += 2;
            props.getDigitCounts()[position] = number.charAt(index) - 0x30;

            index += 2;
            props.getDigitValues()[position] = number.charAt(index) - 0x30;

            index += 2;
            // If the next char is not %, then add it
            if (index < number.length() && number.charAt(index) != '%') {
                // Only one literal character is kept between placeholders; further non-'%'
                // characters end the loop.
                format.append(number.charAt(index++));
            }

            position++;
        }
        props.setNumberFormat(format.toString());
    }
}
