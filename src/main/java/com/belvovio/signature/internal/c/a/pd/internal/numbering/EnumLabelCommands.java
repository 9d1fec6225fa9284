/*
 * Turns enumerate label commands from a parsed document into per-level label formats on the
 * context's enumerateLabels object. applyLabel takes a command name and a parameter. A string
 * parameter is reduced to a command name and looked up in a registry of five numbering formats
 * from ListNumbering. An Element2 parameter yields a format that returns the text of a GlyphRun
 * found inside it by TextLayoutUtils.findNodeOfType. applyFormat then maps the command to a level
 * and calls the matching setter, and callers can use isLabelCommand first because applyLabel
 * throws on unknown commands.
 */
package com.belvovio.signature.internal.c.a.pd.internal.numbering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines context commands to manage label format.
 */
public final class EnumLabelCommands implements com.belvovio.signature.internal.c.a.pd.internal.labeling.DibHeader {
    /**
     * The position in this index decides the level: 0 selects level 1 and 3 selects level 4.
     * applyFormat throws for any result outside 0 to 3.
     */
    private static final ElementTagIndex commandIndex =
            new ElementTagIndex("\\labelenumi", "\\labelenumii", "\\labelenumiii", "\\labelenumiv");
    /**
     * This map is static and shared by all instances. Each constructor call puts the same five
     * keys again, so once any instance exists the map holds exactly these entries.
     */
    private static final Map<String, com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat> formatRegistry = new HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat>();
    /**
     * Its enumerateLabels field is read on every applyFormat call, so if that object is replaced,
     * later calls pick up the new one.
     */
    private V4Header context;

    public EnumLabelCommands(final V4Header context) {
        this.context = context;
        formatRegistry.put("\\arabic", ListNumbering.arabicFormat);
        formatRegistry.put("\\alph", ListNumbering.alphaLowerFormat);
        formatRegistry.put("\\Alph", ListNumbering.alphaUpperFormat);
        formatRegistry.put("\\roman", ListNumbering.romanLowerFormat);
        formatRegistry.put("\\Roman", ListNumbering.romanUpperFormat);
    }

    /**
     * Applies specified enum label command with specified param. The
     * {@code param} variable is an object from document to fill configuration,
     * where first parameter can be specified as raw text or other objects.
     *
     * @param command the command for label.
     * @param param   the parameter for label.
     */
    public void applyLabel(final String command, final Object param) {
        if (param instanceof String) {
            // If the extracted name is \Roman, romanUpperFormat is installed. Registry formats are
            // installed unwrapped, so their labels get no punctuation, unlike the
            // PunctuatedLabelFormat defaults in ListNumbering.
            final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat format = findFormat(LatexParser.extractCommandName((String) param));
            applyFormat(command, format);
        } else if (param instanceof Element2) {
            final Element2 paramElement = (Element2) param;
            // The anonymous format below captures this GlyphRun and reads its text each time a
            // label is formatted, not when the command is applied.
            final GlyphRun paramGlyphRun = TextLayoutUtils.findNodeOfType(TextLayoutUtils.toNodeList(paramElement), GlyphRun.class);
            final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat format = new LabelFormat() {
                public String format(final Object param) {
                    return paramGlyphRun.getText();
                }

                public Style getStyle() {
                    // Because the style is null, this format cannot go through
                    // PunctuatedLabelFormat, whose switch on the style would receive null.
                    return null;
                }
            };
            applyFormat(command, format);
        } else {
            throw new IllegalArgumentException("Specified object can't be processed: " + param);
        }
    }

    /**
     * Tests if specified command is enum label command.
     *
     * @param command the command to test.
     * @return true if specified command is list label
     *         command.
     */
    public boolean isLabelCommand(final String command) {
        // Linear check against the four names. These are the same names as in commandIndex, so a
        // true result means applyFormat will accept the command.
        for (String enumLabel : enumLabels) {
            if (enumLabel.equals(command)) {
                return true;
            }
        }
        return false;
    }

    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat findFormat(final String command) {
        // Scans the entries for an exact, case-sensitive key match, so \alph and \Alph pick
        // different formats. Any name other than the five keys throws.
        for (Map.Entry<String, com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat> entry : formatRegistry.entrySet()) {
            if (command.equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        throw new IllegalArgumentException("Specified format command can't be processed: " + command);
    }

    private void applyFormat(final String command, final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat format) {
        // The field is typed as the BitmapException interface, so the same four setters are called
        // whatever implementation the context holds.
        final com.belvovio.signature.internal.c.a.pd.internal.labeling.BitmapException listNumbering = context.enumerateLabels;
        switch (commandIndex.indexOf(command)) {
            case 0: {
                listNumbering.setLevel1Format(format);
                break;
            }
            case 1: {
                listNumbering.setLevel2Format(format);
                break;
            }
            case 2: {
                listNumbering.setLevel3Format(format);
                break;
            }
            case 3: {
                listNumbering.setLevel4Format(format);
                break;
            }
            default: {
                throw new IllegalArgumentException("Specified command can't be processed: " + command);
            }
        }
    }

    private static final String [] enumLabels = { "\\labelenumi", "\\labelenumii", "\\labelenumiii", "\\labelenumiv" };
}
