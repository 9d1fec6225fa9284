package com.belvovio.signature.internal.text.layout.engine.data.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions.Func0;
import com.belvovio.signature.internal.text.layout.engine.data.geometry.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.layout.NamedValue;

/**
 * Paragraph properties, each registered as a named data property with its index.
 */
public class HorizontalMetrics extends DataNode
{
    /**
     * Every setting is a boxed type that starts as null. Null therefore marks a value that was
     * never assigned, which is distinct from 0 or false. A caller that unboxes a getter result
     * without checking for null gets a NullPointerException.
     */
    private Integer justification = null;
    private Double firstLineIndent = null;
    private Double startIndent = null;
    private Double endIndent = null;
    private Double spaceBefore = null;
    private Double spaceAfter = null;
    private Integer dropCaps = null;
    private Double autoLeading = null;
    private Integer leadingType = null;
    private Boolean autoHyphenate = null;
    private Integer hyphenatedWordSize = null;
    private Integer preHyphen = null;
    private Integer postHyphen = null;
    private Integer consecutiveHyphens = null;
    private Double zone = null;
    private Boolean hyphenateCapitalized = null;
    private Double hyphenationPreference = null;

    /**
     * These three have no initializer, and neither do defaultStyle and tabStops, but Java still
     * starts them at null like the fields above.
     */
    private RectangleF2 wordSpacing;
    private RectangleF2 letterSpacing;
    private RectangleF2 glyphSpacing;

    private Integer singleWordJustification = null;
    private Boolean hanging = null;
    private Integer autoTCY = null;
    private Boolean keepTogether = null;
    private Integer burasagariType = null;
    private Integer kinsokuOrder = null;
    private Boolean kurikaeshiMojiShori = null;

    private Boolean everyLineComposer = null;

    private Double defaultTabWidth = null;
    private Integer fontAlignment = null;
    private Integer fontPosition = null;
    private NamedValue tabStops;
    private Integer lineSpacingMode = null;
    private Boolean wrapBreaks = null;
    private Integer indentUnit = null;
    private Integer maxLines = null;

    /**
     * Gets the justification.
     * 
     * @return The justification
     */
    public final Integer getJustification()
    {
        return this.justification;
    }

    /**
     * Sets the justification.
     * 
     * @param value The justification
     */
    public final void setJustification(Integer value)
    {
        // Any Integer is stored as given, including negative values; no range is checked here.
        this.justification = value;
    }

    /**
     * Gets the first line indent.
     * 
     * @return The first line indent
     */
    public final Double getFirstLineIndent()
    {
        return this.firstLineIndent;
    }

    /**
     * Sets the first line indent.
     * 
     * @param value The first line indent
     */
    public final void setFirstLineIndent(Double value)
    {
        this.firstLineIndent = value;
    }

    /**
     * Gets the start indent.
     * 
     * @return The start indent
     */
    public final Double getStartIndent()
    {
        return this.startIndent;
    }

    /**
     * Sets the start indent.
     * 
     * @param value The start indent
     */
    public final void setStartIndent(Double value)
    {
        this.startIndent = value;
    }

    /**
     * Gets the end indent.
     * 
     * @return The end indent
     */
    public final Double getEndIndent()
    {
        return this.endIndent;
    }

    /**
     * Sets the end indent.
     * 
     * @param value The end indent
     */
    public final void setEndIndent(Double value)
    {
        this.endIndent = value;
    }

    /**
     * Gets the space before.
     * 
     * @return The space before
     */
    public final Double getSpaceBefore()
    {
        return this.spaceBefore;
    }

    /**
     * Sets the space before.
     * 
     * @param value The space before
     */
    public final void setSpaceBefore(Double value)
    {
        this.spaceBefore = value;
    }

    /**
     * Gets the space after.
     * 
     * @return The space after
     */
    public final Double getSpaceAfter()
    {
        return this.spaceAfter;
    }

    /**
     * Sets the space after.
     * 
     * @param value The space after
     */
    public final void setSpaceAfter(Double value)
    {
        this.spaceAfter = value;
    }

