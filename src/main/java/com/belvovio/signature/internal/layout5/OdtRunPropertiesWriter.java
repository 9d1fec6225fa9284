/*
 * Turns the character attributes of a run or paragraph into the attribute values of an ODT
 * style:text-properties element. collectRunProperties starts a fresh TextState2 and, when a style
 * lookup is needed, lays the inherited attributes over the document defaults. It then maps each
 * attribute key either into a TextState2 field or onto the WriterContext, and applies the
 * paragraph, cell and default-size adjustments. A second pass applies stored revision properties
 * on top. The running propertyCount decides the outcome: writeRunProperties emits the element only
 * when the count is positive, and resolveRunProperties only reports it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/** 
 Writes ODT run property definitions.
*/
final class OdtRunPropertiesWriter
{
    /** 
     Writes the run properties of a text fragment.
     @param container The container to get the properties from.
     @param inherited The inherited character attributes.
     @param useCharacterStyles if set to <c>true</c> use character styles.
    */
    final void writeRunProperties(RunAttrHolder container, AttrSet inherited, boolean useCharacterStyles)
    {
        collectRunProperties(container, inherited, useCharacterStyles);
        // A count of zero or less means no collected attribute survived, so no
        // style:text-properties element is written at all.
        if (this.textState.propertyCount > 0)
            writeTextProperties(useCharacterStyles);
    }

      
    /** 
     Writes the text properties element.
     
     @param useCharacterStyles if set to <c>true</c> use character styles.
    */
   final void writeTextProperties(boolean useCharacterStyles)
    {
        // The flag is true only between the start and the end of this element write.
        this.writingProperties = true;

        OpenDocumentXmlWriter writer = this.context.getWriter();
        {
            // Values come straight from the text state in a fixed order, so writeTextProperties
            // must follow a collection pass that filled that state. Underline and hyphenation are
            // handed to helpers because their values depend on other fields or on document
            // settings.
            writer.startElement("style:text-properties");
            writer.writeAttribute("fo:letter-spacing", this.textState.letterSpacing);
            writer.writeAttribute("style:text-scale", this.textState.textScale);
            writer.writeAttribute("style:text-blinking", this.textState.textBlinking);
            writer.writeAttribute("text:display", this.textState.textDisplay);
            writer.writeAttribute("fo:text-shadow", this.textState.textShadow);
            writer.writeAttribute("style:font-relief", this.textState.fontRelief);
            writer.writeAttribute("style:text-outline", this.textState.textOutline);
            writer.writeAttribute("style:use-window-font-color", this.textState.useWindowFontColor);
            writer.writeAttribute("fo:background-color", this.textState.backgroundColor);
            writer.writeAttribute("style:text-position", this.textState.textPosition);
            writer.writeAttribute("style:text-line-through-type", this.textState.lineThroughType);
            writer.writeAttribute("style:text-line-through-style", this.textState.lineThroughStyle);
            writer.writeAttribute("fo:text-transform", this.textState.textTransform);
            writer.writeAttribute("fo:font-variant", this.textState.fontVariant);
            writer.writeAttribute("fo:font-style", this.textState.fontStyle);
            writer.writeAttribute("style:font-style-asian", this.textState.fontStyleAsian);
            writer.writeAttribute("style:font-style-complex", this.textState.fontStyleComplex);
            writer.writeAttribute("fo:color", this.textState.color);
            writer.writeAttribute("style:font-name", this.textState.fontName);
            writer.writeAttribute("fo:font-size", this.textState.fontSize);
            writer.writeAttribute("style:font-name-asian", this.textState.fontNameAsian);
            writer.writeAttribute("style:font-size-asian", this.textState.fontSizeAsian);
            writer.writeAttribute("style:font-name-complex", this.textState.fontNameComplex);
            writer.writeAttribute("style:font-size-complex", this.textState.fontSizeComplex);
            writer.writeAttribute("fo:language", this.textState.language);
            writer.writeAttribute("fo:language-asian", this.textState.languageAsian);
            writer.writeAttribute("fo:language-complex", this.textState.languageComplex);
            writer.writeAttribute("fo:country", this.textState.country);
            writer.writeAttribute("fo:country-asian", this.textState.countryAsian);
            writer.writeAttribute("fo:country-complex", this.textState.countryComplex);
            writer.writeAttribute("fo:font-weight", this.textState.fontWeight);
            writer.writeAttribute("style:font-weight-asian", this.textState.fontWeightAsian);
            writer.writeAttribute("style:font-weight-complex", this.textState.fontWeightComplex);
            writer.writeAttribute("style:text-rotation-angle", this.textState.rotationAngle);
            writer.writeAttribute("style:text-rotation-scale", this.textState.rotationScale);
            writeUnderline();
            writeHyphenation(useCharacterStyles);
            // Both counts are filled only by applyParagraphFlags, together with hyphenate set to
            // false.
            writer.writeAttribute("fo:hyphenation-remain-char-count", this.textState.hyphenationRemainCharCount);
            writer.writeAttribute("fo:hyphenation-push-char-count", this.textState.hyphenationPushCharCount);
            // Kerning is held as a boolean, and it becomes true only for a positive kerning size
            // from key 220.
            writer.writeBooleanAttribute("style:letter-kerning", this.textState.letterKerning);
            writer.endElement("style:text-properties");
        }

        this.writingProperties = false;
    }

