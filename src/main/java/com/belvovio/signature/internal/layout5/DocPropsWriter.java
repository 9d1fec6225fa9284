/*
 * Copies RTF document-information groups into the document's built-in properties, with the context
 * type choosing what each group holds. Text groups are stored whole in visitNode, the statistics
 * group maps keyword values to counts in handleNode, and the three date groups collect
 * year-to-second parts in fields that process clears and end turns into one RevisionDate.
 * createChild returns this same instance for each listed nested group, so those groups share the
 * date fields, and a date is built from its own parts only when process, handleNode and end run in
 * that order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class DocPropsWriter extends FormFieldHandlerBase {
    /**
     * Date parts of the date group being read; each stays 0 unless its keyword appears, and end
     * reads them all together.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    DocPropsWriter(RtfFieldContext context) {
        super(context);
    }

    @Override
    final void process(RtfAttribute attribute) {
        // Types 18 to 20 are the three date groups; clearing here keeps parts from an earlier date
        // group handled by this same instance out of the next one.
        switch (getContext().getType()) {
            case 18:
            case 19:
            case 20:
                year = 0;
                month = 0;
                day = 0;
                hour = 0;
                minute = 0;
                second = 0;
                break;
            default:
                break;
        }
    }

    @Override
    final void end() {
        // Each date type goes to a different setter on the built-in properties; other types need
        // no finishing because their values were stored as they arrived.
        switch (getContext().getType()) {
            case 18:
                getDocument().getBuiltInDocumentProperties().zzYUT(buildStatistics());
                break;
            case 19:
                getDocument().getBuiltInDocumentProperties().zzWtd(buildStatistics());
                break;
            case 20:
                getDocument().getBuiltInDocumentProperties().zzX8o(buildStatistics());
                break;
            default:
                break;
        }
    }

    private RevisionDate buildStatistics() {
        // Builds a date from the collected parts, passing 0 as the final component; a group with
        // only \yr, \mo and \dy leaves hour, minute and second at 0.
        return DateConverter.create(year, month, day, hour, minute, second, 0);
    }

    @Override
    final void handleNode(RtfAttribute attribute) throws Exception {
        // Type 6 is the statistics group, types 18 to 20 are date groups, and every other type
        // goes to writeName with the raw attribute.
        switch (getContext().getType()) {
            case 6:
                writeStatistic(attribute);
                break;
            case 18:
            case 19:
            case 20:
                writeDateTime(attribute);
                break;
            default:
                writeName(attribute);
        }
    }

    private void writeStatistic(RtfAttribute attribute) throws Exception {
        // The switch relies on keyword positions in keywordTable: indices 0 to 5 are the
        // statistics keywords, so \nofwords at index 3 sets the word count; any other keyword
        // falls back to writeName.
        switch (keywordTable.indexOf(attribute.getName())) {
            case 0:
                getDocument().getBuiltInDocumentProperties().setRevisionNumber(attribute.parseInt());
                break;
            case 1:
                // Index 1 is \edmins, whose value goes to zzZ3o.
                getDocument().getBuiltInDocumentProperties().zzZ3o(attribute.parseInt());
                break;
            case 2:
                getDocument().getBuiltInDocumentProperties().setPages(attribute.parseInt());
                break;
            case 3:
                getDocument().getBuiltInDocumentProperties().setWords(attribute.parseInt());
                break;
            case 4:
                getDocument().getBuiltInDocumentProperties().setCharacters(attribute.parseInt());
                break;
            case 5:
                getDocument().getBuiltInDocumentProperties().setCharactersWithSpaces(attribute.parseInt());
                break;
            default:
                writeName(attribute);
                break;
        }
    }

    private void writeDateTime(RtfAttribute attribute) throws Exception {
        // Indices 6 to 11 are the date keywords \yr through \sec; a repeated keyword overwrites
        // the earlier value.
        switch (keywordTable.indexOf(attribute.getName())) {
            case 6:
                year = attribute.parseInt();
                break;
            case 7:
                month = attribute.parseInt();
                break;
            case 8:
                day = attribute.parseInt();
                break;
            case 9:
                hour = attribute.parseInt();
                break;
            case 10:
                minute = attribute.parseInt();
                break;
            case 11:
                second = attribute.parseInt();
                break;
            default:
                // Unlike writeStatistic, an unknown keyword inside a date group is only reported
                // through RtfWarnings and is not handed to writeName.
                RtfWarnings.warnUnsupportedElement(attribute.getName());
                break;
        }
    }

    @Override
    final void visitNode(RtfAttribute attribute) {
        // Types 8 to 17 each store the group's whole text in one named property, so a repeated
        // group replaces the earlier value.
        switch (getContext().getType()) {
            case 8:
                getDocument().getBuiltInDocumentProperties().setTitle(attribute.getText());
                break;
            case 9:
                getDocument().getBuiltInDocumentProperties().setSubject(attribute.getText());
                break;
            case 10:
                getDocument().getBuiltInDocumentProperties().setAuthor(attribute.getText());
                break;
            case 11:
                getDocument().getBuiltInDocumentProperties().setManager(attribute.getText());
                break;
            case 12:
                getDocument().getBuiltInDocumentProperties().setCompany(attribute.getText());
                break;
            case 13:
                getDocument().getBuiltInDocumentProperties().setHyperlinkBase(attribute.getText());
                break;
            case 14:
                getDocument().getBuiltInDocumentProperties().setLastSavedBy(attribute.getText());
                break;
            case 15:
                getDocument().getBuiltInDocumentProperties().setCategory(attribute.getText());
                break;
            case 16:
                getDocument().getBuiltInDocumentProperties().setKeywords(attribute.getText());
                break;
            case 17:
                getDocument().getBuiltInDocumentProperties().setComments(attribute.getText());
                break;
            case 112:
                // Type 112 is parsed with HyperlinkParser into the info hyperlink, rather than
                // stored as text the way type 13 is.
                writeHyperlinkBase(attribute.getText());
                break;
            case 113:
                // Type 113 text is handed to MergeUtil together with the info item list.
                MergeUtil.merge(attribute.getText(), getDocument().zzXGe().info.getItems());
                break;
            default:
                break;
        }
    }

    private void writeHyperlinkBase(String value) {
        HyperlinkParser parser = new HyperlinkParser(value);
        getDocument().zzXGe().info.setHyperlink(parser.getResult());
    }

    @Override
    final FormFieldHandlerBase createChild(RtfElement element) {
        // Returning this keeps nested text and date groups on the same handler and its state; any
        // other element type, including 6, gets null.
        switch (element.getType()) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 112:
            case 113:
                return this;
            default:
                return null;
        }
    }

    /**
     * Positions are significant: writeStatistic switches on indices 0 to 5 and writeDateTime on 6
     * to 11, so inserting or reordering a keyword changes which property receives the value.
     */
    private static final KeywordTable keywordTable = new KeywordTable(
            "\\version",
            "\\edmins",
            "\\nofpages",
            "\\nofwords",
            "\\nofchars",
            "\\nofcharsws",
            "\\yr",
            "\\mo",
            "\\dy",
            "\\hr",
            "\\min",
            "\\sec");
}
