package com.belvovio.signature.internal.c.a.i.internal.flags;

import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.AnimationProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.BackgroundProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.BorderProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.BorderRadiusProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.ColumnProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.FlexProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.FontProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.GridProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.InsetProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.ListStyleProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.MarginProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.OutlineProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.OverflowProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.PaddingProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.PageProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.TextProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.accessors.TransitionProperties;
import com.belvovio.signature.internal.ported.platform.runtime.internal.array.ThreadStatic;
import com.belvovio.signature.internal.ported.platform.runtime.internal.conversion.Converter;
import com.belvovio.signature.internal.css.converters.HandlerRegistry;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlEntity;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngine;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.base.impl.internal.values.StyleMap;
import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.drawing.internal.colors.ElementStyle;
import com.belvovio.signature.internal.drawing.internal.colors.StyleNode;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.AnchorValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ArrowValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.BorderValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.BoxValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.BrushValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ChildValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ClipValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ColorValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ContentValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.CounterValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.CursorValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.DisplayValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ElementValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.FillValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.FontValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.GradientValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.LayoutValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.LengthValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.LineValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.MarginValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.NumberValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.OffsetValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.OutlineValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.PaddingValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.RadiusValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ScrollValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ShadowValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ShapeValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.SizeValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.SourceValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.SpacingValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.StrokeValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.TextValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.TextureValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.TransformValue;
import com.belvovio.signature.internal.ported.platform.runtime.internal.values.ValueSet;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AlignItems;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.Alignment;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AlignmentBaseline;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundOrigin;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BreakPolicy;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.CaptionSide;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.ClearMode;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssDominantBaseline;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssVisibility;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.Direction;
import com.belvovio.signature.internal.c.a.i.internal.enums2.FlexAlignment;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Hyphenation;
import com.belvovio.signature.internal.c.a.i.internal.enums2.LineBreak;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.ListStylePosition;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.ListStyleType;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.MixBlendMode;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ObjectFit2;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.Overflow;
import com.belvovio.signature.internal.c.a.i.internal.enums2.OverflowWrap;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PageBreak;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.PointerEvents;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.Position;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.Resize;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.RubyAlign;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.ShapeRendering;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.TableLayout;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.TextAlign;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.TextDecoration;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextOrientation;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextTransform;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextUnderlinePosition;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TransformStyle;
import com.belvovio.signature.internal.c.a.i.internal.enums2.UnicodeBidi;
import com.belvovio.signature.internal.ported.platform.runtime.internal.keywords.ValueKind;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Visibility;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Visibility2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WhiteSpace;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WhiteSpaceCollapse;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WordBreak;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WordWrap;
import com.belvovio.signature.internal.ported.platform.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.ported.platform.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.ported.platform.runtime.system.collections.Generic.IGenericList;

/**
 * A <code>PropertyContext</code> exposes the style property values of an <code>XmlEntity</code>
 * for a given pseudo selector.
 */
public class PropertyContext extends FormatOptionRules {
    /**
     * The depth is stored per thread and shared by every context running on that thread. Each
     * thread starts at 0 and keeps whatever setDepth last stored, since nothing in this class
     * resets it.
     */
    @ThreadStatic
    private static final ThreadLocal<Integer> depthCounter = new ThreadLocal() {
        /**
         * Returns the default value.
         *
         * @return The default value.
         */
        protected Integer defaultDepth() {
            // Zero is the starting depth for any thread that has not yet called setDepth.
            return 0;
        }

        /**
         * Returns the default value.
         *
         * @return The default value.
         */
        @Override
        protected Object initialValue() {
            return defaultDepth();
        }
    };
    private final StyleNode environment;
    private final XmlEntity owner;
    private final StyleEngine lookup;

    private final String key;
    private StyleMap table;
    private PropertyContext previousContext = null;
    private PropertyContext nextContext = null;
    private ValueSet cachedStorage = null;

    /**
     * Initializes a new instance of the
     * {@link PropertyContext}
     * class.
     *
     * @param owner The element.
     */
    public PropertyContext(XmlEntity owner) {
        // The default selector leads to a null key, so this context shares the style map cached
        // for the element itself.
        this(owner, PseudoSelector.DEFAULT);
    }

    /**
     * Initializes a new instance of the
     * {@link PropertyContext}
     * class.
     *
     * @param owner   The element.
     * @param context the context to use
     */
    public PropertyContext(XmlEntity owner, PseudoSelector context) {
        super();
        this.owner = owner;
        // The owner's node must be a StyleNode whose engine is a StyleEngine. The engine obtained
        // here serves every index lookup and value resolution of this context.
        environment = TypeHelper.cast(owner.getNode(), StyleNode.class);
        lookup = (StyleEngine) environment.getEngine();
        // The default selector maps to a null key. getNamedOptions receives that same key when it
        // is called with null.
        if (context.equals(PseudoSelector.DEFAULT)) {
            key = null;
        } else {
            // Every other selector is turned into its string form by the registered handler. That
            // string keys both the cached style map and every value resolution made by this
            // context.
            key = HandlerRegistry.findHandler(PseudoSelector.class).toValue(context);
        }

        // the style map is built once per element and pseudo selector, then cached on the element
        table = ((ElementStyle) owner).getStyleMap(key);
        // A null map means nothing has been cached yet for this key. The owner must implement
        // ElementStyle, or these casts throw ClassCastException. The engine builds the map once,
        // and later contexts for the same element and key reuse it.
        if (table == null) {
            table = lookup.buildStyleMap(owner, key);
            ((ElementStyle) owner).setStyleMap(key, table);
        }
    }

    /**
     * Gets the set properties of current element
     *
     * @return a snapshot of the style map
     */
    public Snapshot getRules() {
        // A new Snapshot is created on every call, but it wraps the map shared with this context.
        return new Snapshot(table, environment);
    }

