/*
 * Holds an OOXML attribute value together with the style part it belongs to and the compliance
 * settings in effect, and parses its default integer through EnumConverter. The constructors
 * differ only in where the value comes from: a content part's source, a raw XML input with no host
 * style, or a given value string and map. Each constructor ends by calling assign.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.Map;

class NamedStyleValue extends OoxmlAttributeReader {
    private ContentPart hostStyle;
    private ComplianceSettings options;

    NamedStyleValue(ContentPart hostStyle, ComplianceSettings options) throws Exception {
        // Without a warning callback the lookup level defaults to 9, the same level the XmlInput
        // constructors use.
        this(hostStyle, null, 9, options);
    }

    NamedStyleValue(ContentPart hostStyle, IWarningCallback warningCallback, int lookupLevel, ComplianceSettings options) throws Exception {
        super(hostStyle.getSource(), warningCallback, lookupLevel);
        this.assign(hostStyle, options);
    }

    NamedStyleValue(XmlInput input, ComplianceSettings options) throws Exception {
        this(input, null, options);
    }

    private NamedStyleValue(XmlInput input, IWarningCallback warningCallback, ComplianceSettings options) throws Exception {
        super(input, warningCallback, 9);
        this.assign(null, options);
    }

    NamedStyleValue(ContentPart style, ComplianceSettings options, String value, Map<String, String> map) {
        super(value, map);
        this.assign(style, options);
    }

    @Override
    protected final int getDefaultInt() {
        return EnumConverter.parse(this.getValue());
    }

    private void assign(ContentPart style, ComplianceSettings options) {
        this.hostStyle = style;
        this.options = options;
    }

    final ContentPart getHostStyle() {
        return this.hostStyle;
    }

    final ComplianceSettings getOptions() {
        return this.options;
    }
}
