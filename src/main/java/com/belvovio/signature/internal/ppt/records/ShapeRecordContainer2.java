/*
 * A shape container of type 61444 that reaches its child records by type number. Most getters look
 * up the child with findChild and cache it in a field. When the container is modifiable and the
 * child is absent, they create one and add it with insertChild. getRotation reads property 260
 * through the text box getter. onUnmodified drops two of the caches so later calls look them up
 * again.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ShapeRecordContainer2 extends ShapeRecordBase {
    /**
     * Each field below caches the child returned by the matching getter. Null means it has not
     * been looked up, or was not found and not created.
     */
    private BoundsRecord2 textBody = null;
    ShapeOptions lineFormat = null;
    private PresetContainer textBox;
    private PptHeadersFootersAtomHolder shapeStyle;
    private TagsRecord presentation;
    private ShapeRecordContainer textStyle = null;
    private ImageData2 style = null;

    public ShapeRecordContainer2() {
        super(61444);
    }

    @Override
    public BoundsRecord2 getTextBody() {

        if (this.textBody != null) {
            return textBody;
        }

        // 61449 is 0xF009, the first entry in CHILD_ORDER.
        this.textBody = TypeHelper.cast(findChild(61449), BoundsRecord2.class);

        // A missing child is created only when the container is modifiable. Otherwise the getter
        // returns null, and the next call repeats the lookup.
        if ((this.textBody == null) && isModifiable()) {
            this.textBody = new BoundsRecord2();
            insertChild(this.textBody);
        }

        return this.textBody;
    }

    @Override
    public ShapeOptions getLineFormat() {

        if (lineFormat != null) {
            return lineFormat;
        }

        // 61450 is 0xF00A. The flow is the same as getTextBody.
        this.lineFormat = TypeHelper.cast(findChild(61450), ShapeOptions.class);

        if ((this.lineFormat == null) && isModifiable()) {
            this.lineFormat = new ShapeOptions();
            insertChild(this.lineFormat);
        }

        return this.lineFormat;
    }

    @Override
    public PresetContainer getTextBox() {

        if (this.textBox == null) {
            // 61451 is 0xF00B. The cached field is only filled on first use.
            this.textBox = TypeHelper.cast(findChild(61451), PresetContainer.class);

            if ((this.textBox == null) && isModifiable()) {
                this.textBox = new PresetContainer();
                insertChild(this.textBox);
            }
        }

        return this.textBox;
    }

    public void setTextBox(PresetContainer value) {
        // Removes the child currently stored under 61451, whatever the cache held, then inserts
        // the new value. Passing null only removes the child.
        this.textBox = TypeHelper.cast(findChild(61451), PresetContainer.class);

        if (this.textBox != null) {
            getChildren().removeItem(this.textBox);
        }

        this.textBox = value;

        if (this.textBox != null) {
            insertChild(this.textBox);
        }
    }

    @Override
    public PptHeadersFootersAtomHolder getShapeStyle() {

        if (this.shapeStyle == null) {
            // 61729 is 0xF121. It is looked up and, when modifiable, created in the same way.
            this.shapeStyle = TypeHelper.cast(findChild(61729), PptHeadersFootersAtomHolder.class);

            if ((this.shapeStyle == null) && isModifiable()) {
                this.shapeStyle = new PptHeadersFootersAtomHolder();
                insertChild(this.shapeStyle);
            }
        }

        return this.shapeStyle;
    }

    @Override
    public TagsRecord getPresentation() {

        if (this.presentation == null) {
            // 61730 is 0xF122.
            this.presentation = TypeHelper.cast(findChild(61730), TagsRecord.class);

            if ((this.presentation == null) && isModifiable()) {
                this.presentation = new TagsRecord();
                insertChild(this.presentation);
            }
        }

        return this.presentation;
    }

    @Override
    public RectangleRecord getHyperlink() {
        // 61455 (0xF00F) is neither cached nor created, so this may return null on any call.
        return TypeHelper.cast(findChild(61455), RectangleRecord.class);
    }

    @Override
    public RectangleRecord2 getAnchorRecord() {
        // 61456 (0xF010) is the type a RectangleRecord2 builds itself with. It is not cached or
        // created.
        return TypeHelper.cast(findChild(61456), RectangleRecord2.class);
    }

    @Override
    public ShapeRecordContainer getTextStyle() {

        if (this.textStyle != null) {
            return textStyle;
        }

        // 61457 is 0xF011.
        this.textStyle = TypeHelper.cast(findChild(61457), ShapeRecordContainer.class);

        if ((this.textStyle == null) && isModifiable()) {
            this.textStyle = new ShapeRecordContainer();
            // A newly created text style has its flag enabled before insertion. One found through
            // findChild is left as it is.
            this.textStyle.setFlagEnabled(true);
            insertChild(this.textStyle);
        }

        return this.textStyle;
    }

    public final ImageData2 getStyle() {

        if (style != null) {
            return style;
        }

        // 61453 is 0xF00D.
        this.style = TypeHelper.cast(findChild(61453), ImageData2.class);

        if ((this.style == null) && isModifiable()) {
            this.style = new ImageData2();
            insertChild(this.style);
        }

        return this.style;
    }

    public final int getRotation() {
        // Going through getTextBox can insert a new empty PresetContainer when the shape is
        // modifiable.
        PresetContainer clientDataContainer = getTextBox();
        if (clientDataContainer != null) {
            // Looks up property 260 in the text box properties. A missing property, or one that is
            // not an ExtendedAtomRecord, yields rotation 0.
            ExtendedAtomRecord extendedProp = TypeHelper.cast(clientDataContainer.getProperties().findProperty(260), ExtendedAtomRecord.class);
            if (extendedProp != null) {
                return (int) extendedProp.getValue();
            }
        }
        return 0;
    }

    /**
     Container child order.
     */
     private static final int[] CHILD_ORDER = new int[]{0xF009,
             Integer.MAX_VALUE,
             0xF00A,
             Integer.MAX_VALUE,
             0xF11D,
             Integer.MAX_VALUE,
             0xF00B,
             Integer.MAX_VALUE,
             0xF121,
             Integer.MAX_VALUE,
             0xF122,
             Integer.MAX_VALUE,
             0xF00F,
             Integer.MAX_VALUE,
             0xF010,
             Integer.MAX_VALUE,
             0xF011,
             Integer.MAX_VALUE,
             0xF00D,
             Integer.MAX_VALUE,
             0xF121,
             Integer.MAX_VALUE,
             0xF122,
             Integer.MAX_VALUE
    };

    @Override
    protected int[] getChildOrder() {
        return CHILD_ORDER;
    }

    @Override
    public void onUnmodified() {
        // Only the textStyle and style caches are cleared, so their next getters search the
        // children again. The other cached fields keep their records.
        this.textStyle = null;
        this.style = null;
    }
}