    /**
     * Gets the context for the parent of this element
     *
     * @return the property context
     */
    public PropertyContext getParentContext() {
        // A new context is built on each call, on the same owner under the PARENT selector.
        return withScope(PseudoSelector.PARENT);
    }

    /**
     * Gets the CSS property context for the next child.
     *
     * @return the child context
     */
    public PropertyContext getChildContext() {
        return withScope(PseudoSelector.CHILD);
    }

    /**
     * Get the element depth
     *
     * @return the element depth
     */
    public static int getDepth() {
        // The stored Integer is never null here. The initial value is 0, and setDepth only stores
        // boxed int values, so unboxing is safe to rely on.
        return depthCounter.get();
    }

    /**
     * Sets the element depth
     *
     * @param value the element depth to set
     */
    public static void setDepth(int value) {
        // This affects only the calling thread. Other threads keep their own depth.
        depthCounter.set(value);
    }

    /**
     * Gets the CSS property context for the next element on the same level.
     *
     * @return the context
     */
    public PropertyContext getNextContext() {
        // The next context is created once and then reused by this instance. Most other navigation
        // methods build a new context on every call.
        if (nextContext == null) {
            PropertyContext context = withScope(PseudoSelector.NEXT);
            nextContext = context;
            return context;
        }
        return nextContext;
    }

    /**
     * Gets the CSS property context for the previous element on the same level.
     *
     * @return the property context
     */
    public PropertyContext getPreviousContext() {
        // Cached after the first call, like getNextContext. The cached context is never rebuilt by
        // this instance.
        if (previousContext == null) {
            PropertyContext context = withScope(PseudoSelector.PREVIOUS);
            previousContext = context;
            return context;
        }
        return previousContext;
    }

    /**
     * Gets the CSS property context for the last child.
     *
     * @return the property context
     */
    public PropertyContext getLastChild() {
        return withScope(PseudoSelector.LAST_CHILD);
    }

    /**
     * Gets the CSS property context for the first child.
     *
     * @return the property context
     */
    public PropertyContext getFirstChild() {
        return withScope(PseudoSelector.FIRST_CHILD);
    }

    /**
     * Gets the context for the parent node of the element
     *
     * @return the parent context
     */
    public PropertyContext getParentNode() {
        return withScope(PseudoSelector.PARENT_NODE);
    }

    /**
     * Gets the next sibling context
     *
     * @return the context
     */
    public PropertyContext getNextSibling() {
        return withScope(PseudoSelector.NEXT_SIBLING);
    }

    /**
     * Gets the previous sibling context.
     *
     * @return the context
     */
    public PropertyContext getPreviousSibling() {
        return withScope(PseudoSelector.PREVIOUS_SIBLING);
    }

    /**
     * Gets the last sibling context.
     *
     * @return the context
     */
    public PropertyContext getLastSibling() {
        return withScope(PseudoSelector.LAST_SIBLING);
    }

    /**
     * Get the root context.
     *
     * @return the context
     */
    public PropertyContext getRoot() {
        return withScope(PseudoSelector.ROOT);
    }

    /**
     * Gets the {@link AnimationProperties} group of properties
     *
     * @return the accessor
     */
    public AnimationProperties getAnimationProperties() {
        // Each call creates a new group accessor around this context. No group accessor is cached,
        // so callers that need one repeatedly should keep the instance.
        return new AnimationProperties(this);
    }

    /**
     * Gets the {@link ValueKind} property's options
     *
     * @return {@link ValueKind} property's options
     */
    public ValueKind getValueKind() {
        return getKeyword(PropertyId.VALUE_KIND, ValueKind.class);
    }

    /**
     * Gets the {@link ShapeValue} property's options
     *
     * @return {@link ShapeValue} property's options
     */
    public ShapeValue getShapeValue() {
        return ShapeValue.from(getOptions(PropertyId.SHAPE));
    }

    /**
     * Gets the {@link AlignmentBaseline} property's options
     *
     * @return {@link AlignmentBaseline} property's options
     */
    public AlignmentBaseline getAlignmentBaseline() {
        return getKeyword(PropertyId.ALIGNMENT_BASELINE, AlignmentBaseline.class);
    }

    /**
     * Gets the {@link AlignItems} property's options
     *
     * @return {@link AlignItems} property's options
     */
    public AlignItems getAlignItems() {
        return getKeyword(PropertyId.ALIGN_ITEMS, AlignItems.class);
    }

    /**
     * Gets the {@link AlignItems} property's options
     *
     * @return {@link AlignItems} property's options
     */
    public AlignItems getJustifyItems() {
        return getKeyword(PropertyId.JUSTIFY_ITEMS, AlignItems.class);
    }

    /**
     * Gets the {@link ContentValue} property's options
     *
     * @return {@link ContentValue} property's options
     */
    public ContentValue getContentValue() {
        return ContentValue.from(getOptions(PropertyId.CONTENT));
    }

    /**
     * Gets the {@link BackgroundProperties} group of properties
     *
     * @return the accessor
     */
    public BackgroundProperties getBackgroundProperties() {
        return new BackgroundProperties(this);
    }

    /**
     * Gets the {@link SizeValue} property's options
     *
     * @return {@link SizeValue} property's options
     */
    public SizeValue getSizeValue() {
        return SizeValue.from(getOptions(PropertyId.SIZE));
    }

    /**
     * Gets the {@link Visibility2} property's options
     *
     * @return {@link Visibility2} property's options
     */
    public Visibility2 getBackfaceVisibility() {
        return getKeyword(PropertyId.BACKFACE_VISIBILITY, Visibility2.class);
    }

    /**
     * Gets the {@link BorderProperties} group of properties
     *
     * @return the accessor
     */
    public BorderProperties getBorderProperties() {
        return new BorderProperties(this);
    }

    /**
     * Gets the {@link BorderRadiusProperties} group of properties
     *
     * @return the accessor
     */
    public BorderRadiusProperties getBorderRadiusProperties() {
        return new BorderRadiusProperties(this);
    }

    /**
     * Gets the {@link LengthValue} property's options
     *
     * @return {@link LengthValue} property's options
     */
    public LengthValue getLengthValue() {
        return LengthValue.from(getOptions(PropertyId.LENGTH));
    }

