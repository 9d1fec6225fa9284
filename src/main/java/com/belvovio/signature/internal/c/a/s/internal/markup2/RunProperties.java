/*
 * Holds the formatting children of one run-properties element, one list per child kind, and
 * converts them to and from XML. The reading constructor passes a handler to
 * ElementBase.readChildren. For each child, the handler looks up the reader's current name in the
 * shared elementNames table, builds the matching object from the reader and appends it to that
 * kind's list. writeTo writes a start element with the caller's prefix and name, then every list
 * in one fixed sequence, each item under the "w" prefix, then the end element. Both constructors
 * call initLists first, so every list exists and is empty before reading or writing begins.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.base.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.base.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.base.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Each field below is a list, not a single value, so a child that occurs several times is kept
 * once per occurrence. For example, two "b" children give bold two items, and writeTo writes "b"
 * twice. Items of one kind keep their read order. Items of different kinds are written in
 * writeTo's fixed sequence, so the original interleaving of kinds is lost.
 */
public class RunProperties extends ElementBase
{
	/**
	 * Filled by case 0 ("rStyle"); written first, through WordValueElement2.write.
	 */
	private List<WordValueElement2> rStyles;

	/**
	 * Filled by case 1 ("rFonts"); RunFonts is written through writeContent, not writeTo.
	 */
	private List<RunFonts> rFonts;

	/**
	 * Filled by case 2 ("b"). This and the other ValueElement8 lists share one element type and
	 * differ only in the name they are read from and written under.
	 */
	private List<ValueElement8> bold;

	private List<ValueElement8> boldComplexScript;

	private List<ValueElement8> italic;

	private List<ValueElement8> italicComplexScript;

	private List<ValueElement8> allCaps;

	private List<ValueElement8> smallCaps;

	private List<ValueElement8> strike;

	private List<ValueElement8> doubleStrike;

	private List<ValueElement8> outline;

	private List<ValueElement8> shadow;

	private List<ValueElement8> emboss;

	private List<ValueElement8> imprint;

	private List<ValueElement8> noProof;

	private List<ValueElement8> snapToGrid;

	private List<ValueElement8> vanish;

	private List<ValueElement8> webHidden;

	/**
	 * Filled by case 18 ("color") with ThemeColorProperty items, each written back under "color".
	 */
	private List<ThemeColorProperty> colors;

	/**
	 * Filled by case 19 ("spacing"); WordValue2 items are written through writeContent.
	 */
	private List<WordValue2> spacings;

	/**
	 * Filled by case 20, whose table name is the single letter "w". writeTo also uses "w" as the
	 * child prefix, so the written element carries "w" as both prefix and name.
	 */
	private List<ValueElement14> widths;

	/**
	 * Filled by case 21 ("kern"). WValue is also the element type of sizes and complexScriptSizes,
	 * which are told apart only by the child name.
	 */
	private List<WValue> kerns;

	private List<IntegerValueElement> positions;

	private List<WValue> sizes;

	private List<WValue> complexScriptSizes;

	private List<WValElement> highlights;

	/**
	 * Filled by case 26 ("u"); ThemedColor items are written through writeContents.
	 */
	private List<ThemedColor> underlines;

	private List<EffectProperty> effects;

	private List<BorderProperties> borders;

	private List<ThemedColor2> shadings;

	private List<WordValueElement> fitTexts;

	private List<ValueElement3> verticalAlignments;

	private List<ValueElement8> rtls;

	private List<ValueElement8> complexScripts;

	private List<WVal> emphasisMarks;

	private List<Language> languages;

	private List<EastAsianLayout> eastAsianLayouts;

	/**
	 * Filled by case 37 ("specVanish"); written second to last, just before officeMaths.
	 */
	private List<ValueElement8> specVanishes;

	private List<ValueElement8> officeMaths;

