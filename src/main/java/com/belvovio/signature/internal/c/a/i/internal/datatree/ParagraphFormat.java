/*
 * Holds the optional paragraph-level settings of a tree node and exposes each one to its base
 * class as a pair of accessor callbacks. Every property sits in a boxed or object field that
 * starts as null, so null means the setting was never given. The constructor adds one
 * NodeDescriptor per property to the inherited descriptors collection. Each descriptor carries a
 * getter callback, a casting setter callback, the value type from TypeHelper, a name and a numeric
 * key held as a string. The callbacks call the typed getters and setters of this same instance, so
 * descriptor-based access and direct calls read and write the same fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.core.lib.impl.internal.delegates.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.lib.impl.internal.collections.DoubleList;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ParagraphFrame;

/**
 * This class represents paragraph properties attributes.
*/
public class ParagraphFormat extends DataNode
{
	/**
	 * Gets the justification. Read/write.
	*/
	private Integer justification;
	/**
	 * Returns the field as stored, with no default substituted, so a fresh instance gives null.
	 * Callers that unbox the result must check for null first: for example, int j =
	 * getJustification() on a new instance throws NullPointerException.
	 */
	public final Integer getJustification()
	{
		return this.justification;
	}
	
	/**
	 * Null is accepted and puts the property back into its unset state. No range check is made, so
	 * any integer is kept exactly as given. The descriptor registered under key "0" writes through
	 * this method as well.
	 */
	public final void setJustification(Integer value)
	{
		this.justification = value;
	}

	/**
	 * Gets the first line indent. Read/write.
	*/
	private Double firstLineIndent;
	/**
	 * Like every Double property here, the value comes straight from the field, so an unset indent
	 * is reported as null rather than 0.0.
	 */
	public final Double getFirstLineIndent()
	{
		return this.firstLineIndent;
	}
	
	/**
	 * Stores the value as given; negative numbers, infinities and NaN are not rejected.
	 */
	public final void setFirstLineIndent(Double value)
	{
		this.firstLineIndent = value;
	}

	/**
	 * Gets the start indent. Read/write.
	*/
	private Double startIndent;
	/**
	 * Returns null until a value has been set directly or through the descriptor with key "2".
	 */
	public final Double getStartIndent()
	{
		return this.startIndent;
	}
	
	public final void setStartIndent(Double value)
	{
		this.startIndent = value;
	}

	/**
	 * Gets the end indent. Read/write.
	*/
	private Double endIndent;
	/**
	 * Returns null until a value has been set directly or through the descriptor with key "3".
	 */
	public final Double getEndIndent()
	{
		return this.endIndent;
	}
	
	public final void setEndIndent(Double value)
	{
		this.endIndent = value;
	}

	/**
	 * Gets the space before. Read/write.
	*/
	private Double spaceBefore;
	public final Double getSpaceBefore()
	{
		return this.spaceBefore;
	}
	
	public final void setSpaceBefore(Double value)
	{
		this.spaceBefore = value;
	}

	/**
	 * Gets the space after. Read/write.
	*/
	private Double spaceAfter;
	public final Double getSpaceAfter()
	{
		return this.spaceAfter;
	}
	
	public final void setSpaceAfter(Double value)
	{
		this.spaceAfter = value;
	}

	/**
	 * Gets the drop caps. Read/write.
	*/
	private Integer dropCaps;
	/**
	 * Integer property whose value is held unchecked. Zero and null are distinct states: zero is a
	 * stored value, while null means no value was ever given.
	 */
	public final Integer getDropCaps()
	{
		return this.dropCaps;
	}
	
	public final void setDropCaps(Integer value)
	{
		this.dropCaps = value;
	}

	/**
	 * Gets the auto leading. Read/write.
	*/
	private Double autoLeading;
	public final Double getAutoLeading()
	{
		return this.autoLeading;
	}
	
	public final void setAutoLeading(Double value)
	{
		this.autoLeading = value;
	}

	/**
	 * Gets the leading type. Read/write.
	*/
	private Integer leadingType;
	public final Integer getLeadingType()
	{
		return this.leadingType;
	}
	
	public final void setLeadingType(Integer value)
	{
		this.leadingType = value;
	}

