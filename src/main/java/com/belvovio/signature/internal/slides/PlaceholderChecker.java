/*
 * Prepares placeholder shapes in two passes. bindPlaceholder resolves the source index of a
 * shape's PlaceholderRef from the context's type dictionary or from the parent shape, then passes
 * the placeholder's flag, code and offset to the target shape. applyFillTarget first lets the
 * master notes and slide header/footer settings clear a placeholder's visibility. For visible
 * placeholders it then records a placeholder type and size on the ParagraphContext and attaches a
 * text frame, adding a record for types 4 to 7. Both stop before their final steps unless the
 * presentation bytes pass the same length and byte-10 test. State is shared through the
 * ShapeVisibilityContext's cached visibility and the helper's container type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooter2;
import com.belvovio.signature.internal.slides.AbstractFormatBase;
import com.belvovio.signature.internal.ppt.records.CountRecord2;
import com.belvovio.signature.internal.ppt.records.DocumentContainer;
import com.belvovio.signature.internal.ppt.records.DocumentProperties;
import com.belvovio.signature.internal.ppt.records.ExControlContainer;
import com.belvovio.signature.internal.ppt.records.ExtendedTextRecord;
import com.belvovio.signature.internal.ppt.records.IntValueRecord2;
import com.belvovio.signature.internal.ppt.records.NotesContainer;
import com.belvovio.signature.internal.ppt.records.PlaceholderSizes;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection2;
import com.belvovio.signature.internal.ppt.records.ShapeFlags2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class PlaceholderChecker {

    static void bindPlaceholder(final ShapeContext3 shapeContext) {
        // These bytes feed only the final test; because that test comes after the source updates,
        // those updates happen even when the shape call is skipped.
        byte[] bytes = shapeContext.getContext().getDeserializationContext().getBytes();

        final PlaceholderRef ref = shapeContext.getHandler().getPlaceholderRef();
        if (ref == null) {
            return;
        }
        // A reference without a Shape target throws, whereas a missing reference is ignored.
        final Shape targetShape = TypeHelper.<Shape>cast(shapeContext.getHandler().getShapeTarget(), Shape.class);
        if (targetShape == null) {
            throw new NullReferenceException("No target shape for placeholder!");
        }

        final int type = ref.getType();
        // Type 0 leaves the reference untouched.
        if (type == 0) {
            return;
        }
        byte flag = 0;
        byte code0 = 0;
        // The one-element arrays act as out-parameters, so fillCodeAndFlag can return both the
        // code and the flag.
        byte[] rflg0 = new byte[]{0};
        byte[] rcod0 = new byte[]{0};
        PlaceholderTypes.fillCodeAndFlag(type, rcod0, rflg0);
        flag = rflg0[0];
        code0 = rcod0[0];
        // Source 1 is replaced by the index of the placeholder registered under the same code; it
        // stays 1 when the dictionary is null or has no such entry.
        if (ref.getSource() == 1) {
            IGenericDictionary dictionary = shapeContext.getContext().getPlaceholderByType();
            if (dictionary != null && dictionary.containsKey(code0)) {
                ref.setSource(((Placeholder) dictionary.get_Item(code0)).getIndex());
            }
        }

        // A parent with its own reference overrides the dictionary result. Its matching master
        // placeholder's index is used when one is found, otherwise the parent reference's offset.
        ShapeContext3 parentContext = shapeContext.getParentShape();
        if (parentContext != null && parentContext.getHandler().getPlaceholderRef() != null) {
            Placeholder source = findSourcePlaceholder(shapeContext, parentContext);
            if (source != null) {
                ref.setSource(source.getIndex());
            } else {
                ref.setSource(parentContext.getHandler().getPlaceholderRef().getOffset());
            }
        }
        // Applied only when the data is long enough and byte 10 holds 100 or 3
        if (bytes.length < 21 || ((bytes[10] & 0xFF) != 100 && (bytes[10] & 0xFF) != 3)) {
            return;
        }
        // The offset passed is the reference's own offset, not the resolved source.
        targetShape.l0(flag, ref.getFlags(), code0, ref.getOffset(), false);
    }

    /**
     * Returns the first placeholder, in collection order, whose shape's d0() equals the count
     * record's value. It returns null unless the context kind is 4, the count record and reference
     * both exist, and, when there is a parent, the parent's slide is a MasterSlide.
     */
    private static Placeholder findSourcePlaceholder(final ShapeContext3 shapeContext, final ShapeContext3 parentShape) {
        if (shapeContext.getContext().getKind() != 4) {
            return null;
        }
        CountRecord2 countRecord = shapeContext.getShapeContainer().getOffset().getCountRecord();
        if (countRecord == null) {
            return null;
        }
        final PlaceholderRef placeholderRef = shapeContext.getHandler().getPlaceholderRef();
        if (placeholderRef == null) {
            return null;
        }
        if (parentShape != null) {
            MasterSlide mastSld = TypeHelper.<MasterSlide>cast(parentShape.getContext().getSlide(), MasterSlide.class);
            if (mastSld == null) {
                return null;
            }
        }

        // The current slide is cast to Slide, so any other slide type throws ClassCastException
        // here.
        final Iterator iterator = TimingContext.collectPlaceholders(((Slide) shapeContext.getContext().getSlide()).im()).iterator();
        try {
            while (iterator.hasNext()) {
                final Shape shape = (Shape) iterator.next();
                Placeholder placeholder = TypeHelper.<Placeholder>cast(shape.getPlaceholder(), Placeholder.class);
                if (placeholder != null && shape.d0() == countRecord.getValue()) {
                    return placeholder;
                }
            }
        } finally {
            // Disposal runs both on the early return and on the normal end of the loop.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return null;
    }

    static void applyFillTarget(final FillTarget target) {
        byte[] bytes = target.getVisibilityContext().getPresentation().getBytes();

        final ParagraphContext helper = target.getPlaceholderHelper();
        if (helper == null) {
            return;
        }
        // A hidden context skips even the header/footer checks, leaving visibility as it was.
        if (target.getVisibilityContext().isHidden()) {
            return;
        }

        // Both calls may clear placeholder visibility, which is why they run before the check
        // below.
        applyMasterNotesHeaderFooter(target);
        applyPlaceholderHeaderFooter(target);
        if (!target.isPlaceholderVisible()) {
            return;
        }
        // Applied only when the data is long enough and byte 10 holds 100 or 3
        if (bytes.length < 21 || ((bytes[10] & 0xFF) != 100 && (bytes[10] & 0xFF) != 3)) {
            return;
        }

        // For types 4 to 7 on a slide or notes slide, this sets container type 1, making the next
        // check return; the rest therefore handles only container type 0.
        applyPlaceholderText(helper);
        if (helper.getContainerType() != 0) {
            return;
        }

        final Shape shape = target.getShape();
        final AutoShape aut = TypeHelper.<AutoShape>cast(shape, AutoShape.class);
        final Placeholder placeholder = (Placeholder) shape.getPlaceholder();
        helper.setContainerType(0);
        // Owner-bound targets pick the properties object and type mapping by style kind. Kinds 0,
        // 2 and 3 use the document properties with byteForCode, and 5 and 7 the extended
        // properties with secondaryByteForCode. Kind 6 uses intToByteForEnum with no properties.
        // Any other kind leaves props null and the helper's type unchanged.
        if (target.getVisibilityContext().isOwnerBound()) {
            DocumentProperties props = null;
            switch (target.getVisibilityContext().getStyleKind()) {
                case 0:
                case 2:
                case 3:
                    props = target.getVisibilityContext().getPresentation().getDocumentSummary().getDocumentProperties();
                    helper.setPlaceholderType(PlaceholderTypes.byteForCode(placeholder.getType()));
                    break;
                case 5:
                case 7:
                    props = target.getVisibilityContext().getPresentation().getDocumentSummary().getExtendedProperties();
                    helper.setPlaceholderType(PlaceholderTypes.secondaryByteForCode(placeholder.getType()));
                    break;
                case 6: {
                    helper.setPlaceholderType(PlaceholderTypes.intToByteForEnum(placeholder.getType()));
                    break;
                }
            }

            if (PlaceholderChecker.isContentPlaceholder(placeholder)) {
                TextFrame textFrame = new TextFrame(aut);
                // l0 receives the shape's current frame only when both aut and its frame are
                // non-null.
                if (aut != null && aut.getTextFrame() != null) {
                    textFrame.l0((ITextFrame) (TextFrame) aut.getTextFrame());
                }
                target.attachTextFrame(textFrame, PlaceholderSizes.getPlaceholderSize(helper.getPlaceholderType(), helper.getSize()));
                // Nothing more is added unless the first portion of the first paragraph holds a
                // field.
                if (textFrame.getParagraphs().getCount() <= 0 || textFrame.getParagraphs().get_Item(0).getPortions().getCount() <= 0 || textFrame.getParagraphs().get_Item(0).getPortions().get_Item(0).getField() == null) {
                    return;
                }

                RecordCollection2 coll = target.getTextFrameEffect().getContainer().getRecords();
                IntValueRecord2 ecb = null;
                // isContentPlaceholder already limits the type to 4 to 7, so one of the four
                // records is created and the default branch is not reached from here.
                switch (placeholder.getType()) {
                    case 4:
                        ecb = new ExtendedTextRecord(coll);
                        // The field's type name and the portion's language code select a field
                        // index, kept to its low byte.
                        if (props != null) {
                            IPortion pf = textFrame.getParagraphs().get_Item(0).getPortions().get_Item(0);
                            props.getDocumentInfo().getValue((short) (PlaceholderTypes.lookupFieldIndex(pf.getField().getType().getInternalString(),
                                    FormatConversion.lcidToLanguageTag(pf.getPortionFormat().getLanguageId()).getLanguageCode()) & 0xFF));
                        }
                        break;
                    case 5:
                        ecb = new ExControlContainer(coll);
                        break;
                    case 6:
                        ecb = new NotesContainer(coll);
                        break;
                    case 7:
                        ecb = new AbstractFormatBase(coll);
                        break;
                    default:
                        Debug2.fail("");
                        break;
                }

                if (ecb != null) {
                    // The text becomes "*" when it is empty or contains neither "*" nor "‹#›"; for
                    // example, "Page 3" becomes "*", while "Page ‹#›" is kept.
                    if (StringHelper.isNullOrEmpty(textFrame.yw()) || (!StringHelper.contains(textFrame.yw(), "*") && !StringHelper.contains(textFrame.yw(), StringHelper.join(new String[]{"\u2039", "#", "\u203a"})))) {
                        textFrame.l0("*");
                    }

                    // The record is added under the owner of the target's text-frame-effect record
                    // collection.
                    coll.getOwner().insertChild(ecb);
                }
            } else {
                if (aut != null) {
                    target.attachTextFrame(aut.getTextFrame(), PlaceholderSizes.getPlaceholderSize(helper.getPlaceholderType(), helper.getSize()));
                }
            }
        } else if (TypeHelper.isInstance(shape.getSlide(), ISlide.class)) {
            // On slides the type comes from the placeholder type plus its orientation, and the
            // shape's frame is attached when the shape is an AutoShape.
            helper.setPlaceholderType(PlaceholderTypes.lookupByTypeAndOrientation(shape.getPlaceholder().getType(),
                    shape.getPlaceholder().getOrientation()));
            applyTextFrame(PlaceholderSizes.getPlaceholderSize(helper.getPlaceholderType(), helper.getSize()), target);
        } else if (TypeHelper.isInstance(shape.getSlide(), INotesSlide.class) ||
                TypeHelper.isInstance(shape.getSlide(), IMasterNotesSlide.class)) {
            // On notes and master notes slides, a mapped type of 0 hides the placeholder;
            // otherwise the frame is attached only when its text is non-empty.
            int placeholderType = PlaceholderTypes.intToByteForEnum(shape.getPlaceholder().getType());
            if (placeholderType != 0) {
                helper.setPlaceholderType(placeholderType);
                if (aut != null && aut.getTextFrame() != null && !StringHelper.isNullOrEmpty(aut.getTextFrame().getText())) {
                    target.attachTextFrame(aut.getTextFrame(), PlaceholderSizes.getPlaceholderSize(helper.getPlaceholderType(), helper.getSize()));
                }
            } else {
                target.setPlaceholderVisible(false);
            }
        }
    }

    /**
     * Reuses the ShapeFlags2 child found under 511 or inserts a new one, then sets the flag true
     * for every placeholder type except 13, which leaves it false.
     */
    static void applyShapeFlags(final ParagraphContext helper) {
        final PresetContainer container = helper.getOwner().getChildRecord();
        ShapeFlags2 flags = TypeHelper.<ShapeFlags2>cast(container.getChildren().getChild(511), ShapeFlags2.class);
        if (flags == null) {
            container.getChildren().insertChild(flags = new ShapeFlags2());
        }

        flags.setFlag0AfterFlag16(false);
        if (helper.getPlaceholderType() != 13) {
            flags.setFlag0AfterFlag16(true);
        }
    }

    /**
     * Applies only to style kind 6. Visibility is ANDed with the negated show flag, so a
     * placeholder stays visible only if it already was and the master notes header/footer does not
     * show the matching item (type 4 date, 5 slide number, 6 footer, 7 header).
     */
    private static void applyMasterNotesHeaderFooter(final FillTarget target) {
        if (target.getVisibilityContext().getStyleKind() != 6) {
            return;
        }

        MasterNotesSlide mnsld = TypeHelper.<MasterNotesSlide>cast(target.getVisibilityContext().getPresentation().getDocument().getMasterNotesSlideManager().getMasterNotesSlide(), MasterNotesSlide.class);
        if (mnsld == null) {
            return;
        }
        HeaderFooter2 hdr = mnsld.dj().getHeaderFooter();
        if (hdr == null) {
            return;
        }
        switch (target.getShape().getPlaceholder().getType()) {
            case 4:
                target.setPlaceholderVisible(target.isPlaceholderVisible() & !hdr.getShowDate());
                break;
            case 5:
                target.setPlaceholderVisible(target.isPlaceholderVisible() & !hdr.getShowSlideNumber());
                break;
            case 6:
                target.setPlaceholderVisible(target.isPlaceholderVisible() & !hdr.getShowFooter());
                break;
            case 7:
                target.setPlaceholderVisible(target.isPlaceholderVisible() & !hdr.getShowHeader());
                break;
        }
    }


    /**
     * Runs only when resolveMasterVisibility is true. Types 4, 5 and 6 turn on the matching
     * document-info setting and hide the placeholder; type 7 and other types leave visibility
     * alone. The casts require an AutoShape with a TextFrame and a DocumentContainer.
     */
    private static void applyPlaceholderHeaderFooter(final FillTarget target) {
        final ShapeVisibilityContext ctx = target.getVisibilityContext();
        if (!resolveMasterVisibility(ctx)) {
            return;
        }

        boolean hide = false;
        final Shape shape = target.getShape();
        switch (shape.getPlaceholder().getType()) {
            case 4: {
                final DocumentProperties props = ((DocumentContainer) (ctx.getRecordContainer())).getDocumentProperties();
                props.getDocumentInfo().setTitleEnabled(true);
                // When r2() is false the frame text becomes the title; when true, the first
                // portion's field selects a field index instead.
                boolean hasText = !((AutoShape) shape).r2();
                props.getDocumentInfo().setTextEnabled(hasText);
                if (hasText) {
                    props.setTitle(((TextFrame) ((AutoShape) shape).getTextFrame()).yw());
                } else {
                    IPortion pf = ((AutoShape) shape).getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0);
                    props.getDocumentInfo().getValue((short) (PlaceholderTypes.lookupFieldIndex(pf.getField().getType().getInternalString(),
                            FormatConversion.lcidToLanguageTag(pf.getPortionFormat().getLanguageId()).getLanguageCode()) & 0xFF));
                }
                hide = true;
                break;
            }
            case 5: {
                DocumentProperties props = ((DocumentContainer) ctx.getRecordContainer()).getDocumentProperties();
                props.getDocumentInfo().setSlideNumberEnabled(true);
                hide = true;
                break;
            }
            case 6: {
                final DocumentProperties props = ((DocumentContainer) ctx.getRecordContainer()).getDocumentProperties();
                props.getDocumentInfo().setFooterEnabled(true);
                // The footer's text is stored as the keywords property.
                props.setKeywords(((TextFrame) ((AutoShape) shape).getTextFrame()).yw());
                hide = true;
                break;
            }
            case 7:
                break;
        }

        if (hide) {
            target.setPlaceholderVisible(false);
        }
    }

    /**
     * A non-Slide context gives false without caching, and a cached value is returned next. A
     * hidden presentation or local visibility caches true. Otherwise the result is true only when
     * the footer shape has visible content and the date shape either has visible content or
     * reports r2(); it is cached for later calls on the same context.
     */
    private static boolean resolveMasterVisibility(final ShapeVisibilityContext ctx) {
        Slide sld = TypeHelper.<Slide>cast(ctx.getSlide(), Slide.class);
        if (sld == null) {
            return false;
        }

        if (ctx.getVisibilityCache().getHasValue()) {
            return (Boolean) ctx.getVisibilityCache().getValue();
        } else if (ctx.getPresentation().isHidden() || ctx.getPresentation().hasLocalVisibility()) {
            ctx.setVisibilityCache(new Nullable<Boolean>(true));
            return true;
        }
        AutoShape footerShape = TypeHelper.<AutoShape>cast(sld.l0((byte) 6), AutoShape.class);
        AutoShape dateShape = TypeHelper.<AutoShape>cast(sld.l0((byte) 4), AutoShape.class);
        boolean hasMasterFooter = hasVisibleContent(footerShape);
        if (hasMasterFooter) {
            hasMasterFooter = hasVisibleContent(dateShape) || dateShape != null && dateShape.r2();
        }

        ctx.setVisibilityCache(new Nullable<Boolean>(hasMasterFooter));
        return hasMasterFooter;
    }

    /**
     * A null shape or an empty we() array gives false. Otherwise the first element must be an
     * AutoShape that either reports r2() or whose owner s has empty frame text.
     */
    private static boolean hasVisibleContent(final AutoShape s) {
        if (s != null) {
            Shape ssh[] = s.we();
            if (ssh.length > 0) {
                final AutoShape ash = TypeHelper.<AutoShape>cast(ssh[0], AutoShape.class);
                return ash != null && (ash.r2() || StringHelper.isNullOrEmpty(s.getTextFrame().getText()));
            }
        }
        return false;
    }

    /**
     * Only AutoShapes with a text frame on an ISlide or INotesSlide qualify. For types 4 to 7 it
     * sets container type 1, maps the type with byteForCode and resets the size to 0 before
     * apply() and before the size lookup used to attach the frame.
     */
    private static void applyPlaceholderText(final ParagraphContext helper) {
        final AutoShape aut = TypeHelper.<AutoShape>cast(helper.getOwner().getShape(), AutoShape.class);
        if (aut == null) {
            return;
        }
        if (!TypeHelper.isInstance(aut.getSlide(), ISlide.class) &&
                !TypeHelper.isInstance(aut.getSlide(), INotesSlide.class)) {
            return;
        }
        if (aut.getTextFrame() == null) {
            return;
        }

        final IPlaceholder placeholder = aut.getPlaceholder();
        if (isContentPlaceholder(placeholder)) {
            helper.setContainerType(1);
            helper.setPlaceholderType(PlaceholderTypes.byteForCode(placeholder.getType()));
            helper.setSize(0);
            helper.apply();
            applyTextFrame(PlaceholderSizes.getPlaceholderSize(helper.getPlaceholderType(), helper.getSize()), helper.getOwner());
        }
    }

    /**
     * A null placeholder gives false.
     */
    static boolean isContentPlaceholder(final IPlaceholder placeholder) {
        if (placeholder == null) {
            return false;
        }
        switch (placeholder.getType()) {
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    /**
     * Covers the content types plus 0, 1 and 14.
     */
    static boolean isTextPlaceholder(final IPlaceholder placeholder) {
        if (placeholder == null) {
            return false;
        }
        switch (placeholder.getType()) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 14:
                return true;
        }
        return false;
    }

    /**
     * Non-AutoShape targets are left unchanged.
     */
    private static void applyTextFrame(final int size, final FillTarget targ) {
        final AutoShape aut = TypeHelper.<AutoShape>cast(targ.getShape(), AutoShape.class);
        if (aut == null) {
            return;
        }
        targ.attachTextFrame(aut.getTextFrame(), size);
    }

}
