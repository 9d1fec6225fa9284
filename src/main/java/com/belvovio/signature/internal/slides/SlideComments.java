/*
 * Loads and saves a slide's comment list part. readComments streams the part's XML and, for each
 * cmLst element, creates comments under their authors, converting positions and restoring the
 * index, the extensions and the link to a parent comment from the extension with a fixed GUID.
 * writeComments does the reverse: it builds a comment list element, rewrites each comment's
 * threading extension and writes the result as cmLst. The reader or writer is opened before each
 * pass and closed after it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Comment3;
import com.belvovio.signature.internal.c.a.s.internal.ooxml.CommentListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtendedElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionHelper;
import com.belvovio.signature.internal.c.a.s.internal.ooxml.ExtensionList;
import com.belvovio.signature.internal.c.a.s.internal.ooxml.ExtensionXmlLoader;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocumentFragment;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;

class SlideComments extends PresentationPartLoader
{
    /**
     * Every comment's author id must resolve through the text frame's author map; an unknown id
     * aborts the read with an exception.
     */
    final void readComments(Slide slide)
    {
        openReader();
        while (getReader().read())
        {
            if ((getReader().getNodeType() == 1)
                && ("cmLst".equals(getReader().getLocalName())))
            {
                CommentListElement comments = new CommentListElement(getReader());
                for (Comment3 comment : comments.getItems())
                {
                    ICommentAuthor[] authorsById = new ICommentAuthor[]{ null };
                    getTextFrame2().getCommentAuthorsById().tryGetValue(comment.getAuthorId(), authorsById);
                    ICommentAuthor author = authorsById[0];
                    if (author == null)
                        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Comment by nonexistent author. AuthorId = ",
                                                                             LongConverter.toString(comment.getAuthorId()), "."}));
                    // Stored positions are multiplied by 12700 and divided by 8, the inverse of
                    // writeComments; an x of 8 becomes 12700.
                    Comment commentInner = (Comment) ((CommentCollection) author.getComments())
                        .createComment(comment.getText(), slide,
                                new PointF2
                                    ((float) ((comment.getPosition().getX() * 12700.0) / 8.0),
                                        (float) ((comment.getPosition().getY() * 12700.0) / 8.0)),
                                comment.getDate().copy()
                        );

                    applyThreadingInfo(commentInner, comment);
                }
            }
        }

        closeReader();
    }

    /**
     * Runs after the comment is created and copies the stored index and extensions onto the
     * comment's identity. Without a threadingInfo element, nothing more is set.
     */
    private void applyThreadingInfo(Comment comment, Comment3 cm)
    {
        StateHolder identity = comment.getIdentity();
        identity.setIndex(cm.getIndex());
        identity.setExtensions(cm.getExtensions());
        XmlElement threadingInfo = findThreadingInfo(identity.getExtensions());
        if (threadingInfo == null)
            return;

        if (threadingInfo.hasAttribute("timeZoneBias"))
        {
            // The timeZoneBias value is kept through setIndex and is written back from getIndex in
            // writeThreadingInfo.
            comment.setIndex(Int32Helper.parse(threadingInfo.getAttribute("timeZoneBias")));
        }

        XmlElement parentCm = (XmlElement) XmlChildLookup.getChildElement(threadingInfo, "parentCm",
                "http://schemas.microsoft.com/office/powerpoint/2012/main");
        // A parentCm needs both authorId and idx; if either is missing or fails to parse below,
        // the comment is left without a parent.
        if ((parentCm == null) || (parentCm == null)
            || (!parentCm.hasAttribute("authorId"))
            || (!parentCm.hasAttribute("idx")))
        {
            return;
        }

        int[] authorIdResult = new int[]{0};
        boolean authorIdParsed = Int32Helper.tryParse(parentCm.getAttribute("authorId"), authorIdResult);
        int authorId = authorIdResult[0];
        if (!authorIdParsed)
        {
            return;
        }

        // The parent is located by id in the presentation-wide author collection, then by idx
        // within that author's comments.
        ICommentAuthor parentAuthor = ((CommentAuthorCollection) comment.getSlide().getPresentation()
                                                    .getCommentAuthors()).findById(authorId);
        int[] idxResult = new int[]{0};
        boolean idxParsed = Int32Helper.tryParse(parentCm.getAttribute("idx"), idxResult);
        int idx = idxResult[0];
        if (!idxParsed)
        {
            return;
        }

        comment.setParentComment(((CommentCollection)parentAuthor.getComments()).findCommentByIdx(idx));
    }

    /**
     * Each comment must be a Comment whose author is a CommentAuthor, as the casts require; the
     * author id written is that author's id counter value.
     */
    final void writeComments(IComment[] comments)
    {
        openWriter();

        CommentListElement commentCollection = new CommentListElement();

        for (IComment comment1 : comments) {
            Comment comment = (Comment) comment1;
            Comment3 cm = commentCollection.addComment();

            // Positions are scaled by 8/12700, so a raw x of 12700 is stored as 8.
            cm.getPosition().setX((comment.getPositionRaw().getX() * 8.0F) / 12700.0);
            cm.getPosition().setY((comment.getPositionRaw().getY() * 8.0F) / 12700.0);

            cm.setText(comment.getText());
            cm.setAuthorId(((CommentAuthor) comment.getAuthor()).getIdCounter().getValue());
            cm.copyDateTo(comment.getCreatedTimeRaw().copy());

            writeThreadingInfo(comment, cm);
        }

        // The element is written only after all comments are added, as one cmLst.
        commentCollection.writeElement(null, getWriter(), "cmLst");
        closeWriter();
    }

    /**
     * Replaces the identity's extensions with a new list, so the extension content read by
     * applyThreadingInfo is not carried over and only the threading extension is rebuilt.
     */
    private void writeThreadingInfo(Comment comment, Comment3 cm)
    {
        StateHolder identity = comment.getIdentity();
        cm.setIndex(identity.getIndex());
        identity.setExtensions(new ColorList2());
        ExtendedElement threadingExt = ExtensionHelper.getOrCreateExtension(identity.getExtensions(), "{C676402C-5697-4E1C-873F-D02D1690AC5C}");
        XmlDocument xmlDocument = new XmlDocument();
        XmlDocumentFragment xmlFragment = xmlDocument.createDocumentFragment();
        // The extension's XML is parsed into a fragment whose first child receives the new
        // threadingInfo element, so that XML must contain at least one node.
        xmlFragment.setInnerXml(threadingExt.getXml());
        XmlElement threadingInfo = xmlFragment.getChildNodes().item(0).getOwnerDocument().createElement("p15", "threadingInfo",
                "http://schemas.microsoft.com/office/powerpoint/2012/main");
        threadingInfo.setAttribute("timeZoneBias", Int32Helper.format(comment.getIndex()));
        if (comment.getParentComment() != null)
        {
            XmlElement parentCm = xmlDocument.createElement("p15", "parentCm",
                    "http://schemas.microsoft.com/office/powerpoint/2012/main");
            parentCm.setAttribute("authorId", LongConverter.toString(((CommentAuthor)comment.getParentComment().getAuthor()).getIdCounter().getValue()));
            // The parent's idx is its identity index, the same value applyThreadingInfo looks up
            // with findCommentByIdx.
            parentCm.setAttribute("idx", LongConverter.toString(((Comment)comment.getParentComment()).getIdentity().getIndex()));
            threadingInfo.appendChild(parentCm);
        }

        xmlFragment.getChildNodes().item(0).appendChild(threadingInfo);
        // The whole fragment is serialized back into the extension, and then the identity's list
        // is attached to the output comment.
        threadingExt.setXml(xmlFragment.getOuterXml());

        cm.setExtensions(identity.getExtensions());
    }

    /**
     * Returns null when there are no extensions, no document for the threading GUID, or no root
     * element. Otherwise it returns the root's threadingInfo child in the 2012 PowerPoint
     * namespace.
     */
    static XmlElement findThreadingInfo(ExtensionList extensions)
    {
        if ((extensions == null) || (extensions.getChildren().length == 0))
            return null;

        XmlDocument document = ExtensionXmlLoader.load(extensions, "{C676402C-5697-4E1C-873F-D02D1690AC5C}");
        if (document == null)
            return null;

        XmlElement e = document.getDocumentElement();
        if (e == null)
            return null;

        return (XmlElement) XmlChildLookup.getChildElement(e, "threadingInfo",
                "http://schemas.microsoft.com/office/powerpoint/2012/main");
    }

    /**
     * One constructor serves loading with a presentation context and the other saving with an
     * export context; both pass straight to the loader base.
     */
    public SlideComments(RelationshipPart obj, PresentationContext4 context)
    {
        super(obj, context);
    }

    public SlideComments(RelationshipPart obj, ExportContext context)
    {
        super(obj, context);
    }
}