	/**
	 * Gets true if auto hyphenate. Read/write.
	*/
	private Boolean autoHyphenate;
	/**
	 * The Boolean properties are tri-state: TRUE, FALSE or null for unset. A test such as if
	 * (getAutoHyphenate()) throws NullPointerException when the field is still null.
	 */
	public final Boolean getAutoHyphenate()
	{
		return this.autoHyphenate;
	}
	
	public final void setAutoHyphenate(Boolean value)
	{
		this.autoHyphenate = value;
	}

	/**
	 * Gets  hyphenated word size. Read/write.
	*/
	private Integer hyphenatedWordSize;
	public final Integer getHyphenatedWordSize()
	{
		return this.hyphenatedWordSize;
	}
	
	/**
	 * Counts such as this one are stored without bounds checks, so zero or negative values are
	 * kept as given.
	 */
	public final void setHyphenatedWordSize(Integer value)
	{
		this.hyphenatedWordSize = value;
	}

	/**
	 * Gets  pre hyphen. Read/write.
	*/
	private Integer preHyphen;
	public final Integer getPreHyphen()
	{
		return this.preHyphen;
	}
	
	public final void setPreHyphen(Integer value)
	{
		this.preHyphen = value;
	}

	/**
	 * Gets  post hyphen. Read/write.
	*/
	private Integer postHyphen;
	public final Integer getPostHyphen()
	{
		return this.postHyphen;
	}
	
	public final void setPostHyphen(Integer value)
	{
		this.postHyphen = value;
	}

	/**
	 * Gets  consecutive hyphens. Read/write.
	*/
	private Integer consecutiveHyphens;
	public final Integer getConsecutiveHyphens()
	{
		return this.consecutiveHyphens;
	}
	
	public final void setConsecutiveHyphens(Integer value)
	{
		this.consecutiveHyphens = value;
	}

	/**
	 * Gets  zone. Read/write.
	*/
	private Double zone;
	/**
	 * Returns null until set; no default value is applied.
	 */
	public final Double getZone()
	{
		return this.zone;
	}
	
	public final void setZone(Double value)
	{
		this.zone = value;
	}

	/**
	 * Gets true if hyphenate capitalized. Read/write.
	*/
	private Boolean hyphenateCapitalized;
	public final Boolean getHyphenateCapitalized()
	{
		return this.hyphenateCapitalized;
	}
	
	public final void setHyphenateCapitalized(Boolean value)
	{
		this.hyphenateCapitalized = value;
	}

	/**
	 * Gets the hyphenation preference. Read/write.
	*/
	private Double hyphenationPreference;
	public final Double getHyphenationPreference()
	{
		return this.hyphenationPreference;
	}
	
	public final void setHyphenationPreference(Double value)
	{
		this.hyphenationPreference = value;
	}

	/**
	 * Gets the word spacing. Read/write.
	*/
	private DoubleList wordSpacing;
	/**
	 * Returns the stored list itself rather than a copy, or null if none was set. Adding to or
	 * clearing the returned list therefore changes this format's word spacing, and that change is
	 * also visible through the descriptor with key "17".
	 */
	public final DoubleList getWordSpacing()
	{
		return this.wordSpacing;
	}
	
	/**
	 * Keeps the caller's list by reference. Later edits the caller makes to that list show up
	 * through getWordSpacing without another set call.
	 */
	public final void setWordSpacing(DoubleList value)
	{
		this.wordSpacing = value;
	}

	/**
	 * Gets the letter spacing. Read/write.
	*/
	private DoubleList letterSpacing;
	/**
	 * Returns the same DoubleList instance that was stored, so it shares the by-reference
	 * behaviour of the word spacing list.
	 */
	public final DoubleList getLetterSpacing()
	{
		return this.letterSpacing;
	}
	
	public final void setLetterSpacing(DoubleList value)
	{
		this.letterSpacing = value;
	}

	/**
	 * Gets the glyph spacing. Read/write.
	*/
	private DoubleList glyphSpacing;
	public final DoubleList getGlyphSpacing()
	{
		return this.glyphSpacing;
	}
	
	/**
	 * Stores the reference as given. Passing one DoubleList to several spacing setters makes those
	 * properties share one list, so an edit through one property appears in all of them.
	 */
	public final void setGlyphSpacing(DoubleList value)
	{
		this.glyphSpacing = value;
	}

	/**
	 * Gets the single word justification. Read/write.
	*/
	private Integer singleWordJustification;
	public final Integer getSingleWordJustification()
	{
		return this.singleWordJustification;
	}
	
