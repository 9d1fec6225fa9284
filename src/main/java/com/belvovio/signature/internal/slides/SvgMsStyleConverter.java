/*
 * Rewrites an SVG picture so that its fill and stroke follow a picture frame's theme colours and
 * line settings. convertImage first calls applyMsStyles, which parses the SVG and reads theme
 * class names from its style declarations into the fill and stroke descriptors. It then scans
 * every visible drawing element to learn whether they all share one colour, opacity, width and
 * dash pattern. If either descriptor is still usable, buildStyledImage parses the SVG again and
 * strips attributes that repeat an ancestor's value. It then inserts a generated style element,
 * writes explicit paint attributes and serializes the result into a new SvgImage. The parse-state
 * fields are replaced by every parseSvgDocument call, while the two descriptors carry results from
 * the scan into the rebuild.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.svg.dom.AttributeMap;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgElementData;
import com.belvovio.signature.internal.svg.dom.SvgErrorException;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleDeclarations;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.text.TextBuilder;
import com.belvovio.signature.internal.svgstyle.SvgParser;
import com.belvovio.signature.internal.svgstyle.SvgXmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Each instance works on the one picture frame and image given to its constructor, keeping scan
 * results in its fields between the two phases of convertImage.
 */
class SvgMsStyleConverter {
    /**
     * Fill descriptor; the scan narrows its colour and opacity, and buildStyleCss and
     * applyPaintAttributes read them back.
     */
    private ColorEffectFormat fillStyle;
	final ColorEffectFormat getFillStyle()
{
	return fillStyle;
}
private void setFillStyle(ColorEffectFormat value)
{
	fillStyle = value;
}

	/**
	 * Stroke descriptor; besides colour and opacity it carries the common width and, in its
	 * lineCap value, the dash-pattern key found by getDashStyle.
	 */
	private StrokeStyleInfo strokeStyle;
	final StrokeStyleInfo getStrokeStyle()
{
	return strokeStyle;
}
private void setStrokeStyle(StrokeStyleInfo value)
{
	strokeStyle = value;
}
	private SvgImage svgImage;

	/**
	 * The parse-state fields below are created fresh in parseSvgDocument, so they describe only
	 * the most recently parsed tree.
	 */
	private StyleDeclarations styleDeclarations;

	private StyleRegistry styleRules;

	private Dictionary<String, IGenericDictionary<String, String>> styleDictionaries;

	private ReferenceHolder msStyles;


	/**
	 * checkNodeStyle uses the position of a tag in this table; all nine positions lead to
	 * updateStyleState, and any other tag is ignored.
	 */
	private static final KeywordTable svgElementNames = new KeywordTable(
		"text", "tspan", "rect", "circle", "ellipse", "line", "polyline", "polygon", "path");

    /**
     * The image must be the concrete SvgImage, since the cast fails at run time for any other
     * ISvgImage implementation.
     */
    public SvgMsStyleConverter(IPictureFrame shape, ISvgImage image) {
        svgImage = (SvgImage) image;
        setFillStyle(new ColorEffectFormat(shape));
        setStrokeStyle(new StrokeStyleInfo(shape));
    }

	/**
	 * If the scan leaves both descriptors as none, the input image is returned as is and no
	 * rebuilt SVG is produced.
	 */
	final ISvgImage convertImage() {
		applyMsStyles();
        if (getStrokeStyle().isNone() && this.getFillStyle().isNone())
            return svgImage;

        return buildStyledImage();
    }

