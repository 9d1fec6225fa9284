/*
 * Reads a threadedComments XML element into the worksheet's existing cell comments. Each
 * threadedComment child with a non-empty ref is parsed into a row and column. The comment already
 * on that cell gets a new ThreadedComment appended and filled from the dT, personId, id and
 * parentId attributes and the text child. The last comment looked up is cached, so consecutive
 * replies on one cell skip the lookup. Elements for cells without a comment are skipped whole.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.common.system.StringUtil;
import com.belvovio.signature.internal.vendor.office.cells.common.util.lookup.ElementName;
import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;

class ThreadedCommentReader
{
    private Worksheet worksheet;
    private Comment cachedComment;
    /**
     * The switch in readThreadedComment handles positions 0 to 3 in this order, so reordering
     * these names changes which field gets each attribute.
     */
    private static final ElementName threadedAttributes = new ElementName("dT", "personId", "id", "parentId");

    ThreadedCommentReader(Worksheet ws)
    {
        this.worksheet = ws;
    }

    void readThreadedComments(XmlPullReader tr)
        throws Exception
    {
        this.skipStartElement(tr);
        // An empty element has no children to walk, so it is consumed with skip.
        if (!tr.isEmptyElement())
        {
            // readStartElement enters the children, and hasNextChild ends the loop at the closing
            // tag; unknown children are skipped.
            for (tr.readStartElement(); XmlReaderHelper.hasNextChild(tr); )
            {
                if ("threadedComment".equals(tr.getLocalName()))
                {
                    this.readThreadedComment(tr);
                }
                else
                {
                    tr.skip();
                }
            }
        }
        else
        {
            tr.skip();
        }
    }

    private void readThreadedComment(XmlPullReader tr)
        throws Exception
    {
        String cellName = tr.getAttribute("ref", null);
        // A missing or empty ref discards the element together with its children.
        if (StringUtil.isNullOrEmpty(cellName))
        {
            tr.skip();
        }
        else
        {
            int[] rowHolder = new int[]{0};
            int[] columnHolder = new int[]{0};
            CellsHelper.parseCellName(cellName, rowHolder, columnHolder);
            int row = rowHolder[0];
            int col = columnHolder[0];
            Comment comment;
            // Row and column must both match; a null result from an earlier lookup is not cached
            // as a hit, so the next element looks up again.
            if (this.cachedComment != null && this.cachedComment.getRow() == row && this.cachedComment.getColumn() == col)
            {
                comment = this.cachedComment;
            }
            else
            {
                comment = this.worksheet.getComments().get(row, col);
                this.cachedComment = comment;
            }

            // Threaded entries are attached only to an existing comment; none is created here.
            if (comment == null)
            {
                tr.skip();
            }
            else
            {
                // addNew returns the new entry's index, which is used to fetch it for filling.
                int thIdx = comment.getThreadedComments().addNew();
                ThreadedComment tc = comment.getThreadedComments().get(thIdx);
                if (tr.moveToFirstAttribute())
                {
                    do
                    {
                        switch (threadedAttributes.indexOf(tr.getLocalName()))
                        {
                            case 0:
                                String date = tr.getValue();
                                // A value containing 'T' is parsed only if it also contains ':',
                                // so a 'T' with no time part leaves dateTime unset; a value
                                // without 'T' is always parsed.
                                if (date.indexOf('T') != -1)
                                {
                                    if (date.indexOf(':') != -1)
                                    {
                                        tc.dateTime = DateTimeUtils.parseUtc(tr.getValue());
                                    }
                                }
                                else
                                {
                                    tc.dateTime = DateTimeUtils.parseUtc(tr.getValue());
                                }
                                break;
                            case 1:
                                tc.personId = tr.getStringValue();
                                break;
                            case 2:
                                tc.id = tr.getStringValue();
                                break;
                            case 3:
                                tc.parentId = tr.getStringValue();
                                break;
                            default:
                                break;
                        }
                    } while (tr.moveToNextAttribute());

                    // This returns the reader from the attributes to the element itself, which the
                    // isEmptyElement and readStartElement calls below need.
                    tr.moveToElement();
                }

                if (tr.isEmptyElement())
                {
                    tr.skip();
                }
                else
                {
                    for (tr.readStartElement(); XmlReaderHelper.hasNextChild(tr); )
                    {
                        if ("text".equals(tr.getLocalName()))
                        {
                            this.readCommentText(tr, tc);
                        }
                        else
                        {
                            tr.skip();
                        }
                    }
                }

            }
        }
    }

    private void readCommentText(XmlPullReader tr, ThreadedComment tc)
        throws Exception
    {
        // The attribute is read while still on the start tag, before readString moves past it.
        boolean preserveSpaces = "preserve".equals(tr.getAttribute("space", null));
        if (tr.isEmptyElement())
        {
            tr.skip();
        }
        else
        {
            if (preserveSpaces)
            {
                // Mode 1 is active only while the text is read, and it is reset to 0 right after,
                // so the following elements are read with the default whitespace handling.
                tr.setWhitespaceMode(1);
            }

            tc.text = tr.readString();
            if (preserveSpaces)
            {
                tr.setWhitespaceMode(0);
            }

        }
    }

    private void skipStartElement(XmlPullReader tr)
        throws Exception
    {
        // Only moves to the next content node; the start tag is still unread, so the caller can
        // test it for emptiness.
        tr.moveToContent();
    }
}