    /**
     * Gets the {@link Choice2} property's options
     *
     * @return {@link Choice2} property's options
     */
    public Choice2 getChoice2() {
        return getKeyword(PropertyId.CHOICE_2, Choice2.class);
    }

    /**
     * Gets the {@link Choice4} property's options
     *
     * @return {@link Choice4} property's options
     */
    public Choice4 getChoice4() {
        return getKeyword(PropertyId.CHOICE_4, Choice4.class);
    }

    /**
     * Gets the {@link ChildValue} property's options
     *
     * @return {@link ChildValue} property's options
     */
    public ChildValue getChildValue() {
        return ChildValue.from(getOptions(PropertyId.CHILD_VALUE));
    }

    /**
     * Gets the {@link SourceValue} property's options
     *
     * @return {@link SourceValue} property's options
     */
    public SourceValue getSourceValue() {
        return SourceValue.from(getOptions(PropertyId.SOURCE));
    }

    /**
     * Gets the {@link Color2} property's options
     *
     * @return {@link Color2} property's options
     */
    public Color2 getColor() {
        return resolveColor(PropertyId.COLOR);
    }

    /**
     * Gets the {@link ValueSet} property's options
     *
     * @return {@link ValueSet} property's options
     */
    public ValueSet getStorage() {
        // The value set is computed on the first call and then kept for the lifetime of this
        // instance. Values resolved later are not seen through this context.
        if (cachedStorage == null) {
            // The STORAGE part is resolved under this context's key. The GRADIENT part is always
            // resolved with a null selector, which is the key used by the default pseudo selector,
            // whatever selector this context was built for.
            ValueSet valueSet = ValueSet.from(getOptions(PropertyId.STORAGE),
                    getNamedOptions(PropertyId.GRADIENT, (String) null));
            cachedStorage = valueSet;
            return valueSet;
        }
        return cachedStorage;
    }

    /**
     * Gets the {@link ColumnProperties} group of properties
     *
     * @return the accessor
     */
    public ColumnProperties getColumnProperties() {
        return new ColumnProperties(this);
    }

    /**
     * Gets the {@link DisplayValue} property's options
     *
     * @return {@link DisplayValue} property's options
     */
    public DisplayValue getDisplayOutside() {
        return DisplayValue.from(getOptions(PropertyId.DISPLAY_OUTSIDE));
    }

    /**
     * Gets the {@link DisplayValue} property's options
     *
     * @return {@link DisplayValue} property's options
     */
    public DisplayValue getDisplayInside() {
        return DisplayValue.from(getOptions(PropertyId.DISPLAY_INSIDE));
    }

    /**
     * Gets the {@link BoxValue} property's options
     *
     * @return {@link BoxValue} property's options
     */
    public BoxValue getBoxValue() {
        return BoxValue.from(getOptions(PropertyId.BOX));
    }

    /**
     * Gets the {@link RadiusValue} property's options
     *
     * @return {@link RadiusValue} property's options
     */
    public RadiusValue getRadiusValue() {
        return RadiusValue.from(getOptions(PropertyId.RADIUS));
    }

    /**
     * Gets the {@link BackgroundOrigin} property's options
     *
     * @return {@link BackgroundOrigin} property's options
     */
    public BackgroundOrigin getBackgroundOrigin() {
        return getKeyword(PropertyId.BACKGROUND_ORIGIN, BackgroundOrigin.class);
    }

    /**
     * Gets the {@link Choice9} property's options
     *
     * @return {@link Choice9} property's options
     */
    public Choice9 getGridColumnChoice() {
        return getKeyword(PropertyId.GRID_COLUMN, Choice9.class);
    }

    /**
     * Gets the {@link Choice9} property's options
     *
     * @return {@link Choice9} property's options
     */
    public Choice9 getGridRowChoice() {
        return getKeyword(PropertyId.GRID_ROW, Choice9.class);
    }

    /**
     * Gets the {@link Choice9} property's options
     *
     * @return {@link Choice9} property's options
     */
    public Choice9 getGridAreaChoice() {
        return getKeyword(PropertyId.GRID_AREA, Choice9.class);
    }

    /**
     * Gets the {@link CaptionSide} property's options
     *
     * @return {@link CaptionSide} property's options
     */
    public CaptionSide getCaptionSide() {
        return getKeyword(PropertyId.CAPTION_SIDE, CaptionSide.class);
    }

    /**
     * Gets the {@link AnchorValue} property's options
     *
     * @return {@link AnchorValue} property's options
     */
    public AnchorValue getAnchorValue() {
        return AnchorValue.from(getOptions(PropertyId.ANCHOR));
    }

    /**
     * Gets the {@link CssDominantBaseline} property's options
     *
     * @return {@link CssDominantBaseline} property's options
     */
    public CssDominantBaseline getCssDominantBaseline() {
        return getKeyword(PropertyId.DOMINANT_BASELINE, CssDominantBaseline.class);
    }

    /**
     * Gets the {@link FlexProperties} group of properties
     *
     * @return the accessor
     */
    public FlexProperties getFlexProperties() {
        return new FlexProperties(this);
    }

    /**
     * Gets the {@link DisplayValue} property's options
     *
     * @return {@link DisplayValue} property's options
     */
    public DisplayValue getDisplayMode() {
        return DisplayValue.from(getOptions(PropertyId.DISPLAY_MODE));
    }

    /**
     * Gets the {@link Offset} property's options
     *
     * @return {@link Offset} property's options
     */
    public Offset getOffset() {
        return resolveOffset(PropertyId.OFFSET);
    }

    /**
     * Gets the {@link ColorValue} property's options
     *
     * @return {@link ColorValue} property's options
     */
    public ColorValue getColorValue() {
        return ColorValue.from(getOptions(PropertyId.COLOR_VALUE));
    }

    /**
     * Gets the {@link FlagSet} property's options
     *
     * @return {@link FlagSet} property's options
     */
    public FlagSet getFlagSet() {
        return getKeyword(PropertyId.FLAG_SET, FlagSet.class);
    }

