/*
 * Feeds the attribute sets of a document's formatting and content to one abstract processNode
 * callback. When a document or glossary document ends, it walks the style collection's own set,
 * each style, the conditional styles of table styles, every list definition level, and list
 * overrides marked to continue numbering. During the traversal it also passes the sets of
 * paragraphs, comments, footnotes, shapes, group shapes, form fields, runs, field markers and
 * special characters. Each visit method returns 0.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

abstract class StyleListVisitor extends DocumentVisitor
{
    @Override
    public int visitDocumentEnd(Document doc)
    {
        processDocumentBase(doc);

        return 0;
    }

    @Override
    public int visitGlossaryDocumentEnd(GlossaryDocument glossaryDocument)
    {
        processDocumentBase(glossaryDocument);

        return 0;
    }

    private void processDocumentBase(DocumentBase documentBase)
    {
        processStyles(documentBase.getStyles());
        processLists(documentBase.getLists());
    }

    private void processStyles(StyleCollection styles)
    {
        // The collection-level zzAz set is processed before any individual style.
        processNode(styles.zzAz());

        for (Object aStyle : styles)
        {
            Style style = (Style) aStyle;

            processNode(style.zzYWC());

            // Only table styles get extra work: the set of each of their conditional styles.
            switch (style.getType())
            {
                case StyleType.TABLE:
                    processTableStyle((TableStyle) style);
                    break;
            }
        }
    }

    private void processTableStyle(TableStyle tableStyle)
    {
        for (ConditionalStyle conditionalStyle : tableStyle.getConditionalStyles().zzZGB())
        {
            processNode(conditionalStyle.zzYWC());
        }
    }

    private void processLists(ListCollection list)
    {
        // List definitions are read by index up to zzZ1e, separately from the lists the iterator
        // yields below.
        for (int i = 0; i < list.zzZ1e(); i++)
        {
            ListDefinition template = list.zzZ0y(i);

            for (ListLevel level : template.getLevels())
            {
                processNode(level.zzYWC());
            }
        }

        Iterator iterator = list.iterator();

        while (iterator.hasNext())
        {
            List docList = (List) iterator.next();
            for (ListOverride override : docList.zzWN9())
            {
                ListOverride listOverride = override;

                // An override's level is processed only when continueNumbering is set; other
                // overrides are skipped.
                if (listOverride.continueNumbering)
                {
                    processNode(listOverride.getListLevel().zzYWC());
                }
            }
        }
    }

    @Override
    public int visitParagraphStart(Paragraph para)
    {
        // Paragraphs supply their set through zzXlE, unlike the other nodes here, which use zzYWC.
        processNode(para.zzXlE());

        return 0;
    }

    @Override
    public int visitCommentStart(Comment comment)
    {
        processNode(comment.zzYWC());

        return 0;
    }

    @Override
    public int visitFootnoteStart(Footnote footnote)
    {
        processNode(footnote.zzYWC());

        return 0;
    }

    @Override
    public int visitShapeStart(Shape shape)
    {
        processNode(shape.zzYWC());

        return 0;
    }

    @Override
    public int visitGroupShapeStart(GroupShape groupShape)
    {
        processNode(groupShape.zzYWC());

        return 0;
    }

    @Override
    public int visitFormField(FormField formField)
    {
        processNode(formField.zzYWC());

        return 0;
    }

    @Override
    public int visitRun(Run run)
    {
        processNode(run.zzYWC());

        return 0;
    }

    @Override
    public int visitFieldStart(FieldStart fieldStart)
    {
        processNode(fieldStart.zzYWC());

        return 0;
    }

    @Override
    public int visitFieldSeparator(FieldSeparator fieldSeparator)
    {
        processNode(fieldSeparator.zzYWC());

        return 0;
    }

    @Override
    public int visitFieldEnd(FieldEnd fieldEnd)
    {
        processNode(fieldEnd.zzYWC());

        return 0;
    }

    @Override
    public int visitSpecialChar(SpecialChar specialChar)
    {
        processNode(specialChar.zzYWC());

        return 0;
    }

    /**
     * Implemented by subclasses and called once for each attribute set reached; no checks are made
     * on the set before the call.
     */
    protected abstract void processNode(AttrSet attrSet);
}