	public final void setSingleWordJustification(Integer value)
	{
		this.singleWordJustification = value;
	}

	/**
	 * Gets true if hanging. Read/write.
	*/
	private Boolean hanging;
	public final Boolean getHanging()
	{
		return this.hanging;
	}
	
	public final void setHanging(Boolean value)
	{
		this.hanging = value;
	}

	/**
	 * Gets the auto TCY setting. Read/write.
	*/
	private Integer autoTCY;
	public final Integer getAutoTCY()
	{
		return this.autoTCY;
	}
	
	public final void setAutoTCY(Integer value)
	{
		this.autoTCY = value;
	}

	/**
	 * Gets true if keep together. Read/write.
	*/
	private Boolean keepTogether;
	/**
	 * Tri-state like the other Boolean properties: null means unset, not false.
	 */
	public final Boolean getKeepTogether()
	{
		return this.keepTogether;
	}
	
	public final void setKeepTogether(Boolean value)
	{
		this.keepTogether = value;
	}

	/**
	 * Gets the burasagari type. Read/write.
	*/
	private Integer burasagariType;
	public final Integer getBurasagariType()
	{
		return this.burasagariType;
	}
	
	public final void setBurasagariType(Integer value)
	{
		this.burasagariType = value;
	}

	/**
	 * Gets the kinsoku order. Read/write.
	*/
	private Integer kinsokuOrder;
	public final Integer getKinsokuOrder()
	{
		return this.kinsokuOrder;
	}
	
	public final void setKinsokuOrder(Integer value)
	{
		this.kinsokuOrder = value;
	}

	/**
	 * Gets the kurikaeshi moji shori flag. Read/write.
	*/
	private Boolean kurikaeshiMojiShori;
	public final Boolean getKurikaeshiMojiShori()
	{
		return this.kurikaeshiMojiShori;
	}
	
	public final void setKurikaeshiMojiShori(Boolean value)
	{
		this.kurikaeshiMojiShori = value;
	}

	/**
	 * Gets the every line composer flag. Read/write.
	*/
	private Boolean everyLineComposer;
	public final Boolean getEveryLineComposer()
	{
		return this.everyLineComposer;
	}
	
	public final void setEveryLineComposer(Boolean value)
	{
		this.everyLineComposer = value;
	}

	/**
	 * Gets the default tab width. Read/write.
	*/
	private Double defaultTabWidth;
	public final Double getDefaultTabWidth()
	{
		return this.defaultTabWidth;
	}
	
	public final void setDefaultTabWidth(Double value)
	{
		this.defaultTabWidth = value;
	}

	/**
	 * Gets the default character format. Read/write CharacterFormat.
	*/
	private CharacterFormat defaultStyle;
	/**
	 * Returns the nested CharacterFormat by reference. Changing the returned object changes what
	 * this paragraph format holds, and it does so without a call to setDefaultStyle.
	 */
	public final CharacterFormat getDefaultStyle()
	{
		return this.defaultStyle;
	}
	
	/**
	 * Stores the given instance without copying. If the same CharacterFormat is handed to several
	 * paragraph formats, all of them refer to one object.
	 */
	public final void setDefaultStyle(CharacterFormat value)
	{
		this.defaultStyle = value;
	}

	// The following properties have no name and are registered by numeric key only.
	private Integer paragraphOption33;
	public final Integer getParagraphOption33()
	{
		return this.paragraphOption33;
	}
	
	public final void setParagraphOption33(Integer value)
	{
		this.paragraphOption33 = value;
	}

	/**
	 * Like the other unnamed properties, it is reached directly through its accessors or through
	 * its descriptor key. It is unset, meaning null, until written.
	 */
	private Integer paragraphOption34;
	public final Integer getParagraphOption34()
	{
		return this.paragraphOption34;
	}
	
	public final void setParagraphOption34(Integer value)
	{
		this.paragraphOption34 = value;
	}

	/**
	 * Unlike its unnamed neighbours, this property holds a ParagraphFrame object rather than a
	 * boxed scalar. The getter hands out the stored reference, so edits to the returned frame
	 * change this format.
	 */
	private ParagraphFrame paragraphOption36;
	public final ParagraphFrame getParagraphOption36()
	{
		return this.paragraphOption36;
	}
	
	public final void setParagraphOption36(ParagraphFrame value)
	{
		this.paragraphOption36 = value;
	}