    /**
     * Gets the {@link TransformValue} property's options
     *
     * @return {@link TransformValue} property's options
     */
    public TransformValue getTransformValue() {
        return TransformValue.from(getOptions(PropertyId.TRANSFORM));
    }

    /**
     * Gets the {@link TextValue} property's options
     *
     * @return {@link TextValue} property's options
     */
    public TextValue getTextValue() {
        return TextValue.from(getOptions(PropertyId.TEXT));
    }

    /**
     * Gets the {@link CssVisibility} property's options
     *
     * @return {@link CssVisibility} property's options
     */
    public CssVisibility getCssVisibility() {
        return getKeyword(PropertyId.CSS_VISIBILITY, CssVisibility.class);
    }

    /**
     * Gets the {@link ClearMode} property's options
     *
     * @return {@link ClearMode} property's options
     */
    public ClearMode getClearMode() {
        return getKeyword(PropertyId.CLEAR_MODE, ClearMode.class);
    }

    /**
     * Gets the {@link BorderValue} property's options
     *
     * @return {@link BorderValue} property's options
     */
    public BorderValue getBorderValue() {
        return BorderValue.from(getOptions(PropertyId.BORDER));
    }

    /**
     * Gets the {@link FontProperties} group of properties
     *
     * @return the accessor
     */
    public FontProperties getFontProperties() {
        return new FontProperties(this);
    }

    /**
     * Gets the {@link GridProperties} group of properties
     *
     * @return the accessor
     */
    public GridProperties getGridProperties() {
        return new GridProperties(this);
    }

    /**
     * Gets the {@link FlexAlignment} property's options
     *
     * @return {@link FlexAlignment} property's options
     */
    public FlexAlignment getFlexAlignment() {
        return getKeyword(PropertyId.FLEX_ALIGNMENT, FlexAlignment.class);
    }

    /**
     * Gets the {@link ListStyleProperties} group of properties
     *
     * @return the accessor
     */
    public ListStyleProperties getListStyleProperties() {
        return new ListStyleProperties(this);
    }

    /**
     * Gets the {@link BreakPolicy} property's options
     *
     * @return {@link BreakPolicy} property's options
     */
    public BreakPolicy getBreakPolicy() {
        return getKeyword(PropertyId.BREAK_POLICY, BreakPolicy.class);
    }

    /**
     * Gets the {@link LengthValue} property's options
     *
     * @return {@link LengthValue} property's options
     */
    public LengthValue getLetterSpacing() {
        return LengthValue.from(getOptions(PropertyId.LETTER_SPACING));
    }

    /**
     * Gets the {@link Hyphenation} property's options
     *
     * @return {@link Hyphenation} property's options
     */
    public Hyphenation getHyphenation() {
        return getKeyword(PropertyId.HYPHENATION, Hyphenation.class);
    }

    /**
     * Gets the {@link MarginProperties} group of properties
     *
     * @return the accessor
     */
    public MarginProperties getMarginProperties() {
        return new MarginProperties(this);
    }

    /**
     * Gets the {@link LengthValue} property's options
     *
     * @return {@link LengthValue} property's options
     */
    public LengthValue getLineHeight() {
        return LengthValue.from(getOptions(PropertyId.LINE_HEIGHT));
    }

    /**
     * Gets the {@link OutlineValue} property's options
     *
     * @return {@link OutlineValue} property's options
     */
    public OutlineValue getOutlineValue() {
        return OutlineValue.from(getOptions(PropertyId.OUTLINE));
    }

    /**
     * Gets the {@link LineBreak} property's options
     *
     * @return {@link LineBreak} property's options
     */
    public LineBreak getLineBreak() {
        return getKeyword(PropertyId.LINE_BREAK, LineBreak.class);
    }

    /**
     * Gets the {@link FontValue} property's options
     *
     * @return {@link FontValue} property's options
     */
    public FontValue getFontValue() {
        return FontValue.from(getOptions(PropertyId.FONT));
    }

    /**
     * Gets the {@link OutlineProperties} group of properties
     *
     * @return the accessor
     */
    public OutlineProperties getOutlineProperties() {
        return new OutlineProperties(this);
    }

    /**
     * Gets the {@link OverflowProperties} group of properties
     *
     * @return the accessor
     */
    public OverflowProperties getOverflowProperties() {
        return new OverflowProperties(this);
    }

    /**
     * Gets the {@link Compositor} group of properties
     *
     * @return the compositor
     */
    public Compositor getCompositor() {
        return new Compositor(this);
    }

    /**
     * Gets the {@link TextureValue} property's options
     *
     * @return {@link TextureValue} property's options
     */
    public TextureValue getTextureTop() {
        return TextureValue.from(getOptions(PropertyId.TEXTURE_TOP));
    }

    /**
     * Gets the {@link TextureValue} property's options
     *
     * @return {@link TextureValue} property's options
     */
    public TextureValue getTextureRight() {
        return TextureValue.from(getOptions(PropertyId.TEXTURE_RIGHT));
    }

    /**
     * Gets the {@link TextureValue} property's options
     *
     * @return {@link TextureValue} property's options
     */
    public TextureValue getTextureBottom() {
        return TextureValue.from(getOptions(PropertyId.TEXTURE_BOTTOM));
    }

    /**
     * Gets the {@link TextureValue} property's options
     *
     * @return {@link TextureValue} property's options
     */
    public TextureValue getTextureLeft() {
        return TextureValue.from(getOptions(PropertyId.TEXTURE_LEFT));
    }

    /**
     * Gets the {@link BrushValue} property's options
     *
     * @return {@link BrushValue} property's options
     */
    public BrushValue getBrushValue() {
        return BrushValue.from(getOptions(PropertyId.BRUSH));
    }

    /**
     * Gets the {@link ObjectFit2} property's options
     *
     * @return {@link ObjectFit2} property's options
     */
    public ObjectFit2 getObjectFit() {
        return getKeyword(PropertyId.OBJECT_FIT, ObjectFit2.class);
    }

