/*
 * A slide container that exposes its children by type. Single-child getters look up a record type
 * with findChild and tryCast the result to the expected class. Array getters scan every child and
 * keep, in child order, those of a given class. Slide properties are cached once found, and they
 * are created and inserted when missing on a modified container.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SlideContainer extends ShapeContainerBase {
    /**
     * Cached result of getSlideProperties, which stays null until a lookup finds or creates a
     * child.
     */
    private ChildTypeContainer slideProperties;
    /**
     * Holds pairs of a record type and a second value for the base class. Every pair uses
     * Integer.MAX_VALUE except type 4040, which uses 2.
     */
    private static final int[] childOrder = new int[]{4013, Integer.MAX_VALUE, 2040, Integer.MAX_VALUE, 4016, Integer.MAX_VALUE, 4040, 2, 4068, Integer.MAX_VALUE, 6010, Integer.MAX_VALUE, 6021, Integer.MAX_VALUE, 6020, Integer.MAX_VALUE, 6011, Integer.MAX_VALUE, 6013, Integer.MAX_VALUE, 6014, Integer.MAX_VALUE, 4014, Integer.MAX_VALUE};

    public final ItemListRecord2[] getChildDrawings() {
        List<ItemListRecord2> itemsList = new List<>();

        // Scans every child, so the result keeps child order and is an empty array rather than
        // null when no child matches.
        for(int i = 0; i < this.getChildren().size(); ++i) {
            ItemListRecord2 shape = TypeHelper.tryCast(this.getChildren().get_Item(i), ItemListRecord2.class);
            if (shape != null) {
                itemsList.addItem(shape);
            }
        }

        ItemListRecord2[] result = (ItemListRecord2[]) itemsList.toArray(new ItemListRecord2[0]);
        return result;
    }

    public final ChildTypeContainer getSlideProperties() {
        // A cached value is returned without checking the children again.
        if (this.slideProperties != null) {
            return this.slideProperties;
        } else {
            this.slideProperties = TypeHelper.tryCast(this.findChild(2040), ChildTypeContainer.class);
            // Only a modified container gets a new 2040 child. An unmodified one returns null when
            // none exists, and because the cache stays null, the next call repeats the lookup.
            if (this.slideProperties == null && this.isModified()) {
                this.slideProperties = new ChildTypeContainer();
                this.insertChild(this.slideProperties);
            }

            return this.slideProperties;
        }
    }

    public final ShapeBodyProps getColorScheme() {
        return TypeHelper.tryCast(this.findChild(4016), ShapeBodyProps.class);
    }

    public final Record4040 getSlideInfo() {
        return TypeHelper.tryCast(this.findChild(4040), Record4040.class);
    }

    public final SlideDocumentContainer[] getShapes() {
        List<SlideDocumentContainer> shapesList = new List<>();

        // Like getChildDrawings, this builds a new array on each call and keeps the children in
        // order.
        for(int i = 0; i < this.getChildren().size(); ++i) {
            SlideDocumentContainer shape = TypeHelper.tryCast(this.getChildren().get_Item(i), SlideDocumentContainer.class);
            if (shape != null) {
                shapesList.addItem(shape);
            }
        }

        SlideDocumentContainer[] result = (SlideDocumentContainer[]) shapesList.toArray(new SlideDocumentContainer[0]);
        return result;
    }

    public final SlideAtomRecord getHeadersFooters() {
        return TypeHelper.tryCast(this.findChild(6010), SlideAtomRecord.class);
    }

    public final StyleTextPropRecord getTextStyles() {
        return TypeHelper.tryCast(this.findChild(6021), StyleTextPropRecord.class);
    }

    public final ShapeSizeHint getSlideNotes() {
        return TypeHelper.tryCast(this.findChild(6020), ShapeSizeHint.class);
    }

    public final ExtendedRecordC getBackground() {
        return TypeHelper.tryCast(this.findChild(6011), ExtendedRecordC.class);
    }

    public final PlaceholderRecord2 getTags() {
        return TypeHelper.tryCast(this.findChild(6013), PlaceholderRecord2.class);
    }

    public final EndRecord[] getDocumentChildren() {
        List<EndRecord> recordsList = new List<>();

        // Collects every EndRecord child in order and returns an empty array when there are none.
        for(int i = 0; i < this.getChildren().size(); ++i) {
            EndRecord record = TypeHelper.tryCast(this.getChildren().get_Item(i), EndRecord.class);
            if (record != null) {
                recordsList.addItem(record);
            }
        }

        EndRecord[] result = (EndRecord[]) recordsList.toArray(new EndRecord[0]);
        return result;
    }

    public final ExternalLinkDirectory getProgTags() {
        return TypeHelper.tryCast(this.findChild(4014), ExternalLinkDirectory.class);
    }

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