    /**
     * Gets the drop caps.
     * 
     * @return The drop caps
     */
    public final Integer getDropCaps()
    {
        return this.dropCaps;
    }

    /**
     * Sets the drop caps.
     * 
     * @param value The drop caps
     */
    public final void setDropCaps(Integer value)
    {
        this.dropCaps = value;
    }

    /**
     * Gets the auto leading.
     * 
     * @return The auto leading
     */
    public final Double getAutoLeading()
    {
        return this.autoLeading;
    }

    /**
     * Sets the auto leading.
     * 
     * @param value The auto leading
     */
    public final void setAutoLeading(Double value)
    {
        this.autoLeading = value;
    }

    /**
     * Gets the type of the leading.
     * 
     * @return The type of the leading
     */
    public final Integer getLeadingType()
    {
        return this.leadingType;
    }

    /**
     * Sets the type of the leading.
     * 
     * @param value The type of the leading
     */
    public final void setLeadingType(Integer value)
    {
        this.leadingType = value;
    }

    /**
     * Gets the auto hyphenate.
     * 
     * @return The auto hyphenate
     */
    public final Boolean getAutoHyphenate()
    {
        return this.autoHyphenate;
    }

    /**
     * Sets the auto hyphenate.
     * 
     * @param value The auto hyphenate
     */
    public final void setAutoHyphenate(Boolean value)
    {
        this.autoHyphenate = value;
    }

    /**
     * Gets the size of the hyphenated word.
     * 
     * @return The size of the hyphenated word
     */
    public final Integer getHyphenatedWordSize()
    {
        return this.hyphenatedWordSize;
    }

    /**
     * Sets the size of the hyphenated word.
     * 
     * @param value The size of the hyphenated word
     */
    public final void setHyphenatedWordSize(Integer value)
    {
        this.hyphenatedWordSize = value;
    }

    /**
     * Gets the pre hyphen.
     * 
     * @return The pre hyphen
     */
    public final Integer getPreHyphen()
    {
        return this.preHyphen;
    }

    /**
     * Sets the pre hyphen.
     * 
     * @param value The pre hyphen
     */
    public final void setPreHyphen(Integer value)
    {
        this.preHyphen = value;
    }

    /**
     * Gets the post hyphen.
     * 
     * @return The post hyphen
     */
    public final Integer getPostHyphen()
    {
        return this.postHyphen;
    }

    /**
     * Sets the post hyphen.
     * 
     * @param value The post hyphen
     */
    public final void setPostHyphen(Integer value)
    {
        this.postHyphen = value;
    }

    /**
     * Gets the consecutive hyphens.
     * 
     * @return The consecutive hyphens
     */
    public final Integer getConsecutiveHyphens()
    {
        return this.consecutiveHyphens;
    }

    /**
     * Sets the consecutive hyphens.
     * 
     * @param value The consecutive hyphens
     */
    public final void setConsecutiveHyphens(Integer value)
    {
        this.consecutiveHyphens = value;
    }

    /**
     * Gets the zone.
     * 
     * @return The zone
     */
    public final Double getZone()
    {
        return this.zone;
    }

    /**
     * Sets the zone.
     * 
     * @param value The zone
     */
    public final void setZone(Double value)
    {
        this.zone = value;
    }

    /**
     * Gets a value indicating whether this instance should hyphenate capitalized.
     * 
     * @return true if this instance should hyphenate capitalized; otherwise, false
     */
    public final Boolean getHyphenateCapitalized()
    {
        return this.hyphenateCapitalized;
    }

    /**
     * Sets a value indicating whether this instance should hyphenate capitalized.
     * 
     * @param value true if this instance should hyphenate capitalized; otherwise, false
     */
    public final void setHyphenateCapitalized(Boolean value)
    {
        this.hyphenateCapitalized = value;
    }

    /**
     * Gets the hyphenation preference.
     * 
     * @return The hyphenation preference
     */
    public final Double getHyphenationPreference()
    {
        return this.hyphenationPreference;
    }