    /**
     * Gets the {@link ClipValue} property's options
     *
     * @return {@link ClipValue} property's options
     */
    public ClipValue getClipValue() {
        return ClipValue.from(getOptions(PropertyId.CLIP));
    }

    /**
     * Gets the {@link PaddingProperties} group of properties
     *
     * @return the accessor
     */
    public PaddingProperties getPaddingProperties() {
        return new PaddingProperties(this);
    }

    /**
     * Gets the {@code float} property's options
     *
     * @return {@code float} property's options
     */
    public float getFloatValue() {
        // The float is the value of the offset resolved for FLOAT_VALUE.
        return resolveOffset(PropertyId.FLOAT_VALUE).getValue();
    }

    /**
     * Gets the {@code int} property's options
     *
     * @return {@code int} property's options
     */
    public int getOrphans() {
        // The resolved offset value is converted to int by TypeHelper.toInt. Order and widows are
        // read the same way.
        return TypeHelper.toInt(resolveOffset(PropertyId.ORPHANS).getValue());
    }

    /**
     * Gets the {@code int} property's options
     *
     * @return {@code int} property's options
     */
    public int getOrder() {
        return TypeHelper.toInt(resolveOffset(PropertyId.ORDER).getValue());
    }

    /**
     * Gets the {@link PageProperties} group of properties
     *
     * @return the accessor
     */
    public PageProperties getPageProperties() {
        return new PageProperties(this);
    }

    /**
     * Gets the {@link InsetProperties} group of properties
     *
     * @return the accessor
     */
    public InsetProperties getInsetProperties() {
        return new InsetProperties(this);
    }

    /**
     * Gets the {@link WordWrap} property's options
     *
     * @return {@link WordWrap} property's options
     */
    public WordWrap getWordWrap() {
        return getKeyword(PropertyId.WORD_WRAP, WordWrap.class);
    }

    /**
     * Gets the {@link Verification} group of properties
     *
     * @return the accessor
     */
    public Verification getVerification() {
        return new Verification(this);
    }

    /**
     * Gets the {@link PageBreak} property's options
     *
     * @return {@link PageBreak} property's options
     */
    public PageBreak getPageBreakBefore() {
        return getKeyword(PropertyId.PAGE_BREAK_BEFORE, PageBreak.class);
    }

    /**
     * Gets the {@link PageBreak} property's options
     *
     * @return {@link PageBreak} property's options
     */
    public PageBreak getPageBreakAfter() {
        return getKeyword(PropertyId.PAGE_BREAK_AFTER, PageBreak.class);
    }

    /**
     * Gets the {@link PageBreak} property's options
     *
     * @return {@link PageBreak} property's options
     */
    public PageBreak getPageBreakInside() {
        return getKeyword(PropertyId.PAGE_BREAK_INSIDE, PageBreak.class);
    }

    /**
     * Gets the {@link ListStylePosition} property's options
     *
     * @return {@link ListStylePosition} property's options
     */
    public ListStylePosition getListStylePosition() {
        return getKeyword(PropertyId.LIST_STYLE_POSITION, ListStylePosition.class);
    }

    /**
     * Gets the {@link Extent} group of properties
     *
     * @return the accessor
     */
    public Extent getExtent() {
        return new Extent(this);
    }

    /**
     * Gets the {@link Offset} property's options
     *
     * @return {@link Offset} property's options
     */
    public Offset getMarkerOffset() {
        return resolveOffset(PropertyId.MARKER_OFFSET);
    }

    /**
     * Gets the {@link MarginValue} property's options
     *
     * @return {@link MarginValue} property's options
     */
    public MarginValue getMarginValue() {
        return MarginValue.from(getOptions(PropertyId.MARGIN));
    }

    /**
     * Gets the {@link PaddingValue} property's options
     *
     * @return {@link PaddingValue} property's options
     */
    public PaddingValue getPaddingValue() {
        return PaddingValue.from(getOptions(PropertyId.PADDING));
    }

    /**
     * Gets the {@link ListStyleType} property's options
     *
     * @return {@link ListStyleType} property's options
     */
    public ListStyleType getListStyleType() {
        return getKeyword(PropertyId.LIST_STYLE_TYPE, ListStyleType.class);
    }

    /**
     * Gets the {@link NumberValue} property's options
     *
     * @return {@link NumberValue} property's options
     */
    public NumberValue getPaddingNumber() {
        // PADDING is also read by getPaddingValue through getOptions. This method goes through
        // resolveOffset instead.
        return resolveOffset(PropertyId.PADDING);
    }

    /**
     * Gets the {@link FillValue} property's options
     *
     * @return {@link FillValue} property's options
     */
    public FillValue getFillValue() {
        return FillValue.from(getOptions(PropertyId.FILL));
    }

    /**
     * Gets the {@link GradientValue} property's options
     *
     * @return {@link GradientValue} property's options
     */
    public IGenericList<GradientValue.Entry> getGradientList() {
        // Here GRADIENT is resolved under this context's own key, unlike getStorage, which
        // resolves it under the default selector's null key.
        return GradientValue.from(getOptions(PropertyId.GRADIENT)).getItems();
    }

    /**
     * Gets the {@link MixBlendMode} property's options
     *
     * @return {@link MixBlendMode} property's options
     */
    public MixBlendMode getMixBlendMode() {
        return getKeyword(PropertyId.MIX_BLEND_MODE, MixBlendMode.class);
    }

    /**
     * Gets the {@link SignatureContext2} group of properties
     *
     * @return the context
     */
    public SignatureContext2 getSignatureContext() {
        return new SignatureContext2(this);
    }

    /**
     * Gets the {@link Offset} property's options
     *
     * @return {@link Offset} property's options
     */
    public Offset getDashOffset() {
        return resolveOffset(PropertyId.DASH_OFFSET);
    }

    /**
     * Gets the {@link LengthValue} property's options
     *
     * @return {@link LengthValue} property's options
     */
    public LengthValue getTextIndent() {
        return LengthValue.from(getOptions(PropertyId.TEXT_INDENT));
    }

    /**
     * Gets the {@link Offset} property's options
     *
     * @return {@link Offset} property's options
     */
    public Offset getMiterLimit() {
        return resolveOffset(PropertyId.MITER_LIMIT);
    }

