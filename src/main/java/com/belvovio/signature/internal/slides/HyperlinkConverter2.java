/*
 * Converts hyperlinks in both directions between the Hyperlink model and the record tree.
 * readHyperlink decodes an interaction atom and the records it points to into a Hyperlink;
 * buildHyperlinkRecord encodes a Hyperlink into a new container that holds such an atom. The
 * atom's fill style picks the kind of link, its line style picks the slide-navigation jump and its
 * opacity refines the kind, and both directions use matching codes so that written links read back
 * with the same action types. Each built link takes a fresh id from the font collection's counter.
 * That id ties the atom to its entry in the font collection and to an optional tooltip entry under
 * the master's slide container, which findOrAddHyperlinkTarget looks up or creates. writeHyperlink
 * and writeSlideHyperlink only choose where the built container goes and set its version.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.ppt.records.AudioFormatProperties;
import com.belvovio.signature.internal.ppt.records.ContainerRecord3;
import com.belvovio.signature.internal.ppt.records.DocumentContainer5;
import com.belvovio.signature.internal.ppt.records.DrawingGroupAtom;
import com.belvovio.signature.internal.ppt.records.IntValueRecord;
import com.belvovio.signature.internal.ppt.records.LongValueRecord4;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.ppt.records.RecordIndex;
import com.belvovio.signature.internal.ppt.records.RecordTree;
import com.belvovio.signature.internal.ppt.records.RootRecord;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.SlideContainer;
import com.belvovio.signature.internal.ppt.records.SlideDocumentContainer;
import com.belvovio.signature.internal.ppt.records.UnsignedIntRecord;

class HyperlinkConverter2
{
    static Hyperlink readHyperlink(DrawingGroupAtom tag, FillSource fillSource)
    {
        // A missing fill source gives the no-action link, not null, so the null return at the end
        // can only come from a populated source.
        if (fillSource == null)
        {
            return Hyperlink.getNoAction();
        }

        ErrorLog errLog = fillSource.getPresentation3().getErrorLog();
        DocumentContainer5 docInfoContainer = errLog.getDocumentContainer();

        Hyperlink hyperlink = Hyperlink.getNoAction();
        SlideDocumentContainer shape = null;
        // The tooltip entry is only looked up here, never created, and only when the color scheme
        // and its master container exist, since findOrAddHyperlinkTarget dereferences both without
        // checks.
        if (docInfoContainer.getColorScheme() != null && docInfoContainer.getColorScheme().getMasterContainer() != null)
        {
            shape = findOrAddHyperlinkTarget(docInfoContainer, tag, "", false);
        }

        switch (tag.getFillStyle())
        {
            case 1:
            {
                // Fill styles 1 and 2 carry their target as a text atom placed directly on the
                // atom's parent container, as buildHyperlinkRecord writes for action types 13 and
                // 14. A parent of any other type fails the cast.
                ContainerRecord3 parent = (ContainerRecord3) tag.getContainer();
                NamedStringAtom run = parent.getTextRun();
                if (run != null)
                {
                    hyperlink = new Hyperlink(false, run.getName(), 13);
                }
                break;
            }

            case 2:
            {
                ContainerRecord3 parent = (ContainerRecord3) tag.getContainer();
                NamedStringAtom run = parent.getTextRun();
                if (run != null)
                {
                    hyperlink = new Hyperlink(true, run.getName(), 14);
                }
                break;
            }

            case 3:
            {
                // The line-style codes are the inverse of the mapping in buildHyperlinkRecord, so
                // action type 2 is written as line style 3 and read back here as the first slide.
                // Unknown codes leave the no-action link.
                switch (tag.getLineStyle())
                {
                    case 0:
                        hyperlink = Hyperlink.getNoAction();
                        break;
                    case 1:
                        hyperlink = Hyperlink.getNextSlide();
                        break;
                    case 2:
                        hyperlink = Hyperlink.getPreviousSlide();
                        break;
                    case 3:
                        hyperlink = Hyperlink.getFirstSlide();
                        break;
                    case 4:
                        hyperlink = Hyperlink.getLastSlide();
                        break;
                    case 5:
                        hyperlink = Hyperlink.getLastVievedSlide();
                        break;
                    case 6:
                        hyperlink = Hyperlink.getEndShow();
                        break;
                    default:
                        break;
                }
                break;
            }

            case 4:
            {
                RecordIndex fontIndex = docInfoContainer.getFontCollection();
                if (fontIndex != null)
                {
                    // The atom's timestamp is the id that buildHyperlinkRecord stored in both the
                    // atom and its root record, so this finds the root record written alongside
                    // the atom.
                    RootRecord rootRecord = fontIndex.findRootRecord(tag.getTimestamp());
                    if (rootRecord != null)
                    {
                        // Opacity 7 marks a jump inside the presentation. The third atom gives a
                        // "#"-prefixed address, and otherwise the second or first atom is used.
                        // The internal forms are also registered in the error log's hyperlink
                        // list, but the URL-only form is not.
                        if (tag.getOpacity() == 7)
                        {
                            NamedStringAtom title = rootRecord.getThird();
                            if (title != null)
                            {
                                hyperlink = new Hyperlink(false, StringHelper.concat(new String[]{"#", title.getName()}), 8);
                                errLog.getHyperlinks().addItem(hyperlink);
                            }
                            else
                            {
                                if (rootRecord.getSecond() != null)
                                {
                                    hyperlink = new Hyperlink(rootRecord.getSecond().getName());
                                }
                                else if (rootRecord.getFirst() != null)
                                {
                                    hyperlink = new Hyperlink(false, rootRecord.getFirst().getName(), 8);
                                    errLog.getHyperlinks().addItem(hyperlink);
                                }
                            }
                        }
                        else
                        {
                            // For external links the second atom is the address and the third is
                            // appended after "#". For example, atoms "deck.ppt" and "5" give
                            // "deck.ppt#5". The first atom is used alone only when the second is
                            // absent, and it always becomes the target name.
                            String link = "";
                            NamedStringAtom first = rootRecord.getSecond();
                            NamedStringAtom second = rootRecord.getFirst();

                            if (first != null)
                            {
                                link = first.getName();
                                NamedStringAtom third = rootRecord.getThird();
                                if (third != null)
                                {
                                    link = StringHelper.concat(new String[]{link, "#", third.getName()});
                                }
                            }
                            else if (second != null)
                            {
                                link = second.getName();
                            }

                            if (!StringHelper.isNullOrEmpty(link))
                            {
                                // Normalize line breaks when they are not all CRLF
                                int index = StringHelper.indexOf(link, ParagraphCollection.separators[0]);
                                if (index > 0 && StringHelper.countOf(link, "\r\n") != index)
                                {
                                    link = StringHelper.replace(link, "\r", "\r\n");
                                }

                                // Opacities 10 and 9 read back as action types 10 and 11, matching
                                // the writer's mapping of 10 to 10 and 11 to 9. Any other opacity,
                                // including the writer's 8, gives a plain URL link.
                                if (tag.getOpacity() == 10)
                                {
                                    hyperlink = new Hyperlink(true, link, 10);
                                }
                                else if (tag.getOpacity() == 9)
                                {
                                    hyperlink = new Hyperlink(true, link, 11);
                                }
                                else
                                {
                                    hyperlink = new Hyperlink(link);
                                }

                                if (second != null)
                                {
                                    hyperlink.getTargetInfo().setTargetName(second.getName());
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 6:
                hyperlink = Hyperlink.getMedia();
                break;
            default:
                break;
        }

        if (shape != null)
        {
            // The tooltip is taken from the target entry found before the switch, so it applies to
            // every link kind, including navigation jumps.
            NamedStringAtom hint = shape.getFirstTextRecord();
            if (hint != null)
            {
                hyperlink.setTooltip(hint.getName());
            }
        }

        // The stop-sound flag is stored in the line bit and only counts when the fill bit is set;
        // buildHyperlinkRecord sets both together.
        if (tag.isHasFill())
        {
            hyperlink.setStopSoundOnClick(tag.isHasLine());
        }

        // The shape id is treated as an unsigned 32-bit value, so any nonzero bit pattern means a
        // sound is attached. It is cast back to int for the lookup.
        if ((tag.getShapeId() & 0xFFFFFFFFL) > 0L)
        {
            AudioFormatProperties audioProperties = errLog.getDocumentContainer().getDocumentLayout().findAudioById((int) tag.getShapeId());
            // A sound is attached only when the audio entry has both its zero and terminator
            // items. The default item, if present, supplies the media name.
            if (audioProperties != null && audioProperties.getZeroItem() != null && audioProperties.getTerminatorItem() != null)
            {
                hyperlink.setSound(errLog.getOrAddAudio(audioProperties));
                if (audioProperties.getDefaultItem() != null)
                {
                    ((Audio) hyperlink.getSound()).getMediaInfo().setName(audioProperties.getDefaultItem().getName());
                }
            }
        }

        // Opacity -1 is what buildHyperlinkRecord writes for a sound-only or stop-sound-only link
        // with action type 0. Such an atom reads back as null rather than as the no-action link.
        if (Hyperlink.op_Equality(hyperlink, Hyperlink.getNoAction()) && tag.getOpacity() == -1)
        {
            return null;
        }

        return hyperlink;
    }

    /**
     * Builds a detached container whose first child is the interaction atom. Side effects land in
     * shared state: the id counter advances, a root record is appended to the font collection, and
     * sometimes a tooltip entry is added or a slide mapping is registered on the writer.
     */
    static ContainerRecord3 buildHyperlinkRecord(Hyperlink link, String anchor, ColorWriter writer)
    {
        if (link == null)
        {
            return null;
        }

        ContainerRecord3 root = new ContainerRecord3(null);
        DrawingGroupAtom tag = new DrawingGroupAtom();
        root.getChildren().addItem(tag);

        // A sound or stop-sound link with action type 0 returns before any id is taken, so its
        // atom keeps timestamp 0 and has no root record or tooltip entry.
        if (link.getSound() != null)
        {
            tag.setShapeId(SoundHelper.getOrCreateAudioId(link.getSound(), writer) & 0xFFFFFFFFL);
            if (link.getActionType() == 0)
            {
                tag.setOpacity((byte) -1);
                return root;
            }
        }
        else if (link.getStopSoundOnClick())
        {
            tag.setHasLine(true);
            tag.setHasFill(true);
            if (link.getActionType() == 0)
            {
                tag.setOpacity((byte) -1);
                return root;
            }
        }

        DocumentContainer5 docInfoContainer = writer.getPresentation().getErrorLog().getDocumentContainer();
        // The counter is post-incremented. If it holds 41, this link gets id 41, the counter
        // becomes 42, and 41 is stored in both the new root record and the atom's timestamp.
        RecordIndex fontIndex = docInfoContainer.getOrCreateFontCollection();
        IntValueRecord counter = fontIndex.getIdCounter();
        long id = counter.getValue();
        counter.setValue(id + 1);

        RootRecord rootRecord = new RootRecord();
        fontIndex.getChildren().addItem(rootRecord);

        LongValueRecord4 timestamp = new LongValueRecord4();
        rootRecord.getChildren().addItem(timestamp);
        timestamp.setValue(id);
        tag.setTimestamp(id);

        link.getTargetInfo();

        // A "*" sub-address or the no-action link still consumes an id and leaves a root record
        // behind, but the atom gets fill style 0.
        if ("*".equals(link.getSubAddress()) || Hyperlink.op_Equality(link, Hyperlink.getNoAction()))
        {
            tag.setFillStyle((byte) 0);
            return root;
        }

        if (link.getUrl() != null)
        {
            // Action type 14 stores only the URL on the outer container as a type-2 atom; the root
            // record stays empty.
            if (link.getActionType() == 14)
            {
                tag.setFillStyle((byte) 2);
                ContainerRecord3 parent = root;
                parent.getChildren().addItem(new NamedStringAtom(link.getUrl(), (short) 2));
            }
            else
            {
                String url = link.getUrl();
                // A non-empty anchor replaces the URL in the type-0 atom, but the URL is still
                // split below.
                if (!StringHelper.isNullOrEmpty(anchor))
                {
                    rootRecord.getChildren().addItem(new NamedStringAtom(anchor, (short) 0));
                }
                else
                {
                    rootRecord.getChildren().addItem(new NamedStringAtom(url, (short) 0));
                }

                // The URL is split at its first '#'. For example, "a.ppt#slide3" gives a type-1
                // atom "a.ppt" and a type-3 atom "slide3", and a URL without '#' is written whole
                // as type 1.
                if (StringHelper.contains(url, "#"))
                {
                    rootRecord.getChildren().addItem(new NamedStringAtom(StringHelper.substring(url, 0, StringHelper.indexOfChar(url, '#')), (short) 1));
                    rootRecord.getChildren().addItem(new NamedStringAtom(StringHelper.remove(url, 0, StringHelper.indexOfChar(url, '#') + 1), (short) 3));
                }
                else
                {
                    rootRecord.getChildren().addItem(new NamedStringAtom(url, (short) 1));
                }

                tag.setFillStyle((byte) 4);
                if (link.getActionType() == 10)
                {
                    tag.setOpacity((byte) 10);
                }
                else if (link.getActionType() == 11)
                {
                    tag.setOpacity((byte) 9);
                }
                else
                {
                    tag.setOpacity((byte) 8);
                }

                findOrAddHyperlinkTarget(docInfoContainer, tag, link.getTooltip(), true);
            }
        }
        else if (link.getTargetInfo().getTargetSlide() != null)
        {
            // A target slide from another presentation cannot be linked, so the atom falls back to
            // fill style 0 and no tooltip is written.
            if (link.getTargetInfo().getTargetSlide().getPresentation() != writer.getCurrentPresentation())
            {
                tag.setFillStyle((byte) 0);
            }
            else
            {
                // The root record is left without atoms here. It is registered against the target
                // slide in the writer's map so that the slide can be resolved from it.
                writer.getSlideByKey().addItem(rootRecord, link.getTargetInfo().getTargetSlide());
                tag.setFillStyle((byte) 4);
                tag.setOpacity((byte) 7);

                findOrAddHyperlinkTarget(docInfoContainer, tag, link.getTooltip(), true);
            }
        }
        else if (link.getActionType() == 4 ||
                 link.getActionType() == 3 ||
                 link.getActionType() == 2 ||
                 link.getActionType() == 5 ||
                 link.getActionType() == 7 ||
                 link.getActionType() == 6)
        {
            tag.setFillStyle((byte) 3);
            // Opacity starts at 1, which actions 6 and 7 keep, while the cases for 2 to 5
            // overwrite it. The line style set here is what readHyperlink maps back to the
            // navigation action.
            tag.setOpacity((byte) 1);

            switch (link.getActionType())
            {
                case 2:
                    rootRecord.getChildren().addItem(new NamedStringAtom("FIRST", (short) 0));
                    rootRecord.getChildren().addItem(new NamedStringAtom("-1,-1," + "FIRST", (short) 3));
                    tag.setOpacity((byte) 2);
                    tag.setLineStyle(3);
                    break;
                case 3:
                    rootRecord.getChildren().addItem(new NamedStringAtom("PREV", (short) 0));
                    rootRecord.getChildren().addItem(new NamedStringAtom("-1,-1," + "PREV", (short) 3));
                    tag.setOpacity((byte) 1);
                    tag.setLineStyle(2);
                    break;
                case 4:
                    rootRecord.getChildren().addItem(new NamedStringAtom("NEXT", (short) 0));
                    rootRecord.getChildren().addItem(new NamedStringAtom("-1,-1," + "NEXT", (short) 3));
                    tag.setOpacity((byte) 0);
                    tag.setLineStyle(1);
                    break;
                case 5:
                    rootRecord.getChildren().addItem(new NamedStringAtom("LAST", (short) 0));
                    rootRecord.getChildren().addItem(new NamedStringAtom("-1,-1," + "LAST", (short) 3));
                    tag.setOpacity((byte) 3);
                    tag.setLineStyle(4);
                    break;
                case 6:
                    rootRecord.getChildren().addItem(new NamedStringAtom("ENDSHOW", (short) 0));
                    rootRecord.getChildren().addItem(new NamedStringAtom("-1,-1," + "ENDSHOW", (short) 3));
                    tag.setLineStyle(6);
                    break;
                case 7:
                    rootRecord.getChildren().addItem(new NamedStringAtom("VIEWED", (short) 0));
                    rootRecord.getChildren().addItem(new NamedStringAtom("-1,-1," + "VIEWED", (short) 3));
                    tag.setLineStyle(5);
                    break;
                default:
                    break;
            }

            findOrAddHyperlinkTarget(docInfoContainer, tag, link.getTooltip(), true);
        }
        else if (link.getActionType() == 12)
        {
            tag.setFillStyle((byte) 6);
        }
        else if (link.getActionType() == 8 && link.getSubAddress() != null)
        {
            rootRecord.getChildren().addItem(new NamedStringAtom(link.getSubAddress(), (short) 3));
            tag.setFillStyle((byte) 4);
            tag.setLineStyle(0);
            tag.setOpacity((byte) 7);

            findOrAddHyperlinkTarget(docInfoContainer, tag, link.getTooltip(), true);
        }
        else if (link.getActionType() == 13)
        {
            tag.setFillStyle((byte) 1);
            String macroName = StringHelper.replace(link.getActionUrl(), "ppaction://macro?name=", "");
            root.getChildren().addItem(new NamedStringAtom(macroName, (short) 2));
        }

        return root;
    }

    static void writeHyperlink(Hyperlink link, boolean odRecHead, String anchor, RecordTree tree, ColorWriter writer)
    {
        // With no destination tree nothing is built, so no id is consumed.
        if (tree == null)
        {
            return;
        }

        ContainerRecord3 root = buildHyperlinkRecord(link, anchor, writer);
        if (root != null)
        {
            // The version is 0 when odRecHead is true and 1 otherwise. It is set only after a
            // container is built, because a null link produces none.
            root.setVersion((short) (odRecHead ? 0 : 1));
            tree.addRecord(root);
        }
    }

    static void writeSlideHyperlink(Hyperlink link, boolean odRecHead, FillTarget fillTarget)
    {
        // Slide-level links go into the text style of the target's shape container and use the
        // color writer for sound ids. Without that container the method returns before building
        // anything.
        ShapeRecordContainer2 parentRecord = fillTarget.getTimeline2();
        if (parentRecord == null)
        {
            return;
        }

        ContainerRecord3 root = buildHyperlinkRecord(link, null, fillTarget.getWriter().getColorWriter());
        if (root != null)
        {
            root.setVersion((short) (odRecHead ? 0 : 1));
            parentRecord.getTextStyle().addRecord(root);
        }
    }

    private static SlideDocumentContainer findOrAddHyperlinkTarget(DocumentContainer5 docInfoContainer, DrawingGroupAtom rec, String hint, boolean createIfNotFound)
    {
        // Timestamp 0 means the atom has no id, as with the early returns for sound-only links, so
        // no entry is searched for or created.
        if ((rec.getTimestamp() & 0xFFFFFFFFL) == 0L)
        {
            return null;
        }

        SlideContainer slideTable = docInfoContainer.getColorScheme().getMasterContainer().getSlideContainer();
        if (slideTable != null)
        {
            // The first entry whose stored value equals the atom's timestamp wins, so a duplicate
            // id never produces a second entry.
            for (SlideDocumentContainer shape : slideTable.getShapes())
            {
                if (shape.getDocumentInfo().getValue() == rec.getTimestamp())
                {
                    return shape;
                }
            }

            // A new entry holds the id record, a name atom holding the tooltip (null becomes an
            // empty string) and a flag record set to 1.
            if (createIfNotFound)
            {
                SlideDocumentContainer shape = new SlideDocumentContainer();
                slideTable.getChildren().addItem(shape);

                LongValueRecord4 idRecord = new LongValueRecord4();
                shape.getChildren().addItem(idRecord);
                idRecord.setValue(rec.getTimestamp());

                String name = hint;
                if (name == null)
                {
                    name = "";
                }
                shape.setName(new NamedStringAtom(name, (short) 0));

                UnsignedIntRecord flagRecord = new UnsignedIntRecord();
                shape.getChildren().addItem(flagRecord);
                flagRecord.setValue(1L);

                return shape;
            }
        }

        // This is also reached when the master has no slide container, even with createIfNotFound
        // set, so the entry is then silently skipped.
        return null;
    }

}