    /**
     * Sets the hyphenation preference.
     * 
     * @param value The hyphenation preference
     */
    public final void setHyphenationPreference(Double value)
    {
        this.hyphenationPreference = value;
    }

    /**
     * Gets the word spacing.
     * 
     * @return The word spacing
     */
    public final RectangleF2 getWordSpacing()
    {
        return this.wordSpacing;
    }

    /**
     * Sets the word spacing.
     * 
     * @param value The word spacing
     */
    public final void setWordSpacing(RectangleF2 value)
    {
        // The given reference is kept, and no copy is made here. If that object can change, later
        // changes made through another reference show up in this instance too, and the getter
        // returns the same object.
        this.wordSpacing = value;
    }

    /**
     * Gets the letter spacing.
     * 
     * @return The letter spacing
     */
    public final RectangleF2 getLetterSpacing()
    {
        return this.letterSpacing;
    }

    /**
     * Sets the letter spacing.
     * 
     * @param value The letter spacing
     */
    public final void setLetterSpacing(RectangleF2 value)
    {
        // The reference is stored without a copy, as with word spacing.
        this.letterSpacing = value;
    }

    /**
     * Gets the glyph spacing.
     * 
     * @return The glyph spacing
     */
    public final RectangleF2 getGlyphSpacing()
    {
        return this.glyphSpacing;
    }

    /**
     * Sets the glyph spacing.
     * 
     * @param value The glyph spacing
     */
    public final void setGlyphSpacing(RectangleF2 value)
    {
        // The reference is stored without a copy, as with word spacing.
        this.glyphSpacing = value;
    }

    /**
     * Gets the single word justification.
     * 
     * @return The single word justification
     */
    public final Integer getSingleWordJustification()
    {
        return this.singleWordJustification;
    }

    /**
     * Sets the single word justification.
     * 
     * @param value The single word justification
     */
    public final void setSingleWordJustification(Integer value)
    {
        this.singleWordJustification = value;
    }

    /**
     * Gets a value indicating whether this instance is hanging.
     * 
     * @return true if this instance is hanging; otherwise, false
     */
    public final Boolean getHanging()
    {
        return this.hanging;
    }

    /**
     * Sets a value indicating whether this instance is hanging.
     * 
     * @param value true if this instance is hanging; otherwise, false
     */
    public final void setHanging(Boolean value)
    {
        this.hanging = value;
    }

    /**
     * Gets the automatic tcy.
     * 
     * @return The automatic tcy
     */
    public final Integer getAutoTCY()
    {
        return this.autoTCY;
    }

    /**
     * Sets the automatic tcy.
     * 
     * @param value The automatic tcy
     */
    public final void setAutoTCY(Integer value)
    {
        this.autoTCY = value;
    }

    /**
     * Gets a value indicating whether this instance keep together.
     * 
     * @return true if this instance keep together; otherwise, false
     */
    public final Boolean getKeepTogether()
    {
        return this.keepTogether;
    }

    /**
     * Sets a value indicating whether this instance keep together.
     * 
     * @param value true if this instance keep together; otherwise, false
     */
    public final void setKeepTogether(Boolean value)
    {
        this.keepTogether = value;
    }

    /**
     * Gets the type of the burasagari.
     * 
     * @return The type of the burasagari
     */
    public final Integer getBurasagariType()
    {
        return this.burasagariType;
    }

    /**
     * Sets the type of the burasagari.
     * 
     * @param value The type of the burasagari
     */
    public final void setBurasagariType(Integer value)
    {
        this.burasagariType = value;
    }

    /**
     * Gets the kinsoku order.
     * 
     * @return The kinsoku order
     */
    public final Integer getKinsokuOrder()
    {
        return this.kinsokuOrder;
    }

    /**
     * Sets the kinsoku order.
     * 
     * @param value The kinsoku order
     */
    public final void setKinsokuOrder(Integer value)
    {
        this.kinsokuOrder = value;
    }

    /**
     * Gets a value indicating whether this instance kurikaeshi moji shori.
     * 
     * @return true if this instance kurikaeshi moji shori; otherwise, false
     */
    public final Boolean getKurikaeshiMojiShori()
    {
        return this.kurikaeshiMojiShori;
    }

