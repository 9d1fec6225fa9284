/*
 * Reads an audio frame from binary presentation records and writes one back. applyShapeData checks
 * for a linked container and an AudioFrame shape, reads the shared shape data, and sets the icon
 * flag, media hyperlink and volume. It then dispatches on the container's record type to one of
 * four readers. Each reader sets the link path or embedded audio, the source kind and the loop
 * mode. writeAudioFrame reverses this for source kinds 0 and 1: it draws an id from the record
 * index's counter, adds the matching container, stores the id in the shape's client data, and adds
 * an icon record when the icon flag is 0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.ppt.records.AudioFormatProperties;
import com.belvovio.signature.internal.ppt.records.ClientAnchorContainer;
import com.belvovio.signature.internal.ppt.records.ColorIndexStruct;
import com.belvovio.signature.internal.ppt.records.DocumentFlagsAtom;
import com.belvovio.signature.internal.ppt.records.FileHeaderRecord;
import com.belvovio.signature.internal.ppt.records.IntValueRecord;
import com.belvovio.signature.internal.ppt.records.ListContainer;
import com.belvovio.signature.internal.ppt.records.LongValueAtom;
import com.belvovio.signature.internal.ppt.records.RecordIndex;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeClientContainer;
import com.belvovio.signature.internal.ppt.records.ShapeContainer;
import com.belvovio.signature.internal.ppt.records.ShapeGroupRecord;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.SlideListContainer4;
import com.belvovio.signature.internal.ppt.records.TagContainer;
import com.belvovio.signature.internal.ppt.records.TimeRangeAtom;
import com.belvovio.signature.internal.util2.TypeHelper;

class OleAudioFrameHelper extends PictureShapeFormatter {
    static void applyShapeData(ShapeContext3 context3) {
        FormatHolder mut = (FormatHolder) context3.getHandler();
        // The linked container comes from loadParagraphIndex. Every reader calls it again, so it
        // must keep returning the same non-null container.
        if (mut.loadParagraphIndex() == null) {
            throw new InvalidDataException("No linked object for AudioFrame!");
        }
        AudioFrame audioFrame = TypeHelper.asType(mut.getShape(), AudioFrame.class);
        if (audioFrame == null) {
            throw new NullReferenceException("AudioFrame isn't created!");
        }
        ShapeRecordContainer2 shapeRecordContainer2 = TypeHelper.asType(context3.getShapeContainer(), ShapeRecordContainer2.class);
        readBaseShapeData(context3);
        FileHeaderRecord fileHeaderRecord = null;
        if (shapeRecordContainer2.getTextStyle().getRecord4116() != null) {
            fileHeaderRecord = shapeRecordContainer2.getTextStyle().getRecord4116().getHandle();
        }
        if (fileHeaderRecord != null) {
            // The icon flag is 1 when the record is absent or bit 4 of its flags is clear, and 0
            // when the bit is set. The writer stores 1284 when the flag is 0; 1284 & 4 = 4, so a
            // written frame reads back as 0 again.
            audioFrame.iconFlag = (fileHeaderRecord.getFlagsWord() & 4) == 0 ? 1 : 0;
        } else {
            audioFrame.iconFlag = 1;
        }
        audioFrame.setHyperlinkClick(Hyperlink.getMedia());
        audioFrame.setVolume(3);
        // The record type of the linked container selects the kind of audio source
        switch (mut.loadParagraphIndex().getRecordType() & 65535) {
            // 4109 goes to the MIDI reader, 4110 to the CD reader, 4111 to the embedded reader and
            // 4112 to the linked reader; any other type raises ArgumentOutOfRangeException.
            case 4109:
                readMidiAudio(mut);
                return;
            case 4110:
                readCdAudio(mut);
                return;
            case 4111:
                readEmbeddedAudio(mut);
                return;
            case 4112:
                readLinkedAudio(mut);
                return;
            default:
                throw new ArgumentOutOfRangeException("Unknown ExContainer for OleObjectFrame!");
        }
    }

    /**
     * Clears both names first. Any RuntimeException during the audio lookup goes to
     * PptHelper.handleException; the source kind is then left unset if the failure came before it,
     * but the loop mode is still read.
     */
    private static void readEmbeddedAudio(FormatHolder mut) {
        ListContainer listContainer = (ListContainer) mut.loadParagraphIndex();
        AudioFrame audioFrame = TypeHelper.asType(mut.getShape(), AudioFrame.class);
        PresentationContext2 presentationContext = mut.getSlideContext().getPresentationContext();
        DocumentFlagsAtom headerAtom = listContainer.getHeaderAtom();
        audioFrame.embeddedName = "";
        audioFrame.linkName = "";
        try {
            ClientAnchorContainer clientAnchor = presentationContext.getDocumentRecord().getClientAnchor();
            if (clientAnchor != null) {
                // The footer atom's value is the index that writeAudioFrame stored from
                // SoundHelper.addAudio.
                AudioFormatProperties audioProperties = clientAnchor.getItem((int) listContainer.getFooterAtom().getValue());
                if (audioProperties.getData() != null) {
                    audioFrame.setEmbeddedAudio(presentationContext.loadAudio(audioProperties));
                }
            }
            audioFrame.getSourceKind().setValue(1);
        } catch (RuntimeException e) {
            PptHelper.handleException(e);
        }
        audioFrame.setPlayLoopMode(headerAtom.isLoop());
    }

    private static void readLinkedAudio(FormatHolder mut) {
        TagContainer tagContainer = (TagContainer) mut.loadParagraphIndex();
        AudioFrame audioFrame = TypeHelper.asType(mut.getShape(), AudioFrame.class);
        DocumentFlagsAtom headerAtom = tagContainer.getHeaderAtom();
        // A missing link path atom gives an empty path.
        audioFrame.setLinkPathLong(tagContainer.getLinkPathAtom() == null ? "" : tagContainer.getLinkPathAtom().getText());
        audioFrame.getSourceKind().setValue(0);
        audioFrame.setPlayLoopMode(headerAtom.isLoop());
    }

    private static void readMidiAudio(FormatHolder mut) {
        ShapeContainer shapeContainer = (ShapeContainer) mut.loadParagraphIndex();
        AudioFrame audioFrame = TypeHelper.asType(mut.getShape(), AudioFrame.class);
        DocumentFlagsAtom shapeProperties = shapeContainer.getShapeProperties();
        // A missing shape style gives an empty path.
        audioFrame.setLinkPathLong(shapeContainer.getShapeStyle() == null ? "" : shapeContainer.getShapeStyle().getText());
        audioFrame.getSourceKind().setValue(0);
        audioFrame.setPlayLoopMode(shapeProperties.isLoop());
    }

    private static void readCdAudio(FormatHolder mut) {
        ShapeGroupRecord shapeGroupRecord = (ShapeGroupRecord) mut.loadParagraphIndex();
        AudioFrame audioFrame = TypeHelper.asType(mut.getShape(), AudioFrame.class);
        DocumentFlagsAtom groupProperties = shapeGroupRecord.getGroupProperties();
        TimeRangeAtom groupChild = shapeGroupRecord.getGroupChild();
        // Only the low 8 bits of each flag give the track number; for example 261 & 255 = 5.
        audioFrame.setAudioCdStartTrack(groupChild.getStartFlag() & 255);
        audioFrame.setAudioCdStartTrackTime(groupChild.getStartTime());
        audioFrame.setAudioCdEndTrack(groupChild.getEndFlag() & 255);
        audioFrame.setAudioCdEndTrackTime(groupChild.getEndTime());
        audioFrame.getSourceKind().setValue(2);
        audioFrame.setPlayLoopMode(groupProperties.isLoop());
    }

    /**
     * Source kinds other than 0 and 1 add no container, but they still consume an id and write the
     * long value atom.
     */
    static void writeAudioFrame(AudioFrame audioFrame, RecordIndex recordIndex, FillTarget fillTarget) {
        ShapeRecordContainer2 shapeRecord = fillTarget.getShapeRecordContainer();
        // Without a shape record container nothing is written, and the id counter is not advanced.
        if (shapeRecord == null) {
            return;
        }
        ShapeClientContainer textStyle = shapeRecord.getTextStyle();
        ColorWriter colorWriter = fillTarget.getSlideContext().getPresentationContext().getColorWriter();
        // Take the current id and advance the counter
        IntValueRecord idCounter = recordIndex.getIdCounter();
        // The id is the counter value before the increment; for example a counter of 7 gives id 7
        // and leaves the counter at 8.
        long currentId = idCounter.getValue();
        idCounter.setValue(currentId + 1);
        long id = currentId;
        switch (audioFrame.getSourceKind().getValue()) {
            case 0:
                TagContainer tagContainer = new TagContainer();
                recordIndex.getRecords().addItem(tagContainer);
                tagContainer.getHeaderAtom().setId(id);
                tagContainer.getHeaderAtom().setLoop(audioFrame.getPlayLoopMode());
                tagContainer.getLinkPathAtom().setText(audioFrame.getLinkPathLong());
                break;
            case 1:
                ListContainer listContainer = new ListContainer();
                recordIndex.getRecords().addItem(listContainer);
                listContainer.getHeaderAtom().setId(id);
                listContainer.getHeaderAtom().setLoop(audioFrame.getPlayLoopMode());
                if (audioFrame.getEmbeddedAudio() != null) {
                    // The int returned by addAudio is widened as unsigned 32-bit, so -1 is stored
                    // as 4294967295.
                    listContainer.getFooterAtom().setValue(4294967295L & SoundHelper.addAudio(audioFrame.getEmbeddedAudio(), colorWriter));
                }
                break;
            default:
                break;
        }
        LongValueAtom longValueAtom = new LongValueAtom();
        // Counter minus one, after the increment, equals the id just assigned; for example 8 - 1 =
        // 7. The masks keep the value within unsigned 32 bits.
        longValueAtom.setValue((4294967295L & ((recordIndex.getIdCounter().getValue() & 4294967295L) - 1)) & 4294967295L);
        textStyle.setLongValueAtom(longValueAtom);
        // The icon record is written only when the icon flag is 0, which the reader maps back from
        // bit 4 of 1284.
        if (audioFrame.iconFlag == 0) {
            SlideListContainer4 slideListContainer4 = new SlideListContainer4();
            textStyle.setListContainer(slideListContainer4);
            FileHeaderRecord fileHeaderRecord = new FileHeaderRecord();
            slideListContainer4.getRecords().addItem(fileHeaderRecord);
            fileHeaderRecord.setColorIndex(new ColorIndexStruct(6L, ColorValue.getDefault().copy()));
            fileHeaderRecord.setFlagsWord(1284);
            fileHeaderRecord.setValue(0L);
            // The fill target's index is narrowed to a short.
            fileHeaderRecord.setIndex((short) fillTarget.getIndex());
        }
    }
}
