/*
 * Keeps latitude, longitude and revision as floats in ordinary units, while the XML holds them as
 * integers in sixty-thousandths. The reader divides each attribute by 60000. writeContent
 * multiplies by 60000, rounds half to even and converts the result before formatting it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Geographic location element with lat, lon and rev attributes,
 * stored in XML as multiples of 1/60000.
 */
public class Geolocation extends ElementBase {

    /**
     * All three start as NaN, so a value that was never set or read can be told apart from a real
     * 0.
     */
    private float latitude;
    private float longitude;
    private float revision;

    public Geolocation() {
        initFields();
    }

    private void initFields() {
        this.latitude = Float.NaN;
        this.longitude = Float.NaN;
        this.revision = Float.NaN;
    }

    @Override
    public void writeContent(final String ns, final XmlWriter writer,
            final String name) {
        writer.writeStartElement(ns, name, null);

        // All three attributes are written even while a field is still NaN. For example, a
        // latitude of 1.5 gives 90000, while a product of 2.5 rounds to 2 and 3.5 rounds to 4
        // under round-to-even.
        writer.writeAttributeString("lat",
                LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(latitude * 60000)), 14)));
        writer.writeAttributeString("lon",
                LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(longitude * 60000)), 14)));
        writer.writeAttributeString("rev",
                LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(revision * 60000)), 14)));

        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable("lat", "lon", "rev");

    public Geolocation(final XmlReader reader) {
        // The NaN defaults must be set before readAttributes, so that only attributes present in
        // the element replace them; missing ones stay NaN.
        initFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // The integer is divided in float arithmetic, so 90000 becomes 1.5 and 1
                        // becomes about 0.0000167.
                        latitude = LongFormatter.parse(value) / (float) 60000;
                        return true;
                    case 1:
                        longitude = LongFormatter.parse(value) / (float) 60000;
                        return true;
                    case 2:
                        revision = LongFormatter.parse(value) / (float) 60000;
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }

    /**
     * @return latitude
     */
    public final float getLatitude() {
        return latitude;
    }

    public final void setLatitude(float value) {
        latitude = value;
    }

    /**
     * @return longitude
     */
    public final float getLongitude() {
        return longitude;
    }

    public final void setLongitude(float value) {
        longitude = value;
    }

    /**
     * @return revision
     */
    public final float getRevision() {
        return revision;
    }

    public final void setRevision(float value) {
        revision = value;
    }
}