    /**
     * Apply MS Styles to element styles.
     */
    private void applyMsStyles()
    {
        // Parsing must come first because it resets styleDeclarations and msStyles, which the
        // loops below read.
        SvgElement root  = parseSvgDocument(svgImage.getSvgContent()).element;
        if (msStyles.getValue() != null)
        {
            Iterator iterator = msStyles.getValue().getChildNodes().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    INode styleChild = (INode) iterator.next();
                    // Each child node's name is handed to the declaration parser as style text,
                    // adding to what appendStyleText already put there.
                    styleDeclarations.parseDeclarations(styleChild.getName());
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }

        Iterator iterator = styleDeclarations.getDeclarations().iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair styleDeclaration = (KeyValuePair) iterator.next();
                // A declaration is used only when its key contains both the theme prefix and Fill
                // or Stroke; a key that contains both words updates both descriptors.
                int composite = StringHelper.indexOf((String) styleDeclaration.getKey(), ".MsftOfcThm");
                int fillStyleIdx = StringHelper.indexOf((String) styleDeclaration.getKey(), "Fill");
                if (composite >= 0 && fillStyleIdx >= 0)
                    parseColorStyle(getFillStyle(), (String) styleDeclaration.getKey(), fillStyleIdx);
                int strokeStyleIdx = StringHelper.indexOf((String) styleDeclaration.getKey(), "Stroke");
                if (composite >= 0 && strokeStyleIdx >= 0)
                    parseColorStyle(getStrokeStyle(), (String) styleDeclaration.getKey(), strokeStyleIdx);
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        // Runs after the theme classes are parsed, so the scan sees any scheme colour they set and
        // skips direct colour matching for that descriptor.
        initializeStyles(root);
    }

    /**
     * Reads a key such as ".MsftOfcThm_X_lumMod_75_Fill" by splitting the text before the Fill or
     * Stroke suffix on '_' into name/value pairs. The theme pair picks the scheme colour X, and
     * lumMod 75 becomes 0.75.
     */
    private void parseColorStyle(ColorEffectFormat colorStyle, String style, int idx)
    {
        String[] parts = StringHelper.split(StringHelper.substringRange(style, 0 , idx - 1), new char[] { '_' }, (short) 0);
        // Pairs are read two at a time, so an odd part count cannot be paired and is rejected.
        if (parts.length % 2 > 0)
            throw new SvgErrorException(0, "Invalid SvgMsStyle", style);
        float alpha = 0.0F;
        for (int index = 0; index < parts.length; index += 2)
        {
            if (".MsftOfcThm".equals(parts[index]))
            {
                // "Main" is removed from the colour name, and a name left empty maps to the
                // NotDefined member before the enum lookup.
                String color = StringHelper.replace(parts[index + 1], "Main", "");
                if (StringHelper.isNullOrEmpty(color))
                    color = "NotDefined";
                int colorId = (int) com.belvovio.signature.internal.c.a.s.ms.System.Enum.parse(
                	TypeHelper.typeOf(SchemeColor.class), color);
                colorStyle.setSchemeColor(colorId);
            }
            else if ("lumMod".equals(parts[index]))
            {
            	float[] output = new float[] { alpha };
            	boolean result = SingleUtils.tryParse(
            		parts[index + 1], output);
            	alpha = output[0];
	            // A value that fails to parse leaves the descriptor's luminance unchanged, and the
	            // pair is skipped.
	            if (result)
	            	colorStyle.setLumMod((float)(alpha / 100.0f));
            }
            else if ("lumOff".equals(parts[index]))
            {
            	float[] output = new float[] { alpha };
            	boolean result = SingleUtils.tryParse(
            		parts[index + 1], output);
            	alpha = output[0];
	            if (result)
	            	colorStyle.setLumOff((float)(alpha / 100.0f));
            }
        }
        // Type 1 is what buildStyleCss requires before it emits a rule for this descriptor.
        colorStyle.setType((byte)1);
    }

    /**
     * Compares the element's own attributes against all of its descendants, so the descendants
     * keep only values that differ from this element.
     */
    private void applyNodeStyles(SvgElement child)
    {
        applyStyleRules(child, child.attributes);
    }

