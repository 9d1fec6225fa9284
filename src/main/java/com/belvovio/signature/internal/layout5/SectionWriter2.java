package com.belvovio.signature.internal.layout5;

final class SectionWriter2
{
    private WriterContext context;
    private OdfStyleWriter sectionTracker;
    private StyleNameGenerator sectionStyle;

    SectionWriter2(WriterContext context, OdfStyleWriter sectionTracker, StyleNameGenerator sectionStyle)
    {
        this.context = context;
        this.sectionTracker = sectionTracker;
        this.sectionStyle = sectionStyle;
    }

    final int visitSectionStart(Section section)
    {
        Document document = context.getDocument();
        // The current section is recorded before any early return, so it is updated even when
        // nothing is written.
        context.setCurrentSection(section);
        // With one section or none, nothing is written unless column balancing is turned off.
        // visitSectionEnd applies the same condition when closing the element.
        if (document.getSections().getCount() <= 1
            && !document.zzXGe().columnSettings.getNoColumnBalance())
            return 0;
        if (context.isTrackingSections())
        {
            sectionTracker.writeSection(section);
        }

        if (context.isWriterActive())
        {
            OpenDocumentXmlWriter writer = context.getWriter();
            if (context.isSoftPageBreakSection())
            {
                // A soft page break section writes only this empty element, so no text:section is
                // opened here.
                writer.writeEmptyElement("text:soft-page-break");
                return 0;
            }

            writer.startElement("text:section");
            writer.writeAttribute("text:style-name", sectionStyle.getNextSectionName());
            writer.writeAttribute("text:name", sectionStyle.getNextSectionName());
            if ((document.zzXGe().protectionSettings.getProtectionType() == 2))
            {
                writer.writeAttribute("text:protected", (section.zzWRH().isUnprotected() ? "false" : "true"));
            }
        }

        return 0;
    }

    final int visitSectionEnd()
    {
        // This mirrors visitSectionStart. No element is closed for a soft page break section or a
        // single-section document with column balancing on.
        Document document = context.getDocument();
        if (context.isWriterActive() 
            && (document.getSections().getCount() > 1
                || document.zzXGe().columnSettings.getNoColumnBalance())
            && !context.isSoftPageBreakSection())
            context.getWriter().endElement("text:section");
        return 0;
    }
}
