/*
 * Loads a package from a stream, or starts an empty one, and files each part it is told about into
 * single slots or lists chosen by the part's content type. Each part's content type is looked up
 * in a fixed table, and the position found there selects where it goes; a repeated part for a
 * single slot replaces the earlier one. All five lists are created on demand by both constructors
 * and by onPartAdded, so they are never null once construction ends. toByteArray serializes the
 * whole package through save.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

/**
 * Package that sorts its parts by content type as they are added.
 */
public class PackagePartCollection extends OpcPackage {
    /**
     * This and the other single-part fields hold the most recently added part of their type; they
     * stay null when none was seen.
     */
    private RelationshipPart defaultPart;
    private RelationshipPart viewPart;
    private RelationshipPart corePropsPart;
    private RelationshipPart appPropsPart;
    private RelationshipPart thumbnailPart;
    private List<RelationshipPart> sharedParts;
    /**
     * Filled by onPartAdded but not exposed by any getter in this class.
     */
    private List<RelationshipPart> thumbnailParts;
    private List<RelationshipPart> imageParts;
    private List<RelationshipPart> slideParts;
    private List<RelationshipPart> ink;

    /**
     * The order is significant: onPartAdded switches on each entry's position, so inserting or
     * reordering entries changes where parts are filed.
     */
    private static final KeywordTable CONTENT_TYPES = new KeywordTable(
            "application/vnd.ms-office.DrsDownRev+xml",
            "application/vnd.ms-office.DrsShape+xml",
            "application/vnd.ms-office.DrsConnector+xml",
            "application/vnd.ms-office.DrsE2oDoc+xml",
            "application/vnd.ms-office.DrsPicture+xml",
            "application/vnd.ms-office.DrsInk+xml",
            "application/vnd.openxmlformats-officedocument.drawingml.chart+xml",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml",
            "application/vnd.ms-office.drawingml.diagramDrawing+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml",
            "application/vnd.openxmlformats-officedocument.theme+xml",
            "application/vnd.openxmlformats-officedocument.themeOverride+xml",
            "application/vnd.openxmlformats-officedocument.themeManager+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml",
            "application/vnd.openxmlformats-officedocument.presentationml.timingInfo+xml",
            "application/inkml+xml");

    /// <summary>
    /// Create document from stream supplied
    /// </summary>
    public PackagePartCollection(Stream2 stream, Callback ex) {
        // loadPart runs before the list checks below, so parts filed during loading start lists
        // that those checks then leave alone.
        loadPart(stream, ex);

        // Ensures each list exists even when loading added no parts of that kind.
        if (sharedParts == null) {
            sharedParts = new List<RelationshipPart>();
        }
        if (slideParts == null) {
            slideParts = new List<RelationshipPart>();
        }
        if (ink == null) {
            ink = new List<RelationshipPart>();
        }
        if (thumbnailParts == null) {
            thumbnailParts = new List<RelationshipPart>();
        }
        if (imageParts == null) {
            imageParts = new List<RelationshipPart>();
        }
    }

    /**
     * Constructs an empty package part collection.
     */
    public PackagePartCollection() {
        // Unlike the stream constructor, this one calls initialize instead of loading, then
        // ensures the same lists exist.
        initialize();

        if (sharedParts == null) {
            sharedParts = new List<RelationshipPart>();
        }
        if (slideParts == null) {
            slideParts = new List<RelationshipPart>();
        }
        if (ink == null) {
            ink = new List<RelationshipPart>();
        }
        if (thumbnailParts == null) {
            thumbnailParts = new List<RelationshipPart>();
        }
        if (imageParts == null) {
            imageParts = new List<RelationshipPart>();
        }
    }

    public final RelationshipPart getDefaultPart() {
        return defaultPart;
    }

    public final List<RelationshipPart> getSharedParts() {
        return sharedParts;
    }

    public final RelationshipPart getViewPart() {
        return viewPart;
    }

    public final RelationshipPart getCorePropsPart() {
        return corePropsPart;
    }

    public final RelationshipPart getAppPropsPart() {
        return appPropsPart;
    }

    public final List<RelationshipPart> getSlideParts() {
        return slideParts;
    }

    public final List<RelationshipPart> getInkParts() {
        return ink;
    }

    public final RelationshipPart getThumbnailPart() {
        return thumbnailPart;
    }