    /**
     * Sets a value indicating whether this instance kurikaeshi moji shori.
     * 
     * @param value true if this instance kurikaeshi moji shori; otherwise, false
     */
    public final void setKurikaeshiMojiShori(Boolean value)
    {
        this.kurikaeshiMojiShori = value;
    }

    /**
     * Gets a value indicating whether [every line Composer].
     * 
     * @return true if [every line Composer]; otherwise, false
     */
    public final Boolean getEveryLineComposer()
    {
        return this.everyLineComposer;
    }

    /**
     * Sets a value indicating whether [every line Composer].
     * 
     * @param value true if [every line Composer]; otherwise, false
     */
    public final void setEveryLineComposer(Boolean value)
    {
        this.everyLineComposer = value;
    }

    /**
     * Gets the default tab width.
     * 
     * @return The default tab width
     */
    public final Double getDefaultTabWidth()
    {
        return this.defaultTabWidth;
    }

    /**
     * Sets the default tab width.
     * 
     * @param value The default tab width
     */
    public final void setDefaultTabWidth(Double value)
    {
        this.defaultTabWidth = value;
    }

    /**
     * This field is declared between the tab width and font accessors, yet it is registered at
     * index 32. Where a field sits in the class has no bearing on its registered index.
     */
    private DefaultStyle defaultStyle;

    /**
     * The accessors are final, so the readers and writers registered in the constructor always
     * reach these exact fields. A subclass cannot redirect them.
     */
    public final DefaultStyle getDefaultStyle()
    {
        return this.defaultStyle;
    }

    public final void setDefaultStyle(DefaultStyle value)
    {
        // The reference is stored without a copy. Null is accepted and clears the style.
        this.defaultStyle = value;
    }

    /**
     * Gets the font alignment.
     * 
     * @return The font alignment
     */
    public final Integer getFontAlignment()
    {
        return this.fontAlignment;
    }

    /**
     * Sets the font alignment.
     * 
     * @param value The font alignment
     */
    public final void setFontAlignment(Integer value)
    {
        this.fontAlignment = value;
    }

    /**
     * Gets the font position.
     * 
     * @return The font position
     */
    public final Integer getFontPosition()
    {
        return this.fontPosition;
    }

    /**
     * Sets the font position.
     * 
     * @param value The font position
     */
    public final void setFontPosition(Integer value)
    {
        this.fontPosition = value;
    }

    /**
     * Gets the tab stops.
     * 
     * @return The tab stops
     */
    public final NamedValue getTabStops()
    {
        return this.tabStops;
    }

    /**
     * Sets the tab stops.
     * 
     * @param value The tab stops
     */
    public final void setTabStops(NamedValue value)
    {
        // The reference is stored without a copy. Null is accepted and clears the tab stops.
        this.tabStops = value;
    }

    /**
     * Gets the line spacing mode.
     * 
     * @return The line spacing mode
     */
    public final Integer getLineSpacingMode()
    {
        return this.lineSpacingMode;
    }

    /**
     * Sets the line spacing mode.
     * 
     * @param value The line spacing mode
     */
    public final void setLineSpacingMode(Integer value)
    {
        this.lineSpacingMode = value;
    }

    /**
     * Gets a value indicating whether this instance wrap breaks.
     * 
     * @return true if this instance wrap breaks; otherwise, false
     */
    public final Boolean getWrapBreaks()
    {
        return this.wrapBreaks;
    }

    /**
     * Sets a value indicating whether this instance wrap breaks.
     * 
     * @param value true if this instance wrap breaks; otherwise, false
     */
    public final void setWrapBreaks(Boolean value)
    {
        this.wrapBreaks = value;
    }

    /**
     * Gets the indent unit.
     * 
     * @return The indent unit
     */
    public final Integer getIndentUnit()
    {
        return this.indentUnit;
    }

    /**
     * Sets the indent unit.
     * 
     * @param value The indent unit
     */
    public final void setIndentUnit(Integer value)
    {
        this.indentUnit = value;
    }