    private void writeHyphenation(boolean isCharacterStyle)
    {
        OpenDocumentXmlWriter writer = this.context.getWriter();
        // For character styles the state's hyphenate value is ignored. fo:hyphenate is written as
        // true only when automatic hyphenation is on for the whole document, and nothing is
        // written otherwise.
        if (isCharacterStyle)
        {
            boolean writeHyphenation = this.context.getDocument().getHyphenationOptions().getAutoHyphenation();
            if (writeHyphenation)
            {
                writer.writeAttribute("fo:hyphenate", "true");
            }
        }
        else
        {
            // Outside character styles the value comes from the state, which applyParagraphFlags
            // sets to false for a paragraph with attribute 1410 switched on.
            writer.writeAttribute("fo:hyphenate", this.textState.hyphenate);
        }
    }

    private void writeUnderline()
    {
        OpenDocumentXmlWriter writer = this.context.getWriter();
        {
            // The style is written even when it is none. The type, width, mode and color that
            // follow are skipped when the style is none or missing.
            writer.writeAttribute("style:text-underline-style", this.textState.underlineStyle);
            if (isUnderlineNone())
                return;

            writer.writeAttribute("style:text-underline-type", this.textState.underlineType);
            writer.writeAttribute("style:text-underline-width", this.textState.underlineWidth);
            writer.writeAttribute("style:text-underline-mode", this.textState.underlineMode);
            // For example, if color and underlineColor hold the same string, font-color is written
            // instead of repeating that color.
            writer.writeAttribute(
                    "style:text-underline-color", 
                    isUnderlineColorAuto()
                            ? "font-color"
                            : this.textState.underlineColor);
        }
    }

    private boolean isUnderlineColorAuto()
    {
        // An underline color equal to the font color (or none) is written as the font color.
        return StringUtil.equal(this.textState.color, this.textState.underlineColor) 
				|| this.textState.underlineColor == null;
    }

    private boolean isUnderlineNone()
    {
        return "none".equals(this.textState.underlineStyle) || this.textState.underlineStyle == null;
    }

    /**
     * Collects with character styles off and writes nothing. The result only tells whether any
     * property was counted.
     */
    final boolean resolveRunProperties(RunAttrHolder container, AttrSet inherited)
    {
        return collectRunProperties(container, inherited, false);
    }

    private boolean collectRunProperties(RunAttrHolder container, InheritableAttributes inherited, boolean useCharacterStyles)
    {
        // A fresh state for each call means no field or count carries over from the previous
        // container.
        this.textState = new TextState2();
        applyProperties(container, inherited, useCharacterStyles);
        // Key 10010 stores the revision properties during the first pass. Applying them second
        // lets their values overwrite fields the first pass already set.
        if (this.textState.revisionProperties != null)
        {
            applyProperties(container, this.textState.revisionProperties.getRevisionProperties(), useCharacterStyles);
            // Key 10010 was counted in the first pass even though it maps to no output attribute,
            // so one is taken back here.
            --this.textState.propertyCount;
        }

        return this.textState.propertyCount > 0;
    }

