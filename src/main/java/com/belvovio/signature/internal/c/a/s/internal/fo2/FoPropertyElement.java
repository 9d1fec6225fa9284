/*
 * Abstract base for formatting-object elements that appear in text as a single object replacement
 * character. bindProperties copies a fixed set of property values into fields, and the getters
 * expose them. Subclasses supply width and height measures and a fallback primary value, which
 * getPrimaryValue uses in one case. When the context is enabled and a language value is present,
 * binding also registers the element in the property registry. The element accepts no children.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.Stack;
import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.LengthRange;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.borders.NamePair;
import com.belvovio.signature.internal.borders.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ParserState2;
import com.belvovio.signature.internal.c.a.s.internal.contracts.Marker;
import com.belvovio.signature.internal.compat.api.shared.internal.text.TextWriter;
import com.belvovio.signature.internal.compat.api.shared.internal.units.LengthUnit;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

public abstract class FoPropertyElement extends AbstractFoNode implements ValueProvider, ParserState2 {
    private NamePair source;
    private CommonBordersAndPadding commonBorders;
    private LengthUnit primaryValue;
    private int indentLevel;
    private LengthUnit secondaryValue;
    private LengthRange sourceStream;
    private LengthUnit sizeValue;
    private LengthUnit lengthValue;
    private int mode;
    private int spacing;
    private LengthUnit auxiliaryLength;
    private Measure firstMeasure;
    private Measure secondMeasure;
    private AreaProperties areaProperties;
    private LengthRange targetStream;
    private LengthUnit lastLength;
    private int lineStyle;
    private int writingMode;
    private int fontWeight;
    private String language;
    private String styleName;
    /**
     * Null until setMarker is called; getConverter returns it.
     */
    private Marker marker;

    public FoPropertyElement(FoContext foContext) {
        super(foContext);
    }

    @Override
	public void bindProperties(FoPropertyList foPropertyList) {
        // Binding starts from the whole list, since the source pair is built from it. Unlike the
        // single-character element, this method does not invoke the base binding.
        this.source = NamePair.fromOptions(foPropertyList);
        this.commonBorders = foPropertyList.getCommonBorders();
        this.primaryValue = foPropertyList.getProperty(3).asLengthUnit();
        this.indentLevel = foPropertyList.getProperty(4).asInt();
        this.secondaryValue = foPropertyList.getProperty(15).asLengthUnit();
        this.sourceStream = foPropertyList.getProperty(17).asRange();
        this.sizeValue = foPropertyList.getProperty(78).asLengthUnit();
        this.lengthValue = foPropertyList.getProperty(80).asLengthUnit();
        this.mode = foPropertyList.getProperty(87).asInt();
        this.spacing = foPropertyList.getProperty(88).asInt();
        this.auxiliaryLength = foPropertyList.getProperty(115).asLengthUnit();
        this.styleName = foPropertyList.getProperty(122).asString();
        this.targetStream = foPropertyList.getProperty(127).asRange();
        this.firstMeasure = foPropertyList.getProperty(132).asMeasure();
        this.secondMeasure = foPropertyList.getProperty(133).asMeasure();
        this.areaProperties = foPropertyList.getProperty(144).asAreaProperties();
        this.fontWeight = foPropertyList.getProperty(169).asInt();
        this.writingMode = foPropertyList.getProperty(215).asInt();
        this.lineStyle = foPropertyList.getProperty(245).asInt();
        this.lastLength = foPropertyList.getProperty(264).asLengthUnit();
        // The language is read only when the context is enabled; otherwise it stays null and
        // getLanguage returns null.
        if (getFoContext().isEnabled()) {
            this.language = foPropertyList.getProperty(274).asString();
            // Registration needs a non-empty language, so an enabled context with no language
            // leaves the element unregistered. The key uses getName, which a concrete subclass may
            // override.
            if (StringHelper.hasValue(this.language)) {
                getPropertyRegistry().register(this, getName(), getPropertyId());
            }
        }
    }

    @Override
    public final NamePair getSource() {
        return this.source;
    }

    @Override
	public String getStyleName() {
        return this.styleName;
    }

    public final CommonBordersAndPadding getContext() {
        return this.commonBorders;
    }

    @Override
    public final LengthRange getTargetStream() {
        return this.targetStream;
    }

    @Override
    public final LengthRange getSourceStream() {
        return this.sourceStream;
    }

    @Override
    public final LengthUnit getSizeValue() {
        return this.sizeValue;
    }

    @Override
    public final LengthUnit getLengthValue() {
        return this.lengthValue;
    }

    @Override
    public final int getWritingMode() {
        return this.writingMode;
    }

    @Override
    public final int getFontWeight() {
        return this.fontWeight;
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    @Override
    public final int getLineStyle() {
        return this.lineStyle;
    }

    public final LengthUnit getPrimaryValue() {
        // Requires bindProperties to have run, since primaryValue is dereferenced here. Example:
        // if the integer form is 9 and the fallback is non-null, the fallback is returned; if it
        // is 9 and the fallback is null, or the form is any other value, the bound value is
        // returned.
        if (this.primaryValue.asInt() == 9) {
            LengthUnit temp = createFallbackValue();
            if (temp != null) {
                return temp;
            }
        }
        return this.primaryValue;
    }

    public final int getIndentLevel() {
        return this.indentLevel;
    }

    public final LengthUnit getSecondaryValue() {
        return this.secondaryValue;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    @Override
    public void setMarker(Marker value) {
        this.marker = value;
    }

    public final Marker getConverter() {
        return this.marker;
    }

    public final String getLanguage() {
        return this.language;
    }

    public abstract int measureWidth();

    public abstract int measureHeight();

    /**
     * getPrimaryValue calls this on every qualifying call and does not cache the result; returning
     * null keeps the bound value.
     */
    public abstract LengthUnit createFallbackValue();

    @Override
    public boolean acceptsChild(int i) {
        // Returns false for every child type.
        return false;
    }

    @Override
	protected Stack<TextWriter> appendTo(Stack<TextWriter> stack, TextWriter textWriter) {
        // With a null writer nothing is written, and the stack is returned unchanged in both
        // cases.
        if (textWriter != null) {
            // Object replacement character stands in for this element in the text.
            textWriter.write((char) 65532, this);
        }
        return stack;
    }
}
