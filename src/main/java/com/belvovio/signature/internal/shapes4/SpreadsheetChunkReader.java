/*
 * Reads a nested, tag-based binary record into a token tree, then writes it back or turns it into
 * merged cell areas. parse must run first. It descends through kind-1 tags and hands each inner
 * kind-1 tag to a NodeParser, which pushes onto a shared stack; the top of that stack becomes the
 * root. Within this class, the writer field used by applyMergedAreas is set only by serialize.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.runtime.FormulaCasting;
import java.util.Stack;

class SpreadsheetChunkReader {
    private TokenInterface rootNode;
    RecordReaderFactory handler;
    TextRecordEncoder writer;
    private WorkbookContext reader;

    SpreadsheetChunkReader(WorkbookContext reader, RecordReaderFactory handler) {
        this.reader = reader;
        this.handler = handler;
    }

    void applyMergedAreas(Worksheet worksheet) {
        MergedAreaTokens head = FormulaCasting.castTo(rootNode, MergedAreaTokens.class);
        // Nothing is merged when the cast yields null or when the token list is missing or empty.
        if (head == null || head.tokens == null || head.tokens.length == 0) {
            return;
        }

        for (TokenInterface tok : head.tokens) {
            // Each token is resolved to text and parsed as a cell reference; tokens that do not
            // parse are skipped.
            CellReference cellRef = CellReferenceParser.parse(tok.resolve(null, writer), writer);
            if (cellRef != null) {
                CellArea area = cellRef.toCellArea();
                worksheet.getCells().mergedAreas.add(area);
            }
        }
    }

    byte[] serialize(TextRecordEncoder writer) {
        if (rootNode == null) {
            return null;
        }

        this.writer = writer;
        byte[] bytes = writer.write(rootNode, null, false);
        return bytes;
    }

    void parse(BinaryReader binRdr, TextRecordEncoder writer) {
        Stack tokens = new Stack();
        parseNode(binRdr, tokens, writer);
        // Only the top of the stack becomes the root; an empty stack leaves the previous root in
        // place.
        if (tokens.size() > 0) {
            this.rootNode = (TokenInterface) tokens.pop();
        }
    }

    private void parseNode(BinaryReader input, Stack tokens, TextRecordEncoder writer) {
        input.readAndPushLimit();
        while (true) {
            ParseState2 state = input.readTag();
            switch (state.kind) {
                case 0: {
                    return;
                }
                case 1: {
                    parseChildren(input, tokens, writer);
                    continue;
                }
                default: {
                    // Tags of any other kind are skipped using their value, and kind 0 ends this
                    // level.
                    input.skipField(state.value);
                    continue;
                }
            }
        }

    }

    void parseChildren(BinaryReader input, Stack tokens, TextRecordEncoder writer) {
        input.readAndPushLimit();
        while (true) {
            ParseState2 state = input.readTag();
            switch (state.kind) {
                case 0: {
                    return;
                }
                case 1: {
                    NodeParser nodeReader = new NodeParser(this);
                    nodeReader.parse(input, tokens, writer, reader);
                    continue;
                }
                default: {
                    input.skipField(state.value);
                    continue;
                }
            }
        }

    }

}