    /**
     * For every descendant of parent, removes any attribute whose value equals the one in styles.
     * A transform that starts with the ancestor's transform keeps only the remainder. For example,
     * "translate(5) scale(2)" under "translate(5)" becomes "scale(2)", and a transform that
     * matches exactly is removed.
     */
    private void applyStyleRules(SvgElement parent, IGenericDictionary<String, String> styles)
    {
        for (int childIndex = 0; childIndex < parent.getChildren().size(); childIndex++)
        {
            SvgElement child = parent.getChildren().get_Item(childIndex);

            Iterator iterator = styles.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    KeyValuePair entry = (KeyValuePair) iterator.next();
                    if (child.attributes.contains((String) entry.getKey()))
                    {
                        if (StringHelper.equalsText(child.attributes.get((String) entry.getKey()), (String) entry.getValue()))
                            child.attributes.remove((String) entry.getKey());
                        else if ("transform".equals(entry.getKey()) && StringHelper.startsWith(child.attributes.get("transform"), styles.get_Item("transform")))
                        {
                            String value = StringHelper.trim(StringHelper.substring(
                            child.attributes.get("transform"), styles.get_Item("transform").length()));
                            if (StringHelper.isNullOrEmpty(value))
                            {
                                child.attributes.remove("transform");
                                childIndex--;
                            }
                            else
                                child.attributes.set("transform", value);
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }

            // The same styles map is passed down, so descendants at every depth are compared
            // against the original ancestor's values.
            applyStyleRules(child, styles);
        }
    }

	/**
	 * The SVG is parsed again, so the changes made by the scan (merged rule attributes, removed
	 * use elements) do not carry over into this tree.
	 */
	public final ISvgImage buildStyledImage()
    {
        String css = buildStyleCss();
        SvgElementData doc = parseSvgDocument(svgImage.getSvgContent());
        SvgElement root = doc.element;

        // First pass: visible elements lose attributes that repeat their ancestors' values, so the
        // single values written later are not masked.
        visitVisibleNodes(root, new ElementProcessor(){

			@Override
			public String getDelegateId() {
				return "Aspose.Slides.DOM.Util.SvgMsStyleConverter.RemoveAllPropsFromChildren(Aspose.Svg.Model.SvgNode)";
			}

			@Override
			public void process(SvgElement child) {
				applyNodeStyles(child);
			}
        });

		// The style element is inserted after stripping and before painting, and it goes into the
		// same tree that is serialized below.
		insertStyleElement(doc, css);

		// When reached through convertImage this always holds, because that method returns early
		// when both descriptors are none.
		if (!getStrokeStyle().isNone() || !getFillStyle().isNone())
		{
		  visitVisibleNodes(root, new ElementProcessor(){

			@Override
			public String getDelegateId() {
				return "Aspose.Slides.DOM.Util.SvgMsStyleConverter.ApplyNewMsStyle(Aspose.Svg.Model.SvgNode)";
			}

			@Override
			public void process(SvgElement element) {
				applyPaintAttributes(element);
			}
		  });
		}

        //apply converted style
        return new SvgImage(SvgXmlWriter.documentToXml(doc), svgImage.getExternalResourceResolver(), svgImage.getBaseUri());
    }

    /**
     * Emits one class rule per descriptor whose type is 1 and that has a scheme colour, in the
     * same underscore format parseColorStyle reads. It returns an empty string when neither
     * descriptor qualifies.
     */
    private String buildStyleCss()
    {
        TextBuilder cssBuilder = new TextBuilder();

        if (getFillStyle().getType() == 1 && getFillStyle().getSchemeColor() != -1)
        {
			cssBuilder.append(StringHelper.concat(new String[] {".MsftOfcThm", "_", EnumFormatter.format(SchemeColor.class, getFillStyle().getSchemeColor()), "_"}));

			if (!SingleUtils.isNaN(getFillStyle().getLumMod()))
			{
				// Luminance is scaled back to a percentage with round-half-even, so 0.75 gives 75
				// and 0.125 gives 12 (12.5 rounds to the even neighbour).
				int lumMod = TypeHelper.toInt(MathUtil.roundToEven(getFillStyle().getLumMod() * 100.0f), 14);
				cssBuilder.append(StringHelper.concat(new String[] {"lumMod", "_", Int32Helper.format(lumMod), "_"}));
			}

			if (!SingleUtils.isNaN(getFillStyle().getLumOff()))
			{
				int lumOff = TypeHelper.toInt(MathUtil.roundToEven(getFillStyle().getLumOff() * 100.0f), 14);
				cssBuilder.append(StringHelper.concat(new String[] {"lumOff", "_", Int32Helper.format(lumOff), "_"}));
			}
			// The Fill suffix closes the class name, and the body sets fill to the descriptor's
			// resolved colour string.
			cssBuilder.append(StringHelper.concat(new String[] {"Fill", " {\n fill:", getFillStyle().toColorString(), ";\n}\n"}));
        }

        // Same layout as the fill rule, but with the Stroke suffix and a stroke property.
        if (getStrokeStyle().getType() == 1 && getStrokeStyle().getSchemeColor() != -1)
        {
            cssBuilder.append(StringHelper.concat(new String[] {".MsftOfcThm", "_", EnumFormatter.format(SchemeColor.class, getStrokeStyle().getSchemeColor()), "_"}));

	        if (!SingleUtils.isNaN(getStrokeStyle().getLumMod()))
	        {
		        int lumMod = TypeHelper.toInt(MathUtil.roundToEven(getStrokeStyle().getLumMod() * 100.0f), 14);
		        cssBuilder.append(StringHelper.concat(new String[] {"lumMod", "_", Int32Helper.format(lumMod), "_"}));
	        }

	        if (!SingleUtils.isNaN(getStrokeStyle().getLumOff()))
	        {
		        int lumOff = TypeHelper.toInt(MathUtil.roundToEven(getStrokeStyle().getLumOff() * 100.0f), 14);
		        cssBuilder.append(StringHelper.concat(new String[] {"lumOff", "_", Int32Helper.format(lumOff), "_"}));
	        }
            cssBuilder.append(StringHelper.concat(new String[] {"Stroke", " {\n stroke:", getStrokeStyle().toColorString(), ";\n}\n"}));
        }

        return cssBuilder.toString();
    }

    private void insertStyleElement(SvgElementData doc, String css)
    {
        // Works on the children of the document's first child rather than on doc.element itself.
        SvgStyle parent = doc.findFirstChild();
        for (int childIndex = 0; childIndex < parent.getChildren().size(); childIndex++)
        {
            SvgElement child = parent.getChildren().get_Item(childIndex);
            // Only the first style element without attributes is removed; the break leaves any
            // later ones in place.
            if ("style".equals(child.tagName) && child.attributes.size() == 0)
            {
                // Remove the old empty style element.
                parent.getChildren().removeAt(childIndex);
                break;
            }
        }

        // With empty CSS no new element is added, although the empty style element has already
        // been removed above.
        if (!StringHelper.isNullOrEmpty(css))
        {
            SvgElement styleEl = new SvgElement("style", new AttributeMap(), doc.element);
            styleEl.addChild(new RawTextNode(css));
            // Insert the new style element as the first child.
            parent.getChildren().insert(0, styleEl);
        }
    }

    /**
     * Depth-first, pre-order walk. Non-renderable elements, hidden or collapsed elements, and
     * elements with display none are skipped together with their whole subtree, because the
     * continue happens before the recursive call.
     */
    private void visitVisibleNodes(SvgElement element, ElementProcessor processor)
    {
        for (int childIndex = 0; childIndex < element.getChildren().size(); childIndex++)
        {
            SvgElement child = element.getChildren().get_Item(childIndex);

            if (!SvgElementProcessor.isRenderableElement(child))
                continue;

            String visibility = child.attributes.get("visibility");
            if (StringHelper.equalsWithMode("hidden", visibility, (short)3) || 
            	StringHelper.equalsWithMode("collapse", visibility, (short)3))
                continue;

            if (StringHelper.equalsWithMode("none", child.attributes.get("display"), (short)3))
                continue;

            // The processor runs on the parent before its children, so changes made to a parent
            // are in place when its children are visited.
            processor.process(child);

            visitVisibleNodes(child, processor);
        }
    }

    /**
     * Writes the scanned common values onto one element as explicit attributes. The root svg
     * element is left alone.
     */
    private void applyPaintAttributes(SvgElement element)
    {
        if (element == null)
            return;
        if ("svg".equals(element.tagName))
            return;

        if (!getFillStyle().isNone())
        {
            element.attributes.set("fill", getFillStyle().toColorString());
            String alphaVals = "fill-opacity";
            // A NaN opacity means the elements disagreed, so no opacity attribute is written and
            // the element keeps its own value.
            if (!SingleUtils.isNaN(getFillStyle().getOpacity()))
                element.attributes.set(alphaVals, SingleUtils.compare(getFillStyle().getOpacity(), CultureInfo2.invariantCulture()));
        }

        if (!getStrokeStyle().isNone())
        {
            element.attributes.set("stroke", getStrokeStyle().toColorString());
            String opacity = "stroke-opacity";
            if (!SingleUtils.isNaN(getStrokeStyle().getOpacity()))
                element.attributes.set(opacity, SingleUtils.compare(getStrokeStyle().getOpacity(), CultureInfo2.invariantCulture()));

            String strokeWidth = "stroke-width";
            if (!DoubleUtils.isNaN(getStrokeStyle().getWidth()))
                element.attributes.set(strokeWidth, DoubleUtils.compare(getStrokeStyle().getWidth(), CultureInfo2.invariantCulture()));

            // lineCap 0 means no dash key was ever recorded and -1 means the keys were mixed; any
            // other value is a pattern key from DashPatternTable.
            if (getStrokeStyle().getLineCap() != -1 && getStrokeStyle().getLineCap() != 0)
            {
                // The old linecap is removed first, so afterwards only keys 1 and 2 leave one, as
                // round and square respectively.
                element.attributes.remove("stroke-linecap");
                // The dash array is rebuilt from the key scaled by the stroke width, which
                // reverses the division done in getDashStyle.
                element.attributes.set("stroke-dasharray", DashPatternTable.buildPatternString(getStrokeStyle().getLineCap(), getStrokeStyle().getWidth()));
                if (getStrokeStyle().getLineCap() == 1)
                    element.attributes.set("stroke-linecap", "round");
                if (getStrokeStyle().getLineCap() == 2)
                    element.attributes.set("stroke-linecap", "square");
            }
        }
    }

    /**
     * Resets all four parse-state fields, then parses the markup and fills them from the new tree.
     * Every caller therefore sees state from its own parse only.
     */
    private SvgElementData parseSvgDocument(String svgParts)
    {
        styleDeclarations = new StyleDeclarations();
        styleRules = new StyleRegistry();
        styleDictionaries = new Dictionary<String, IGenericDictionary<String, String>>();
        msStyles = new ReferenceHolder();
        SvgElementData doc = SvgParser.parseSvg(svgParts);
    	SvgElement root = doc.element;
        // The four calls fill styleDeclarations, styleRules, styleDictionaries and msStyles in
        // turn; applyMsStyles and mergeElementStyles read them later.
        SvgElementProcessor.appendStyleText(root, styleDeclarations, false);
        SvgElementProcessor.registerFonts(root, styleRules, svgImage.getStyleSheets());
        SvgElementProcessor.propagateAttributes(root, false, styleDictionaries);
        SvgElementProcessor.processStyleSheets(root, svgImage.getStyleSheets(), msStyles);

		return doc;
    }

    /**
     * Prepares the descriptors for updateStyleState and then scans the visible elements.
     */
    private void initializeStyles(SvgElement element) {
    	mergeElementStyles(element);

		// -Float.MAX_VALUE marks "no element seen yet", which resolveStrokeValue replaces with the
		// first element's value.
		getStrokeStyle().setWidth(-(double) Float.MAX_VALUE);
		getFillStyle().setOpacity(-Float.MAX_VALUE);
		getStrokeStyle().setOpacity( - Float.MAX_VALUE);
		// Both types restart at 1, so colour matching can run; a scheme colour set by
		// parseColorStyle is kept.
		getFillStyle().setType((byte)1);
		getStrokeStyle().setType((byte)1);
		getStrokeStyle().setLineCap((byte)0);

        visitVisibleNodes(element,  new ElementProcessor(){
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.DOM.Util.SvgMsStyleConverter.CheckNode(Aspose.Svg.Model.SvgNode)";
			}
			@Override
			public void process(SvgElement element) {
				checkNodeStyle(element);
			}
        });
    }

