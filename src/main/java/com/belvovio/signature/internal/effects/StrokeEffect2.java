/*
 * Stroke layer effect: it reads its settings from a descriptor, draws a stroke inside, across or
 * outside the layer edge, and writes edited settings back. The constructor keeps the descriptor,
 * and loadProperties picks a PaintStrategy from the PntT item, binds it, then copies the scalar
 * items into fields. apply dispatches on styleIndex to StrokeEffect passes that all use the
 * strategy's fill source. writeToDescriptor updates the same descriptor in place and ends with
 * strategy.save for the fill. createDescriptor builds a fresh default descriptor for a given fill
 * type.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.gradient.ObservableElement;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;

public class StrokeEffect2 implements LayerEffect
{
    /**
     * Indexes 0–7 are the scalar items handled by writeToDescriptor, 8–10 the stroke positions
     * read by styleIndexOf, and 11–13 the fill kinds read by fillTypeOf.
     */
    private static final KeywordTable keyNames = new KeywordTable(
      "enab", "present", "showInDialog", "Md  ", "Opct", "Sz  ", "Styl"
      , "overprint", "InsF", "CtrF", "OutF", "SClr", "GrFl", "Ptrn");
    private boolean enabled = true;
    /**
     * Blend-mode key taken from the "Md  " item and returned by getBlendMode.
     */
    private long color;
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    private final DescriptorObject descriptor;
    /**
     * Stroke position: 0 inside, 1 center, 2 outside; apply returns an all-zero buffer for any
     * other value.
     */
    private short styleIndex;
    private boolean overprint;
    private int size;
    /**
     * Fill chosen from the PntT item; its source feeds every stroke pass, and save writes it back.
     */
    private PaintStrategy strategy;

    public StrokeEffect2(KeyedResource source) { this.descriptor = (DescriptorObject) source; loadProperties(source, this); }

    public static DescriptorObject createDescriptor(int fillType)
    {
        BooleanItem enado = new BooleanItem(new ClassIdentifier("enab"));
        enado.setValue(true);
        BooleanItem present = new BooleanItem(new ClassIdentifier("present"));
        present.setValue(true);
        BooleanItem showInDialog = new BooleanItem(new ClassIdentifier("showInDialog"));
        showInDialog.setValue(true);
        // The blend mode comes from a fixed key turned into its descriptor name.
        EnumItem md = new EnumItem(new ClassIdentifier("Md  "), new ClassIdentifier("BlnM"), new ClassIdentifier(PsdColorDescriptors.keyToBlendMode(1852797549L)));
        EnumItem pntT =
          new EnumItem(new ClassIdentifier("PntT"), new ClassIdentifier("FrFl"), fillColorKey(fillType));
        DoubleValue opct = new DoubleValue(new ClassIdentifier("Opct"));
        opct.setValue(100.0d);
        DoubleValue sz = new DoubleValue(new ClassIdentifier("Sz  "));
        sz.setValue(2d);
        EnumItem styl = new EnumItem(new ClassIdentifier("Styl"), new ClassIdentifier("FStl"), new ClassIdentifier("InsF"));
        BooleanItem overprint = new BooleanItem(new ClassIdentifier("overprint"));
        overprint.setValue(false);

        // The fill items are not listed here; the strategy's apply adds them once the descriptor
        // exists.
        KeyedResource[] items =
          new KeyedResource[] {enado, present, showInDialog, md, pntT, opct, sz, overprint, styl};
        DescriptorObject descriptor = new DescriptorObject(new ClassIdentifier("FrFX"), ClassIdentifier.emptyId(), StringUtils.DEFAULT_VALUE, items);
        createStrategy(fillType).apply(descriptor);

        return descriptor;
    }

    private static void loadProperties(KeyedResource source, StrokeEffect2 effect)
    {
        DescriptorObject descriptor = (DescriptorObject) source;
        // The strategy is chosen and bound before the scalar fields are read, so loading needs a
        // PntT item in the descriptor.
        effect.strategy = findStrategy(descriptor);
        effect.strategy.bind(descriptor);

        // Keys are matched by exact string, so padded keys such as "Sz  " need their trailing
        // spaces; keys with no branch are ignored.
        for (KeyedResource item : descriptor.getItems()) {
            String key = item.getKeyName().getName();
            if (StringUtils.areEqual(key,"present")) {
                effect.present = ((BooleanItem) item).getValue();
            }
            else if (StringUtils.areEqual(key,"showInDialog")) {
                effect.showInDialog = ((BooleanItem) item).getValue();
            }
            else if (StringUtils.areEqual(key,"Md  ")) {
                effect.color = PsdColorDescriptors.blendModeToKey((EnumItem) item);
            }
            else if (StringUtils.areEqual(key,"Opct")) {
                // Converts the percentage to 0–255: 100 gives 255.0 + 0.5 = 255.5 before
                // TypeUtils.toByte.
                effect.opacity = TypeUtils.toByte((((DoubleValue) item).getValue() * 2.55 + 0.5));
            }
            else if (StringUtils.areEqual(key,"enab")) {
                effect.enabled = ((BooleanItem) item).getValue();
            }
            else if (StringUtils.areEqual(key,"Sz  ")) {
                // The size is kept as an int, so a fractional descriptor size is narrowed by
                // TypeUtils.toInt.
                effect.size = TypeUtils.toInt(((DoubleValue) item).getValue());
            }
            else if (StringUtils.areEqual(key,"Styl")) {
                effect.styleIndex = styleIndexOf(((EnumItem) item).getEnumValue());
            }
            else if (StringUtils.areEqual(key,"overprint")) {
                effect.overprint = ((BooleanItem) item).getValue();
            }
        }
    }

    private static PaintStrategy findStrategy(DescriptorObject descriptor)
    {
        // Only the first PntT item counts; without one the result stays null.
        PaintStrategy strategy = null;
        for (KeyedResource item : descriptor.getItems()) {
            if (StringUtils.areEqual(item.getKeyName().getName(),"PntT")) {
                strategy =
                  createStrategy(fillTypeOf(((EnumItem) item).getEnumValue()));
                break;
            }
        }

        return strategy;
    }

    private static PaintStrategy createStrategy(int fillType)
    {
        PaintStrategy strategy;
        // Fill type 1 makes a gradient and 2 a pattern; any other value, including the 0 from an
        // unrecognized PntT, makes a solid color.
        switch (fillType) {
            case 1:
                strategy = new GradientFill();
                break;
            case 2:
                strategy = new PatternFill();
                break;
            default:
                strategy = new SolidPaintStrategy();
                break;
        }

        return strategy;
    }

    private static short styleIndexOf(ClassIdentifier name)
    {
        short style = 0;
        String key = name.getName();
        // Maps InsF, CtrF and OutF (table indexes 8–10) to 0–2; any other name gives 0, the inside
        // stroke.
        switch (keyNames.indexOf(key)) {
            case 8:
                style = 0 ;
                break;
            case 9:
                style = 1;
                break;
            case 10:
                style = 2;
                break;
        }

        return style;
    }

    private static ClassIdentifier styleName(short index)
    {
        switch (index) {
            case 0:
                return new ClassIdentifier("InsF");
            case 1:
                return new ClassIdentifier("CtrF");
            case 2:
                return new ClassIdentifier("OutF");
        }

        // Indexes outside 0–2 have no name and produce the empty identifier.
        return ClassIdentifier.emptyId();
    }

    private static int fillTypeOf(ClassIdentifier name)
    {
        int fillType = 0;
        String key = name.getName();
        // GrFl (index 12) gives 1 and Ptrn (index 13) gives 2; SClr and unknown names fall back to
        // 0, the solid fill.
        switch (keyNames.indexOf(key)) {
            case 12:
                fillType = 1;
                break;
            case 13:
                fillType = 2;
                break;
        }
        return fillType;
    }

    private static ClassIdentifier fillColorKey(int fillType)
    {
        switch (fillType) {
            case 1:
                return new ClassIdentifier("GrFl");
            case 2:
                return new ClassIdentifier("Ptrn");
            default:
                return new ClassIdentifier("SClr");
        }
    }

    /**
     * Every stroke pass is built with the element returned here.
     */
    public final ObservableElement getFillSource() { return strategy.getSource(); }

    /**
     * Is enabled
     */
    @Override
    public final boolean isEnabled() { return this.enabled; }
    public final void setEnabled(boolean value) { this.enabled = value; }

    /**
     * Blend mode.
     */
    @Override
    public final long getBlendMode() { return this.color; }

    /**
     * Opacity
     */
    @Override
    public final byte getOpacity() { return this.opacity; }

    /**
     * Size
     */
    public final void setSize(int value) { this.size = value; }

    /**
     * Layer Effect Kind
     */
    @Override
    public final int getTypeId() { return 8; }

    /**
     * Position of stroke.
     */
    public final void setStyleIndex(short value) { styleIndex = value; }

    @Override
    public final Pair<int[], Rectangle2> apply(int[] input, RenderState activeRs, Rectangle2 bounds,
                              Point2 referencePoint, Point2 scale, PsdLayer layer) {
        Pair<int[], Rectangle2> res;
        switch (styleIndex)
        {
            // Each case returns a new buffer of the input length together with the unchanged
            // bounds.
            case 0:
                res = applyInsideStroke(input, bounds, referencePoint, scale);
                break;
            case 1:
                res = applyCenterStroke(input, bounds, referencePoint, scale);
                break;
            case 2:
                res = applyOutsideStroke(input, bounds, referencePoint, scale);
                break;
            default:
                res = new Pair<int[], Rectangle2>(new int[input.length], bounds);
                break;
        }

        return res;
    }

    /**
     * Apply Inside stroke
     */
    private Pair<int[], Rectangle2> applyInsideStroke(int[] input, Rectangle2 bounds, Point2 referencePoint, Point2 scale)
    {
        // One StrokeEffect pass at location 0 with the full size fills this buffer.
        int[] o = new int[input.length];
        (new StrokeEffect(getFillSource(), (short)0, size)).applyTo(bounds, input, referencePoint, scale, o);
        return new Pair<int[], Rectangle2>(o, bounds);
}

    /**
     * Apply Center stroke
     */
    private Pair<int[], Rectangle2> applyCenterStroke(int[] input, Rectangle2 bounds, Point2 referencePoint, Point2 scale)
    {
        // The size is split evenly: size 5 gives 2.5 to the outer pass at location 2 and 2.5 to
        // the inner pass at location 0, and both passes write into the same buffer o.
        double innerSize = size / 2d;
        double outerSize = size / 2d;
        int[] o = new int[input.length];
        (new StrokeEffect(getFillSource(), (short)2, outerSize)).applyTo(bounds, input, referencePoint, scale, o);
        (new StrokeEffect(getFillSource(), (short)0, innerSize)).applyTo(bounds, input, referencePoint, scale, o);
        return new Pair<int[], Rectangle2>(o, bounds);
    }

    private Pair<int[], Rectangle2> applyOutsideStroke(int[] input, Rectangle2 bounds, Point2 referencePoint, Point2 scale)
    {
        // Same as the inside stroke, but at location 2.
        int[] o = new int[input.length];
        (new StrokeEffect(getFillSource(), (short)2, size)).applyTo(bounds, input, referencePoint, scale, o);
        return new Pair<int[], Rectangle2>(o, bounds);
    }

    @Override
    public final void writeToDescriptor()
    {
        // Items outside indexes 0–7, such as PntT and the fill items, are not touched here;
        // strategy.save writes the fill.
        for (KeyedResource item : this.descriptor.getItems()) {
            switch (keyNames.indexOf(item.getKeyName().getName())) {
                case 0: {
                    ((BooleanItem) item).setValue(enabled);
                    break;
                }
                case 1: {
                    ((BooleanItem) item).setValue(present);
                    break;
                }
                case 2: {
                    ((BooleanItem) item).setValue(showInDialog);
                    break;
                }
                case 3: {
                    ((EnumItem) item).setEnumValue(new ClassIdentifier(PsdColorDescriptors.keyToBlendMode(color)));
                    break;
                }
                case 4: {
                    ((DoubleValue) item).setValue((opacity & 0xFF) / (double)255 * 100);
                    break;
                }
                case 5: {
                    ((DoubleValue) item).setValue(size);
                    break;
                }
                case 6: {
                    ((EnumItem) item).setEnumValue(styleName(styleIndex));
                    break;
                }
                case 7: {
                    ((BooleanItem) item).setValue(overprint);
                    break;
                }
            }
        }

        strategy.save();
    }
}