	private void applyProperties(RunAttrHolder container, InheritableAttributes inherited, boolean useCharacterStyles)
    {
		// Only a Paragraph container goes through the list-format check and the paragraph flags,
		// and it is left out of the cell line-height step.
		boolean isParagraph = container instanceof Paragraph;
        Paragraph paragraph = isParagraph ? (Paragraph) container : null;

        // With a style lookup, the inherited attributes are merged onto document defaults.
        // Otherwise they are used as given.
        InheritableAttributes resolvedProperties = resolveStyleProperties(container, inherited, useCharacterStyles);

        // When this check fails, none of the resolved attributes are mapped and no language
        // attributes are derived. Only the adjustments after the loop run.
        if (canWriteListFormat(isParagraph, paragraph))
        {
            // Counting rule for the loop: each non-null value adds one to propertyCount. A case
            // that ends with continue keeps that one, while a case that breaks falls to the
            // decrement after the switch and cancels it. Cases that overwrite a field already set
            // take one back first, so the same attribute is not counted twice.
            for (int i = 0; i < resolvedProperties.getCount(); i++)
            {
                int key = resolvedProperties.getKey(i);
                Object value;
				if ((value = resolvedProperties.getValue(i)) != null)
                {
                    ++this.textState.propertyCount;
                    switch (key)
                    {
                        case 140: applyUnderlineStyle(value); continue;
                        // Keys handed to applyAttribute always break out of the switch, so the
                        // context receives them but they never count toward propertyCount.
                        case 10: this.context.applyAttribute(10, "run", true, false); break;
                        case 470: 
                            this.context.applyAttribute(470, "run", true, false); 
                            break;
                        case 520: this.context.applyAttribute(520, "run", true, false); break;
                        case 521: this.context.applyAttribute(521, "run", true, false); break;
                        case 522: this.context.applyAttribute(522, "run", true, false); break;
                        case 523: this.context.applyAttribute(523, "run", true, false); break;
                        case 450: 
                            // For example, a first underline color sets the field and counts one.
                            // A second color first takes that one back, overwrites the field, and
                            // counts again only if the new hex string is non-empty.
                            if (StringUtil2.hasValue(this.textState.underlineColor))
								--this.textState.propertyCount;
									this.textState.underlineColor = TextEscaper.colorToHex(
									(Color2) value, 
									false);
                            if (StringUtil2.hasValue(this.textState.underlineColor))
                                continue;
                            break;
                        case 160:
                            // The font color follows the same overwrite rule as the underline
                            // color, but converts with colorToHexString.
                            if (StringUtil2.hasValue(this.textState.color))
								--this.textState.propertyCount;

							this.textState.color = TextEscaper.colorToHexString((Color2) value);
							if (StringUtil2.hasValue(this.textState.color))
                                continue;
                            break;
                        // Shading (key 370) and a plain color (key 20) both write backgroundColor.
                        // Whichever comes later decides the value, and only one of them stays
                        // counted.
                        case 370:
                            if (StringUtil2.hasValue(this.textState.backgroundColor))
								--this.textState.propertyCount;

							this.textState.backgroundColor = TextEscaper.getShadingHex((Shading) value);
							if (StringUtil2.hasValue(this.textState.backgroundColor))
                                continue;
                            break;
                        case 20:
                            if (StringUtil2.hasValue(this.textState.backgroundColor))
								--this.textState.propertyCount;
							this.textState.backgroundColor = TextEscaper.colorToHex(
									(Color2) value, 
									false);
                            if (StringUtil2.hasValue(this.textState.backgroundColor))
                                continue;
                            break;
                        case 150:
                            // The twips value is converted by the context and is always counted.
                            this.textState.letterSpacing = this.context.convertTwips((Integer) value);
                            continue;
                        case 770: this.context.applyAttribute(770, "run", true, false); break;
                        case 700: this.context.applyAttribute(700, "run", true, false); break;
                        case 710: this.context.applyAttribute(710, "run", true, false); break;
                        case 730: this.context.applyAttribute(730, "run", true, false); break;
                        case 720: this.context.applyAttribute(720, "run", true, false); break;
                        case 740: this.context.applyAttribute(740, "run", true, false); break;
                        case 750: this.context.applyAttribute(750, "run", true, false); break;
                        case 510: this.context.applyAttribute(510, "run", true, false); break;
                        case 16: this.context.applyAttribute(16, "run", true, false); break;
                        case 790: this.context.applyAttribute(790, "run", true, false); break;

                        // Flag-style keys resolve through getFlagValue, which is given the text to
                        // write when the flag is on. Keys 170 and 180 share fontRelief, so the
                        // later of the two decides it.
                        case 90: this.textState.textOutline = TextEscaper.getFlagValue((AttrResolver) value, container, key, "true"); continue;
                        case 170: this.textState.fontRelief = TextEscaper.getFlagValue((AttrResolver) value, container, key, "embossed"); continue;
                        case 180: this.textState.fontRelief = TextEscaper.getFlagValue((AttrResolver) value, container, key, "engraved"); continue;
                        case 60:
                            // Bold sets the western and Asian weights together, while the
                            // complex-script weight comes only from key 250. Italic at keys 70 and
                            // 260 follows the same split.
                            this.textState.fontWeight = TextEscaper.getFlagValueOrDefault((AttrResolver) value, container, key, "bold", "normal");
                            this.textState.fontWeightAsian = this.textState.fontWeight;
                            continue;
                        case 250: 
                            this.textState.fontWeightComplex = TextEscaper.getFlagValueOrDefault((AttrResolver) value, container, key, "bold", "normal"); 
                            continue;
                        case 70: 
                            this.textState.fontStyle = TextEscaper.getFlagValueOrDefault((AttrResolver) value, container, key, "italic", "normal");
                            this.textState.fontStyleAsian = this.textState.fontStyle;
                            continue;
                        case 260: 
                            this.textState.fontStyleComplex = TextEscaper.getFlagValueOrDefault((AttrResolver) value, container, key, "italic", "normal"); 
                            continue;
                        case 400: 
                            this.context.applyAttribute(400, "run", true, false); 
                            break;
                        case 202: this.context.applyAttribute(202, "run", true, false); break;
                        case 402: this.context.applyAttribute(402, "run", true, false); break;
                        case 440: this.context.applyAttribute(440, "run", true, false); break;
                        case 780:
                            // Both flags can apply together, and the attribute counts once
                            // whatever they hold.
                            ComplexAttributes attributes = (ComplexAttributes) value;
                            if (attributes.isLocked())
                                this.textState.rotationScale = "line-height";

                            if (attributes.isEnabled())
                                this.textState.rotationAngle = "90";

                            continue;
                        case 290: 
                            // The scale is written as the integer followed by a percent sign.
                            this.textState.textScale = StringUtil.format(
                                    "{0}%", 
									(Integer) value); 
							continue;
                        case 210: 
                            // A non-empty formatted position is stored as that value followed by a
                            // fixed 58% size. An empty one stores an empty string and is not
                            // counted.
                            if (StringUtil2.hasValue(this.textState.textPosition)) 
                                --this.textState.propertyCount;

                            String textPositionString = AlignmentConverter.formatValue((Integer) value);
                            if (StringUtil2.hasValue(textPositionString))
                            {
                                this.textState.textPosition = StringUtil.format("{0} 58%", textPositionString);
                                continue;
                            }
                            this.textState.textPosition = "";
                            break;
                        case 200:
                            // The value is turned into a percentage of the resolved set's size.
                            // This relies on resolvedProperties being an AttrSet, and the cast
                            // throws ClassCastException otherwise.
                            this.textState.textPosition = TextEscaper.formatPercentOfRatio(value, ((AttrSet) resolvedProperties).getSize()); 
                            continue;
                        case 30:
                            // Keys 30 and 40 call applyAttribute with the two flags the other way
                            // round. These are also the keys RunPropertyFilter skips.
                            this.context.applyAttribute(30, "run", false, true);
                            break;
                        case 40:
                            this.context.applyAttribute(40, "run", false, true);
                            break;
                        case 300: 
                            // After either strike-through key, lineThroughStyle holds a value,
                            // with none standing in when no style was resolved.
                            this.textState.lineThroughType = TextEscaper.getFlagValue((AttrResolver) value, container, key, "double"); 
							if (this.textState.lineThroughStyle == null)
                                this.textState.lineThroughStyle = "none";

                            continue;
                        case 80: 
                            this.textState.lineThroughStyle = TextEscaper.getFlagValue((AttrResolver) value, container, key, "solid"); 
							if (this.textState.lineThroughStyle == null)
                                this.textState.lineThroughStyle = "none";
							continue;
                        case 10010: 
							// The revision properties are only stored here. collectRunProperties
							// applies them in a second pass.
							this.textState.revisionProperties = (RevisionProperties)value; continue;
                        case 760: this.context.applyAttribute(760, "run", true, false); break;
                        case 240: this.context.applyAttribute(240, "run", true, false); break;
                        case 132: this.context.applyAttribute(132, "run", true, false); break;
                        case 830: this.context.applyAttribute(830, "run", true, false); break;
                        case 268: this.context.applyAttribute(268, "run", true, false); break;
                        case 265: this.context.applyAttribute(265, "run", true, false); break;
                        case 310: 
                            // Only a non-zero value turns blinking on and counts. A zero value
                            // breaks and is cancelled.
                            if (!(((Integer) value).intValue() == 0)) 
                            {
                                this.textState.textBlinking = "true";
                                continue;
                            }
                            break;
                        case 360: 
                            this.context.applyAttribute(360, "run", true, false); 
                            break;
                        case 490: 
							this.context.applyAttribute(490, "run", true, false); 
                            break;
                        
                        case 45:
                            this.context.applyAttribute(45, "run", true, false);
                            break;
                        case 500: 
                            this.context.applyAttribute(500, "run", true, false);
                            break;
                        case 480:
                            this.context.applyAttribute(480, "run", true, false);
                            break;

                        case 460:
                            this.context.applyAttribute(460, "run", true, false);
                            break;
						
                        case 810:
                            this.context.applyAttribute(810, "run", true, false);
                            break;
                        case 815:
                            this.context.applyAttribute(815, "run", true, false);
                            break;
                        case 820:
                            this.context.applyAttribute(820, "run", true, false);
                            break;
                        case 825:
                            this.context.applyAttribute(825, "run", true, false);
                            break;
                       
					    case 840:
                            this.context.applyAttribute(840, "run", true, false);
                            break;
						case 835:
                            this.context.applyAttribute(835, "run", true, false);
                            break;
                        case 850:
                            this.context.applyAttribute(850, "run", true, false);
							break;

                        case 855:
                            this.context.applyAttribute(855, "run", true, false);
                            break;

                        case 860:
                            this.context.applyAttribute(860, "run", true, false);
                            break;
                        case 865:
                            this.context.applyAttribute(865, "run", true, false);
                            break;
                        case 870:
                            this.context.applyAttribute(870, "run", true, false);
                            break;
						case 330:
							this.context.applyAttribute(330, "run", true, false);
							break;
                        case 230: 
                            // Font names are resolved against the theme read from the document in
                            // the constructor.
                            this.textState.fontName = FontValue.resolveName(value, this.theme); 
							continue;
                        case 270: 
							this.textState.fontNameComplex = FontValue.resolveName(value, this.theme);
                            continue;
                        case 235: 
                            this.textState.fontNameAsian = FontValue.resolveName(value, this.theme); 
							continue;
                        case 350: 
                            // When a style lookup is required, applyFontSizeDefaults later
                            // replaces this complex size with the Asian size.
                            this.textState.fontSizeComplex = TextEscaper.formatHalfValue(value); 
							continue;
                        case 340: 
                            // A language id counts only when it resolves to a non-empty code other
                            // than none. Any other result is still stored, but its count is taken
                            // back at once. computeLanguageAttributes later turns the stored ids
                            // into language and country pairs.
                            if (StringUtil2.hasValue(this.textState.complexLangId) && "none".equals(this.textState.complexLangId))
                                --this.textState.propertyCount;

                            this.textState.complexLangId = AlignmentConverter.languageOf((Integer) value);
                            if (!StringUtil2.hasValue(this.textState.complexLangId) || "none".equals(this.textState.complexLangId))
							{
								--this.textState.propertyCount;
								continue;
							}
							continue;
                        case 390: 
                            if (StringUtil2.hasValue(this.textState.eastAsianLangId) && "none".equals(this.textState.eastAsianLangId))
                                --this.textState.propertyCount;

                            // Same rule as for the complex-script id at key 340.
                            this.textState.eastAsianLangId = AlignmentConverter.languageOf((Integer) value);
                            if (!StringUtil2.hasValue(this.textState.eastAsianLangId) || "none".equals(this.textState.eastAsianLangId))
                            {
                                --this.textState.propertyCount;
                                continue;
                            }
                            continue;
                        case 220: 
                            // Any kerning size is counted, but only a positive size turns kerning
                            // on.
                            int letterKerningSize = (Integer) value; 
							if (letterKerningSize > 0) 
								this.textState.letterKerning = true;
                            continue;
                        case 190: 
                            // One size value feeds both the western and the Asian sizes.
                            this.textState.fontSize = TextEscaper.formatHalfValue(value);
							this.textState.fontSizeAsian = this.textState.fontSize;
							continue;
                        case 110: 
							this.textState.fontVariant = TextEscaper.getFlagValue((AttrResolver)value, container, key, "small-caps"); continue;
                        case 100: 
							this.textState.textShadow = TextEscaper.getFlagValue((AttrResolver)value, container, key, "1pt 1pt");
							continue;
                        case 380: 
                            if (StringUtil2.hasValue(this.textState.latinLangId) && "none".equals(this.textState.latinLangId))
                                --this.textState.propertyCount;

							// Same rule as for the complex-script and East Asian ids at keys 340
							// and 390.
							this.textState.latinLangId = AlignmentConverter.languageOf((Integer) value);
							if (!StringUtil2.hasValue(this.textState.latinLangId) || "none".equals(this.textState.latinLangId))
							{
								--this.textState.propertyCount;
								continue;
							}
                            continue;
                        case 120:
                            // Text transform follows the overwrite rule: a later key takes back
                            // the earlier count and counts again only for a non-empty result.
                            if (StringUtil2.hasValue(this.textState.textTransform))
								--this.textState.propertyCount;

							this.textState.textTransform = TextEscaper.getFlagValue((AttrResolver)value, container, key, "uppercase");
							if (StringUtil2.hasValue(this.textState.textTransform))
								continue;
							break;
                        case 130:
                            if (StringUtil2.hasValue(this.textState.textDisplay)) 
                                --this.textState.propertyCount;

                            // Display follows the same overwrite rule. It writes none when the
                            // flag is on and true otherwise.
                            this.textState.textDisplay = TextEscaper.getFlagValueOrDefault((AttrResolver)value, container, key, "none", "true");
							if (StringUtil2.hasValue(this.textState.textDisplay))
								continue;
							break;
                        default:
                            break;
                    }

                    // Every break reaches this line, including the default case, so unknown keys
                    // and keys sent to the context add nothing to the count.
                    --this.textState.propertyCount;
                }
            }

            // Language and country are derived once, after the loop has stored all three ids.
            computeLanguageAttributes();
        }

        // These adjustments run even when the list-format check skipped the loop.
        applyFontSizeDefaults(container);
        applyCellLineHeight(container, isParagraph);
        applyParagraphFlags(paragraph);
        // writeUnderline never writes an underline color without an underline style, so the count
        // for that color is removed.
        if ((("none".equals(this.textState.underlineStyle)) || (this.textState.underlineStyle == null)) 
                && StringUtil2.hasValue(this.textState.underlineColor))
            --this.textState.propertyCount;

        // Character styles always get use-window-font-color set to true, and it is counted.
        if (useCharacterStyles)
        {
            this.textState.useWindowFontColor = "true";
            ++this.textState.propertyCount;
        }

        Run fragment;
		// A non-rendering run that has a western font but no Asian font reuses the western font
		// for Asian text.
		if (((fragment = ObjectUtil.safeCast(container, Run.class)) != null) && fragment.isNonRendering() 
                && !StringUtil.isEmpty(this.textState.fontName) && StringUtil.isEmpty(this.textState.fontNameAsian))
        {
            this.textState.fontNameAsian = this.textState.fontName;
            ++this.textState.propertyCount;
        }
    }

