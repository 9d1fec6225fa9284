/*
 * Reads the header variables of a DXF file into a HeaderVariables object, using the ASCII or
 * binary RecordReader made by DxfReaderFactory. readHeader walks tags until one whose value is
 * ENDSEC. Each code-9 tag names a variable, and the tags after it, up to the next code 9 or 0,
 * become that variable's properties. Custom properties go to the header's string table. The
 * version and code-page variables take effect as they are read, switching the reader's charset for
 * the strings that follow. Before every tag read, the listener taken from the SignatureInfo is
 * notified when there is one.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.dxf;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.drawing.text.SignatureInfo;
import com.belvovio.signature.internal.cad.lib.core.api.errors.ReadException;
import com.belvovio.signature.internal.c.a.a.e.c.property.DictionaryTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyList;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.dwg.DwgFileFormat;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.cad.entities.HeaderVariables;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.basemodel.EmptyBase;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.cad.dwgseed.CharsetMapper;
import com.belvovio.signature.internal.cad.dwgseed.RecordReader;
import com.belvovio.signature.internal.cad.lib.core.imaging.dwgseed.ScratchBuffer;
import com.belvovio.signature.internal.cad.lib.core.imaging.dwgseed.ScratchList;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.cad.lib.core.imaging.parameters.PropertyFactory;
import com.belvovio.signature.internal.cad.lib.core.system.BaseFilter;
import com.belvovio.signature.internal.cad.lib.core.system.EventBase;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.lib.core.system.io.DxfImage;

/**
 * Provides method for reading DXF header.
 */

public class DxfHeaderReader {

    private static int maxVersion = 1012;

    private final RecordReader reader;

    /**
     * Replaced by a new object at the start of each readHeader call, and null before the first
     * call.
     */
    private HeaderVariables header;

    private ScratchBuffer scratch = new ScratchBuffer();


    private ScratchList scratchList = new ScratchList();

    private PropertyList properties = new PropertyList();

    /**
     * Also passed to the reader; readHeader writes the file's code page into it as the source
     * encoding.
     */
    private CharsetOptions options;

    private DictionaryTable dictionary;

    private EmptyBase baseListener;

    /**
     * Null unless a SignatureInfo was given to the constructor.
     */
    public final EmptyBase getListener() {
        return baseListener;
    }

    private void setListener(EmptyBase value) {
        baseListener = value;
    }

    /**
     * Creates new instance of a DXF header reader.
     *
     * @param stream  Stream to read
     * @param format  DXF format type. Options: <see cref="DwgFileFormat.Ascii" /> or <see cref="DwgFileFormat.Binary" />.
     * @param options The <see cref="CharsetOptions"/> for this file.
     * @param info    Supplies the listener notified before each read, may be null.
     */
    public DxfHeaderReader(DxfImage stream, DwgFileFormat format, CharsetOptions options, SignatureInfo info) {

        this.options = options;
        reader = DxfReaderFactory.createReader(stream, format, options);
        // Positions the reader at its start, which for binary input means skipping the 22-byte
        // sentinel.
        reader.flush();

        dictionary = new DictionaryTable();


        if (info != null) {
            setListener(info.getHeader());
        }
    }

    public final HeaderVariables getHeader() {
        return header;
    }

