/*
 * Sorts the parts of a presentation package into role lists and single slots as they are loaded.
 * Each part passes through onPartAdded, which inspects the type of its data and its content type.
 * onPartsLoaded runs that step over all loaded parts. It then either picks the theme part by name,
 * when no variant parts were found, or reorders the variant list. Only the layout list, the
 * variant list and the three single slots are exposed through getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.common.EmptyCallbacks;
import com.belvovio.signature.internal.io4.Stream2;

import java.util.Iterator;

public class PresentationPackage extends OpcPackage {
    private List<RelationshipPart> layoutParts = new List();
    private List<RelationshipPart> masterParts = new List();
    private List<RelationshipPart> themeOverrideParts = new List();
    private List<RelationshipPart> vmlDrawingParts = new List();
    private List<RelationshipPart> variantParts = new List();
    private RelationshipPart themePart;
    private RelationshipPart presentationPart;
    private RelationshipPart viewPropsPart;
    /**
     * The positions 0, 1 and 2 in this table select master, layout and VML drawing in the switch
     * in onPartAdded, so the order of the entries fixes that mapping.
     */
    private static final KeywordTable PART_TYPES;

    /**
     * Returns a new array copy, unlike getVariantParts, which hands out the live list.
     */
    public final RelationshipPart[] getLayoutParts() {
        return (RelationshipPart[]) this.layoutParts.toArray((RelationshipPart[]) (new RelationshipPart[0]));
    }

    public final List<RelationshipPart> getVariantParts() {
        return this.variantParts;
    }

    public final RelationshipPart getThemePart() {
        return this.themePart;
    }

    public final RelationshipPart getPresentationPart() {
        return this.presentationPart;
    }

    public final RelationshipPart getViewPropsPart() {
        return this.viewPropsPart;
    }

    /**
     * Builds an empty package through initialize. The stream constructor instead loads parts from
     * source with no-op callbacks and passes keepOpen through.
     */
    public PresentationPackage() {
        this.initialize();
    }

    public PresentationPackage(Stream2 source, boolean keepOpen) {
        this.loadPart(source, keepOpen, EmptyCallbacks.noOp);
    }

    @Override
    public void onPartsLoaded(IGenericList<RelationshipPart> loadedParts) {
        // Every part is classified first, because the theme and variant decisions below depend on
        // variantParts being complete.
        Iterator iterator = loadedParts.iterator();

        try {
            while (iterator.hasNext()) {
                RelationshipPart relationshipPart = (RelationshipPart) iterator.next();
                this.onPartAdded(relationshipPart);
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        // With no variant parts, themePart becomes the first loaded part named
        // /theme/theme/theme1.xml. If no part has that name, themePart keeps its earlier value.
        if (this.variantParts.size() == 0) {
            iterator = loadedParts.iterator();

            try {
                while (iterator.hasNext()) {
                    RelationshipPart addedPart = (RelationshipPart) iterator.next();
                    if ("/theme/theme/theme1.xml".equals(addedPart.getName())) {
                        this.themePart = addedPart;
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }

            }

        } else if (this.variantParts.size() > 1) {
            // move the first part that is not a variant to the front
            for (int i = 0; i < this.variantParts.size(); ++i) {
                if (!StringHelper.contains(((RelationshipPart) this.variantParts.get_Item(i)).getName(), "variant")) {
                    // Inserting at 0 shifts the original entry to i + 1, which is why that index
                    // is removed. For example, [a_variant, b_variant, main] becomes [main,
                    // a_variant, b_variant, main] and then [main, a_variant, b_variant]. If every
                    // name contains "variant", the order is kept.
                    this.variantParts.insertItem(0, (RelationshipPart) this.variantParts.get_Item(i));
                    this.variantParts.removeAt(i + 1);
                    break;
                }
            }

        }
    }

    @Override
    public void onPartAdded(RelationshipPart currentPart) {
        // A part whose data is a PresentationNamespaces instance is routed by its content type. A
        // content type other than the three in PART_TYPES matches no case and goes into no role
        // list.
        if (TypeHelper.isInstanceOf(currentPart.ensureData(), PresentationNamespaces.class)) {
            switch (PART_TYPES.indexOf(currentPart.ensureData()
                    .getContentType())) {
                case 0:
                    this.masterParts.addItem(currentPart);
                    break;
                case 1:
                    this.layoutParts.addItem(currentPart);
                    break;
                case 2:
                    this.vmlDrawingParts.addItem(currentPart);
            }

            // This check does not depend on the switch, so the same part can sit in a role list
            // and in variantParts.
            if (TypeHelper.isInstanceOf(currentPart.ensureData(), PresentationPart2.class)) {
                this.variantParts.addItem(currentPart);
            }
        } else if (TypeHelper.isInstanceOf(currentPart.ensureData(), ImagePart.class)) {
            this.themeOverrideParts.addItem(currentPart);
        } else if (TypeHelper.isInstanceOf(currentPart.ensureData(), VbaProjectPart.class)) {
            this.presentationPart = currentPart;
        } else if (TypeHelper.isInstanceOf(currentPart.ensureData(), VbaProjectSignaturePart.class)) {
            this.viewPropsPart = currentPart;
        } else if (currentPart.ensureData() == null) {
            currentPart.setSource(new UnknownPart());
        }

    }

    static {
        PART_TYPES = (new KeywordTable("application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml",
                "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml",
                "application/vnd.openxmlformats-officedocument.vmlDrawing"));
    }
}