    private boolean canWriteListFormat(boolean isParagraph, Paragraph paragraph)
    {
        // Non-paragraph containers, paragraphs without children and paragraphs holding only marker
        // nodes always have their attributes mapped.
        if (!isParagraph || !paragraph.hasChildNodes() || TextEscaper.hasOnlyMarkerNodes(paragraph))
        {
            return true;
        }

		// A paragraph with content and no list id, or with no list run properties, is not mapped
		// at all.
		if ((paragraph.getParagraphAttrs().getListId() == 0) || (paragraph.getListRunProperties().getCount() <= 0))
        {
            return false;
        }

        // The collection holds the nodes RunPropertyFilter matches, which are runs missing one of
        // the paragraph's list run properties. If there are none, the list formatting holds for
        // every run and mapping goes ahead.
        NodeCollection nodes = new NodeCollection(paragraph, new RunPropertyFilter(paragraph.getListRunProperties()), true);
        if (!nodes.iterator().hasNext())
            return true;

        // Some run differs from the list formatting, so a warning with code 65536 is reported and
        // mapping is skipped.
        this.context.reportWarning(65536, "Cannot preserve list number/symbol formatting on saving to ODT file format.", true);
        return false;
    }

    private void applyCellLineHeight(RunAttrHolder container, final boolean isParagraph)
    {
        // Only applies to a non-paragraph node whose parent is a paragraph inside a cell or frame.
        // That paragraph's attribute 3050 is formatted by formatIndent and stored in
        // rotationAngle, and it is counted only when the result is non-null.
        if (!isParagraph && (container instanceof Node))
        {
            Paragraph par = ObjectUtil.safeCast(((Node)container).getParentNode(), Paragraph.class);
            if (par == null)
                return;

            Object cellSpacing = null;
            if (par.isInCell() || par.isInFrame())
            {
                cellSpacing = par.getFormatting().getAttributes().get(3050);
            }

            if (cellSpacing == null)
                return;

            this.textState.rotationAngle = AlignmentConverter.formatIndent((Integer) cellSpacing);
            if (this.textState.rotationAngle != null)
            {
                ++this.textState.propertyCount;
            }
        }
    }

