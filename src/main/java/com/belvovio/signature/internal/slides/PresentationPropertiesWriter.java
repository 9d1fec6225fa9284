/*
 * Moves the extended application properties of an Open XML presentation package to and from a
 * DocumentProperties object through AppPropertiesBuilder. readProperties scans the part's reader
 * for the Properties element and copies its fields across. writeProperties fills a builder from
 * the properties and, when a presentation is given, from its slide size and
 * PresentationStatistics, then writes one Properties element. saveProperties clears the part
 * before writing, so each save replaces the earlier content. Reading and writing are each
 * bracketed by the begin and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AppPropertiesBuilder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomPropertyVariant;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VariantVector;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipOwnerBase;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class PresentationPropertiesWriter extends RelationshipOwnerBase {

    /**
     * Every matching Properties element is applied in turn, so if more than one appears the last
     * one's values win.
     */
    final void readProperties( final IDocumentProperties properties )
    {
        beginRead();
        while (getReader().read())
        {
            // Only a node of type 1 named Properties in the extended-properties namespace is
            // handled; every other node is skipped.
            if ((getReader().getNodeType() == 1) &&
                    "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties".equals(
                            getReader().getNamespaceURI()) &&
                    "Properties".equals(getReader().getLocalName()))
            {
                final AppPropertiesBuilder builder = new AppPropertiesBuilder(
                        getReader()
                );
                // The cast requires properties to be a DocumentProperties; any other
                // IDocumentProperties throws ClassCastException.
                final DocumentProperties documentProperties = (DocumentProperties) properties;
                documentProperties.setNameOfApplication(builder.getApplication());
                documentProperties.setCompany(builder.getCompany());
                documentProperties.setManager(builder.getManager());
                documentProperties.setPresentationFormat(builder.getPresentationFormat());
                // Byte flags count as true only when exactly 1; any other value, such as 2, reads
                // as false.
                documentProperties.setSharedDoc(builder.getSharedDoc() == 1);
                documentProperties.setApplicationTemplate(builder.getTemplate());
                // The mask reads the total time as unsigned 32-bit, so large values don't turn
                // negative. The total time is stored in minutes, as writeProperties writes it.
                documentProperties.applyEditingTimeSpan(FileTime
                        .fromMinutes(builder.getTotalTime() & 0xFFFFFFFFL)
                        .getDuration());
                documentProperties.setHyperlinkBase(builder.getHyperlinkBase());
                documentProperties.applyAppVersion(builder.getAppVersion());
                documentProperties.applyScaleCrop(builder.getScaleCrop() == 1);
                documentProperties.applyLinksUpToDate(builder.getLinksUpToDate() == 1);
            }
        }
        endRead();
    }

    final void writeProperties( final IDocumentProperties properties, final IPresentation presentation)
    {
        beginWrite();
        final AppPropertiesBuilder appPropertiesBuilder = new AppPropertiesBuilder();
        final DocumentProperties documentProperties = (DocumentProperties) properties;
        appPropertiesBuilder.setApplication(StringHelper.intern("Aspose.Slides for Java"));
        // Splitting the fixed version string gives two parts, so the third value is 0; each number
        // is padded to two digits and the last two are joined, giving "23.0300".
        final String[] array = StringHelper.split("23.3", '.');
        appPropertiesBuilder.setAppVersion(StringHelper.format("{0:00}.{1:00}{2:00}",
                new Object[]{Integer.valueOf(23), Integer.valueOf(3),
                Integer.valueOf(array.length > 2 ? Int32Helper.parse(array[2]) : 0)}));
        appPropertiesBuilder.setCompany(documentProperties.getCompany());
        // The manager is read through the interface, while the other fields go through the cast
        // DocumentProperties.
        appPropertiesBuilder.setManager(properties.getManager());
        appPropertiesBuilder.setPresentationFormat(documentProperties.getPresentationFormat());
        appPropertiesBuilder.setSharedDoc((byte) (documentProperties.getSharedDoc() ? 1 : 0));
        appPropertiesBuilder.setTemplate(documentProperties.getApplicationTemplate());
        // Editing time is written as total minutes converted to unsigned 32-bit, the same unit
        // readProperties reads back.
        appPropertiesBuilder.setTotalTime(TypeHelper.castToUInt32(documentProperties.getEditingTimeSpan().getTotalMinutes(), 14));
        appPropertiesBuilder.setHyperlinkBase(documentProperties.getHyperlinkBase());
        appPropertiesBuilder.setScaleCrop((byte) (documentProperties.hasScaleCrop() ? 1 : 0));
        appPropertiesBuilder.setLinksUpToDate((byte) (documentProperties.hasLinksUpToDate() ? 1 : 0));
        // HyperlinksChanged is always written as 0, whatever was read.
        appPropertiesBuilder.setHyperlinksChanged((byte) 0);
        // Without a presentation only the copied properties are written; no counts, heading pairs
        // or part titles are set.
        if (presentation != null)
        {
            // Slide size type 6 keeps the format already copied from the properties; any other
            // type overwrites it with the name from slideSizeName.
            if (presentation.getSlideSize().getType() != 6)
            {
                appPropertiesBuilder.setPresentationFormat(slideSizeName(presentation.getSlideSize().getType()));
            }
            final PresentationStatistics statistics = new PresentationStatistics(presentation);
            appPropertiesBuilder.setSlides(statistics.getSlideCount());
            appPropertiesBuilder.setNotes(statistics.getNotesSlideCount());
            appPropertiesBuilder.setHiddenSlides(statistics.getHiddenSlideCount());
            appPropertiesBuilder.setParagraphs(statistics.getParagraphCount());
            appPropertiesBuilder.setMultimediaClips(statistics.getMediaCount());
            // Heading pairs are added as name and count in the same order the titles are added
            // below: fonts, one theme, then slide titles. Each count says how many consecutive
            // TitlesOfParts entries belong to that heading, so a title added without changing its
            // count puts the two vectors out of step.
            final VariantVector variantVector = appPropertiesBuilder.getHeadingPairs().getVector();
            variantVector.setSize(0L);
            variantVector.setBaseType(1);
            addIndexedProperty(variantVector, "Fonts used", statistics.getFontNames().size());
            addIndexedProperty(variantVector, "Theme", 1);
            addIndexedProperty(variantVector, "Slide Titles", statistics.getSlideTitles().size());
            final VariantVector variantVector2 = appPropertiesBuilder.getTitlesOfParts().getVector();
            variantVector2.setBaseType(12);
            variantVector2.setSize(0L);
            final Iterator<String> iterator = statistics.getFontNames().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    final String s = iterator.next();
                    addLpstrProperty(variantVector2, s);
                }
            }
            finally
            {
                // Each iterator is disposed in the finally block only if it implements
                // IDisposable; other iterators are left as they are.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
            // Exactly one theme title is added here, matching the fixed count 1 given to the Theme
            // heading.
            addLpstrProperty(variantVector2, presentation.getMasterTheme().getName());
            final Iterator<String> iterator2 = statistics.getSlideTitles().iterator();
            try
            {
                while (iterator2.hasNext())
                {
                    final String s2 = iterator2.next();
                    addLpstrProperty(variantVector2, s2);
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator2, IDisposable.class))
                {
                    ((IDisposable) iterator2).dispose();
                }
            }
        }
        // The finished builder is written as a single Properties element to the part writer before
        // endWrite closes the write.
        appPropertiesBuilder.writeTo(null, getWriter(), "Properties");
        endWrite();
    }

    /**
     * Each title bumps the vector size by one, so the size keeps matching the number of items
     * added.
     */
    private void addLpstrProperty(final VariantVector to, final String s)
    {
        to.addItem(new NamedValue("lpstr", s));
        to.setSize(to.getSize() + 1L);
    }

    /**
     * Adds a heading pair as two variants, an lpstr name followed by an i4 count; index holds the
     * count, not a position.
     */
    private void addIndexedProperty(final VariantVector to, final String s, final int index)
    {
        ((CustomPropertyVariant) to.createItem("variant")
                .getElement())
                .createItem("lpstr")
                .setValue(s);
        ((CustomPropertyVariant) to.createItem("variant")
                .getElement())
                .createItem("i4")
                .setValue(index);
        // The size is kept as unsigned 32-bit and grows by two per pair; e.g. a size of 4 becomes
        // 6.
        to.setSize((to.getSize() & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL);
    }

    final void saveProperties( final IDocumentProperties properties, final IPresentation presentation)
    {
        // Clearing first means the new content replaces the part rather than being added after it.
        getPart().clear();
        writeProperties(properties, presentation);
    }

    /**
     * Maps a slide size type code to the name stored as the presentation format; codes with no
     * case, including 6, give "Custom".
     */
    private static String slideSizeName( final int type)
    {
        switch (type)
        {
            case 0:
            {
                return "On-screen Show (4:3)";
            }
            case 14:
            {
                return "On-screen Show (16:9)";
            }
            case 15:
            {
                return "On-screen Show (16:10)";
            }
            case 1:
            {
                return "Letter Paper (8.5x11 in)";
            }
            case 2:
            {
                return "A4 Paper (210x297 mm)";
            }
            case 3:
            {
                return "35mm Slides";
            }
            case 4:
            {
                return "Overhead";
            }
            case 5:
            {
                return "Banner";
            }
            case 7:
            {
                return "Ledger Paper (11x17 in)";
            }
            case 8:
            {
                return "A3 Paper (297x420 mm)";
            }
            case 9:
            {
                return "B4 (ISO) Paper (250x353 mm)";
            }
            case 10:
            {
                return "B5 (ISO) Paper (176x250 mm)";
            }
            case 11:
            {
                return "B4 (JIS) Paper (257x364 mm)";
            }
            case 12:
            {
                return "B5 (JIS) Paper (182x257 mm)";
            }
            case 13:
            {
                return "HagakiCard (4x6 in)";
            }
            case 16:
            {
                return "Widescreen";
            }
            default:
            {
                return "Custom";
            }
        }
    }
    /**
     * Both constructors only pass the part and its owner on to RelationshipOwnerBase.
     */
    public PresentationPropertiesWriter( RelationshipPart part, RelationshipsOwnerPart owner) {
        super(part, owner);
    }
    public PresentationPropertiesWriter( RelationshipPart part, OwnedPackageItem owner) {
        super(part, owner);
    }

}