    /**
     * Gets the maximum lines.
     * 
     * @return The maximum lines
     */
    public final Integer getMaxLines()
    {
        return this.maxLines;
    }

    /**
     * Sets the maximum lines.
     * 
     * @param value The maximum lines
     */
    public final void setMaxLines(Integer value)
    {
        // Any Integer is accepted, including 0 or a negative count; this setter enforces no limit.
        this.maxLines = value;
    }

    /**
     * Registers one DataProperty per stored setting on the items collection inherited from
     * DataNode. Each entry pairs a reader and a writer that go through this instance's accessors,
     * the value type, a name and an index. The index is the last argument, written out as a string
     * for each entry rather than taken from its position. That is why registration order and
     * indices can diverge here: 26 is followed by 29, 29 by 31, and 34 by 36.
     */
    public HorizontalMetrics()
    {
        // The justification (cp, 0).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getJustification(); }},
    new ResultHandler<Object>() {
        // Each reader and writer is an anonymous class bound to HorizontalMetrics.this, so the
        // registered properties belong to this instance only. A second instance registers its own
        // set when it is constructed. A read goes through the getter each time, so it returns the
        // field's current value, not the one it held when the constructor ran.
        @Override
        public void accept(Object v) {
            // The cast checks the runtime type before the setter runs. A value of any other class
            // throws ClassCastException and leaves the field unchanged. A null passes the cast and
            // puts the field back to its initial null. Every writer below follows the same rule.
            HorizontalMetrics.this.setJustification((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "Justification", "0"));

        // The first line indent (cp, 1).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getFirstLineIndent(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            // There is no numeric widening in this cast. An Integer such as 12 throws
            // ClassCastException here, so the value must already be a Double such as 12.0. The
            // same applies to every Double-typed property in this list.
            HorizontalMetrics.this.setFirstLineIndent((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "FirstLineIndent", "1"));

        // The start indent (cp, 2).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getStartIndent(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setStartIndent((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "StartIndent", "2"));

        // The end indent (cp, 3).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getEndIndent(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setEndIndent((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "EndIndent", "3"));

        // The space before (cp, 4).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getSpaceBefore(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setSpaceBefore((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "SpaceBefore", "4"));

        // The space after (cp, 5).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getSpaceAfter(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setSpaceAfter((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "SpaceAfter", "5"));

        // The drop caps (cp, 6).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getDropCaps(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setDropCaps((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "DropCaps", "6"));

        // The auto leading (cp, 7).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getAutoLeading(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setAutoLeading((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "AutoLeading", "7"));

        // The type of the leading (cp, 8).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getLeadingType(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setLeadingType((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "LeadingType", "8"));

        // The auto hyphenate (cp, 9).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getAutoHyphenate(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setAutoHyphenate((Boolean)v);
        }
    },
    TypeUtils.typeOf(Boolean.class), "AutoHyphenate", "9"));

        // The size of the hyphenated word (cp, 10).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getHyphenatedWordSize(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setHyphenatedWordSize((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "HyphenatedWordSize", "10"));

        // The pre hyphen (cp, 11).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getPreHyphen(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setPreHyphen((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "PreHyphen", "11"));

        // The post hyphen (cp, 12).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getPostHyphen(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setPostHyphen((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "PostHyphen", "12"));

        // The consecutive hyphens (cp, 13).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getConsecutiveHyphens(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setConsecutiveHyphens((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "ConsecutiveHyphens", "13"));

        // The zone (cp, 14).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getZone(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setZone((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "Zone", "14"));

        // The hyphenate capitalized (cp, 15).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getHyphenateCapitalized(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setHyphenateCapitalized((Boolean)v);
        }
    },
    TypeUtils.typeOf(Boolean.class), "HyphenateCapitalized", "15"));

        // The hyphenation preference (cp, 16).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getHyphenationPreference(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setHyphenationPreference((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "HyphenationPreference", "16"));

        // The word spacing (cp, 17).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getWordSpacing(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setWordSpacing((RectangleF2)v);
        }
    },
    TypeUtils.typeOf(RectangleF2.class), "WordSpacing", "17"));

        // The letter spacing (cp, 18).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getLetterSpacing(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setLetterSpacing((RectangleF2)v);
        }
    },
    TypeUtils.typeOf(RectangleF2.class), "LetterSpacing", "18"));

        // The glyph spacing (cp, 19).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getGlyphSpacing(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setGlyphSpacing((RectangleF2)v);
        }
    },
    TypeUtils.typeOf(RectangleF2.class), "GlyphSpacing", "19"));

        // The single word justification (cp, 20).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getSingleWordJustification(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setSingleWordJustification((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "SingleWordJustification", "20"));

        // The hanging (cp, 21).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getHanging(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setHanging((Boolean)v);
        }
    },
    TypeUtils.typeOf(Boolean.class), "Hanging", "21"));

        // The auto TCY (cp, 22).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getAutoTCY(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setAutoTCY((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "AutoTCY", "22"));

        // The keep together (cp, 23).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getKeepTogether(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setKeepTogether((Boolean)v);
        }
    },
    TypeUtils.typeOf(Boolean.class), "KeepTogether", "23"));

        // The type of the burasagari (cp, 24).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getBurasagariType(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setBurasagariType((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "BurasagariType", "24"));

        // The kinsoku order (cp, 25).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getKinsokuOrder(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setKinsokuOrder((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "KinsokuOrder", "25"));

        // The kurikaeshi moji shori (cp, 26).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getKurikaeshiMojiShori(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setKurikaeshiMojiShori((Boolean)v);
        }
    },
    TypeUtils.typeOf(Boolean.class), "KurikaeshiMojiShori", "26"));

        // The every line composer (cp, 29).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getEveryLineComposer(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setEveryLineComposer((Boolean)v);
        }
    },
    TypeUtils.typeOf(Boolean.class), "EveryLineComposer", "29"));

        // The default tab width (cp, 31).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getDefaultTabWidth(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setDefaultTabWidth((Double)v);
        }
    },
    TypeUtils.typeOf(Double.class), "DefaultTabWidth", "31"));

        // The default style (cp, 32).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getDefaultStyle(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            // This writer accepts only a DefaultStyle or null, matching the type registered for
            // index 32.
            HorizontalMetrics.this.setDefaultStyle((DefaultStyle)v);
        }
    },
    TypeUtils.typeOf(DefaultStyle.class), "DefaultStyle", "32"));

        // The font alignment (cp, 33).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getFontAlignment(); }},
    new ResultHandler<Object>() {
        // This entry and every later one register an empty name. From index 33 on, the index
        // string is the only label that differs between entries in this list.
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setFontAlignment((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "", "33"));

        // The font position (cp, 34).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getFontPosition(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setFontPosition((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "", "34"));

        // The tab stops (cp, 36).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getTabStops(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            // This writer accepts only a NamedValue or null, matching the type registered for
            // index 36.
            HorizontalMetrics.this.setTabStops((NamedValue)v);
        }
    },
    TypeUtils.typeOf(NamedValue.class), "", "36"));

        // The line spacing mode (cp, 37).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getLineSpacingMode(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setLineSpacingMode((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "", "37"));

        // The wrap breaks (cp, 38).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getWrapBreaks(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setWrapBreaks((Boolean)v);
        }
    },
    TypeUtils.typeOf(Boolean.class), "", "38"));

        // The indent unit (cp, 39).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getIndentUnit(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            HorizontalMetrics.this.setIndentUnit((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "", "39"));

        // The maximum lines (cp, 40).
    items.addItem(new DataProperty(
    new Func0<Object>() { @Override public Object compute() { return HorizontalMetrics.this.getMaxLines(); }},
    new ResultHandler<Object>() {
        @Override
        public void accept(Object v) {
            // Index 40 is the highest registered in this list. A new property placed after it
            // needs its own index string, because nothing here derives one.
            HorizontalMetrics.this.setMaxLines((Integer)v);
        }
    },
    TypeUtils.typeOf(Integer.class), "", "40"));
    }
}