    /**
     * Notifies the collection of each of the given parts.
     */
    @Override
    public void onPartsLoaded(IGenericList<RelationshipPart> parts) {
        // The iterator is cast per item, so parts must be RelationshipPart instances.
        Iterator iterator = parts.iterator();
        try {
            while (iterator.hasNext()) {
                RelationshipPart part = (RelationshipPart) iterator.next();
                onPartAdded(part);
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, even if filing a
            // part throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Notifies the collection that the part was added and files it by its content type.
     */
    @Override
    public void onPartAdded(RelationshipPart part) {
        // The lists are created here as well, so filing works no matter when this is first called,
        // including before the constructor's own checks.
        if (sharedParts == null) {
            sharedParts = new List<RelationshipPart>();
        }
        if (slideParts == null) {
            slideParts = new List<RelationshipPart>();
        }
        if (ink == null) {
            ink = new List<RelationshipPart>();
        }
        if (thumbnailParts == null) {
            thumbnailParts = new List<RelationshipPart>();
        }
        if (imageParts == null) {
            imageParts = new List<RelationshipPart>();
        }
        // Only results of ensureData that are PresentationNamespaces instances are filed by
        // content type; others are handled by the else branch or not at all.
        if (TypeHelper.isInstance(part.ensureData(), PresentationNamespaces.class)) {
            // The content type's position in CONTENT_TYPES picks the case; for example
            // application/vnd.openxmlformats-officedocument.theme+xml is index 13 and goes to
            // slideParts.
            switch (CONTENT_TYPES.indexOf(part.ensureData().getContentType())) {
                case 0: {
                    // Index 0, the DrsDownRev type, takes the default slot and replaces any
                    // earlier part there.
                    defaultPart = part;
                    return;
                }
                case 1:
                case 2:
                case 3:
                case 5:
                case 4: {
                    // Indexes 1 to 5, the DrsShape, DrsConnector, DrsE2oDoc, DrsPicture and DrsInk
                    // types, are added to sharedParts.
                    sharedParts.addItem(part);
                    return;
                }
                case 6: {
                    // Index 6, the drawingml chart type, goes to thumbnailParts; break leaves the
                    // switch and the method then ends, with the same effect as return.
                    thumbnailParts.addItem(part);
                    break;
                }
                case 7:
                case 8:
                case 9:
                case 10:
                case 11: {
                    // Indexes 7 to 11, the four diagram types and diagramDrawing, are added to
                    // imageParts.
                    imageParts.addItem(part);
                    return;
                }
                case 12: {
                    // Index 12, the slideMaster type, is kept as the view part.
                    viewPart = part;
                    return;
                }
                case 13: {
                    // Index 13, the theme type, is added to slideParts.
                    slideParts.addItem(part);
                    return;
                }
                case 14: {
                    // Index 14, the themeOverride type, is also added to slideParts.
                    slideParts.addItem(part);
                    return;
                }
                case 15: {
                    // Index 15, the themeManager type, is kept as the core properties part.
                    corePropsPart = part;
                    return;
                }
                case 16: {
                    // Index 16, the tableStyles type, is kept as the app properties part.
                    appPropsPart = part;
                    return;
                }
                case 17: {
                    // Index 17, the slideLayout type, is added to the ink list.
                    ink.addItem(part);
                    return;
                }
                case 18: {
                    // Index 18, the timingInfo type, is kept as the thumbnail part.
                    thumbnailPart = part;
                    return;
                }
                case 19: {
                    // Index 19, application/inkml+xml, is accepted without being filed anywhere.
                    return;
                }
                default: {
                    // Any other index ends filing with NotImplementedException, so a
                    // PresentationNamespaces part whose type is not one of these cases fails the
                    // load or add.
                    throw new NotImplementedException(StringExtensions.concat(new String[]{"We haven't processing for the part entry with type = ", part.ensureData().toString()}));
                }
            }
        } else if (part.ensureData() == null) {
            // A part whose ensureData result is null gets an UnknownPart; a non-null result that
            // is not a PresentationNamespaces is left untouched.
            part.setSource(new UnknownPart());
        }
    }

    /**
     * Convert container to byte array
     *
     * @return Byte array that represents the package
     */
    public final byte[] toByteArray() {
        WorkbookOutput output = new WorkbookOutput();
        // The package writes itself into an in-memory workbook output, which is then copied into a
        // memory stream to produce the array.
        save(output);
        MemoryStream2 localStream = new MemoryStream2();
        output.writeTo(localStream);
        return localStream.toArray();
    }

}
