package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.cad.engine.core.system.Enum;

/**
 * Types of entities in graphic data.
 */
public final class EntityType extends Enum {

    /**
     * The unknown.
     */
    public static final int UNKNOWN = 0;
    /**
     * Circle.
     */
    public static final int CIRCLE = 2;
    /**
     * Circular arc.
     */
    public static final int CIRCULAR_ARC = 4;
    /**
     * Polyline.
     */
    public static final int POLYLINE = 6;
    /**
     * Polygon.
     */
    public static final int POLYGON = 7;
    /**
     * Text.
     */
    public static final int TEXT = 10;
    /**
     * Text using a single-byte string.
     *
     * @see EntityType#TEXT
     */
    public static final int TEXT2 = 11;
    /**
     * Sets the current draw color.
     */
    public static final int SUBENT_COLOR = 14;
    /**
     * Sets the current layer index.
     */
    public static final int SUBENT_LAYER_INDEX = 16;
    /**
     * Sets the current line type.
     */
    public static final int SUBENT_LINE_TYPE = 18;
    /**
     * Sets the current marker type.
     */
    public static final int SUBENT_MARKER = 19;
    /**
     * Sets the fill mode.
     */
    public static final int SUBENT_FILL_ON = 20;
    /**
     * Sets the current true color.
     */
    public static final int SUBENT_TRUE_COLOR = 22;
    /**
     * Sets the current line weight.
     */
    public static final int SUBENT_LINE_WEIGHT = 23;
    /**
     * Sets the current line type scale.
     */
    public static final int SUBENT_LT_SCALE = 24;
    /**
     * Sets the current line thickness.
     */
    public static final int SUBENT_THICKNESS = 25;
    /**
     * Sets the plot style for the following objects.
     */
    public static final int SUBENT_PLST_NAME = 26;
    /**
     * Pushes a clipping region.
     */
    public static final int PUSH_CLIP = 27;
    /**
     * Pops the clipping region.
     */
    public static final int POP_CLIP = 28;
    /**
     * Pushes a model transform.
     */
    public static final int MODEL_XFORM_PUSH = 29;
    /**
     * Pushes a model transform (second form).
     */
    public static final int MODEL_XFORM_PUSH2 = 30;
    /**
     * Pops the model transform.
     */
    public static final int MODEL_XFORM_POP = 31;
    /**
     * Polyline with a normal.
     */
    public static final int POLYLINE_WITH_NORMAL = 32;
    /**
     * Unicode text.
     */
    public static final int TEXT_UN = 38;

    static {
        // This runs once, when EntityType is first initialised, so the registry exists before any
        // lookup through Enum by this class.
        Enum.register(new Registry());
    }

    /**
     * Private so the class is never instantiated; it only holds int constants.
     */
    private EntityType() {
    }

    /**
     * Every constant above needs an addConstant line here with the same number, or the names and
     * values disagree. The values have gaps, and GraphicsDataReader turns any number without a
     * case, UNKNOWN included, into UnknownEntity.
     */
    private static final class Registry extends SimpleEnum {
        public Registry() {
            super(EntityType.class, Integer.class);
            addConstant("Unknown", 0L);
            addConstant("Circle", 2L);
            addConstant("CircularArc", 4L);
            addConstant("Polyline", 6L);
            addConstant("Polygon", 7L);
            addConstant("Text", 10L);
            addConstant("Text2", 11L);
            addConstant("SubentColor", 14L);
            addConstant("SubentLayerIndex", 16L);
            addConstant("SubentLineType", 18L);
            addConstant("SubentMarker", 19L);
            addConstant("SubentFillOn", 20L);
            addConstant("SubentTrueColor", 22L);
            addConstant("SubentLineWeight", 23L);
            addConstant("SubentLTScale", 24L);
            addConstant("SubentThickness", 25L);
            addConstant("SubentPlstName", 26L);
            addConstant("PushClip", 27L);
            addConstant("PopClip", 28L);
            addConstant("ModelXFormPush", 29L);
            addConstant("ModelXFormPush2", 30L);
            addConstant("ModelXFormPop", 31L);
            addConstant("PolylineWithNormal", 32L);
            addConstant("TextUn", 38L);
        }
    }
}
