/*
 * Matches only at the very end of the input and, when another node arrives, decides whether it is
 * consumed by reworking the type-17 nodes around it. It reports type 12 and level 0, and no
 * character counts as blank. In accepts, the incoming node's type code picks the branch. Most
 * branches return false. True is returned only when a second type-12 node's text is merged into an
 * existing run, or when a type-17 scanner is closed without closing its level.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class EndState extends TextNode3 {
    @Override
    protected final boolean isBlank(char ch) {
        return false;
    }

    @Override
    final byte getType() {
        return 12;
    }

    @Override
    final int getLevel() {
        return 0;
    }

    @Override
    final boolean matchesAt(String text, int offset) {
        // Only an offset equal to the text length matches. For a 5-character string, offset 5
        // succeeds and offsets 0 to 4 fail.
        if (offset == text.length()) {
            return true;
        }
        return false;
    }

    @Override
    final boolean accepts(TextNode3 n) {
        TagTokenScanner scanner;
        TextNode node;
        FieldTokenProcessor fieldCont;
        switch (n.getType()) {
            case 12:
                // For a second end node, the text is appended to a BidiControlScanner run when one
                // is the last child of the type-17 node found with false. The type-17 nodes are
                // then reopened and the node is consumed.
                if ((node = findByTypeAndOpen((byte) 17, false)) != null) {
                    BidiControlScanner rtfRun;
                    if ((rtfRun = ObjectUtil.safeCast(node.getLastChild(), BidiControlScanner.class)) != null) {
                        ListUtil.addItem(rtfRun.getParts(), n.getInnerText());
                        openAllOfType((byte) 17);

                        return true;
                    } else {
                        // When no such run exists, a type-13 child of that node is closed before
                        // the type-17 nodes are toggled, and the node is not consumed.
                        if ((fieldCont = (FieldTokenProcessor) node.findChild((byte) 13)) != null) {
                            fieldCont.close();
                        }
                        toggleAllOfType((byte) 17);
                    }
                }
                break;
            case 16:
                // A type-16 node directly inside a type-13 container gets action 0 when
                // FieldTokenHelper.shouldCancel approves.
                if (getContainer().getType() == 13 && FieldTokenHelper.shouldCancel((FieldTokenProcessor) getContainer())) {
                    n.setAction(0);
                }
                break;
            case 17:
                // The last scanner found with true is closed. Its level is also closed only when
                // its container is an open type-17 node, or a type 25/26 node whose action is not
                // 3. Otherwise true is returned. When no scanner is found, all type-17 nodes are
                // opened instead.
                if ((scanner = (TagTokenScanner) findLastByOpen((byte) 17, true)) != null) {
                    scanner.close();
                    TextNode3 containerClosing = scanner.getContainer();
                    if (containerClosing.getType() == 17 && containerClosing.isOpen()) {
                        scanner.closeLevel();
                    } else if ((containerClosing.getType() == 25 || containerClosing.getType() == 26)
                            && containerClosing.getAction() != 3) {
                        scanner.closeLevel();
                    } else {
                        return true;
                    }
                } else {
                    openAllOfType((byte) 17);
                }
                break;
            case 20:
                if (getContainer().getType() != 13) {
                    break;
                }
                FieldTokenProcessor fieldContainer = (FieldTokenProcessor) getContainer();
                // A type-20 row that is valid for the type-13 container just gets action 0, and
                // nothing else changes.
                if (((TableRow) n).isValidRow(fieldContainer)) {
                    n.setAction(0);
                    break;
                }
                if (fieldContainer.hasFence()) {
                    TagTokenScanner lastRtf = (TagTokenScanner) fieldContainer.findFirstOfType((byte) 17);
                    int index = fieldContainer.getParts().size() - 1;
                    // Splitting needs a closed first scanner and at least two parts. index is the
                    // last part's position, so with 3 parts it is 2.
                    if (lastRtf.isOpen() || index <= 0) {
                        break;
                    }

                    // The last part moves out of the container into a new closed
                    // FieldTokenProcessor. That processor is appended under the container of the
                    // last type-17 node found with false. One new TagTokenScanner is then appended
                    // for each node in the type-17 chain starting at lastRtf, each one under the
                    // node the previous append returned.
                    lastRtf.closeLevel();
                    node = fieldContainer.findLastByOpen((byte) 17, false).getContainer();
                    FieldTokenProcessor ft = new FieldTokenProcessor();
                    ft.matchesAt((String) fieldContainer.getParts().get(index), 0);
                    node.appendChild(ft).close();
                    fieldContainer.getParts().remove(index);
                    for (TextNode tt = lastRtf; tt != null; tt = tt.findByTypeAndOpen((byte) 17, false)) {
                        node = (TextNode) node.appendChild(new TagTokenScanner());
                    }
                }
                break;
            default:
                // Any other type toggles the type-17 nodes and closes type-13 children of the last
                // type-17 node. A type-13 node also closes a type-21 container. The node is never
                // consumed here.
                toggleAllOfType((byte) 17);
                if ((node = findLastByOpen((byte) 17, false)) != null) {
                    node.closeChildrenOfType((byte) 13);
                }
                if (n.getType() == 13 && getContainer().getType() == 21) {
                    getContainer().close();
                }

                return false;
        }

        return false;
    }
}
