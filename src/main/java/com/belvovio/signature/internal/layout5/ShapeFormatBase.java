/*
 * Adapts a shape's formatting object to a common shape-format interface by routing each property
 * read or write to one of several stores: the shape's numbered attributes, the frame returned by
 * getStroke, the body properties of kind 8 or 0 shapes, or the image data of kind 2 shapes.
 * getShapeKind() picks the store, and kinds without one fall back to fixed defaults. Name,
 * description, title and hidden state depend on shape.isTopLevel(): child shapes keep them in
 * docProperties and also write attributes, while top-level shapes use attributes only. The shape
 * field must be set, for example by attachShape, before nearly any member runs, and the frame is
 * created on first use through initFrame.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

abstract class ShapeFormatBase extends ShapeFormatBase2 implements ExtensionsHolder, Cloneable {

    /**
     * Binds the shape whose attributes, bounds and top-level flag most members below read, so it
     * must be called before those members are used.
     */
    final void attachShape(ShapeBase shape) {
        this.shape = shape;
    }

    // Copies the frame position and size into the attributes of a child shape.
    private void applyFrameAttributes(GraphicsState value) {
        // Top-level shapes are skipped, so for them only the frame object holds the position and
        // size.
        if (shape != null && !shape.isTopLevel()) {
            DefaultStyle shapeAttrs = shape.getShapeAttrs();
            shapeAttrs.setAttr(4129, value.getOffsetX());
            shapeAttrs.setAttr(4130, value.getOffsetY());
            shapeAttrs.setAttr(4131, value.getWidth());
            shapeAttrs.setAttr(4132, value.getHeight());
        }
    }

    @Override
    final void setSizeValue(double value, boolean suppress) {
        // The value is normalized first, so both attributes and the frame get the same corrected
        // width; "width" labels the dimension for MergeUtil.
        value = MergeUtil.normalizeSize(shape, value, suppress, "width");
        shape.setShapeAttr(4131, value);
        // The same width is stored twice: attribute 4131 in points and attribute 260 converted by
        // pointToEmu, cast to double to fit the attribute slot.
        shape.setShapeAttr(260, (double) ObjectUtil.pointToEmu(value));

        // Top-level shapes convert points to EMUs before toFrameUnits, while child shapes pass the
        // point value directly, so the frame unit basis differs between the two.
        value = shape.isTopLevel() ? ObjectUtil.pointToEmu(value) : value;
        this.getStroke().setWidth(com.belvovio.signature.internal.document.layout.internal.MathUtils.toFrameUnits(value));
    }

    @Override
    final void setOffsetValue(double value, boolean suppress) {
        // Despite the method name, this path handles height: "height" is passed, and attributes
        // 4132 and 261 plus the frame height are written in the same order as the width path
        // above.
        value = MergeUtil.normalizeSize(shape, value, suppress, "height");
        shape.setShapeAttr(4132, value);
        shape.setShapeAttr(261, (double) ObjectUtil.pointToEmu(value));

        value = shape.isTopLevel() ? ObjectUtil.pointToEmu(value) : value;
        this.getStroke().setHeight(com.belvovio.signature.internal.document.layout.internal.MathUtils.toFrameUnits(value));
    }
    
    @Override
    final void setLowInt(int value) {
        // Only frames that are ScaledShape instances keep an original width; for a plain
        // GraphicsState the call is silently ignored.
        ScaledShape scaledShape = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this.getStroke(), ScaledShape.class);
        if (scaledShape != null)
            scaledShape.setOriginalWidth(value);
    }

    @Override
    final void setHighInt(int value) {
        // Same as setLowInt but for the original height; plain frames ignore the value.
        ScaledShape scaledShape = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this.getStroke(), ScaledShape.class);
        if (scaledShape != null)
            scaledShape.setOriginalHeight(value);
    }

    /**
     * Called by getStroke when no frame exists; the base version creates a plain GraphicsState, so
     * the ScaledShape branches elsewhere apply only when a subclass overrides this or setStroke
     * installs a ScaledShape.
     */
    protected void initFrame() {
        this.frame = new GraphicsState();
    }

    boolean isFrameEditable() {
        return true;
    }

    /**
     * Starts from a memberwise clone and then replaces docProperties, frame and extensions with
     * their copies so the result does not share those three with this instance; other fields keep
     * the values that clone() produced.
     */
    ShapeFormatBase deepCopy(boolean copyData, NodePairHandler ephemeralSwitch) {
        ShapeFormatBase result = (ShapeFormatBase)memberwiseClone();

        if (this.docProperties != null)
            result.docProperties = this.docProperties.copy();

        if (frame != null) {
            result.frame = frame.copy();
        }
        // Runs even when extensions is null; how a null list is handled is up to
        // ChartElement.copyExtensions.
        result.extensions = ChartElement.copyExtensions(extensions);

        return result;
    }

    /**
     * Discriminator used throughout: 8 and 0 have text body properties, 2 is an image, 1 joins 8
     * and 0 for preset geometry in getShapeType, and several others map to -1 there.
     */
    abstract int getShapeKind();

    // Insets are stored in EMUs and returned in points.
    private double getInternalMargin(int margin) {
        // Only kinds 8 and 0 are cast to DmlShape2; any other kind, or a margin code outside 129
        // to 132, returns 0.
        if (this.getShapeKind() == 8
                || this.getShapeKind() == 0) {
            AxisDisplay bodyProperties = ((DmlShape2)this).getBodyProperties();
            switch (margin) {
                case 129:
                {
                    int result;
                    // Dividing by 12700 EMUs per point turns a stored inset of 91440 into 7.2
                    // points.
                    return (result = bodyProperties.getLeftInset()) / 12700.0;
                }
                case 130:
                {
                    int result;
                    return (result = bodyProperties.getTopInset()) / 12700.0;
                }
                case 131:
                {
                    int result;
                    return (result = bodyProperties.getRightInset()) / 12700.0;
                }
                case 132:
                {
                    int result;
                    return (result = bodyProperties.getBottomInset()) / 12700.0;
                }
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Mirror of getInternalMargin: the point value is converted with pointToEmu and written to the
     * matching side, and other kinds or codes are ignored.
     */
    private void setInternalMargin(int margin, double value) {
        if (this.getShapeKind() == 8
                || this.getShapeKind() == 0) {
            int m = ObjectUtil.pointToEmu(value);
            DmlShape2 dmlShape = (DmlShape2) this;
            // A text body is created first so that getBodyProperties below has a body to work on.
            if (dmlShape.getTextBody() == null)
                dmlShape.setTextBody(new LayoutShape());

            switch (margin) {
                case 129:
                    dmlShape.getBodyProperties().setLeftInset(m);
                    break;
                case 130:
                    dmlShape.getBodyProperties().setTopInset(m);
                    break;
                case 131:
                    dmlShape.getBodyProperties().setRightInset(m);
                    break;
                case 132:
                    dmlShape.getBodyProperties().setBottomInset(m);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Scans the image's extension list for a type 15 entry and returns its contrast for 264 or its
     * brightness for 265. If there is no such entry, if the kind is not 2, or if the list is
     * empty, 0.5 is returned.
     */
    private double getImageAdjust(int value) {
        ImageData3 setup;
        if (this.getShapeKind() == 2
                && ((setup = ((ImageHyperlink)this).getImage().getImageData()).getExtensions2().size() > 0) ) {

            for (CloneableValue3 ext : setup.getExtensions2()) {
                CloneableValue3 property;
                // An entry of type 15 is treated as a ColorAdjustment; if the code matches neither
                // case, the loop continues to later entries.
                if ( (property = ext).getType() == 15)
                    switch (value) {
                        case 264:
                            return ((ColorAdjustment)property).getContrast();

                        case 265:
                            return ((ColorAdjustment)property).getBrightness();
                    }
            }
        }
        return 0.5;
    }

    /**
     * Reuses the first type 15 entry, or appends a new ColorAdjustment, so contrast and brightness
     * share one entry in the extension list.
     */
    private void setImageAdjust(int value, double adjust) {
        ImageFill image;
        if (this.getShapeKind() == 2 && (image = ((ImageHyperlink)this).getImage()) != null) {
            ImageData3 setup = image.getImageData();
            ColorAdjustment ca = null;
            
            for (int i = 0; i < setup.getExtensions2().size(); i++) {
                CloneableValue3 val;
                if ((val = setup.getExtensions2().get(i)).getType() == 15) {
                    ca = (ColorAdjustment)setup.getExtensions2().get(i);
                    break;
                }
            }

            // The entry is added before the code is checked, so a later getImageAdjust finds it
            // even if only one of the two values was ever set.
            if (ca == null) {
                ca = new ColorAdjustment();
                setup.getExtensions2().add(ca);
            }
            
            switch (value) {
                case 264:
                    ca.setContrast(adjust);
                    break;
                case 265:
                    ca.setBrightness(adjust);
                    break;
            }
        }
    }

    /**
     * Returns true as soon as any entry's type equals prop; getBiLevel passes 7 and getGrayScale
     * passes 13.
     */
    private boolean hasEffect(int prop) {
        ImageData3 setup;
        if (this.getShapeKind() == 2
                && (setup = ((ImageHyperlink)this).getImage().getImageData()).getExtensions2().size() > 0) {

            for (CloneableValue3 ext : setup.getExtensions2()) {
                CloneableValue3 property;
                if ((property = ext).getType() == prop) return true;
            }
        }
        return false;
    }

    private void setEffect(int prop, Object value) {
        ImageFill image;
        if (this.getShapeKind() == 2 && (image = ((ImageHyperlink)this).getImage()) != null) {
            // Unboxes value, so it must be a non-null Boolean, otherwise the cast throws.
            final boolean enableEffect = (boolean) value;
            ArrayList<CloneableValue3> setup = image.getImageData().getExtensions2();
            // Enabling always appends without checking for an existing entry. Enabling twice adds
            // two entries, and one disable then removes only the first, so hasEffect still reports
            // true.
            if (enableEffect) {
                CloneableValue3 ce = null;
                switch (prop) {
                    case 7:
                        ce = new DoubleProperty();
                        ((DoubleProperty)ce).setValue(0.5);
                        break;
                    case 13:
                        ce = new TypeThirteenElement();
                        break;
                    default:
                        break;
                }
                if (ce != null)
                    setup.add(ce);
            } else {
                // Disabling removes only the first entry whose type matches and returns at once;
                // if none matches, nothing changes.
                for (int i = 0; i < setup.size(); i++) {
                    CloneableValue3 val;
                    if ( (val = setup.get(i)).getType() == prop) {
                        setup.remove(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * For image shapes, reads one side of the crop info that image.getPath() returns: 256 top, 257
     * bottom, 258 left, 259 right. Each side passes through MathUtil.round(…, 5, 1), and other
     * kinds or codes give 0.
     */
    private double getCrop(int value) {
        double crop = 0;
        if (this.getShapeKind() == 2) {
            ImageFill image = ((ImageHyperlink)this).getImage();
            CropInfo dim = image.getPath();
            switch (value) {
                case 256:
                    crop = dim.getTop();
                    crop = com.belvovio.signature.internal.document.layout.internal.MathUtil.round(crop, 5, 1);
                    break;
                case 257:
                    crop = dim.getBottom();
                    crop = com.belvovio.signature.internal.document.layout.internal.MathUtil.round(crop, 5, 1);
                    break;
                case 258:
                    crop = dim.getLeft();
                    crop = com.belvovio.signature.internal.document.layout.internal.MathUtil.round(crop, 5, 1);
                    break;
                case 259:
                    crop = dim.getRight();
                    crop = com.belvovio.signature.internal.document.layout.internal.MathUtil.round(crop, 5, 1);
                    break;
                default:
                    break;
                }
        }
        return crop;
    }

    private void setCrop(int value, double crop) {
        // getCropInfo returns null for non-image kinds, which makes this setter a no-op for them.
        CropInfo cropInfo = this.getCropInfo();
        if (cropInfo == null)
            return;

        switch (value) {
            case 256:
                // The value is rounded the same way the getter rounds, so a read after a write
                // returns the stored value unchanged.
                cropInfo.setTop(com.belvovio.signature.internal.document.layout.internal.MathUtil.round(crop, 5, 1));
                break;
            case 257:
                cropInfo.setBottom(com.belvovio.signature.internal.document.layout.internal.MathUtil.round(crop, 5, 1));
                break;
            case 258:
                cropInfo.setLeft(com.belvovio.signature.internal.document.layout.internal.MathUtil.round(crop, 5, 1));
                break;
            case 259:
                cropInfo.setRight(com.belvovio.signature.internal.document.layout.internal.MathUtil.round(crop, 5, 1));
                break;
            default:
                break;
        }
    }

    /**
     * Image shapes only; the crop data lives on the image fill's path object.
     */
    private CropInfo getCropInfo() {
        if (this.getShapeKind() != 2) {
            return null;
        }
        ImageFill dimension = ((ImageHyperlink)this).getImage();
        return dimension.getPath();
    }

    // Stores how far the rotated bounds extend beyond the unrotated ones on each side.
    private void applyRotationBounds(double degreesValue) {
        // The degrees are converted to the frame's angle unit before the rotated bounds are
        // queried.
        final double value100th = com.belvovio.signature.internal.document.layout.internal.MathUtils.toFrameAngle(degreesValue);
        final RectF scaled = this.shape.getRotatedBounds(value100th);
        // The reference box is the local bounds rotated by the difference between the new angle
        // and the shape's current rotation, and it is compared side by side with the rotated
        // bounds.
        final RectF origin = ObjectUtil.rotateBounds(this.shape.getLocalBounds(), (float)value100th - (float)this.shape.getRotation());
        // Each side difference is truncated to int and clamped at zero before convertDistance. For
        // example, a rotated left of 10.7 against a reference left of 4.2 gives 6, and a negative
        // difference gives 0.
        final int left = ObjectUtil.convertDistance(Math.max((int)(scaled.getLeft() - origin.getLeft()), 0) );
        final int top = ObjectUtil.convertDistance(Math.max((int)(scaled.getTop() - origin.getTop()), 0));
        // Right and bottom subtract in the opposite order from left and top, so overhang on every
        // side comes out positive.
        final int right = ObjectUtil.convertDistance(Math.max( (int)(origin.getRight() - scaled.getRight()), 0) );
        final int bottom = ObjectUtil.convertDistance(Math.max( (int) (origin.getBottom() - scaled.getBottom()), 0) );
        this.shape.setShapeAttr(4143, left);
        this.shape.setShapeAttr(4144, top);
        this.shape.setShapeAttr(4145, right);
        this.shape.setShapeAttr(4146, bottom);
    }

    /**
     * Extension nodes exposed through ExtensionsHolder; deepCopy copies this list rather than
     * sharing it.
     */
    private ExtensionList<XmlNodeInfo> extensions;

    @Override
    public com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> getExtensions() {
        return extensions;
    }

    @Override
    public void setExtensions(com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> value) {
        this.extensions = value;
    }

    /**
     * Custom data nodes keyed by string; created on demand by setDecorative and read by
     * isTextFrame.
     */
    private ExtensionList<XmlNodeInfo> customData;

    public final ExtensionList<XmlNodeInfo> getCustomData() {
        return customData;
    }

    public final void setCustomData(ExtensionList<XmlNodeInfo> value) {
        customData = value;
    }

    @Override
    public String getName() {
        // Child shapes read the name from docProperties, which must then be non-null, and get ""
        // when no line descriptor exists yet. Top-level shapes read attribute 896.
        return (this.shape.isTopLevel()) == false ? this.docProperties.getLine() != null ? this.docProperties.getLine().getName() : "" : (String)this.shape.fetchShapeAttr(896);
    }

    @Override
    public void setName(String value) {
        // Child shapes get a line descriptor created on demand. Attribute 896 is written for every
        // shape, so the attribute always reflects the last name set.
        if (this.shape.isTopLevel() == false) {
            if (this.docProperties.getLine() == null)
                this.docProperties.setLine(new PropertyDescriptor2());
            this.docProperties.getLine().setName(value);
        }
        this.shape.setShapeAttr(896, value);
    }

    @Override
    public String getAlternativeText() {
        // Same split as getName, using the description for child shapes and attribute 897 for
        // top-level ones.
        return (this.shape.isTopLevel()) == false ? this.docProperties.getLine() != null ? this.docProperties.getLine().getDescription() : "" : (String)this.shape.fetchShapeAttr(897);
    }

    @Override
    public void setAlternativeText(String value) {
        if (this.shape.isTopLevel() == false) {
            if (this.docProperties.getLine() == null)
                this.docProperties.setLine(new PropertyDescriptor2());
            this.docProperties.getLine().setDescription(value);
        }
        // Attribute 897 is always updated, and isTextFrame reads this attribute.
        this.shape.setShapeAttr(897, value);
    }

    @Override
    public final boolean isTextFrame() {
        // Any alternative text that StringUtil.areEqual does not treat as equal to "" makes the
        // result false, whatever the custom data holds.
        if (!StringUtil.areEqual((String)this.shape.fetchShapeAttr(897), "")) {
            return false;
        }
        if (this.customData != null) {
            // True only when the entry under this key exists and its changed flag is set, which is
            // the flag setDecorative writes.
            if (this.customData.get("{C183D7F6-B498-43B3-948B-1728B52AA6E4}") != null)
                if (this.customData.get("{C183D7F6-B498-43B3-948B-1728B52AA6E4}").isChanged())
                    return true;
        }

        return false;
    }

    @Override
    public final void setDecorative(boolean value) {
        // Custom data is created on demand, and getOrCreate reuses an existing entry under the
        // same key, so repeated calls toggle a single flag.
        if (this.customData == null) {
            this.customData = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<>();
        }
        XmlNodeInfo value2;
        (value2 = XmlNodeInfo.getOrCreate(this.customData, "{C183D7F6-B498-43B3-948B-1728B52AA6E4}")).setChanged(value);
    }

    @Override
    public String getTitle() {
        // Same split as getName, using the title for child shapes and attribute 4157 for top-level
        // ones.
        return (this.shape.isTopLevel()) == false ? this.docProperties.getLine() != null ? this.docProperties.getLine().getTitle() : "" : (String)this.shape.fetchShapeAttr(4157);
    }

    @Override
    public void setTitle(String value) {
        if (this.shape.isTopLevel() == false) {
            if (this.docProperties.getLine() == null)
                this.docProperties.setLine(new PropertyDescriptor2());
            this.docProperties.getLine().setTitle(value);
        }
        // Attribute 4157 mirrors the title for both kinds of shape.
        this.shape.setShapeAttr(4157, value);
    }

    @Override
    boolean getHidden() {
        // Only a child shape with docProperties and a line descriptor uses the descriptor. Every
        // other case, including a child without a descriptor, unboxes attribute 958 as a boolean.
        return ((this.shape.isTopLevel()) == false
                && this.docProperties != null
                && this.docProperties.getLine() != null) ? this.docProperties.getLine().getHidden() : (boolean)this.shape.fetchShapeAttr(958);
    }

    @Override
    public final boolean isHorizontalRule() {
        return false;
    }

    @Override
    public final boolean isWordArt() {
        return false;
    }

    @Override
    public final OleFormat getOleFormat() {
        return null;
    }

    @Override
    public final int getFlipOrientation() {
        return this.getStroke().getFlipOrientation();
    }

    @Override
    public final void setFlipOrientation(int value) {
        this.getStroke().setFlipOrientation(value);
    }

    @Override
    public final double getRotation() {
        // The frame's transform is converted back to degrees, the unit setRotation accepts.
        double rotation = this.getStroke().getTransform().toDegrees();
        return rotation;
    }

    @Override
    public final void setRotation(double degreesValue) {
        // Side overhangs are recorded from the incoming angle before the frame's transform is
        // replaced.
        this.applyRotationBounds(degreesValue);
        this.getStroke().setTransform(Angle.fromDegrees(degreesValue));
    }

    @Override
    public final TextPath getTextPath() {
        // A new TextPath wrapping the shape is built on every call.
        return new TextPath(this.shape);
    }

    /**
     * @return true if the shape has a geometry or an effect set; otherwise, false.
     */
    @Override
    public final boolean getExtrusionEnabled() {
        ShapeFormat2 self;
        
        // Only ShapeFormat2 instances can report true; every other format returns false.
        if ( (self = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this, ShapeFormat2.class)) != null) {
            GeometryParams geo = self.getGeometry();
            BorderSet5 border = self.getEffect();
            return geo != null ? true : border != null ? true : false;
        }
        return false;
    }

    @Override
    public final boolean getShadowEnabled() {
        FillableShape fillShape;
        // Walks the shadow effect list and reports true for the first effect of type 1, 2 or 6;
        // other types, an empty list or a null list give false.
        if ((fillShape = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this, FillableShape.class)) != null) {
            if (fillShape.getShadow() != null)
                for (AbstractEffect se : fillShape.getShadow()) {
                    AbstractEffect e;
                    switch ( (e = se).getEffectType()) {
                        case 1:
                        case 6:
                        case 2:
                            return true;
                    }
                }
        }
        return false;
    }

    @Override
    public final int getShapeType() {
        int type;
        // Kinds 3, 4, 5, 9, 10 and 12 map to -1 and kind 2 maps to 75. Kinds 8, 0 and 1 derive the
        // type from the geometry preset, and any other kind yields 0.
        switch (this.getShapeKind())
        {
            case 3:
            case 9:
            case 10:
            case 4:
            case 5:
            case 12:
                return -1;

            case 2:
                return 75;
            default:
            {
                if (this.getShapeKind() == 8
                    || this.getShapeKind() == 0
                    || this.getShapeKind() == 1) {
                    type = AttributeFormatter.toShapeType(((DmlShape2)this).getGeometryProperties().getPresetType());

                    // Picture shapes whose preset maps to 1 become 202 only when docProperties has
                    // a fill that is an enabled FlaggedRecord; otherwise they keep 1.
                    if (this.shape.isPictureShape() && type == 1) {
                        FlaggedRecord bwMode;
                        bwMode = this.docProperties != null && this.docProperties.getFill() != null
                                ? com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this.docProperties.getFill(), FlaggedRecord.class) : null;
                        type = bwMode != null && bwMode.isEnabled() ? 202 : type;
                    }
                } else {
                    type = 0;
                }
            }
            break;
        }
        return type;
    }

    public final GraphicsState getStroke() {
        // Lazy creation means callers never handle a missing frame, but the frame's concrete type
        // is decided by whichever initFrame runs.
        if (frame == null)
            this.initFrame();
        return frame;
    }

    public final void setStroke(GraphicsState value) {
        // The frame is replaced first, then a child shape's position and size attributes are
        // synced from it. A null value for a child shape fails inside applyFrameAttributes.
        frame = value;
        this.applyFrameAttributes(frame);

    }

    @Override
    public final double getBrightness() {
        // Code 265 selects brightness in the shared image-adjust helpers.
        return this.getImageAdjust(265);
    }

    @Override
    public final void setBrightness(double value) {
        this.setImageAdjust(265, value);
    }

    @Override
    public final double getContrast() {
        // Code 264 selects contrast in the shared image-adjust helpers.
        return this.getImageAdjust(264);
    }

    @Override
    public final void setContrast(double value) {
        this.setImageAdjust(264, value);
    }

    @Override
    public final boolean getBiLevel() {
        // Effect type 7 is used for bi-level; setBiLevel(true) adds it with an initial value of
        // 0.5.
        return this.hasEffect(7);
    }

    @Override
    public final void setBiLevel(boolean value) {
        this.setEffect(7, value);
    }

    @Override
    public final boolean getGrayScale() {
        // Effect type 13 is used for grayscale.
        return this.hasEffect(13);
    }

    @Override
    public final void setGrayScale(boolean value) {
        this.setEffect(13, value);
    }

    @Override
    public final double getCropTop() {
        // Codes 256 to 259 select top, bottom, left and right in the crop helpers.
        return this.getCrop(256);
    }

    @Override
    public final void setCropTop(double value) {
        this.setCrop(256, value);
    }

    @Override
    public final double getCropBottom() {
        return this.getCrop(257);
    }

    @Override
    public final void setCropBottom(double value) {
        this.setCrop(257, value);
    }

    @Override
    public final double getCropLeft() {
        return this.getCrop(258);
    }

    @Override
    public final void setCropLeft(double value) {
        this.setCrop(258, value);
    }

    @Override
    public final double getCropRight() {
        return this.getCrop(259);
    }

    @Override
    public final void setCropRight(double value) {
        this.setCrop(259, value);
    }

    @Override
    public final double getInternalMarginLeft() {
        // Codes 129 to 132 select left, top, right and bottom insets; note that left and right are
        // 129 and 131.
        return this.getInternalMargin(129);
    }

    @Override
    public final void setInternalMarginLeft(double value) {
        this.setInternalMargin(129, value);
    }

    @Override
    public final double getInternalMarginRight() {
        return this.getInternalMargin(131);
    }

    @Override
    public final void setInternalMarginRight(double value) {
        this.setInternalMargin(131, value);
    }

    @Override
    public final double getInternalMarginTop() {
        return this.getInternalMargin(130);
    }

    @Override
    public final void setInternalMarginTop(double value) {
        this.setInternalMargin(130, value);
    }

    @Override
    public final double getInternalMarginBottom() {
        return this.getInternalMargin(132);
    }

    @Override
    public final void setInternalMarginBottom(double value) {
        this.setInternalMargin(132, value);
    }

    /**
     * Gets a value that indicates whether the text frame should be extended to encompass all of the shape text.
     */
    @Override
    public final boolean getFitShapeToText() {
        FallbackNode bt;
        // True only for kind 8 or 0 shapes whose auto-fit object is a FallbackNode; any other
        // auto-fit object, or any other kind, gives false.
        return this.getShapeKind() == 8
                || this.getShapeKind() == 0
                ? ((bt = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(((DmlShape2)this).getBodyProperties().getAutoFit(), FallbackNode.class)) != null) ? true : false
                : false;
    }

    /**
     * Sets a value that indicates whether the text frame should be extended to encompass all of the shape text.
     */
    @Override
    public final void setFitShapeToText(boolean value) {
        if (this.getShapeKind() == 8
                || this.getShapeKind() == 0) {
            DmlShape2 dmlShape = (DmlShape2) this;
            if (dmlShape.getTextBody() == null)
                dmlShape.setTextBody(new LayoutShape());
            AxisDisplay bodyProps = dmlShape.getBodyProperties();
            // true installs a FallbackNode, which getFitShapeToText recognizes, and false installs
            // a NoAutoFit, so the two methods round-trip.
            if (value) {
                bodyProps.setAutoFit(new FallbackNode());
            } else {
                bodyProps.setAutoFit(new NoAutoFit());
            }
        }
    }

    /**
     * Gets a value indicating the reading order of this shape's text within its text box.
     */
    @Override
    public final int getLayoutFlow() {

        // The result combines the stored text direction with the rightToLeft field. Other kinds
        // report 0.
        return (this.getShapeKind() == 8
                || this.getShapeKind() == 0)
                ? MergeUtil.toLayoutFlow(((DmlShape2)this).getBodyProperties().getTextDirection(), this.rightToLeft)
                : 0;
    }

    /**
     * Sets a value indicating the reading order of this shape's text within its text box.
     */
    @Override
    public final void setLayoutFlow(int value) {
        if (this.getShapeKind() == 8
                || this.getShapeKind() == 0) {
            DmlShape2 dmlShape = (DmlShape2) this;
            if (dmlShape.getTextBody() == null)
                dmlShape.setTextBody(new LayoutShape());
            // Only the text direction is written; rightToLeft is left untouched, so it still
            // affects what getLayoutFlow returns.
            dmlShape.getBodyProperties().setTextDirection(MergeUtil.fromLayoutFlow(value));
        }
    }

    /**
     * Gets a value that indicates whether a shape's text is wrapped within its text box.
     */
    @Override
    public final int getTextBoxWrapMode() {
        // Kinds without body properties report 2.
        return (this.getShapeKind() == 8
                || this.getShapeKind() == 0)
                ? ((DmlShape2)this).getBodyProperties().getWrapMode() : 2;
    }

    /**
     * Sets a value that indicates whether a shape's text is wrapped within its text box.
     */
    @Override
    public final void setTextBoxWrapMode(int value) {
        if (this.getShapeKind() == 8
                || this.getShapeKind() == 0) {
            DmlShape2 dmlShape = (DmlShape2) this;
            if (dmlShape.getTextBody() == null)
                dmlShape.setTextBody(new LayoutShape());
            dmlShape.getBodyProperties().setWrapMode(value);
        }
    }

    /**
     * Gets a value that indicate whether the shape is used for watermarks.
     */
    @Override
    final boolean isWatermark() {
        // Kinds other than 8 and 0 are never watermarks, and setWatermark ignores them.
        return (this.getShapeKind() == 8
                || this.getShapeKind() == 0)
                ? ((DmlShape2)this).getBodyProperties().isWatermark() : false;
    }

    /**
     * Sets a value that indicates whether the shape is used for watermarks.
     */
    @Override
    final void setWatermark(boolean value) {
        if (this.getShapeKind() == 8
                || this.getShapeKind() == 0) {
            DmlShape2 dmlShape = (DmlShape2) this;
            if (dmlShape.getTextBody() == null)
                dmlShape.setTextBody(new LayoutShape());
            dmlShape.getBodyProperties().setWatermark(value);
        }
    }

    @Override
    final int getCompression() {
        // The stored compression is mapped through MergeUtil in both directions; other kinds read
        // 0 and ignore writes.
        return (this.getShapeKind() == 8
                || this.getShapeKind() == 0)
                ? MergeUtil.toCompression(((DmlShape2)this).getBodyProperties().getCompression()) : 0;
    }

    @Override
    final void setCompression(int value) {
        if (this.getShapeKind() == 8
                || this.getShapeKind() == 0) {
            DmlShape2 dmlShape = (DmlShape2) this;
            if (dmlShape.getTextBody() == null)
                dmlShape.setTextBody(new LayoutShape());
            dmlShape.getBodyProperties().setCompression(MergeUtil.fromCompression(value));
        }
    }

    @Override
    final int getFillType() {
        ScaledShape shapeSetup;
        // A ScaledShape frame reports its original width, except kind 10, which converts the
        // shape's current width from points to EMUs. A plain frame reports its truncated width.
        if ((shapeSetup = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this.getStroke(), ScaledShape.class)) != null) {
            if (this.getShapeKind() == 10) {
                return ObjectUtil.pointToEmu(this.shape.getWidth());
            }
            return (int) shapeSetup.getOriginalWidth();
        }
        return this.getFrameWidth();
    }

    @Override
    final int getLineStyle() {
        ScaledShape shapeSetup;
        // Height counterpart of getFillType, with the same kind 10 exception and the same
        // plain-frame fallback.
        if ((shapeSetup = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(this.getStroke(), ScaledShape.class)) != null) {
            if (this.getShapeKind() == 10) {
                return ObjectUtil.pointToEmu(this.shape.getHeight());
            }
            return (int) shapeSetup.getOriginalHeight();
        }
        return this.getFrameHeight();
    }

    final int getFrameWidth() {
        return (int)this.getStroke().getWidth();
    }

    final int getFrameHeight() {
        return (int)this.getStroke().getHeight();
    }

    @Override
    final int getShadowType() {
        // Reads the frame's horizontal offset truncated to int; setFillType writes this same
        // value.
        return (int)(getStroke() instanceof ScaledShape
                ? ((ScaledShape) getStroke()).getOffsetX3()
                : getStroke().getOffsetX());
    }

    @Override
    final void setFillType(int value) {
        // Writes the horizontal offset that getShadowType reads: offsetX3 on a ScaledShape, the
        // plain offset otherwise.
        if (getStroke() instanceof ScaledShape) {
            ((ScaledShape)getStroke()).setOffsetX3(value);
        } else {
            getStroke().setOffsetX(value);
        }
    }

    @Override
    final int getAnchorType() {
        // Reads the vertical offset truncated to int, using offsetY4 when the frame is a
        // ScaledShape.
        return (int)(this.getStroke() instanceof ScaledShape
                ? ((ScaledShape) this.getStroke()).getOffsetY4()
                : this.getStroke().getOffsetY());
    }

    @Override
    final void setAnchorType(int value) {
        if (this.getStroke() instanceof ScaledShape)
            ((ScaledShape)this.getStroke()).setOffsetY3(value);
        else
            this.getStroke().setOffsetY(value);
    }

    @Override
    boolean getAspectRatioLocked() {
        // Top-level shapes use attribute 120 when present. Child shapes use property 3 of the fill
        // properties of the shape's format, and with neither set the result is false.
        if (this.shape.isTopLevel()) {
            if (this.shape.getShapeAttrs().containsAttr(120)) {
                return (boolean)this.shape.getShapeAttrs().getAttr(120);
            }
        } else {
            ShapeFormatBase format;
            Object straved;
            if ( (straved = (format = this.shape.getDmlFormat()).docProperties.getFill().getProperties().getProperty(3)) != null) {
                return (boolean)straved;
            }
        }
        return false;
    }

    @Override
    void setAspectRatioLocked(boolean value) {
        // Top-level shapes also get attribute 120. Property 3 on the shape format's fill
        // properties is written for every shape, so docProperties and its fill must exist.
        if (this.shape.isTopLevel()) {
            this.shape.getShapeAttrs().setAttr(120, value);
        }
        ShapeFormatBase format;
        (format = this.shape.getDmlFormat()).docProperties.getFill().getProperties().setProperty(3, value);
    }

    @Override
    final ShapeAttributes2 getImageData() {
        return null;
    }
    
    /**
     * The parent node comes straight from the attached shape.
     */
    final Node getParentElement() {
        return this.shape.getParentNode();
    }
    
    final boolean isRightToLeft() {
        return rightToLeft;
    }

    final void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    final ColorReference getTextOptions() {
        return textOptions;
    }

    final void setTextOptions(ColorReference textOptions) {
        this.textOptions = textOptions;
    }
    
    final CopyableFormat getDocProperties() {
        return docProperties;
    }
    final void setDocProperties(CopyableFormat docProperties) {
        this.docProperties = docProperties;
    }

    final ShapeBase getShapeBase() {
        return shape;
    }
    
    /**
     * Read by getLayoutFlow together with the body's text direction.
     */
    private boolean rightToLeft;
    
    private ColorReference textOptions; 
    private CopyableFormat docProperties;

    protected GraphicsState frame;

    /**
     * Object.clone gives a shallow copy, which deepCopy then deepens field by field. The checked
     * exception is rethrown unchecked so callers need not declare it.
     */
    protected Object memberwiseClone() {
        try {
            return clone();
        } catch(CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