    /**
     * Gets the {@link ArrowValue} property's options
     *
     * @return {@link ArrowValue} property's options
     */
    public ArrowValue getArrowValue() {
        return ArrowValue.from(getOptions(PropertyId.ARROW));
    }

    /**
     * Gets the {@link TransitionProperties} group of properties
     *
     * @return the accessor
     */
    public TransitionProperties getTransitionProperties() {
        return new TransitionProperties(this);
    }

    /**
     * Gets the {@link Resize} property's options
     *
     * @return {@link Resize} property's options
     */
    public Resize getResize() {
        return getKeyword(PropertyId.RESIZE, Resize.class);
    }

    /**
     * Gets the {@link RubyAlign} property's options
     *
     * @return {@link RubyAlign} property's options
     */
    public RubyAlign getRubyAlign() {
        return getKeyword(PropertyId.RUBY_ALIGN, RubyAlign.class);
    }

    /**
     * Gets the {@link PointerEvents} property's options
     *
     * @return {@link PointerEvents} property's options
     */
    public PointerEvents getPointerEvents() {
        return getKeyword(PropertyId.POINTER_EVENTS, PointerEvents.class);
    }

    /**
     * Gets the {@link Position} property's options
     *
     * @return {@link Position} property's options
     */
    public Position getPosition() {
        return getKeyword(PropertyId.POSITION, Position.class);
    }

    /**
     * Gets the {@link Offset} property's options
     *
     * @return {@link Offset} property's options
     */
    public Offset getStopOpacity() {
        return resolveOffset(PropertyId.STOP_OPACITY);
    }

    /**
     * Gets the {@link StrokeValue} property's options
     *
     * @return {@link StrokeValue} property's options
     */
    public StrokeValue getStrokeValue() {
        return StrokeValue.from(getOptions(PropertyId.STROKE));
    }

    /**
     * Gets the {@link ShadowValue} property's options
     *
     * @return {@link ShadowValue} property's options
     */
    public ShadowValue getShadowValue() {
        return ShadowValue.from(getOptions(PropertyId.SHADOW));
    }

    /**
     * Gets the {@link ShapeRendering} property's options
     *
     * @return {@link ShapeRendering} property's options
     */
    public ShapeRendering getShapeRendering() {
        return getKeyword(PropertyId.SHAPE_RENDERING, ShapeRendering.class);
    }

    /**
     * Gets the {@link Offset} property's options
     *
     * @return {@link Offset} property's options
     */
    public Offset getTabSize() {
        return resolveOffset(PropertyId.TAB_SIZE);
    }

    /**
     * Gets the {@link TableLayout} property's options
     *
     * @return {@link TableLayout} property's options
     */
    public TableLayout getTableLayout() {
        return getKeyword(PropertyId.TABLE_LAYOUT, TableLayout.class);
    }

    /**
     * Gets the {@link TextAlign} property's options
     *
     * @return {@link TextAlign} property's options
     */
    public TextAlign getTextAlign() {
        return getKeyword(PropertyId.TEXT_ALIGN, TextAlign.class);
    }

    /**
     * Gets the {@link Direction} property's options
     *
     * @return {@link Direction} property's options
     */
    public Direction getDirection() {
        return getKeyword(PropertyId.DIRECTION, Direction.class);
    }

    /**
     * Gets the {@link ScrollValue} property's options
     *
     * @return {@link ScrollValue} property's options
     */
    public ScrollValue getScrollValue() {
        return ScrollValue.from(getOptions(PropertyId.SCROLL));
    }

    /**
     * Gets the {@link TextProperties} group of properties
     *
     * @return the accessor
     */
    public TextProperties getTextProperties() {
        return new TextProperties(this);
    }

    /**
     * Gets the {@link Typography} group of properties
     *
     * @return the accessor
     */
    public Typography getTypography() {
        return new Typography(this);
    }

    /**
     * Gets the {@link Offset} property's options
     *
     * @return {@link Offset} property's options
     */
    public Offset getTextOffset() {
        return resolveOffset(PropertyId.TEXT_OFFSET);
    }

    /**
     * Gets the {@link Overflow} property's options
     *
     * @return {@link Overflow} property's options
     */
    public Overflow getOverflow() {
        return getKeyword(PropertyId.OVERFLOW, Overflow.class);
    }

    /**
     * Gets the {@link Alignment} property's options
     *
     * @return {@link Alignment} property's options
     */
    public Alignment getAlignmentValue() {
        return getKeyword(PropertyId.ALIGNMENT, Alignment.class);
    }

    /**
     * Gets the {@link TextOrientation} property's options
     *
     * @return {@link TextOrientation} property's options
     */
    public TextOrientation getTextOrientation() {
        return getKeyword(PropertyId.TEXT_ORIENTATION, TextOrientation.class);
    }

    /**
     * Gets the {@link CursorValue} property's options
     *
     * @return {@link CursorValue} property's options
     */
    public CursorValue getCursorValue() {
        return CursorValue.from(getOptions(PropertyId.CURSOR));
    }

    /**
     * Gets the {@link OffsetValue} property's options
     *
     * @return {@link OffsetValue} property's options
     */
    public OffsetValue getOffsetValue() {
        return OffsetValue.from(getOptions(PropertyId.OFFSET_VALUE));
    }

    /**
     * Gets the {@link WhiteSpaceCollapse} property's options
     *
     * @return {@link WhiteSpaceCollapse} property's options
     */
    public WhiteSpaceCollapse getWhiteSpaceCollapse() {
        return getKeyword(PropertyId.WHITE_SPACE_COLLAPSE, WhiteSpaceCollapse.class);
    }

    /**
     * Gets the {@link TextTransform} property's options
     *
     * @return {@link TextTransform} property's options
     */
    public TextTransform getTextTransform() {
        return getKeyword(PropertyId.TEXT_TRANSFORM, TextTransform.class);
    }

