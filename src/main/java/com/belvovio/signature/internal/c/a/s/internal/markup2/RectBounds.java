/*
 * Reads four edge attributes l, t, r and b as whole numbers into double fields and writes them
 * back, keeping no child content. Each value is scaled down by 12700 on read and up by the same
 * factor on write, and an edge that was never read stays NaN.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class RectBounds extends ElementBase {
    // attributes are read and written in EMUs, kept here divided by 12700
    private double left;
    private double top;
    private double right;
    private double bottom;
    private static final KeywordTable boundsKeys = new KeywordTable("l", "t", "r", "b");

    public RectBounds(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (RectBounds.boundsKeys.indexOf(key)) {
                    // A value of 25400 is stored as 2.0, and multiplying by 12700 in writeTo gives
                    // 25400 again.
                    case 0:{ RectBounds.this.left = LongFormatter.parseLong(value) / 12700d; return true;}
                    case 1:{ RectBounds.this.top = LongFormatter.parseLong(value) / 12700d; return true;}
                    case 2:{ RectBounds.this.right = LongFormatter.parseLong(value) / 12700d; return true;}
                    case 3:{ RectBounds.this.bottom = LongFormatter.parseLong(value) / 12700d; return true;}
                    default:return false;
                }
                
            }
        });
        // Only attributes are taken: skipElement is called in place of a child handler, so nested
        // content is not stored.
        skipElement(reader);
    }
	public RectBounds()
	{
		initDefaults();
	}
	private void initDefaults()
	{
		// NaN marks an edge the input did not supply.
		this.left = Double.NaN;
		this.top = Double.NaN;
		this.right = Double.NaN;
		this.bottom = Double.NaN;
	}

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // All four attributes are written on every call, whether read or still NaN. roundToEven
        // turns the product back into a whole count before the cast, so floating-point drift in
        // value times 12700 does not change the written integer.
        writer.writeAttributeString("l", LongFormatter.format(TypeHelper.castToLong(MathUtil.roundToEven(this.left * 12700d), 14)));
        writer.writeAttributeString("t", LongFormatter.format(TypeHelper.castToLong(MathUtil.roundToEven(this.top * 12700d), 14)));
        writer.writeAttributeString("r", LongFormatter.format(TypeHelper.castToLong(MathUtil.roundToEven(this.right * 12700d), 14)));
        writer.writeAttributeString("b", LongFormatter.format(TypeHelper.castToLong(MathUtil.roundToEven(this.bottom * 12700d), 14)));
        writer.writeEndElement();
    }
}