    private void applyParagraphFlags(Paragraph paragraph)
    {
        if (paragraph == null)
            return;

        Object suppressHyphenationProp;
        // A missing or false attribute 1410 leaves all hyphenation fields untouched.
        if (((suppressHyphenationProp = paragraph.getParagraphAttrs().get(1410)) != null) && (Boolean)suppressHyphenationProp)
        {
            this.textState.hyphenate = "false";
            this.textState.hyphenationRemainCharCount = "2";
            this.textState.hyphenationPushCharCount = "2";
            ++this.textState.propertyCount;
        }
    }

    private void applyUnderlineStyle(Object value)
    {
        // An underline value the converter does not know maps to a null style. That cancels the
        // count added for key 140, and none of the other underline fields are set.
        int underline = (Integer) value;
        this.textState.underlineStyle = AlignmentConverter.underlineStyle(underline);
		if (this.textState.underlineStyle == null)
        {
            --this.textState.propertyCount;
            return;
        }

        this.textState.underlineWidth = AlignmentConverter.underlineWidth(underline);
        // Underline values 3 and 43 set a double type, and value 2 sets skip-white-space mode. The
        // width is taken from the converter for every value with a non-null style.
        if ((underline == 3) || (underline == 43))
        {
            this.textState.underlineType = "double";
        }

        if (underline == 2)
        {
            this.textState.underlineMode = "skip-white-space";
        }
    }