    /**
     * Gets the {@link TextUnderlinePosition} property's options
     *
     * @return {@link TextUnderlinePosition} property's options
     */
    public TextUnderlinePosition getTextUnderlinePosition() {
        return getKeyword(PropertyId.TEXT_UNDERLINE_POSITION, TextUnderlinePosition.class);
    }

    /**
     * Gets a new {@link Converter}
     *
     * @return the converter
     */
    public Converter getConverter() {
        // A new converter is returned on each call. Nothing is shared between callers.
        return new Converter();
    }

    /**
     * Gets the {@link FillValue} property's options
     *
     * @return {@link FillValue} property's options
     */
    public FillValue getMarkerFill() {
        return FillValue.from(getOptions(PropertyId.MARKER_FILL));
    }

    /**
     * Gets the {@link GlyphRun} group of properties
     *
     * @return the accessor
     */
    public GlyphRun getGlyphRun() {
        return new GlyphRun(this);
    }

    /**
     * Gets the {@link TransformStyle} property's options
     *
     * @return {@link TransformStyle} property's options
     */
    public TransformStyle getTransformStyle() {
        return getKeyword(PropertyId.TRANSFORM_STYLE, TransformStyle.class);
    }

    /**
     * Gets the {@link LengthValue} property's options
     *
     * @return {@link LengthValue} property's options
     */
    public LengthValue getVerticalAlign() {
        return LengthValue.from(getOptions(PropertyId.VERTICAL_ALIGN));
    }

    /**
     * Gets the {@link UnicodeBidi} property's options
     *
     * @return {@link UnicodeBidi} property's options
     */
    public UnicodeBidi getUnicodeBidi() {
        return getKeyword(PropertyId.UNICODE_BIDI, UnicodeBidi.class);
    }

    /**
     * Gets the {@link ElementValue} property's options
     *
     * @return {@link ElementValue} property's options
     */
    public ElementValue getElementValue() {
        return ElementValue.from(getOptions(PropertyId.ELEMENT));
    }

    /**
     * Gets the {@link Visibility} property's options
     *
     * @return {@link Visibility} property's options
     */
    public Visibility getVisibility() {
        return getKeyword(PropertyId.VISIBILITY, Visibility.class);
    }

    /**
     * Gets the {@link LineValue} property's options
     *
     * @return {@link LineValue} property's options
     */
    public LineValue getLineValue() {
        return LineValue.from(getOptions(PropertyId.LINE));
    }

    /**
     * Gets the {@link LayoutValue} property's options
     *
     * @return {@link LayoutValue} property's options
     */
    public LayoutValue getLayoutValue() {
        return LayoutValue.from(getOptions(PropertyId.LAYOUT));
    }

    /**
     * Gets the {@link CounterValue} property's options
     *
     * @return {@link CounterValue} property's options
     */
    public CounterValue getCounterValue() {
        return CounterValue.from(getOptions(PropertyId.COUNTER));
    }

    /**
     * Gets the {@link SpacingValue} property's options
     *
     * @return {@link SpacingValue} property's options
     */
    public IGenericList<SpacingValue.Entry> getSpacingList() {
        return SpacingValue.from(getOptions(PropertyId.SPACING)).getItems();
    }

    /**
     * Gets the {@link WhiteSpace} property's options
     *
     * @return {@link WhiteSpace} property's options
     */
    public WhiteSpace getWhiteSpace() {
        return getKeyword(PropertyId.WHITE_SPACE, WhiteSpace.class);
    }

    /**
     * Gets the {@code int} property's options
     *
     * @return {@code int} property's options
     */
    public int getWidows() {
        return TypeHelper.toInt(resolveOffset(PropertyId.WIDOWS).getValue());
    }

    /**
     * Gets the {@link LengthValue} property's options
     *
     * @return {@link LengthValue} property's options
     */
    public LengthValue getWordSpacing() {
        return LengthValue.from(getOptions(PropertyId.WORD_SPACING));
    }

    /**
     * Gets the {@link OutlineValue} property's options
     *
     * @return {@link OutlineValue} property's options
     */
    public OutlineValue getTextOutline() {
        return OutlineValue.from(getOptions(PropertyId.TEXT_OUTLINE));
    }

    /**
     * Gets the {@link WordBreak} property's options
     *
     * @return {@link WordBreak} property's options
     */
    public WordBreak getWordBreak() {
        return getKeyword(PropertyId.WORD_BREAK, WordBreak.class);
    }

    /**
     * Gets the {@link OverflowWrap} property's options
     *
     * @return {@link OverflowWrap} property's options
     */
    public OverflowWrap getOverflowWrap() {
        return getKeyword(PropertyId.OVERFLOW_WRAP, OverflowWrap.class);
    }

    /**
     * Gets the {@link TextDecoration} property's options
     *
     * @return {@link TextDecoration} property's options
     */
    public TextDecoration getTextDecoration() {
        return getKeyword(PropertyId.TEXT_DECORATION, TextDecoration.class);
    }

    /**
     * Gets the {@link LengthValue} property's options
     *
     * @return {@link LengthValue} property's options
     */
    public LengthValue getWidth() {
        return LengthValue.from(getOptions(PropertyId.WIDTH));
    }

    /**
     * This is a package-private twin of getColor. Both resolve COLOR through resolveColor.
     */
    Color2 getSettingsColor() {
        return resolveColor(PropertyId.COLOR);
    }

    /**
     * Creates a new PropertyContext from an element.
     *
     * @param element the element to bind to.
     * @return the bound PropertyContext
     */
    public static PropertyContext create(XmlEntity element) {
        // Equivalent to the one-argument constructor, so the result is bound to the default
        // selector and its null key.
        return new PropertyContext(element);
    }

    /**
     * Checks if a property is set, or not.
     *
     * @param id the property identifier
     * @return <code>true</code>, if the property is set; Otherwise,
     * <code>false</code>.
     */
    public boolean hasProperty(PropertyId id) {
        // This checks only this context's own style map, the one cached for its key. Unlike
        // getOptions, it does not go through the engine's resolveValue.
        int index = lookup.getPropertyIndex(id);
        return table.getEntry(index) != null;
    }