	private Integer paragraphOption37;
	public final Integer getParagraphOption37()
	{
		return this.paragraphOption37;
	}
	
	public final void setParagraphOption37(Integer value)
	{
		this.paragraphOption37 = value;
	}

	/**
	 * The only Boolean among the unnamed properties, so it is tri-state: null, TRUE or FALSE.
	 */
	private Boolean paragraphOption38;
	public final Boolean getParagraphOption38()
	{
		return this.paragraphOption38;
	}
	
	public final void setParagraphOption38(Boolean value)
	{
		this.paragraphOption38 = value;
	}

	private Integer paragraphOption39;
	public final Integer getParagraphOption39()
	{
		return this.paragraphOption39;
	}
	
	public final void setParagraphOption39(Integer value)
	{
		this.paragraphOption39 = value;
	}

	/**
	 * Highest-keyed property of this format; its descriptor is the last one added by the
	 * constructor.
	 */
	private Integer paragraphOption40;
	public final Integer getParagraphOption40()
	{
		return this.paragraphOption40;
	}
	
	public final void setParagraphOption40(Integer value)
	{
		this.paragraphOption40 = value;
	}

	/**
	 * Initializes a new instance of the {@link ParagraphFormat} class.
	*/
	public ParagraphFormat()
	{
		// Java runs the base constructor, including its field initialisers, before the body below.
		// That ordering matters because every following line adds to the inherited descriptors
		// collection.
		super();
		// The getter callback calls getJustification each time it is invoked, so a descriptor
		// reports the field's current value rather than a copy taken at construction. The setter
		// callback casts the incoming Object to Integer. Passing a Double, for example, throws
		// ClassCastException, while null passes the cast and clears the field.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getJustification(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setJustification((Integer)(value)); }}, TypeHelper.getType(Integer.class), "Justification", "0"));
		// Double-typed descriptor: the setter cast needs an actual Double. A boxed Integer such as
		// 5 fails the cast even though the number would fit, so values supplied through
		// descriptors must already be Double.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getFirstLineIndent(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setFirstLineIndent((Double)(value)); }}, TypeHelper.getType(Double.class), "FirstLineIndent", "1"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getStartIndent(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setStartIndent((Double)(value)); }}, TypeHelper.getType(Double.class), "StartIndent", "2"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getEndIndent(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setEndIndent((Double)(value)); }}, TypeHelper.getType(Double.class), "EndIndent", "3"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getSpaceBefore(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setSpaceBefore((Double)(value)); }}, TypeHelper.getType(Double.class), "SpaceBefore", "4"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getSpaceAfter(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setSpaceAfter((Double)(value)); }}, TypeHelper.getType(Double.class), "SpaceAfter", "5"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getDropCaps(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setDropCaps((Integer)(value)); }}, TypeHelper.getType(Integer.class), "DropCaps", "6"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getAutoLeading(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setAutoLeading((Double)(value)); }}, TypeHelper.getType(Double.class), "AutoLeading", "7"));
		// Descriptors are added in increasing key order, so their position in the collection
		// follows the key sequence: this one, keyed "8", comes ninth.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getLeadingType(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setLeadingType((Integer)(value)); }}, TypeHelper.getType(Integer.class), "LeadingType", "8"));
		// Boolean-typed descriptor: the setter accepts Boolean.TRUE, Boolean.FALSE or null, and
		// any other object type fails the cast.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getAutoHyphenate(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setAutoHyphenate((Boolean)(value)); }}, TypeHelper.getType(Boolean.class), "AutoHyphenate", "9"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getHyphenatedWordSize(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setHyphenatedWordSize((Integer)(value)); }}, TypeHelper.getType(Integer.class), "HyphenatedWordSize", "10"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getPreHyphen(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setPreHyphen((Integer)(value)); }}, TypeHelper.getType(Integer.class), "PreHyphen", "11"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getPostHyphen(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setPostHyphen((Integer)(value)); }}, TypeHelper.getType(Integer.class), "PostHyphen", "12"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getConsecutiveHyphens(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setConsecutiveHyphens((Integer)(value)); }}, TypeHelper.getType(Integer.class), "ConsecutiveHyphens", "13"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getZone(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setZone((Double)(value)); }}, TypeHelper.getType(Double.class), "Zone", "14"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getHyphenateCapitalized(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setHyphenateCapitalized((Boolean)(value)); }}, TypeHelper.getType(Boolean.class), "HyphenateCapitalized", "15"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getHyphenationPreference(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setHyphenationPreference((Double)(value)); }}, TypeHelper.getType(Double.class), "HyphenationPreference", "16"));
		// For DoubleList properties, both callbacks pass the list by reference. A list written
		// through this descriptor is the very instance later returned by getWordSpacing.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getWordSpacing(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setWordSpacing((DoubleList)(value)); }}, TypeHelper.getType(DoubleList.class), "WordSpacing", "17"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getLetterSpacing(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setLetterSpacing((DoubleList)(value)); }}, TypeHelper.getType(DoubleList.class), "LetterSpacing", "18"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getGlyphSpacing(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setGlyphSpacing((DoubleList)(value)); }}, TypeHelper.getType(DoubleList.class), "GlyphSpacing", "19"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getSingleWordJustification(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setSingleWordJustification((Integer)(value)); }}, TypeHelper.getType(Integer.class), "SingleWordJustification", "20"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getHanging(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setHanging((Boolean)(value)); }}, TypeHelper.getType(Boolean.class), "Hanging", "21"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getAutoTCY(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setAutoTCY((Integer)(value)); }}, TypeHelper.getType(Integer.class), "AutoTCY", "22"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getKeepTogether(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setKeepTogether((Boolean)(value)); }}, TypeHelper.getType(Boolean.class), "KeepTogether", "23"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getBurasagariType(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setBurasagariType((Integer)(value)); }}, TypeHelper.getType(Integer.class), "BurasagariType", "24"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getKinsokuOrder(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setKinsokuOrder((Integer)(value)); }}, TypeHelper.getType(Integer.class), "KinsokuOrder", "25"));
		// Key "26" ends the run of consecutive keys that starts at "0". After it the sequence
		// skips, and no descriptor in this constructor uses key 27, 28, 30 or 35.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getKurikaeshiMojiShori(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setKurikaeshiMojiShori((Boolean)(value)); }}, TypeHelper.getType(Boolean.class), "KurikaeshiMojiShori", "26"));
		// Keyed "29", so keys 27 and 28 have no property in this format.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getEveryLineComposer(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setEveryLineComposer((Boolean)(value)); }}, TypeHelper.getType(Boolean.class), "EveryLineComposer", "29"));
		// Keyed "31", which leaves key 30 without a property here.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getDefaultTabWidth(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setDefaultTabWidth((Double)(value)); }}, TypeHelper.getType(Double.class), "DefaultTabWidth", "31"));
		// The setter cast needs a CharacterFormat or a subclass of it. The stored object is the
		// one passed in, so later edits to it are seen by this format.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getDefaultStyle(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setDefaultStyle((CharacterFormat)(value)); }}, TypeHelper.getType(CharacterFormat.class), "DefaultStyle", "32"));
		// From here on, the name argument is empty. In each field name, the trailing number
		// matches the key string that field's descriptor is registered under, and that key is what
		// tells these descriptors apart.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getParagraphOption33(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setParagraphOption33((Integer)(value)); }}, TypeHelper.getType(Integer.class), "", "33"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getParagraphOption34(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setParagraphOption34((Integer)(value)); }}, TypeHelper.getType(Integer.class), "", "34"));
		// Keyed "36", which leaves key 35 without a property. This is the only object-typed
		// descriptor among the unnamed ones, and its setter needs a ParagraphFrame.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getParagraphOption36(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setParagraphOption36((ParagraphFrame)(value)); }}, TypeHelper.getType(ParagraphFrame.class), "", "36"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getParagraphOption37(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setParagraphOption37((Integer)(value)); }}, TypeHelper.getType(Integer.class), "", "37"));
		// Boolean-typed unnamed descriptor: a value of any other type fails the cast in the setter
		// callback.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getParagraphOption38(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setParagraphOption38((Boolean)(value)); }}, TypeHelper.getType(Boolean.class), "", "38"));
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getParagraphOption39(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setParagraphOption39((Integer)(value)); }}, TypeHelper.getType(Integer.class), "", "39"));
		// Last registration, under key "40", the highest key used. In total the constructor adds
		// one descriptor for each of the thirty-six backing fields declared above.
		this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() { @Override public Object invoke() { return getParagraphOption40(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object value) { setParagraphOption40((Integer)(value)); }}, TypeHelper.getType(Integer.class), "", "40"));
	}
}