    private void computeLanguageAttributes()
    {
        this.textState.language = AlignmentConverter.languageFromCode(this.textState.latinLangId);
        this.textState.country = AlignmentConverter.countryFromCode(this.textState.latinLangId);
        this.textState.languageAsian = AlignmentConverter.languageFromCode(this.textState.eastAsianLangId);
        this.textState.countryAsian = AlignmentConverter.countryFromCode(this.textState.eastAsianLangId);
        this.textState.languageComplex = AlignmentConverter.languageFromCode(this.textState.complexLangId);
        this.textState.countryComplex = AlignmentConverter.countryFromCode(this.textState.complexLangId);
    }
        
    private InheritableAttributes resolveStyleProperties(RunAttrHolder container, InheritableAttributes properties, boolean useCharacterStyles)
    {
        InheritableAttributes resolvedProperties = properties;
        // Without a lookup, the caller's own set is returned unchanged.
        if (!WriterContext.requiresStyleLookup(container, useCharacterStyles))
            return resolvedProperties;

        Styles styles = this.context.getDocument().getStyles();
        AttrSet defaultProperties = styles.getDefaultStyles();
        resolvedProperties = defaultProperties.deepClone();
        // Going from the end keeps the indexes not yet visited valid after each removeAt.
        for (int i = resolvedProperties.getCount() - 1; i >= 0; --i)
        {
            int key = resolvedProperties.getKey(i);
			// Font names and language ids are dropped from the defaults, so only values given on
			// the container itself reach the loop for those keys.
			if (isStyleOnlyProperty(key))
                resolvedProperties.removeAt(i);
        }

        properties.copyAllAttrsTo(resolvedProperties);
        return resolvedProperties;
    }
        
