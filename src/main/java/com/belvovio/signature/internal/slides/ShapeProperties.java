/*
 * Holds ppt record objects, three flags, a size, a font source and a raw byte array for one
 * element, on top of AbstractElementWriter. Callers fill it through setters that store the given
 * reference as it is, without null checks. The exception is setAttachStore, which copies the given
 * size into an instance owned here.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.ppt.records.AudioFormatProperties;
import com.belvovio.signature.internal.ppt.records.ColorMruAtom;
import com.belvovio.signature.internal.ppt.records.DocumentProperties;
import com.belvovio.signature.internal.ppt.records.DrawingBlipContainer;
import com.belvovio.signature.internal.ppt.records.ByteValueRecord;
import com.belvovio.signature.internal.ppt.records.EndOfMetafileRecord;
import com.belvovio.signature.internal.ppt.records.EndRecord;
import com.belvovio.signature.internal.ppt.records.EndRecordAlt;
import com.belvovio.signature.internal.ppt.records.ExtendedRecord;
import com.belvovio.signature.internal.ppt.records.ExtendedRecordA;
import com.belvovio.signature.internal.ppt.records.ExtendedRecordB;
import com.belvovio.signature.internal.ppt.records.ExtendedRecordC;
import com.belvovio.signature.internal.ppt.records.FixedRecord;
import com.belvovio.signature.internal.ppt.records.GuidRecord;
import com.belvovio.signature.internal.ppt.records.KinsokuAtom;
import com.belvovio.signature.internal.ppt.records.ListRecordContainer;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.ppt.records.NotesListContainer;
import com.belvovio.signature.internal.ppt.records.OutlineRecord;
import com.belvovio.signature.internal.ppt.records.ParagraphPropertyList;
import com.belvovio.signature.internal.ppt.records.ParagraphsContainer;
import com.belvovio.signature.internal.ppt.records.PlaceholderRecord2;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.Record14001;
import com.belvovio.signature.internal.ppt.records.Record4040;
import com.belvovio.signature.internal.ppt.records.ReservedRecordC;
import com.belvovio.signature.internal.ppt.records.ShapeBodyProps;
import com.belvovio.signature.internal.ppt.records.ShapeDataRecord;
import com.belvovio.signature.internal.ppt.records.ShapeLineFormat;
import com.belvovio.signature.internal.ppt.records.ShapeReferenceAtom;
import com.belvovio.signature.internal.ppt.records.ShapeSizeHint;
import com.belvovio.signature.internal.ppt.records.SlideAtomRecord;
import com.belvovio.signature.internal.ppt.records.SlideListContainer;
import com.belvovio.signature.internal.ppt.records.SlideListContainer3;
import com.belvovio.signature.internal.ppt.records.SlideShowContainer;
import com.belvovio.signature.internal.ppt.records.StyleTextPropRecord;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.ppt.records.TextLinkAtom;
import com.belvovio.signature.internal.ppt.records.TypedRecord;

class ShapeProperties extends AbstractElementWriter
{
    ////////////////////////////////////////////////////////////////
    // Variables

    private Size2 attachStore = new Size2();

    /**
     * The three flags start false until their setters are called.
     */
    private boolean optionFlag;

    private boolean extraFlag;

    private boolean stateFlag;

    private KinsokuAtom kinsokuAtom;

    private ShapeLineFormat shapeLineFormat;

    /**
     * The array itself is kept, so later changes the caller makes to its elements are visible
     * here.
     */
    private AudioFormatProperties[] audioFormatProperties;

    private PresetContainer presetContainer;

    private TagsRecord tagsRecord;

    private DrawingBlipContainer drawingBlipContainer;

    private GuidRecord guidRecord;

    private ShapeBodyProps shapeBodyProps;

    private Record4040 record4040;

    private SlideAtomRecord slideAtomRecord;

    private StyleTextPropRecord styleTextPropRecord;

    private ShapeSizeHint shapeSizeHint;

    private ExtendedRecordC extendedRecordC;

    private PlaceholderRecord2 placeholderRecord2;

    private EndRecord[] endRecords;

    private SlideListContainer3 slideListContainer3;

    private FixedRecord[] fixedRecords;

    private OutlineRecord outlineRecord;

    private ColorMruAtom colorMruAtom;

    private ShapeReferenceAtom shapeReferenceAtom;

    private NamedStringAtom namedStringAtom;

    private NamedStringAtom alternateNamedStringAtom;

    private TextLinkAtom textLinkAtom;

    private ExtendedRecordA extendedRecordA;

    private Record14001 record14001;

    private ShapeDataRecord shapeDataRecord;

    private ReservedRecordC[] reservedRecordCs;

    private ExtendedRecord extendedRecord;

    private SlideShowContainer slideShowContainer;

    private ExtendedRecordB extendedRecordB;

    private ByteValueRecord byteValueRecord;

    private ListRecordContainer listRecordContainer;

    private ParagraphsContainer paragraphsContainer;

    private EndRecordAlt endRecordAlt;

    private ParagraphPropertyList paragraphPropertyList;

    private ParagraphPropertyList secondParagraphPropertyList;

    private TypedRecord typedRecord;

    private DocumentProperties documentProperties;

    private NotesListContainer notesListContainer;

    private SlideListContainer slideListContainer;

    private EndOfMetafileRecord endOfMetafileRecord;

    /**
     * Final and created once per instance, so every getFontSource call returns this same object.
     */
    private final FontSource2 fontSource2 = new FontSource2();

    /**
     * Null until setData is called.
     */
    private byte[] data;

    ////////////////////////////////////////////////////////////////
    // Methods

    final void setAttachStore( Size2 size2 )
    {
        // Copies into the owned instance rather than keeping size2, so later changes to size2 are
        // not seen here. A null size2 throws NullPointerException.
        size2.copyTo( attachStore );
    }

    final void setOptionFlag( boolean flag )
    {
        this.optionFlag = flag;
    }

    final void setExtraFlag( boolean flag )
    {
        this.extraFlag = flag;
    }

    final boolean isStateFlag()
    {
        return this.stateFlag;
    }

    final void setStateFlag( boolean flag )
    {
        this.stateFlag = flag;
    }

    final void setKinsokuAtom( KinsokuAtom atom )
    {
        // Like the other record setters, this replaces the slot outright; passing null clears it.
        this.kinsokuAtom = atom;
    }

    final void setShapeLineFormat( ShapeLineFormat atom )
    {
        this.shapeLineFormat = atom;
    }

    final void setAudioFormatProperties( AudioFormatProperties[] atom )
    {
        // Stores the caller's array, not a copy.
        this.audioFormatProperties = atom;
    }

    final void setPresetContainer( PresetContainer atom )
    {
        this.presetContainer = atom;
    }

    final void setTagsRecord( TagsRecord atom )
    {
        this.tagsRecord = atom;
    }

    final void setDrawingBlipContainer( DrawingBlipContainer atom )
    {
        this.drawingBlipContainer = atom;
    }

    final void setGuidRecord( GuidRecord atom )
    {
        this.guidRecord = atom;
    }

    final void setShapeBodyProps( ShapeBodyProps atom )
    {
        this.shapeBodyProps = atom;
    }

    final void setRecord4040( Record4040 atom )
    {
        this.record4040 = atom;
    }

    final void setSlideAtomRecord( SlideAtomRecord atom )
    {
        this.slideAtomRecord = atom;
    }

    final void setStyleTextPropRecord( StyleTextPropRecord atom )
    {
        this.styleTextPropRecord = atom;
    }

    final void setShapeSizeHint( ShapeSizeHint atom )
    {
        this.shapeSizeHint = atom;
    }

    final void setExtendedRecordC( ExtendedRecordC atom )
    {
        this.extendedRecordC = atom;
    }

    final void setPlaceholderRecord2( PlaceholderRecord2 atom )
    {
        this.placeholderRecord2 = atom;
    }

    final void setEndRecords( EndRecord[] atom )
    {
        // Stores the caller's array, not a copy.
        this.endRecords = atom;
    }

    final void setSlideListContainer3( SlideListContainer3 atom )
    {
        this.slideListContainer3 = atom;
    }

    final void setFixedRecords( FixedRecord[] atom )
    {
        // Stores the caller's array, not a copy.
        this.fixedRecords = atom;
    }

    final void setOutlineRecord( OutlineRecord atom )
    {
        this.outlineRecord = atom;
    }

    final void setColorMruAtom( ColorMruAtom atom )
    {
        this.colorMruAtom = atom;
    }

    final void setShapeReferenceAtom( ShapeReferenceAtom atom )
    {
        this.shapeReferenceAtom = atom;
    }

    final void setNamedStringAtom( NamedStringAtom atom )
    {
        this.namedStringAtom = atom;
    }

    final void setAlternateNamedStringAtom( NamedStringAtom atom )
    {
        // Separate slot from namedStringAtom, so setting one never changes the other.
        this.alternateNamedStringAtom = atom;
    }

    final void setTextLinkAtom( TextLinkAtom atom )
    {
        this.textLinkAtom = atom;
    }

    final void setExtendedRecordA( ExtendedRecordA atom )
    {
        this.extendedRecordA = atom;
    }

    final void setRecord14001( Record14001 atom )
    {
        this.record14001 = atom;
    }

    final void setShapeDataRecord( ShapeDataRecord atom )
    {
        this.shapeDataRecord = atom;
    }

    final void setReservedRecordCs( ReservedRecordC[] atom )
    {
        // Stores the caller's array, not a copy.
        this.reservedRecordCs = atom;
    }

    final void setExtendedRecord( ExtendedRecord atom )
    {
        this.extendedRecord = atom;
    }

    final void setSlideShowContainer( SlideShowContainer atom )
    {
        this.slideShowContainer = atom;
    }

    final void setExtendedRecordB( ExtendedRecordB atom )
    {
        this.extendedRecordB = atom;
    }

    final void setByteValueRecord( ByteValueRecord atom )
    {
        this.byteValueRecord = atom;
    }

    final void setListRecordContainer( ListRecordContainer atom )
    {
        this.listRecordContainer = atom;
    }

    final void setParagraphsContainer( ParagraphsContainer atom )
    {
        this.paragraphsContainer = atom;
    }

    final void setEndRecordAlt( EndRecordAlt atom )
    {
        this.endRecordAlt = atom;
    }

    final void setParagraphPropertyList( ParagraphPropertyList atom )
    {
        this.paragraphPropertyList = atom;
    }

    final void setSecondParagraphPropertyList( ParagraphPropertyList atom )
    {
        // Separate slot from paragraphPropertyList, so setting one never changes the other.
        this.secondParagraphPropertyList = atom;
    }

    final void setTypedRecord( TypedRecord atom )
    {
        this.typedRecord = atom;
    }

    final void setDocumentProperties( DocumentProperties atom )
    {
        this.documentProperties = atom;
    }

    final void setNotesListContainer( NotesListContainer atom )
    {
        this.notesListContainer = atom;
    }

    final void setSlideListContainer( SlideListContainer atom )
    {
        this.slideListContainer = atom;
    }

    final void setEndOfMetafileRecord( EndOfMetafileRecord atom )
    {
        this.endOfMetafileRecord = atom;
    }

    final FontSource2 getFontSource()
    {
        // Returns the shared instance, so changes made through it persist in this object.
        return fontSource2;
    }

    ////////////////////////////////////////////////////////////////
    // Properties

    public final byte[] getData()
    {
        // Returns the stored array itself, so writes by the caller change the data held here.
        return data;
    }

    public final void setData( byte[] value )
    {
        // Stores the reference as given; null is accepted and is returned later by getData.
        data = value;
    }
}
