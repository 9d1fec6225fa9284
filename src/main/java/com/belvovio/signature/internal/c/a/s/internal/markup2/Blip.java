/*
 * Holds a DrawingML picture reference with its image-effect chain, reading it from XML and writing
 * it back. The reading constructor first takes the r:embed, r:link and cstate attributes, then
 * turns each recognised child into a typed effect object appended to an ordered list, keeping a
 * single extension list apart. ATTRIBUTE_NAMES gives one shared index space used by the reader, by
 * writeTo and by addEffect, so indices 3 to 19 select the same element type in all three. writeTo
 * emits the attributes, then the effects in list order, then the extension list, with every child
 * under the a prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class Blip extends ElementBase {
    /**
     * Relationship id of the embedded image data; the empty string means absent, and writeTo then
     * omits r:embed.
     */
    private String embedId;
    /**
     * Relationship id of linked image data; empty means absent and r:link is not written.
     */
    private String linkId;
    /**
     * Index from PrintModeTable for the cstate attribute; the NONE_STATE default is never written
     * out.
     */
    private int compressionState;
    /**
     * Effects in document order, each paired with its element name; writeTo casts each value by
     * that name, so a name must stay with the type the constructor or addEffect pairs it with.
     * Repeated effect names are kept as separate entries.
     */
    private List<NamedValue> effects;
    /**
     * Extension list child, null when absent; if the input holds more than one, the last one read
     * replaces the earlier ones.
     */
    private ExtensionList4 extLst; // 0..1

    public static final int NONE_STATE = PrintModeTable.toIndex( "none" ); // default

    /**
     * Positions matter: 0 to 2 are attribute names, 3 to 19 effect elements and 20 the extension
     * list, and every switch in this class uses these numbers directly, so inserting or reordering
     * an entry shifts all of them.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "r:embed",
            "r:link",
            "cstate",
            "alphaBiLevel",
            "alphaCeiling",
            "alphaFloor",
            "alphaInv",
            "alphaMod",
            "alphaModFix",
            "alphaRepl",
            "biLevel",
            "blur",
            "clrChange",
            "clrRepl",
            "duotone",
            "fillOverlay",
            "grayscl",
            "hsl",
            "lum",
            "tint",
            "extLst"
    );

    /**
     * Fields are reset before reading so that anything the XML omits keeps its default; attributes
     * are handled in one pass and child elements in a second.
     */
    public Blip( XmlReader reader ) {
        resetFields();
        read( reader, new AttributeHandler() {
            @Override
            public boolean handle( String attrName, String attrValue ) {
                switch ( ATTRIBUTE_NAMES.indexOf( attrName ) ) {
                    case 0: // r:embed
                        embedId = attrValue;
                        return true;
                    case 1: // r:link
                        linkId = attrValue;
                        return true;
                    case 2: // cstate
                        // The cstate text is mapped to a table index; writeTo turns it back into
                        // text with PrintModeTable.toName.
                        compressionState = PrintModeTable.toIndex( attrValue );
                        return true;
                    default:
                        return false;
                }
            }
        }
        );
        read( reader, new ChildHandler() {
            @Override
            public boolean handle( XmlReader current ) {
                // Children are looked up by the name the reader reports against the same table;
                // each effect child builds its typed object from the reader and is appended, so
                // effect order follows the input.
                switch ( ATTRIBUTE_NAMES.indexOf( reader.getName() ) ) {
                    case 3: { // alphaBiLevel
                        Threshold threshold = new Threshold( reader );
                        effects.addItem( new NamedValue( "alphaBiLevel", threshold ) );
                    }
                    break;
                    case 4: { // alphaCeiling
                        GenericElement5 alphaCeiling = new GenericElement5( reader );
                        effects.addItem( new NamedValue( "alphaCeiling", alphaCeiling ) );
                    }
                    break;
                    case 5: { // alphaFloor
                        PassThroughElement alphaFloor = new PassThroughElement( reader );
                        effects.addItem( new NamedValue( "alphaFloor", alphaFloor ) );
                    }
                    break;
                    case 6: { // alphaInv
                        ColorChoice6 alphaInv = new ColorChoice6( reader );
                        effects.addItem( new NamedValue( "alphaInv", alphaInv ) );
                    }
                    break;
                    case 7: { // alphaMod
                        Container2 alphaMod = new Container2( reader );
                        effects.addItem( new NamedValue( "alphaMod", alphaMod ) );
                    }
                    break;
                    case 8: { // alphaModFix
                        PercentScale alphaModFix = new PercentScale( reader );
                        effects.addItem( new NamedValue( "alphaModFix", alphaModFix ) );
                    }
                    break;
                    case 9: { // alphaRepl
                        AlphaModulationElement alphaRepl = new AlphaModulationElement( reader );
                        effects.addItem( new NamedValue( "alphaRepl", alphaRepl ) );
                    }
                    break;
                    case 10: { // biLevel
                        Threshold2 biLevel = new Threshold2( reader );
                        effects.addItem( new NamedValue( "biLevel", biLevel ) );
                    }
                    break;
                    case 11: { // blur
                        Rotation3 blur = new Rotation3( reader );
                        effects.addItem( new NamedValue( "blur", blur ) );
                    }
                    break;
                    case 12: { // clrChange
                        ColorChange clrChange = new ColorChange( reader );
                        effects.addItem( new NamedValue( "clrChange", clrChange ) );
                    }
                    break;
                    case 13: { // clrRepl
                        ColorChoice3 clrRepl = new ColorChoice3( reader );
                        effects.addItem( new NamedValue( "clrRepl", clrRepl ) );
                    }
                    break;
                    case 14: { // duotone
                        ColorChoices duotone = new ColorChoices( reader );
                        effects.addItem( new NamedValue( "duotone", duotone ) );
                    }
                    break;
                    case 15: { // fillOverlay
                        FillOverlayEffect fillOverlay = new FillOverlayEffect( reader );
                        effects.addItem( new NamedValue( "fillOverlay", fillOverlay ) );
                    }
                    break;
                    case 16: { // grayscl
                        GrayscaleEffect grayscle = new GrayscaleEffect( reader );
                        effects.addItem( new NamedValue( "grayscl", grayscle ) );
                    }
                    break;
                    case 17: { // hsl
                        HslColor2 hsl = new HslColor2( reader );
                        effects.addItem( new NamedValue( "hsl", hsl ) );
                    }
                    break;
                    case 18: { // lum
                        BrightnessContrast lum = new BrightnessContrast( reader );
                        effects.addItem( new NamedValue( "lum", lum ) );
                    }
                    break;
                    case 19: { // tint
                        HueSaturation tint = new HueSaturation( reader );
                        effects.addItem( new NamedValue( "tint", tint ) );
                    }
                    break;
                    // The extension list is stored apart from effects, which is why the effect
                    // switch in writeTo has no case 20.
                    case 20: // extLst
                        extLst = new ExtensionList4( reader );
                        break;
                    default:
                        return false;
                }
                return true;
            }
        }
        );
    }

    /**
     * Builds an empty blip with no ids, the none compression state and no effects, to be filled
     * through the setters and addEffect.
     */
    public Blip() {
        resetFields();
    }

    /**
     * Shared by both constructors; effects must be a fresh list before reading starts because the
     * child handler appends to it.
     */
    private void resetFields() {
        embedId = "";
        linkId = "";
        compressionState = NONE_STATE;
        effects = new List<NamedValue>();
    }

    @Override
    public void writeTo( String tagPrefix, XmlWriter writer, String elementName ) {
        // The element is bound to the DrawingML namespace explicitly unless the writer already
        // maps that namespace to the a prefix, in which case no namespace argument is passed.
        if ( !"a".equals( writer.getPrefix( "http://schemas.openxmlformats.org/drawingml/2006/main" ) ) ) {
            writer.writeStartElement( tagPrefix, elementName, "http://schemas.openxmlformats.org/drawingml/2006/main" );
        } else {
            writer.writeStartElement( tagPrefix, elementName, null );
        }

        // Empty ids are skipped; before each id is written, xmlns:r is declared when the writer
        // reports no prefix for the relationships namespace, so the r: attribute has a binding.
        if ( !"".equals( embedId ) ) {
            if ( writer.getPrefix( "http://schemas.openxmlformats.org/officeDocument/2006/relationships" ) == null ) {
                writer.writeAttributeNs( "xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships" );
            }
            writer.writeAttribute( "r:embed", embedId );
        }
        if ( !"".equals( linkId ) ) {
            if ( writer.getPrefix( "http://schemas.openxmlformats.org/officeDocument/2006/relationships" ) == null ) {
                writer.writeAttributeNs( "xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships" );
            }
            writer.writeAttribute( "r:link", linkId );
        }
        // cstate is written only when it differs from the none default, turning the index back
        // into its name.
        if ( compressionState != NONE_STATE ) {
            writer.writeAttribute( "cstate", PrintModeTable.toName( compressionState ) );
        }
        // Each effect is written under the a prefix with its stored name as tag, casting the value
        // to the type its name index denotes; a name outside 3 to 19 matches no case and produces
        // no output.
        Iterator<NamedValue> iterator = effects.iterator();
        try {
            while ( iterator.hasNext() ) {
                NamedValue effect = iterator.next();
                switch ( ATTRIBUTE_NAMES.indexOf( effect.getName() ) ) {
                    case 3:
                        ( ( Threshold ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 4:
                        ( ( GenericElement5 ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 5:
                        ( ( PassThroughElement ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 6:
                        ( ( ColorChoice6 ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 7:
                        ( ( Container2 ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 8:
                        ( ( PercentScale ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 9:
                        ( ( AlphaModulationElement ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 10:
                        ( ( Threshold2 ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 11:
                        ( ( Rotation3 ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 12:
                        ( ( ColorChange ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 13:
                        ( ( ColorChoice3 ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 14:
                        ( ( ColorChoices ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 15:
                        ( ( FillOverlayEffect ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 16:
                        ( ( GrayscaleEffect ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 17:
                        ( ( HslColor2 ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 18:
                        ( ( BrightnessContrast ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                    case 19:
                        ( ( HueSaturation ) effect.getValue() ).writeTo( "a", writer, effect.getName() );
                        break;
                }
            }
        } finally {
            // The finally block runs even when a nested writeTo throws, and the iterator is
            // disposed only when it implements IDisposable.
            if ( TypeHelper.isInstance( iterator, IDisposable.class ) ) {
                ( ( IDisposable ) iterator ).dispose();
            }
        }
        // The extension list follows all effects, then the element is closed.
        if ( extLst != null ) {
            extLst.writeTo( "a", writer, "extLst" );
        }

        writer.writeEndElement();
    }

    /**
     * The value is cast to ExtensionList4, so any other CopyableElement subtype fails with
     * ClassCastException; null clears the extension list.
     */
    public final void setExtLst( CopyableElement value ) {
        extLst = ( ExtensionList4 ) value;
    }

    /**
     * Creates an empty effect of the type its name selects, appends it to the end of effects and
     * returns the pair so the caller can fill in the value. For example, addEffect with blur finds
     * index 11 and adds a NamedValue named blur holding a new Rotation3. Names outside 3 to 19,
     * including r:embed and extLst, throw.
     */
    public final NamedValue addEffect( String elementName ) {
        NamedValue result;
        switch ( ATTRIBUTE_NAMES.indexOf( elementName ) ) {
            case 3:
                result = new NamedValue( "alphaBiLevel", new Threshold() );
                break;
            case 4:
                result = new NamedValue( "alphaCeiling", new GenericElement5() );
                break;
            case 5:
                result = new NamedValue( "alphaFloor", new PassThroughElement() );
                break;
            case 6:
                result = new NamedValue( "alphaInv", new ColorChoice6() );
                break;
            case 7:
                result = new NamedValue( "alphaMod", new Container2() );
                break;
            case 8:
                result = new NamedValue( "alphaModFix", new PercentScale() );
                break;
            case 9:
                result = new NamedValue( "alphaRepl", new AlphaModulationElement() );
                break;
            case 10:
                result = new NamedValue( "biLevel", new Threshold2() );
                break;
            case 11:
                result = new NamedValue( "blur", new Rotation3() );
                break;
            case 12:
                result = new NamedValue( "clrChange", new ColorChange() );
                break;
            case 13:
                result = new NamedValue( "clrRepl", new ColorChoice3() );
                break;
            case 14:
                result = new NamedValue( "duotone", new ColorChoices() );
                break;
            case 15:
                result = new NamedValue( "fillOverlay", new FillOverlayEffect() );
                break;
            case 16:
                result = new NamedValue( "grayscl", new GrayscaleEffect() );
                break;
            case 17:
                result = new NamedValue( "hsl", new HslColor2() );
                break;
            case 18:
                result = new NamedValue( "lum", new BrightnessContrast() );
                break;
            case 19:
                result = new NamedValue( "tint", new HueSaturation() );
                break;
            default:
                throw new Exception( StringHelper.concat( new String[]{"Wrong element: ", elementName} ) );
        }
        effects.addItem( result );
        return result;
    }

    public final String getEmbedId() {
        return embedId;
    }

    public final void setEmbedId( String value ) {
        embedId = value;
    }

    public final String getLinkId() {
        return linkId;
    }

    public final void setLinkId( String value ) {
        linkId = value;
    }

    /**
     * Returns the live list, not a copy, so additions or removals through it change what writeTo
     * emits.
     */
    public final List<NamedValue> getEffects() {
        return effects;
    }

    /**
     * Returned as the base type, while setExtLst accepts only an ExtensionList4.
     */
    public final CopyableElement getExtLst() {
        return extLst;
    }
}