    /**
     * For each rule key that also has an attribute dictionary, copies those attributes onto the
     * rule's element, updating existing ones and adding missing ones. It then strips the same
     * values from that element's descendants.
     */
    private void mergeElementStyles(SvgElement element) {
        Iterator iterator = styleRules.getItemsByKey().iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair style = (KeyValuePair) iterator.next();
                if (styleDictionaries.containsKey((String) style.getKey()))
                {
                    IGenericDictionary<String, String> baseStyle = styleDictionaries.get_Item((String) style.getKey());
                    SvgElement styleElement = (SvgElement) style.getValue();

                    Iterator formatIterator = baseStyle.iterator();
                    try
                    {
                        while (formatIterator.hasNext())
                        {
                            KeyValuePair formatAttr = (KeyValuePair) formatIterator.next();
                            if (styleElement.attributes.contains((String) formatAttr.getKey()))
                                 styleElement.attributes.set((String) formatAttr.getKey(), (String) formatAttr.getValue());
                            else
                                 styleElement.attributes.put((String) formatAttr.getKey(), (String) formatAttr.getValue());
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(formatIterator, IDisposable.class))
                            ((IDisposable) formatIterator).dispose();
                    }
                    applyStyleRules(styleElement, baseStyle);
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        // use elements are removed only after merging, and before the visibility scan starts.
        removeUseNodes(element);
    }

    /**
     * Deletes every non-renderable use element at any depth of the tree.
     */
    private void removeUseNodes(SvgElement element) {
    	for (int childIndex = 0; childIndex < element.getChildren().size(); childIndex++)
        {
            SvgElement child = element.getChildren().get_Item(childIndex);

            if (!SvgElementProcessor.isRenderableElement(child))
            {
                if ("use".equals(child.tagName))
                    element.getChildren().removeAt(childIndex--);
            }

            removeUseNodes(child);
        }
	}

    private void checkNodeStyle(SvgElement element)
    {
        if (element == null)
            return;

        // Only the nine drawing tags from svgElementNames affect the scan; containers and other
        // tags are passed over, although the visit still descends into their children.
        switch (svgElementNames.indexOf(element.tagName))
        {
            case 0:case 1:case 2:case 3:case 4:case 5:case 6:case 7:case 8:
                updateStyleState(element);
                break;
            default:
                break;
        }
    }

    /**
     * Narrows the descriptors to values that all scanned elements share. The first element sets a
     * value, and any later disagreement marks it as NaN or type -1 so that it is ignored from then
     * on.
     */
    private void updateStyleState(SvgElement element)
    {
        AttributeMap attributes = element.attributes;

        // A NaN width or opacity has already been found mixed, so it is not compared again.
        if (!DoubleUtils.isNaN(getStrokeStyle().getWidth()))
            getStrokeStyle().setWidth((double) resolveStrokeValue((float)getStrokeStyle().getWidth(),  attributes.get("stroke-width")));

        if (!SingleUtils.isNaN(getStrokeStyle().getOpacity()))
            getStrokeStyle().setOpacity(resolveStrokeValue(getStrokeStyle().getOpacity(),  attributes.get("stroke-opacity")));

        if (!SingleUtils.isNaN(getFillStyle().getOpacity()))
			getFillStyle().setOpacity(resolveStrokeValue(getFillStyle().getOpacity(),  attributes.get("fill-opacity")));

        // Direct colour matching applies only while the fill has no scheme colour and no earlier
        // mismatch has set its type to -1.
        if (!getFillStyle().isNone() && getFillStyle().getType() == 1 && getFillStyle().getSchemeColor() == -1)
        {
            Nullable<ColorValue> fillColor = parseColor(attributes.get("fill")).copy();
            // A colour still equal to the default counts as unset, so this element's parsed fill,
            // or the default when it cannot be parsed, becomes the candidate.
            if (ColorValue.isSameColor(getFillStyle().getColor(), ColorValue.defaultColor) && Nullable.nullableNotEquals(fillColor, null))
            {
				Nullable<ColorValue> fill = !fillColor.getHasValue()
					? new Nullable<ColorValue>(ColorValue.defaultColor.copy())
					: fillColor.copy();

				getFillStyle().setColor(fill.getValue().copy());
            }
            else if (Nullable.nullableNotEquals(new Nullable<ColorValue>(getFillStyle().getColor().copy()), fillColor))
            {
				getFillStyle().setColor(ColorValue.defaultColor.copy());
                getFillStyle().setType((byte)(-1));
            }
        }

        if (!getStrokeStyle().isNone() && getStrokeStyle().getType() == 1 && getStrokeStyle().getSchemeColor() == -1)
        {
			Nullable<ColorValue> strokeColor = parseColor(
				attributes.get("stroke")).copy();
			if (ColorValue.isSameColor(getStrokeStyle().getColor(), ColorValue.defaultColor) && Nullable.nullableNotEquals(strokeColor, null))
            {
				Nullable<ColorValue> stroke = !strokeColor.getHasValue()
					? new Nullable<ColorValue>(ColorValue.defaultColor.copy())
					: strokeColor.copy();

				getStrokeStyle().setColor(stroke.getValue().copy());
            }
            else if (Nullable.nullableNotEquals(new Nullable<ColorValue>(
            	getStrokeStyle().getColor().copy()), strokeColor))
            {
				getStrokeStyle().setColor(ColorValue.defaultColor.copy());
				getStrokeStyle().setType((byte)(-1));
            }
        }

        // Dash keys follow the same scheme: 0 takes the first element's key, and a later key that
        // differs sets -1, after which dashes are no longer compared.
        if (getStrokeStyle().getLineCap() != -1)
        {
            byte strokeDashStyle = getDashStyle(element);
            if (getStrokeStyle().getLineCap() == 0)
				getStrokeStyle().setLineCap(strokeDashStyle);
            else if (getStrokeStyle().getLineCap() != strokeDashStyle)
				getStrokeStyle().setLineCap((byte)(-1));
        }
    }

    /**
     * Drops the leading '#' and reads the six digits after it as hex: "#FF8000" gives 0xFF8000
     * with alpha forced to 255. Named colours, failed parses and empty input give an empty
     * Nullable.
     */
    private Nullable<ColorValue> parseColor(
			String attributeValue)
    {
        if (!StringHelper.isNullOrEmpty(attributeValue) && attributeValue.length() == 7
        		&& attributeValue.charAt(0) == '#')
        {
        	int[] outValue = new int[] {0};
        	// 515 is the hexadecimal number style
        	boolean result = Int32Helper.tryParse(
				StringHelper.substring(attributeValue, 1),
				515, CultureInfo2.invariantCulture(),
				outValue);

			int rgb = outValue[0];
            if (result)
				return new Nullable<ColorValue>(ColorValue.withAlpha(255,
					ColorValue.fromRgb(rgb).copy()).copy());
			else
				return new Nullable<ColorValue>();
        }

		return new Nullable<ColorValue>();
    }

    /**
     * Folds one element's value into the running one. For example, -Float.MAX_VALUE with "2" gives
     * 2, 2 with "2" stays 2, and 2 with "3" gives NaN. A missing or unreadable attribute parses to
     * NaN, so it also breaks agreement.
     */
    private float resolveStrokeValue(float strokeValue, String attributeValue)
    {
        float styleValue = parseFloatValue(attributeValue);

        if (strokeValue == -Float.MAX_VALUE)
            return styleValue;

        if (strokeValue != styleValue)
            return Float.NaN;

        return strokeValue;
    }

    /**
     * Commas are turned into dots before an invariant-culture parse, so "1,5" reads as 1.5. Empty
     * input or a failed parse gives NaN.
     */
    private float parseFloatValue(String attributeValue)
    {
        if (!StringHelper.isNullOrEmpty(attributeValue))
        {
        	float outValue = 0;
        	float[] output = new float[] { outValue };
        	boolean result = SingleUtils.tryParseWithStyle(
            		StringHelper.replaceChars(attributeValue, ',', '.'),
                	32, CultureInfo2.invariantCulture(),
                	output);
        	outValue = output[0];
            if (result)
                return outValue;
        }

        return Float.NaN;
    }

    /**
     * Returns -1 when the element has no dash array; otherwise it returns the DashPatternTable key
     * for the pattern measured in stroke widths.
     */
    private byte getDashStyle(SvgElement element)
    {
        AttributeMap attributes = element.attributes;
        byte dashPattern = -1;

        String dashArrayAttr = "stroke-dasharray";
        String patternStr = attributes.get(dashArrayAttr);
        String lineCap = "stroke-linecap";
        attributes.get(lineCap);

        if (!StringHelper.isNullOrEmpty(patternStr))
        {
            // Space and comma both separate dash lengths, so "6,2" and "6 2" give the same parts.
            String[] pattern = StringHelper.split(patternStr, new char[] {' ', ','}, (short)1);
            int[] intPattern = new int[pattern.length];
            for (int num = 0; num < pattern.length; num++)
            {
            	float numValue = 0;
            	float[] outValue = new float[] { numValue };
                SingleUtils.tryParseWithStyle(pattern[num], 32, CultureInfo2.invariantCulture(),
                		outValue);
                numValue = outValue[0];
                // Each length is divided by the running stroke width and rounded half-to-even;
                // with width 2, "6 2" becomes [3, 1].
                intPattern[num] = TypeHelper.toInt(MathUtil.roundToEven(numValue / ((float)getStrokeStyle().getWidth())), 14);
            }
            dashPattern = DashPatternTable.findPatternKey(intPattern);
            return dashPattern;
        }

        return dashPattern;
    }
}