	/// <summary>
	///             Initializes a new instance of the <see cref="RunProperties" /> class
	///             from the specified Open XML Reader.
	///             </summary>
	public RunProperties(XmlReader reader)
	{
		// initLists must run before readChildren, because the handler appends to these lists and
		// would fail on a null field.
		this.initLists();
		// readChildren calls the handler once per child and uses its boolean result. True means
		// the child was built and stored here; false means its name is not in elementNames.
		readChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// indexOf gives the name's position in elementNames, and each case number below is
				// that position. Adding, removing or reordering a table entry shifts every later
				// case, so the table and this switch must change together.
				switch (elementNames.indexOf(reader.getName()))
				{
					// Each case builds its object from the outer reader, which is then at the
					// current child, and adds it to one list. The case number is the table index.
					// For example, "sz" is at index 23, so a child named "sz" becomes a WValue in
					// sizes.
					case 0 :
					{
						WordValueElement2 rStyles1 = new WordValueElement2(reader);
						RunProperties.this.rStyles.addItem(rStyles1);
						break;
					}
					case 1 :
					{
						RunFonts rFonts1 = new RunFonts(reader);
						RunProperties.this.rFonts.addItem(rFonts1);
						break;
					}
					case 2 :
					{
						ValueElement8 bold1 = new ValueElement8(reader);
						RunProperties.this.bold.addItem(bold1);
						break;
					}
					case 3 :
					{
						ValueElement8 boldComplexScript1 = new ValueElement8(reader);
						RunProperties.this.boldComplexScript.addItem(boldComplexScript1);
						break;
					}
					case 4 :
					{
						ValueElement8 italic1 = new ValueElement8(reader);
						RunProperties.this.italic.addItem(italic1);
						break;
					}
					case 5 :
					{
						ValueElement8 italicComplexScript1 = new ValueElement8(reader);
						RunProperties.this.italicComplexScript.addItem(italicComplexScript1);
						break;
					}
					case 6 :
					{
						ValueElement8 allCaps1 = new ValueElement8(reader);
						RunProperties.this.allCaps.addItem(allCaps1);
						break;
					}
					case 7 :
					{
						ValueElement8 smallCaps1 = new ValueElement8(reader);
						RunProperties.this.smallCaps.addItem(smallCaps1);
						break;
					}
					case 8 :
					{
						ValueElement8 strike1 = new ValueElement8(reader);
						RunProperties.this.strike.addItem(strike1);
						break;
					}
					case 9 :
					{
						ValueElement8 doubleStrike1 = new ValueElement8(reader);
						RunProperties.this.doubleStrike.addItem(doubleStrike1);
						break;
					}
					case 10 :
					{
						ValueElement8 outline1 = new ValueElement8(reader);
						RunProperties.this.outline.addItem(outline1);
						break;
					}
					case 11 :
					{
						ValueElement8 shadow1 = new ValueElement8(reader);
						RunProperties.this.shadow.addItem(shadow1);
						break;
					}
					case 12 :
					{
						ValueElement8 emboss1 = new ValueElement8(reader);
						RunProperties.this.emboss.addItem(emboss1);
						break;
					}
					case 13 :
					{
						ValueElement8 imprint1 = new ValueElement8(reader);
						RunProperties.this.imprint.addItem(imprint1);
						break;
					}
					case 14 :
					{
						ValueElement8 noProof1 = new ValueElement8(reader);
						RunProperties.this.noProof.addItem(noProof1);
						break;
					}
					case 15 :
					{
						ValueElement8 snapToGrid1 = new ValueElement8(reader);
						RunProperties.this.snapToGrid.addItem(snapToGrid1);
						break;
					}
					case 16 :
					{
						ValueElement8 vanish1 = new ValueElement8(reader);
						RunProperties.this.vanish.addItem(vanish1);
						break;
					}
					case 17 :
					{
						ValueElement8 webHidden1 = new ValueElement8(reader);
						RunProperties.this.webHidden.addItem(webHidden1);
						break;
					}
					// From case 18 on, the element types vary per kind, so each case's constructor
					// must match the type its list was declared with.
					case 18 :
					{
						ThemeColorProperty themeColorProperty1 = new ThemeColorProperty(reader);
						RunProperties.this.colors.addItem(themeColorProperty1);
						break;
					}
					case 19 :
					{
						WordValue2 wordValue21 = new WordValue2(reader);
						RunProperties.this.spacings.addItem(wordValue21);
						break;
					}
					case 20 :
					{
						ValueElement14 valueElement141 = new ValueElement14(reader);
						RunProperties.this.widths.addItem(valueElement141);
						break;
					}
					case 21 :
					{
						WValue wValue1 = new WValue(reader);
						RunProperties.this.kerns.addItem(wValue1);
						break;
					}
					case 22 :
					{
						IntegerValueElement integerValueElement1 = new IntegerValueElement(reader);
						RunProperties.this.positions.addItem(integerValueElement1);
						break;
					}
					case 23 :
					{
						WValue wValue1 = new WValue(reader);
						RunProperties.this.sizes.addItem(wValue1);
						break;
					}
					case 24 :
					{
						WValue wValue1 = new WValue(reader);
						RunProperties.this.complexScriptSizes.addItem(wValue1);
						break;
					}
					case 25 :
					{
						WValElement wValElement1 = new WValElement(reader);
						RunProperties.this.highlights.addItem(wValElement1);
						break;
					}
					case 26 :
					{
						ThemedColor themedColor1 = new ThemedColor(reader);
						RunProperties.this.underlines.addItem(themedColor1);
						break;
					}
					case 27 :
					{
						EffectProperty effectProperty1 = new EffectProperty(reader);
						RunProperties.this.effects.addItem(effectProperty1);
						break;
					}
					case 28 :
					{
						BorderProperties borderProperties1 = new BorderProperties(reader);
						RunProperties.this.borders.addItem(borderProperties1);
						break;
					}
					case 29 :
					{
						ThemedColor2 themedColor21 = new ThemedColor2(reader);
						RunProperties.this.shadings.addItem(themedColor21);
						break;
					}
					case 30 :
					{
						WordValueElement wordValueElement1 = new WordValueElement(reader);
						RunProperties.this.fitTexts.addItem(wordValueElement1);
						break;
					}
					case 31 :
					{
						ValueElement3 valueElement3 = new ValueElement3(reader);
						RunProperties.this.verticalAlignments.addItem(valueElement3);
						break;
					}
					case 32 :
					{
						ValueElement8 rtls1 = new ValueElement8(reader);
						RunProperties.this.rtls.addItem(rtls1);
						break;
					}
					case 33 :
					{
						ValueElement8 complexScripts1 = new ValueElement8(reader);
						RunProperties.this.complexScripts.addItem(complexScripts1);
						break;
					}
					case 34 :
					{
						WVal wVal1 = new WVal(reader);
						RunProperties.this.emphasisMarks.addItem(wVal1);
						break;
					}
					case 35 :
					{
						Language language1 = new Language(reader);
						RunProperties.this.languages.addItem(language1);
						break;
					}
					case 36 :
					{
						EastAsianLayout eastAsianLayout1 = new EastAsianLayout(reader);
						RunProperties.this.eastAsianLayouts.addItem(eastAsianLayout1);
						break;
					}
					case 37 :
					{
						ValueElement8 specVanishes1 = new ValueElement8(reader);
						RunProperties.this.specVanishes.addItem(specVanishes1);
						break;
					}
					case 38 :
					{
						ValueElement8 officeMaths1 = new ValueElement8(reader);
						RunProperties.this.officeMaths.addItem(officeMaths1);
						break;
					}
					// Any name outside the table reaches this branch. Nothing is built or stored
					// for it, and the child is not written back by writeTo.
					default :
						return false;
				}
				// Reached only after a case has stored its object.
				return true;
			}
		});
	}

	/// <summary>
	///             Initializes a new empty instance of the <see cref="RunProperties"/> class.
	///             </summary>
	public RunProperties()
	{
		// Gives an object with all lists empty. writeTo on it writes only the bare start and end
		// element.
		this.initLists();
	}

	/**
	 * Creates a new empty list for every field, dropping any items already held. Calling it after
	 * reading would discard what was read.
	 */
	private void initLists()
	{
		// One assignment per field declared above. A new field left out here stays null and makes
		// both the reading handler and writeTo fail on it.
		this.rStyles = new List<WordValueElement2>();
		this.rFonts = new List<RunFonts>();
		this.bold = new List<ValueElement8>();
		this.boldComplexScript = new List<ValueElement8>();
		this.italic = new List<ValueElement8>();
		this.italicComplexScript = new List<ValueElement8>();
		this.allCaps = new List<ValueElement8>();
		this.smallCaps = new List<ValueElement8>();
		this.strike = new List<ValueElement8>();
		this.doubleStrike = new List<ValueElement8>();
		this.outline = new List<ValueElement8>();
		this.shadow = new List<ValueElement8>();
		this.emboss = new List<ValueElement8>();
		this.imprint = new List<ValueElement8>();
		this.noProof = new List<ValueElement8>();
		this.snapToGrid = new List<ValueElement8>();
		this.vanish = new List<ValueElement8>();
		this.webHidden = new List<ValueElement8>();
		this.colors = new List<ThemeColorProperty>();
		this.spacings = new List<WordValue2>();
		this.widths = new List<ValueElement14>();
		this.kerns = new List<WValue>();
		this.positions = new List<IntegerValueElement>();
		this.sizes = new List<WValue>();
		this.complexScriptSizes = new List<WValue>();
		this.highlights = new List<WValElement>();
		this.underlines = new List<ThemedColor>();
		this.effects = new List<EffectProperty>();
		this.borders = new List<BorderProperties>();
		this.shadings = new List<ThemedColor2>();
		this.fitTexts = new List<WordValueElement>();
		this.verticalAlignments = new List<ValueElement3>();
		this.rtls = new List<ValueElement8>();
		this.complexScripts = new List<ValueElement8>();
		this.emphasisMarks = new List<WVal>();
		this.languages = new List<Language>();
		this.eastAsianLayouts = new List<EastAsianLayout>();
		this.specVanishes = new List<ValueElement8>();
		this.officeMaths = new List<ValueElement8>();
	}

	/// <summary>
	///             Writes this <see cref="RunProperties"/> object as an Open XML element.
	///             </summary>
	/// <param name="prefix">Namespace prefix of the element</param>
	/// <param name="writer">Writer receiving the element</param>
	/// <param name="name">Name of the element</param>
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		// The outer element uses the caller's prefix and name. Every child written below uses the
		// fixed prefix "w", whatever prefix is passed in.
		writer.writeStartElement(prefix, name, null);
		{
			// Each braced block writes one list in full before the next starts. The sequence of
			// blocks, not the order in which children were read, sets the output order.
			Iterator<WordValueElement2> iterator = rStyles.iterator();
			try
			{
				// An empty list writes nothing for that kind, so kinds never read leave no trace
				// in the output.
				while (iterator.hasNext())
				{
					WordValueElement2 item = iterator.next();
					item.write("w", writer, "rStyle");
				}
			}
			finally
			{
				// The finally clause runs even if an item's write throws. It disposes the iterator
				// only when it also implements IDisposable; other iterators are left alone.
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			// Same loop pattern as above; only the element type, the write method's name and the
			// child name change from block to block.
			Iterator<RunFonts> iterator = rFonts.iterator();
			try
			{
				while (iterator.hasNext())
				{
					RunFonts item = iterator.next();
					// The child name passed here is the same string the table maps to this list.
					// Keeping the two spellings equal lets a read-then-write round trip use the
					// same names.
					item.writeContent("w", writer, "rFonts");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			// The ValueElement8 blocks all call writeElement and differ only in the source list
			// and the child name.
			Iterator<ValueElement8> iterator = bold.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					// "b" matches table index 2, the case that filled bold.
					item.writeElement("w", writer, "b");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = boldComplexScript.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "bCs");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = italic.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "i");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = italicComplexScript.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "iCs");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = allCaps.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "caps");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = smallCaps.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "smallCaps");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = strike.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "strike");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		{
			Iterator<ValueElement8> iterator = doubleStrike.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "dstrike");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = outline.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "outline");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = shadow.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "shadow");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		{
			Iterator<ValueElement8> iterator = emboss.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "emboss");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = imprint.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "imprint");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = noProof.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "noProof");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = snapToGrid.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "snapToGrid");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = vanish.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "vanish");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = webHidden.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "webHidden");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			// Starts the blocks whose element types differ from ValueElement8. Each calls the
			// write method its own type provides.
			Iterator<ThemeColorProperty> iterator = colors.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ThemeColorProperty item = iterator.next();
					item.writeTo("w", writer, "color");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			// writeContent is given the prefix, writer and name and is expected to write the whole
			// "spacing" child itself.
			Iterator<WordValue2> iterator = spacings.iterator();
			try
			{
				while (iterator.hasNext())
				{
					WordValue2 item = iterator.next();
					item.writeContent("w", writer, "spacing");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement14> iterator = widths.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement14 item = iterator.next();
					// Writes the widths list under the name "w", matching table index 20.
					item.writeElement("w", writer, "w");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<WValue> iterator = kerns.iterator();
			try
			{
				while (iterator.hasNext())
				{
					WValue item = iterator.next();
					item.writeTo("w", writer, "kern");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		{
			Iterator<IntegerValueElement> iterator = positions.iterator();
			try
			{
				while (iterator.hasNext())
				{
					IntegerValueElement item = iterator.next();
					// IntegerValueElement items from case 22 are written back under "position".
					item.writeTo("w", writer, "position");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<WValue> iterator = sizes.iterator();
			try
			{
				while (iterator.hasNext())
				{
					WValue item = iterator.next();
					item.writeTo("w", writer, "sz");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<WValue> iterator = complexScriptSizes.iterator();
			try
			{
				while (iterator.hasNext())
				{
					WValue item = iterator.next();
					item.writeTo("w", writer, "szCs");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<WValElement> iterator = highlights.iterator();
			try
			{
				while (iterator.hasNext())
				{
					WValElement item = iterator.next();
					item.writeTo("w", writer, "highlight");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ThemedColor> iterator = underlines.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ThemedColor item = iterator.next();
					// "u" matches table index 26; ThemedColor's writeContents writes each item.
					item.writeContents("w", writer, "u");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<EffectProperty> iterator = effects.iterator();
			try
			{
				while (iterator.hasNext())
				{
					EffectProperty item = iterator.next();
					item.writeTo("w", writer, "effect");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<BorderProperties> iterator = borders.iterator();
			try
			{
				while (iterator.hasNext())
				{
					BorderProperties item = iterator.next();
					item.writeTo("w", writer, "bdr");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ThemedColor2> iterator = shadings.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ThemedColor2 item = iterator.next();
					item.writeTo("w", writer, "shd");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<WordValueElement> iterator = fitTexts.iterator();
			try
			{
				while (iterator.hasNext())
				{
					WordValueElement item = iterator.next();
					// fitTexts (WordValueElement) is written with writeContent; rStyles
					// (WordValueElement2) is written with write. The two similarly named types use
					// different method names.
					item.writeContent("w", writer, "fitText");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement3> iterator = verticalAlignments.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement3 item = iterator.next();
					// ValueElement3 items from case 31 are written under "vertAlign".
					item.write("w", writer, "vertAlign");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		{
			Iterator<ValueElement8> iterator = rtls.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "rtl");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = complexScripts.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "cs");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<WVal> iterator = emphasisMarks.iterator();
			try
			{
				while (iterator.hasNext())
				{
					WVal item = iterator.next();
					item.writeTo("w", writer, "em");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<Language> iterator = languages.iterator();
			try
			{
				while (iterator.hasNext())
				{
					Language item = iterator.next();
					item.write("w", writer, "lang");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<EastAsianLayout> iterator = eastAsianLayouts.iterator();
			try
			{
				while (iterator.hasNext())
				{
					EastAsianLayout item = iterator.next();
					item.writeTo("w", writer, "eastAsianLayout");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			Iterator<ValueElement8> iterator = specVanishes.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "specVanish");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		{
			// The last list in the sequence, matching the last table entry, "oMath".
			Iterator<ValueElement8> iterator = officeMaths.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ValueElement8 item = iterator.next();
					item.writeElement("w", writer, "oMath");
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		// Closes the element opened at the start of the method; this runs only if every item's
		// write returned normally.
		writer.writeEndElement();
	}

	/**
	 * The string order here defines the case numbers in the reading handler's switch: "rStyle" is
	 * 0 and "oMath" is 38, giving 39 names for 39 cases. writeTo writes the lists in the same
	 * order. Being static, the table is built once and shared by every instance.
	 */
	private static final KeywordTable elementNames = new KeywordTable("rStyle", "rFonts", "b", "bCs", "i", "iCs", "caps", "smallCaps", "strike", "dstrike", "outline", "shadow", "emboss", "imprint", "noProof", "snapToGrid", "vanish", "webHidden", "color", "spacing", "w", "kern", "position", "sz", "szCs", "highlight", "u", "effect", "bdr", "shd", "fitText", "vertAlign", "rtl", "cs", "em", "lang", "eastAsianLayout", "specVanish", "oMath");

}
