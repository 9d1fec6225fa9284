/*
 * Moves comment authors between a presentation's author collection and an XML author list. Reading
 * runs between beginRead and endRead. Each author in an authorLst element is matched by name and
 * initials to an existing presentation author, or added as a new one. Its XML id, user id and
 * provider id are then copied onto its modified stamp, and it is registered in a lookup under that
 * id. Writing runs between beginWrite and endWrite, emits only authors that have modern comments,
 * and takes their id, user id and provider id back from the stamp.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CommentAuthor2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommentAuthorList;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class CommentAuthorsPart extends AbstractPortionAdapter
{
    final void readCommentAuthors(IPresentation presentation)
    {
        this.beginRead();
        while (this.getReader().read())
        {
            // Both the node type and the local name must match. Reading goes on after the list is
            // handled, so every authorLst element met in the stream is processed.
            if (this.getReader().getNodeType() == 1 && "authorLst".equals(this.getReader().getLocalName()))
            {
                CommentAuthorList lst = new CommentAuthorList(this.getReader());

                CommentAuthor2[] commentAuthors = lst.getAuthors();
                for (int idx = 0; idx < commentAuthors.length; idx++)
                {
                    String name = commentAuthors[idx].getName();
                    String initials = commentAuthors[idx].getInitials();

                    CommentAuthor author = null;
                    // Looking the author up first keeps a repeated read from adding duplicates.
                    // When several authors share the name and initials, the first match is reused,
                    // and either result is cast to CommentAuthor.
                    ICommentAuthor[] foundAuthors = presentation.getCommentAuthors().findByNameAndInitials(name, initials);
                    if (foundAuthors.length == 0)
                    {
                        author = (CommentAuthor)presentation.getCommentAuthors().addAuthor(name, initials);
                    }
                    else
                    {
                        author = (CommentAuthor)foundAuthors[0];
                    }

                    readCommentAuthor(author, commentAuthors[idx]);
                }
            }
        }

        this.endRead();
    }

    private void readCommentAuthor(CommentAuthor author, CommentAuthor2 cmAuthorXmlEntity)
    {
        ChartTextSettings stamp = author.getModifiedStamp();
        stamp.setId(cmAuthorXmlEntity.getId().getValue());
        stamp.setName(cmAuthorXmlEntity.getUserId());
        stamp.setFormula(cmAuthorXmlEntity.getProviderId());

        // The XML id also keys the lookup, so resolving that id through the lookup yields this
        // author object.
        this.getTextFrame2().getLookup().addItem(cmAuthorXmlEntity.getId().getValue(), author);
    }

    final void writeCommentAuthors(IPresentation presentation)
    {
        this.beginWrite();

        CommentAuthorList lst = new CommentAuthorList();

        Iterator authorEnum = presentation.getCommentAuthors().iterator();
        try
        {
            while (authorEnum.hasNext())
            {
                CommentAuthor author = (CommentAuthor)authorEnum.next();
                // Authors with no modern comments are skipped, yet the list is still written
                // afterwards even when none qualify.
                if (author.countModernComments() > 0)
                {
                    CommentAuthor2 cmAuthorData = lst.addAuthor();

                    cmAuthorData.setName(author.getName());
                    cmAuthorData.setInitials(author.getInitials());
                    writeCommentAuthor(author, cmAuthorData);
                }
            }
        } finally {
            // Placed in finally so the iterator is disposed even when writing an author throws;
            // iterators that are not IDisposable are left as they are.
            if (TypeHelper.isInstance(authorEnum, IDisposable.class))
                ((IDisposable)authorEnum).dispose();
        }
        lst.writeTo(null, this.getPartName(), "authorLst");

        this.endWrite();
    }

    private void writeCommentAuthor(CommentAuthor author, CommentAuthor2 cmAuthorData)
    {
        ChartTextSettings stamp = author.getModifiedStamp();
        cmAuthorData.setId(stamp.getProperties().getValue());
        String userId = stamp.getName();
        // Null user and provider ids are turned into empty strings, so setUserId and setProviderId
        // never receive null.
        if (userId == null)
            userId = "";
        cmAuthorData.setUserId(userId);
        String providerId = stamp.getFormula();
        if (providerId == null)
            providerId = "";
        cmAuthorData.setProviderId(providerId);
    }

    public CommentAuthorsPart(RelationshipPart relPart, PresentationContext4 ctx)
    {
        super(relPart, ctx);
    }

    public CommentAuthorsPart(RelationshipPart relPart, ExportContext ctx)
    {
        super(relPart, ctx);
    }
}
