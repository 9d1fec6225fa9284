/*
 * Models a one-character formatting-object element. bindProperties copies values from the property
 * list into fields, and the getters expose them. When text is collected, appendTo gives the writer
 * an iterator that yields the bound character exactly once. endElement pushes the element onto the
 * element stack after the base-class handling. The iterator writes through to the element's
 * character field, so a setValue call changes what getCharacter and later iterators return.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.Stack;
import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.borders.BorderProperties;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.FontEncoding;
import com.belvovio.signature.internal.borders.FontFamilySpec;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.compat.api.shared.internal.fotree.CharacterSource;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.contracts.Marker;
import com.belvovio.signature.internal.compat.api.shared.internal.text.TextWriter;
import com.belvovio.signature.internal.compat.api.shared.internal.units.LengthUnit;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

public class FoCharacter extends AbstractFoNode {
    private CommonBordersAndPadding attributeSet;
    private FontFamilySpec fontProps;
    private FontEncoding fontEncoding;
    private LengthUnit lineHeight;
    private int indexValue;
    private LengthUnit marginValue;
    private char character;
    /**
     * Created up front because bindProperties fills this object in place rather than replacing it,
     * so getBuffer always returns this same instance.
     */
    private ColorValue buffer = new ColorValue();
    private int mode;
    private Measure firstMeasure;
    private Measure secondMeasure;
    private LengthValue styleRule;
    private AreaProperties areaProperties;
    private BorderProperties keepRule;
    private LengthValue extraValue;
    private Marker marker;

    public FoCharacter(FoContext foContext) {
        super(foContext);
    }

    @Override
	public void bindProperties(FoPropertyList foPropertyList) {
        // Base binding runs first, before this element reads its own properties.
        super.bindProperties(foPropertyList);
        this.attributeSet = foPropertyList.getCommonBorders();
        this.fontProps = foPropertyList.getFontProps();
        this.fontEncoding = foPropertyList.getFontEncoding();
        this.lineHeight = foPropertyList.getProperty(3).asLengthUnit();
        this.indexValue = foPropertyList.getProperty(4).asInt();
        this.marginValue = foPropertyList.getProperty(15).asLengthUnit();
        this.character = foPropertyList.getProperty(69).asChar();
        // The value is applied through the context into the existing buffer instead of being
        // assigned to the field.
        foPropertyList.getProperty(72).applyTo(getFoContext()).applyTo(this.buffer);
        this.mode = foPropertyList.getProperty(88).asInt();
        this.firstMeasure = foPropertyList.getProperty(132).asMeasure();
        this.secondMeasure = foPropertyList.getProperty(133).asMeasure();
        this.styleRule = foPropertyList.getProperty(141);
        this.areaProperties = foPropertyList.getProperty(144).asAreaProperties();
        this.keepRule = foPropertyList.getBorderProperties();
        this.extraValue = foPropertyList.getProperty(265);
    }

    @Override
	public void endElement() {
        super.endElement();
        // The element goes onto the stack only after the base end-of-element work has finished.
        getElementStack().push(this);
    }

    @Override
	public void processNamespaceAttribute(ILineInfo iLineInfo, String str, String str2) {
        // Attributes outside the XSL-FO namespace are dropped without being processed.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", str)) {
            processFoElement(iLineInfo, str, str2);
        }
    }

    @Override
	public CharacterSource createIterator() {
        return new CharacterIterator(this);
    }

    public final CommonBordersAndPadding getAttributeSet() {
        return this.attributeSet;
    }

    public final FontFamilySpec getFontProps() {
        return this.fontProps;
    }

    public final FontEncoding getFontFamily() {
        return this.fontEncoding;
    }

    public final char getCharacter() {
        return this.character;
    }

    public final ColorValue getBuffer() {
        return this.buffer;
    }

    public final LengthUnit getLineHeight() {
        return this.lineHeight;
    }

    public final int getIndexValue() {
        return this.indexValue;
    }

    public final LengthUnit getMarginValue() {
        return this.marginValue;
    }

    public final int getMode() {
        return this.mode;
    }

    public final LengthValue getStyleRule() {
        return this.styleRule;
    }

    public final BorderProperties getKeepRule() {
        return this.keepRule;
    }

    @Override
    public void setMarker(Marker value) {
        this.marker = value;
    }

    public final Marker getConverter() {
        return this.marker;
    }

    @Override
	public String getName() {
        return "character";
    }

    @Override
	public int getElementType() {
        return 10;
    }

    @Override
    public boolean acceptsChild(int i) {
        // Returns false for every child type, so this element never takes children.
        return false;
    }

    @Override
	protected Stack<TextWriter> appendTo(Stack<TextWriter> stack, TextWriter textWriter) {
        // With a null writer nothing is written, and the stack is returned unchanged in both
        // cases.
        if (textWriter != null) {
            // A new iterator is created on each call, so each write gets its own one-shot pending
            // flag.
            textWriter.write(createIterator(), this);
        }
        return stack;
    }

    // Yields the element's single character once.
    private static class CharacterIterator extends CharacterSource {
        /**
         * Starts true and is cleared by the first next(), which gives exactly one character;
         * hasNext simply reports it.
         */
        private boolean pending = true;
        private FoCharacter owner;

        public CharacterIterator(FoCharacter foCharacter) {
            this.owner = foCharacter;
        }

        @Override
		public boolean hasNext() {
            return this.pending;
        }

        @Override
        public char next() {
            // Example: the first next() returns the owner's character and sets pending to false,
            // and a second call throws.
            if (this.pending) {
                this.pending = false;
                return this.owner.character;
            }
            throw new com.belvovio.signature.internal.compat.api.shared.exceptions.Exception("The character element not found");
        }

        @Override
		public void release() {
            // Passes the owner itself to the owner's release listener; pending is not reset, so
            // this iterator still yields nothing more.
            this.owner.releaseListener.onRelease(this.owner);
        }

		@Override
		public void setValue(char value) {
			// Writes through to the owner, so the new value is what getCharacter and any later
			// iterator return.
			this.owner.character = value;
		}
    }
}
