/*
 * Reads an element with current, show and sqref attributes and any number of scenario children,
 * kept as ProtectedRange objects in document order, and writes the same shape back. current and
 * show start at 4294967295, the largest 32-bit unsigned value. writeTo treats that value as the
 * not-present marker and checks for it before emitting either attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ScenarioSet extends ElementBase {
    private long current;
    private long show;
    private String sqref;
    private List<ProtectedRange> scenarios;
    private static final KeywordTable scenarioKeys = new KeywordTable("current", "show", "sqref", "scenario");

    public ScenarioSet(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (ScenarioSet.scenarioKeys.indexOf(key)) {
                    case 0:{ ScenarioSet.this.current = ElementBase.parseUnsignedInt(value); return true;}
                    case 1:{ ScenarioSet.this.show = ElementBase.parseUnsignedInt(value); return true;}
                    case 2:{ ScenarioSet.this.sqref = value; return true;}
                    default:return false;
                }
                
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only the name at position 3, scenario, is taken as a child. Each one is parsed
                // and appended, so repeats are all kept and their order is preserved on write.
                switch (ScenarioSet.scenarioKeys.indexOf(reader.getLocalName())) {
                    case 3: { ProtectedRange range = new ProtectedRange(reader); ScenarioSet.this.scenarios.addItem(range); return true;}
                    default:return false;
                }
                
            }
        });
    }
	public ScenarioSet()
	{
		initDefaults();
	}
	private void initDefaults()
	{
		// 4294967295 equals 0xFFFFFFFF, the marker writeTo checks for, so an input that gave
		// current="4294967295" explicitly loses that attribute on write.
		this.current = 4294967295L;
		this.show = 4294967295L;
		this.scenarios = new List<ProtectedRange>();
	}

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // Masking with 0xffffffffL compares only the low 32 bits, so current="3" is written as 3
        // while the default is skipped. sqref is written only when an attribute set it.
        if ((this.current & 0xffffffffL) != 4294967295L) writer.writeAttributeString("current", LongFormatter.formatUnsigned(this.current));
        if ((this.show & 0xffffffffL) != 4294967295L) writer.writeAttributeString("show", LongFormatter.formatUnsigned(this.show));
        if (this.sqref != null) writer.writeAttributeString("sqref", this.sqref);
        // Each range is written with the ssml prefix under the name scenario. The finally block
        // disposes the iterator if it is IDisposable, even when a write throws.
        Iterator iterator = this.scenarios.iterator();
        try {
            while (iterator.hasNext()) {
                ((ProtectedRange) iterator.next()).writeTo("ssml", writer, "scenario");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