    private void applyFontSizeDefaults(RunAttrHolder container)
    {
        // This passes false for character styles, so unlike resolveStyleProperties the check
        // ignores the caller's flag.
        if (!WriterContext.requiresStyleLookup(container, false))
            return;

        // For example, with only key 190 set, fontSize and fontSizeAsian keep that size and
        // fontSizeComplex copies it. With no size at all, the first two each become 10pt and each
        // adds one to the count.
        this.textState.fontSize = ensureFontSize(this.textState.fontSize);
        this.textState.fontSizeAsian = ensureFontSize(this.textState.fontSizeAsian);
        this.textState.fontSizeComplex = this.textState.fontSizeAsian;
    }
        
    private String ensureFontSize(String value)
    {
        // An existing size is returned as is and does not change the count.
        if (StringUtil2.hasValue(value))
            return value;
        
        ++this.textState.propertyCount;
        return "10pt";
    }
        
    /**
     * These are the keys removed from the defaults before merging. They are the font-name and
     * language-id keys handled in the loop, plus key 240, which is forwarded to the context.
     */
    private static boolean isStyleOnlyProperty(int type)
    {
        switch (type)
        {
            case 230:
            case 235:
            case 240:
            case 270:
            case 340:
            case 380:
            case 390: return true;
        }

        return false;
    }

