/*
 * Sorts the parts of a package into presentation-specific groups. onPartsLoaded makes sure the
 * lists exist, passes each relationship part to onPartAdded, which files it by the type of its
 * data and, for presentation parts, by content type, and then requires a presentation part. Table
 * styles and theme are then resolved through that part's relationships, so they depend on every
 * part having been added first. The getters only read what these two methods stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.compat.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;

import java.util.Iterator;

public class PresentationPartCollection extends OpcPackage {
    /**
     * Each list field is created on first use by onPartsLoaded or onPartAdded and filled by
     * onPartAdded according to the part's content type.
     */
    private List<RelationshipPart> slides;

    public final RelationshipPart[] getSlides() {
        return slides.toArray(new RelationshipPart[0]);
    }

    private List<RelationshipPart> slideLayouts;

    public final RelationshipPart[] getSlideLayouts() {
        return slideLayouts.toArray(new RelationshipPart[0]);
    }

    private List<RelationshipPart> slideMasters;

    public final RelationshipPart[] getSlideMasters() {
        return slideMasters.toArray(new RelationshipPart[0]);
    }

    private List<RelationshipPart> notesSlides;

    public final RelationshipPart[] getNotesSlides() {
        return notesSlides.toArray(new RelationshipPart[0]);
    }

    private List<RelationshipPart> notesMasters;

    public final RelationshipPart[] getNotesMasters() {
        return notesMasters.toArray(new RelationshipPart[0]);
    }

    private List<RelationshipPart> handoutMasters;

    public final RelationshipPart[] getHandoutMasters() {
        return handoutMasters.toArray(new RelationshipPart[0]);
    }

    /**
     * Holds image parts, the only kind outside the presentation namespaces that is collected in a
     * list.
     */
    private List<RelationshipPart> relatedParts;

    public final RelationshipPart[] getRelatedParts() {
        return relatedParts.toArray(new RelationshipPart[0]);
    }

    /**
     * vmlDrawings and tags are filled like the other lists but have no getter.
     */
    private List<RelationshipPart> vmlDrawings;
    private List<RelationshipPart> tags;
    private List<RelationshipPart> digitalSignatures;

    public final RelationshipPart[] getDigitalSignatures() {
        return digitalSignatures.toArray(new RelationshipPart[0]);
    }

    /**
     * The single-valued property fields are set by onPartAdded; extended and core properties keep
     * the first part seen, while custom, presentation and view properties keep the last.
     */
    private RelationshipPart extendedProperties;

    public final RelationshipPart getExtendedProperties() {
        return extendedProperties;
    }

    private RelationshipPart coreProperties;

    public final RelationshipPart getCoreProperties() {
        return coreProperties;
    }

    private RelationshipPart customProperties;

    public final RelationshipPart getCustomProperties() {
        return customProperties;
    }

    /**
     * Set when a part's data is a PresentationPart2; onPartsLoaded throws if it is still null.
     */
    private RelationshipPart presentationPart;

    public final RelationshipPart getPresentationPart() {
        return presentationPart;
    }

    /**
     * Set only by onPartsLoaded, never by onPartAdded.
     */
    private RelationshipPart tableStyles;

    public final RelationshipPart getTableStyles() {
        return tableStyles;
    }

    private RelationshipPart theme;

    public final RelationshipPart getTheme() {
        return theme;
    }

    private RelationshipPart documentProperties;

    public final RelationshipPart getDocumentProperties() {
        return documentProperties;
    }

    private RelationshipPart thumbnail;

    public final RelationshipPart getThumbnail() {
        return thumbnail;
    }

    private RelationshipPart presentationProperties;

    public final RelationshipPart getPresentationProperties() {
        return presentationProperties;
    }

    private RelationshipPart viewProperties;

    public final RelationshipPart getViewProperties() {
        return viewProperties;
    }


    /**
     * Creates an empty collection through initialize rather than reading a package.
     */
    public PresentationPartCollection() {
        initialize();
    }

    /**
     * keepLoadedData and progressHandler are passed to loadPart unchanged.
     */
    public PresentationPartCollection(Stream2 streamContainingOpcPackage, boolean keepLoadedData,
                                      Callback progressHandler) {
        loadPart(streamContainingOpcPackage, keepLoadedData, progressHandler);
    }

    public PresentationPartCollection(Stream2 streamContainingOpcPackage,
                                      Callback progressHandler) {
        loadPart(streamContainingOpcPackage, progressHandler);
    }

    /**
     * Creating the lists first means they exist even when relations is empty.
     */
    @Override
    public void onPartsLoaded(IGenericList<RelationshipPart> relations) {
        if (relatedParts == null) {
            relatedParts = new List<RelationshipPart>();
        }
        if (slides == null) {
            slides = new List<RelationshipPart>();
        }
        if (slideLayouts == null) {
            slideLayouts = new List<RelationshipPart>();
        }
        if (slideMasters == null) {
            slideMasters = new List<RelationshipPart>();
        }
        if (notesSlides == null) {
            notesSlides = new List<RelationshipPart>();
        }
        if (notesMasters == null) {
            notesMasters = new List<RelationshipPart>();
        }
        if (handoutMasters == null) {
            handoutMasters = new List<RelationshipPart>();
        }
        if (vmlDrawings == null) {
            vmlDrawings = new List<RelationshipPart>();
        }
        if (tags == null) {
            tags = new List<RelationshipPart>();
        }
        if (digitalSignatures == null) {
            digitalSignatures = new List<RelationshipPart>();
        }

        // The iterator is disposed in finally when it implements IDisposable, so this happens even
        // if onPartAdded throws.
        Iterator iterator = relations.iterator();
        try {
            while (iterator.hasNext()) {
                onPartAdded((RelationshipPart) iterator.next());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Table styles and theme are looked up through this part's relationships below, so a
        // package without it is rejected here.
        if (presentationPart == null) {
            throw new PartParseException("Can't find presentation part.");
        }

        // The first table-styles relationship of the presentation part wins; with none, the fixed
        // path /ppt/tableStyles.xml is tried instead.
        Relationship[] tablePartTypes =
                presentationPart.getRelationships().getByType(TableStylesPart.relationType);
        if (tablePartTypes.length > 0) {
            tableStyles = getPart(tablePartTypes[0].getTargetUri());
        } else {
            tableStyles = getPart("/ppt/tableStyles.xml");
        }

        // A theme relationship from the presentation part replaces any theme that onPartAdded
        // stored; with none, the earlier one stays.
        Relationship[] themePartTypes =
                presentationPart.getRelationships().getByType(ThemeType.relationType);

        if (themePartTypes.length > 0) {
            theme = getPart(themePartTypes[0].getTargetUri());
        }
    }

    /**
     * Repeats the list creation so parts can be added one at a time, not only through
     * onPartsLoaded.
     */
    @Override
    public void onPartAdded(RelationshipPart part) {
        if (relatedParts == null) {
            relatedParts = new List<RelationshipPart>();
        }
        if (slides == null) {
            slides = new List<RelationshipPart>();
        }
        if (slideLayouts == null) {
            slideLayouts = new List<RelationshipPart>();
        }
        if (slideMasters == null) {
            slideMasters = new List<RelationshipPart>();
        }
        if (notesSlides == null) {
            notesSlides = new List<RelationshipPart>();
        }
        if (notesMasters == null) {
            notesMasters = new List<RelationshipPart>();
        }
        if (handoutMasters == null) {
            handoutMasters = new List<RelationshipPart>();
        }
        if (vmlDrawings == null) {
            vmlDrawings = new List<RelationshipPart>();
        }
        if (tags == null) {
            tags = new List<RelationshipPart>();
        }
        if (digitalSignatures == null) {
            digitalSignatures = new List<RelationshipPart>();
        }

        // Only parts whose data is PresentationNamespaces are sorted by content type; each other
        // branch handles one data type, and a part with no data is given an UnknownPart type.
        if (TypeHelper.isAssignable(part.ensureData(), PresentationNamespaces.class)) {
            // The case numbers follow the order of contentTypeTable.
            switch (contentTypeTable.indexOf(part.ensureData().getContentType())) {
                case 0:
                    slideMasters.addItem(part);
                    break;

                case 1:
                    slideLayouts.addItem(part);
                    break;

                case 2:
                    notesSlides.addItem(part);
                    break;

                case 3:
                    notesMasters.addItem(part);
                    break;

                case 4:
                    handoutMasters.addItem(part);
                    break;

                case 5:
                    slides.addItem(part);
                    break;

                case 6:
                    vmlDrawings.addItem(part);
                    break;

                case 7:
                    tags.addItem(part);
                    break;

                case 8:
                    digitalSignatures.addItem(part);
                    break;

                case 9:
                    if (extendedProperties == null) {
                        extendedProperties = part;
                    } else {
                        // A second extended-properties part is not stored but flagged with
                        // setKeepData(true); core properties below do the same.
                        part.setKeepData(true);
                    }
                    break;

                case 10:
                    if (coreProperties == null) {
                        coreProperties = part;
                    } else {
                        part.setKeepData(true);
                    }
                    break;

                case 11:
                    customProperties = part;
                    break;

                case 12:
                    presentationProperties = part;
                    break;

                case 13:
                    viewProperties = part;
                    break;

                case 14:
                    // Only the first theme part seen is kept here.
                    if (theme == null) {
                        theme = part;
                    }
                    break;
            }

            // Runs after the switch, so a presentation part is recorded whatever its content type
            // index.
            if (TypeHelper.isAssignable(part.ensureData(), PresentationPart2.class)) {
                presentationPart = part;
            }
        } else if (TypeHelper.isAssignable(part.ensureData(), ImagePart.class)) {
            relatedParts.addItem(part);
        } else if (TypeHelper.isAssignable(part.ensureData(), VbaProjectPart.class)) {
            documentProperties = part;
        } else if (TypeHelper.isAssignable(part.ensureData(), VbaProjectSignaturePart.class)) {
            thumbnail = part;
        } else if (part.ensureData() == null) {
            part.setPartType(new UnknownPart());
        }
    }

    /**
     * Inserting or reordering entries shifts every later index and moves parts into different
     * fields; a new type needs a new entry at the end and a matching case.
     */
    private static final KeywordTable contentTypeTable = new KeywordTable("application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.handoutMaster+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.slide+xml",
            "application/vnd.openxmlformats-officedocument.vmlDrawing",
            "application/vnd.openxmlformats-officedocument.presentationml.tags+xml",
            "application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml",
            "application/vnd.openxmlformats-officedocument.extended-properties+xml",
            "application/vnd.openxmlformats-package.core-properties+xml",
            "application/vnd.openxmlformats-officedocument.custom-properties+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml",
            "application/vnd.openxmlformats-officedocument.theme+xml");
}