    /**
     * Reads header
     *
     * @return The current <see cref="PropertyValue"/>.
     */
    public final PropertyValue readHeader() {

        boolean codePageNext = false;
        boolean versionNext = false;
        header = new HeaderVariables();
        // The first tag is read outside the loop, and after that each branch leaves the next
        // unhandled tag in current.
        PropertyValue current = this.readNextTag();

        while (!"ENDSEC".equals(current.getValue())) {
            if (current.getCode() == 9) {

                // The name is rewritten so that the text passed to fromName, which drops the
                // leading $, starts with a letter.
                if (StringUtils.concat(new String[]{"$", "3DDWFPREC"}).equals(current.getValue())) {
                    current.setValue(StringUtils.concat(new String[]{"$", "WFPREC3DD"}));
                }

                // These flags make the code page or version take effect on the first value tag
                // that follows.
                if (StringUtils.startsWith(current.getValue(), "$DWGCODEPAGE")) {
                    codePageNext = true;
                }

                if (StringUtils.startsWith(current.getValue(), "$ACADVER")) {
                    versionNext = true;
                }


                try {

                    // Any runtime exception from here on, including a ReadException from
                    // readCustomProperty, is handled by the catch below.
                    DwgHeaderVariable headerVariable = DwgHeaderVariable.fromName(StringUtils.remove(current.getValue(), 0, 1));
                    if (headerVariable == DwgHeaderVariable.CUSTOMPROPERTYTAG) {
                        readCustomProperty();
                        current = this.readNextTag();
                        continue;
                    }

                    ItemList2 headerProperties = new ItemList2<>();
                    header.getRecords().put(headerVariable, headerProperties);

                    boolean done = false;
                    do {
                        current = this.readNextTag();
                        // A code 9 or 0 tag ends this variable and stays in current, so the outer
                        // loop handles it without reading again.
                        if (current.getCode() == 9 || current.getCode() == 0) {
                            done = true;
                            break;
                        }

                        headerProperties.addItem(PropertyFactory.createPropertyWithValue(current.getCode(), current));

                        if (versionNext) {
                            // versions from 1021 on switch the reader to UTF-8
                            try {
                                double version = 0;
                                // For example, AC1021 becomes 1021, and 1021 + 0.01 >= 1021.0
                                // switches the reader to UTF-8. AC1018 gives 1018.01 and leaves
                                // the charset alone, as does text that does not parse.
                                String versionString = StringUtils.replace(StringUtils.replace(StringUtils.trim(current.getValue()), "AC", ""), "MC", "");
                                double[] versionHolder = new double[]{0};
                                boolean isParsed = DoubleChecks.tryParse(versionString, versionHolder);
                                version = versionHolder[0];

                                if (isParsed && (version + 0.01) >= 1021.0) {
                                    reader.setCharset(CodePage.Utf8);
                                }
                            } catch (RuntimeException e) {
                            }

                            versionNext = false;
                        }

                        // The code page goes to both the reader and the options. If the reader is
                        // already on UTF-8, its setCharset ignores the change, but the options
                        // still take it.
                        if (codePageNext) {
                            CodePage code = CharsetMapper.toCharset(current.getValue());

                            reader.setCharset(code);
                            options.setSourceEncoding(code);
                            codePageNext = false;
                        }
                    }
                    while (!done);

                    // an extent given with only X and Y gets a zero Z value
                    if (headerProperties.size() == 2) {
                        // Applies only when exactly two values were collected, so a list of one or
                        // three values is kept as read.
                        if (headerVariable == DwgHeaderVariable.EXTMAX || headerVariable == DwgHeaderVariable.EXTMIN) {
                            PropertyValue zeroValue = new PropertyValue(30, "0.0");
                            DoubleProperty property = new DoubleProperty(30);
                            property.setValue(0.0);
                            headerProperties.addItem(property);
                        }
                    }
                } catch (RuntimeException e) {
                    // The failed variable is dropped: a list already put in the records map keeps
                    // whatever was added, and the tag current holds is skipped by reading the next
                    // one.
                    current = readNextTag();
                }
            } else {
                // Tags that are not a variable name are skipped.
                current = readNextTag();
            }
        }

        return current;
    }

    /**
     * Expects three tags: the property name, a tag whose name maps to CUSTOMPROPERTY, and the
     * value. The name and value go into the header's string table, and any other second tag throws
     * ReadException.
     */
    private void readCustomProperty() {

        String propertyName = readNextTag().getValue();
        PropertyValue current = readNextTag();

        if (DwgHeaderVariable.fromName(StringUtils.remove(current.getValue(), 0, 1)) != DwgHeaderVariable.CUSTOMPROPERTY) {
            throw new ReadException(StringUtils.concat(new String[]{"Unknown header attribute: ", current.getValue()}));
        }

        String value = readNextTag().getValue();
        header.getStringTable().put(propertyName, value);
    }

    private PropertyValue readNextTag() {
        // The listener's finish runs before every tag read, once per tag.
        if (this.getListener() != null) {
            this.getListener().finish();
        }

        return reader.readRecord();
    }


    public static abstract class Listener extends BaseFilter {
    }

    Listener listener;

    /**
     * The instance initializer creates a HeaderListener with this EventBase as its source and
     * stores it in the listener field. It runs during field initialization, before the constructor
     * body.
     */
    public final EventBase<Listener> entries = new EventBase<Listener>() {
        {
            DxfHeaderReader.this.listener = new HeaderListener(this);
        }
    };
    private static final KeywordTable tableNames = new KeywordTable("APPID",
            "BLOCK_RECORD",
            "LAYER",
            "LTYPE",
            "STYLE",
            "DIMSTYLE",
            "VPORT",
            "VIEW",
            "UCS");
}
