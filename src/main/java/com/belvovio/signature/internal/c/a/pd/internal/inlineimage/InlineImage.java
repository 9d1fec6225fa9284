/*
 * Holds the key/value dictionary of a content-stream inline image (the ID operator) as a flat list
 * of command parameters in name, value order, and expands it lazily into a map keyed by full key
 * names. The first getter call runs parse once under a lock, turning abbreviations such as W or Fl
 * into Width or FlateDecode through four static lookup tables built on first use. reset clears
 * both the parsed map and the loaded flag, so the next getter parses again. When handled, the
 * command only pushes itself onto the handle's operator collection, where the matching end command
 * later reads it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.inlineimage;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.operators.ID;

public class InlineImage extends CommandBase {
    /**
     * Set only after parse has filled the map; volatile so the unlocked first check in parse sees
     * a finished parse from another thread.
     */
    private volatile boolean loaded = false;
    private final Object lock4 = new Object();
    /**
     * Parsed dictionary, created on demand by setupHandlers; null until then and again after
     * reset.
     */
    private ObjectMap<String, PdfObject> entries = null;

    public InlineImage() {
        super("ID", false);
    }

    /**
     * Adds parameters in the alternating name/value order parse expects: a color-space pair chosen
     * by the converter's sample count, then Filter with the abbreviated Flate name, then Width,
     * Height and BitsPerComponent. A sample count other than 1, 2 or 4 throws before any parameter
     * is added.
     */
    public InlineImage(int width, int height, ColorConverter colorSpace, int bitsPerComponent) {
        this();
        switch (colorSpace.getSampleCount()) {
            case 1:
                addParameter(new CommandParameter("CSName", PdfObjectFactory.createName("CS")));
                addParameter(new CommandParameter("CSValue", PdfObjectFactory.createName("G")));
                break;
            case 2:
                addParameter(new CommandParameter("CSName", PdfObjectFactory.createName("CS")));
                addParameter(new CommandParameter("CSValue", PdfObjectFactory.createName("RGB")));
                break;
            case 4:
                addParameter(new CommandParameter("CSName", PdfObjectFactory.createName("CS")));
                addParameter(new CommandParameter("CSValue", PdfObjectFactory.createName("CMYK")));
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
        addParameter(new CommandParameter("FName", PdfObjectFactory.createName("F")));
        addParameter(new CommandParameter("FValue", PdfObjectFactory.createName("Fl")));
        addParameter(new CommandParameter("WName", PdfObjectFactory.createName("W")));
        addParameter(new CommandParameter("WValue", PdfObjectFactory.createInteger(width)));
        addParameter(new CommandParameter("HName", PdfObjectFactory.createName("H")));
        addParameter(new CommandParameter("HValue", PdfObjectFactory.createInteger(height)));
        addParameter(new CommandParameter("BPCName", PdfObjectFactory.createName("BPC")));
        addParameter(new CommandParameter("BPCValue", PdfObjectFactory.createInteger(bitsPerComponent)));
    }

    /**
     * Despite its name, it only returns the parsed map, creating an empty one on first call; it
     * does not parse, so callers that need the contents call parse first.
     */
    public ObjectMap<String, PdfObject> setupHandlers() {
        if (entries == null) entries = new ObjectMap<String, PdfObject>();

        return entries;
    }

    public void setEntries(ObjectMap<String, PdfObject> entries) {
        this.entries = entries;
    }

    /**
     * Builds the full-name to abbreviation table once and keeps it in the nested holder; an empty
     * table is treated like a missing one and rebuilt. Being static synchronized, all four getters
     * share the class lock, so getKeyNames can call this one while holding it.
     */
    static synchronized ObjectMap<String, String> getKeyAbbreviations() {
        if (Abbreviations.keyAbbreviations == null || Abbreviations.keyAbbreviations.size() == 0) {
            ObjectMap<String, String> keyAbbreviations = new ObjectMap<String, String>();
            keyAbbreviations.addItem("BitsPerComponent", "BPC");
            keyAbbreviations.addItem("ColorSpace", "CS");
            keyAbbreviations.addItem("Decode", "D");
            keyAbbreviations.addItem("DecodeParms", "DP");
            keyAbbreviations.addItem("Filter", "F");
            keyAbbreviations.addItem("Height", "H");
            keyAbbreviations.addItem("ImageMask", "IM");
            keyAbbreviations.addItem("Interpolate", "I");
            keyAbbreviations.addItem("Width", "W");
            keyAbbreviations.addItem("Length", "L");
            Abbreviations.keyAbbreviations = keyAbbreviations;
        }

        return Abbreviations.keyAbbreviations;
    }

    // Reverse lookup: abbreviated key -> full key name
    static synchronized ObjectMap<String, String> getKeyNames() {
        if (Abbreviations.keyNames == null || Abbreviations.keyNames.size() == 0) {
            ObjectMap<String, String> keyNames = new ObjectMap<String, String>();
            // Inverts the table, so the pair Width to W becomes W to Width.
            for (KeyValuePair2<String, String> abbreviation : getKeyAbbreviations()) {
                keyNames.addItem(abbreviation.getValue(), abbreviation.getKey());
            }

            Abbreviations.keyNames = keyNames;
        }

        return Abbreviations.keyNames;
    }

    static synchronized ObjectMap<String, String> getValueAbbreviations() {
        if (Abbreviations.valueAbbreviations == null || Abbreviations.valueAbbreviations.size() == 0) {
            ObjectMap<String, String> valueAbbreviations = new ObjectMap<String, String>();
            valueAbbreviations.addItem("DeviceGray", "G");
            valueAbbreviations.addItem("DeviceRGB", "RGB");
            valueAbbreviations.addItem("DeviceCMYK", "CMYK");
            valueAbbreviations.addItem("Indexed", "I");
            valueAbbreviations.addItem("ASCIIHexDecode", "AHx");
            valueAbbreviations.addItem("ASCII85Decode", "A85");
            valueAbbreviations.addItem("LZWDecode", "LZW");
            valueAbbreviations.addItem("FlateDecode", "Fl");
            valueAbbreviations.addItem("RunLengthDecode", "RL");
            valueAbbreviations.addItem("CCITTFaxDecode", "CCF");
            valueAbbreviations.addItem("DCTDecode", "DCT");
            Abbreviations.valueAbbreviations = valueAbbreviations;
        }

        return Abbreviations.valueAbbreviations;
    }

    // Reverse lookup: abbreviated value -> full value name
    static synchronized ObjectMap<String, String> getValueNames() {
        if (Abbreviations.valueNames == null || Abbreviations.valueNames.size() == 0) {
            ObjectMap<String, String> valueNames = new ObjectMap<String, String>();
            for (KeyValuePair2<String, String> valueAbbreviation : getValueAbbreviations()) {
                valueNames.addItem(valueAbbreviation.getValue(), valueAbbreviation.getKey());
            }
            
            Abbreviations.valueNames = valueNames;
        }
        
        return Abbreviations.valueNames;
    }

    /**
     * Nulls all four tables so the next getter rebuilds them; the getters treat null and empty
     * alike.
     */
    public static void resetCaches() {
        Abbreviations.keyAbbreviations = null;
        Abbreviations.keyNames = null;
        Abbreviations.valueAbbreviations = null;
        Abbreviations.valueNames = null;
    }

    /**
     * Keeps the lazily built tables apart from instances; they are reached only through the
     * synchronized getters and resetCaches.
     */
    private static class Abbreviations {
        private static ObjectMap<String, String> keyAbbreviations = null;
        private static ObjectMap<String, String> keyNames = null;
        private static ObjectMap<String, String> valueAbbreviations = null;
        private static ObjectMap<String, String> valueNames = null;
    }

    // Parameters come as name/value pairs; abbreviated keys and values are expanded to their full names.
    private void parse() {
        // Double-checked: the unlocked test skips the lock once parsing is done, and the second
        // test stops a thread that waited on the lock from adding every entry a second time.
        if (!loaded) {
            synchronized (lock4) {
                if (!loaded) {
                    // Steps by two because parameters alternate key then value, so the count is
                    // expected to be even, with each key at index i and its value at i + 1.
                    for (int i = 0; i < getParameterCount (); i += 2) {
                        // The key must be a name object, or the cast fails.
                        PdfName2 key = (PdfName2)getParameterAt(i).getValue();
                        PdfObject value = getParameterAt(i + 1).getValue();
                        // Only name values are expanded: /Fl becomes /FlateDecode, while numbers,
                        // arrays and unknown names pass through unchanged.
                        if (value.isName() && getValueNames().containsKey(value.asName().getName()))
                            value = PdfObjectFactory.createName(getValueNames().get(value.asName().getName()));

                        // Keys not in the table, including names already written in full such as
                        // Width, keep their own name, so both spellings end up under the same map
                        // key.
                        String alias = getKeyNames().containsKey(key.getName()) ? getKeyNames().get(key.getName()) : key.getName();
                        setupHandlers().addItem(alias, value);
                    }

                    // Set only after every pair is stored, so a reader passing the unlocked check
                    // never sees a half-filled map.
                    loaded = true;
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        loaded = false;
        setEntries((ObjectMap<String, PdfObject>) null);
    }

    /**
     * Parses if needed, then returns the live map itself, so changes made through it are seen by
     * later getters until reset.
     */
    public ObjectMap<String, PdfObject> getDictionary() {
        parse();
        return setupHandlers();
    }

    /**
     * Reads the Filter entry after expansion and returns its string form, or null when the
     * dictionary has no Filter entry.
     */
    public String getFilter() {
		parse();
		PdfObject obj = setupHandlers().get("Filter");
		return obj != null ? obj.toString() : null;
	}

    /**
     * Defaults to 1 when the entry is absent.
     */
    public int getBitsPerComponent() {
        parse();
        int result = 1;
        final PdfObject obj = setupHandlers().get("BitsPerComponent");
		if (obj != null)
            result = obj.asInteger().getValue();
		return result;
	}

    /**
     * Defaults to 1 when the Width entry is absent.
     */
    public int getWidth() {
        int result = 1;
        parse();
        final PdfObject obj = setupHandlers().get("Width");
		if (obj != null)
            result = obj.asInteger().getValue();
		return result;
    }

    /**
     * Defaults to 1 when the Height entry is absent.
     */
    public int getHeight() {
        int result = 1;
        parse();
        final PdfObject obj = setupHandlers().get("Height");
		if (obj != null)
            result = obj.asInteger().getValue();
		return result;
    }

    /**
     * Defaults to 0 when Length is absent, unlike the size getters, which default to 1.
     */
    public final int getLength() {
        int result = 0;
        parse();
        final PdfObject obj = entries.get("Length");
		if (obj != null)
            result = obj.asInteger().getValue();
		return result;
    }

    @Override
    protected boolean canRun() {
        return true;
    }

    @Override
    protected void accept(ApsHandle handle) {
        handle.getOperators().add(this);
    }

    @Override
    public Operator createOperator(int position) {
        return new ID(position, this);
    }
}