    /**
     * Gives access to the XML writer, the document, warnings and applyAttribute, and is set once
     * in the constructor.
     */
    private WriterContext context;
    /**
     * Theme used by FontValue to resolve the three font names.
     */
    private Theme theme;
    /**
     * Replaced by each collection pass and read afterwards by the write methods.
     */
    private TextState2 textState;
    /**
     * True only while writeTextProperties is running.
     */
    private boolean writingProperties;

	/**
	 * Matches inline run nodes that lack at least one of the list run properties it was given,
	 * with keys 30 and 40 left out of the check.
	 */
	final static class RunPropertyFilter extends NodeMatcher
    {
        RunPropertyFilter(AttrSet formatting)
        {
            this.properties = formatting;
        }
            
        private AttrSet properties;
            
        @Override
        final boolean matchesNode(Node node)
        {
            // Nodes that are not inline run holders never match.
            if (node instanceof InlineRunHolder)
            {
                AttrSet inlineProperties = ((InlineRunHolder) node).getRunPr_IInline();
                for (int i = 0; i < this.properties.getCount(); i++)
                {
                    int key;
                    // A single missing non-marker key is enough for a match.
                    if (!isListMarker(key = this.properties.getKey(i)) && !inlineProperties.containsAttr(key))
                        return true;
                }
            }

            return false;
        }

        private static boolean isListMarker(int key)
        {
            return key == 30 || key == 40;
        }

        /**
         * An empty node never counts as a match.
         */
        @Override
        final boolean canMatchEmpty() { return false; }
    }
    
	OdtRunPropertiesWriter(WriterContext context)
	{
		this.context = context;
        // The theme is read once here, so every collection pass uses the same theme object.
        this.theme = context.getDocument().getTheme();
	}
}