    /**
     * Resolves the value of a property for the pseudo selector of this context.
     *
     * @param id the property identifier
     * @return the resolved property value
     */
    @Override
    public CssValue getOptions(PropertyId id) {
        // The property id is first mapped to the engine's numeric index. It is then resolved for
        // this element under this context's key, which is null for the default selector.
        int index = lookup.getPropertyIndex(id);
        return lookup.resolveValue(TypeHelper.cast(owner, ElementStyle.class), key, index);
    }

    /**
     * Works like getOptions but resolves under the given selector string instead of this context's
     * key. Passing null selects the values of the default selector.
     */
    @Override
    public CssValue getNamedOptions(PropertyId id, String pseudoSelector) {
        int index = lookup.getPropertyIndex(id);
        return lookup.resolveValue(TypeHelper.cast(owner, ElementStyle.class), pseudoSelector, index);
    }

    /**
     * Returns a property context using the specified pseudo selector.
     *
     * @param selector The pseudo selector to use
     * @return a property context using the specified pseudo selector
     */
    private PropertyContext withScope(PseudoSelector selector) {
        // The new context keeps the same owner element and differs only in its selector. Its style
        // map is therefore the one cached on this element under that selector's key. Navigation is
        // expressed through the selector and resolved by the engine, not by switching to another
        // element.
        return new PropertyContext(owner, selector);
    }

    /**
     * Returns an enumerable collection of all set properties.
     *
     * @return an enumerable collection of all set properties.
     */
    public PropertyEnumerable getEnumerable() {
        // Only entries present in this context's own map are enumerated. The enumeration is
        // ordered by engine index.
        return new PropertyEnumerable(table, lookup);
    }

    /**
     * A Snapshot provides a view over the set properties of the current element.
     */
    public static class Snapshot {
        private final StyleEngine engine;
        private final StyleMap styleMap;

        /**
         * Creates a view over the set properties
         *
         * @param styleMap the style map
         * @param style    the style node
         */
        Snapshot(StyleMap styleMap, StyleNode style) {
            super();
            this.styleMap = styleMap;
            // The engine comes from the same style node as the owning context's lookup, so
            // property indexes agree between the snapshot and the context.
            engine = TypeHelper.cast(style.getEngine(), StyleEngine.class);
        }

        /**
         * Checks whether the property is set for this element.
         *
         * @param id The identifier of current property
         * @return boolean
         */
        public boolean hasProperty(PropertyId id) {
            // This reads the same map object the context was built with. The snapshot stores the
            // reference rather than a copy, so later changes to that map show up here.
            return styleMap.getEntry(engine.getPropertyIndex(id)) != null;
        }
    }

    /**
     * Provides enumeration functionality for element set properties.
     */
    private static class PropertyEnumerator implements IGenericEnumerator {
        private final int count;
        private StyleEngine engine;
        private int index = 0;
        private StyleMap styleMap;
        /**
         * Starts as a fresh PropertyId, so getCurrent does not return null before the first
         * hasNext.
         */
        private PropertyId current = new PropertyId();

        /**
         * Initializes a new instance of the
         * {@link PropertyContext.PropertyEnumerator}
         * class.
         *
         * @param styleArray The style map.
         * @param lookup     the lookup engine
         */
        public PropertyEnumerator(StyleMap styleArray, StyleEngine lookup) {
            super();
            styleMap = styleArray;
            engine = lookup;
            // The count is read once, so the scan covers indexes 0 to count - 1 of the engine as
            // it stood when this enumerator was created.
            count = lookup.getPropertyCount();
        }

        @Override
        public void remove() {
            // Removal is not supported. The entries belong to the style map cached on the element,
            // which every context for the same element and selector shares.
            throw new UnsupportedOperationException();
        }

        @Override
        public void dispose() {
            // Once disposed, hasNext throws NullPointerException whenever index is still below
            // count, because it dereferences the map. An enumerator must not be used after
            // dispose.
            styleMap = null;
            engine = null;
        }

        @Override
        public boolean hasNext() {
            // Each call to hasNext scans forward from index to the next set entry. It stores that
            // entry's key in current and leaves index one past it, so hasNext both tests and
            // advances. Call it exactly once before each next; a second call without next skips an
            // entry. For example, with count 5 and entries set only at 1 and 3, the first call
            // yields the key for 1 and leaves index at 2. The second yields the key for 3 and
            // leaves index at 4. The third scans 4, stops at 5 and returns false.
            while (index < count) {
                // if the style map contains the value index, it's set
                if (styleMap.getEntry(index) != null) {
                    current = engine.getPropertyKey(index);
                    index = index + 1;
                    return true;
                }
                index = index + 1;
            }
            return false;
        }

        @Override
        public void reset() {
            // Only the scan position is rewound. current keeps the last key found until the next
            // successful hasNext replaces it.
            index = 0;
        }

        /**
         * Gets the current <code>PropertyId</code> instance of which the enumerator points to.
         * @return the current <code>PropertyId</code> instance.
         */
        public PropertyId getCurrent() {
            if (index == -1) {
                return PropertyId.UNDEFINED;
            }
            // Before the first successful hasNext this is the fresh PropertyId created with the
            // field, not a key obtained from the engine.
            return current;
        }

        @Override
        public Object next() {
            // next never advances. It returns whatever the last successful hasNext stored, so the
            // position is driven entirely by hasNext.
            return getCurrent();
        }
    }

    /**
     * Represents an enumerable collection of set properties.
     */
    public static class PropertyEnumerable implements IGenericEnumerable<PropertyId> {
        private final StyleEngine lookup;
        private final StyleMap table;

        PropertyEnumerable(StyleMap table, StyleEngine lookup) {
            // The map is held by reference, so enumerators see its entries as they are at the
            // moment they scan.
            this.table = table;
            this.lookup = lookup;
        }

        @Override
        public IGenericEnumerator<PropertyId> iterator() {
            // Every call starts a fresh enumerator at index 0 over the same map, so separate
            // enumerations do not disturb each other's position.
            return new PropertyContext.PropertyEnumerator(table, lookup);
        }
    }
}
