/*
 * Moves a slide's color map between its stored XML text and a ColorMap2. readColorMap parses the
 * slide container's XML and picks override or full-scheme parsing from the text's prefix.
 * writeColorMap serializes a map as an a:clrMap element and appends that XML as a new string
 * record to the shape context's records. Writing always produces the full-scheme form, never the
 * override form.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlResolver;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.ppt.records.CStringRecord;

class ColorMapSerializer {
    static ColorMap2 readColorMap(TimingContext context) {
        String xml;

        // With no stored color map data the caller gets null, not a default map.
        if (context.getSlideContainer().getColorMapData() == null) {
            return null;
        }

        // check if the base is the color scheme
        ClrMapOverride clrMapOvr = null;
        xml = context.getSlideContainer().getColorMapData().getContent();
        // The XML text is turned back into UTF-8 bytes because XmlReader reads from a stream.
        MemoryStream2 dataStream = new MemoryStream2(Encoding2.getUTF8().getBytes(xml));
        ColorMap2 result;
        XmlReader reader = new XmlReader(dataStream);
        reader.setResolver((XmlResolver) null);

        // The test is on the raw text, so only content that literally begins with clrMapOvr takes
        // the override path; everything else is parsed as a full color scheme.
        if (StringHelper.startsWith(xml, "clrMapOvr")) {
            clrMapOvr = ClrMapOverride.read(reader);
            result = new ColorMap2(false);
            ColorMappingHelper.applyColorMapOverride(result, clrMapOvr);
        } else {
            ColorScheme colorScheme = ColorScheme.parse(reader);
            result = new ColorMap2();
            ColorMappingHelper.applyColorMapState(result, colorScheme);
        }
        return result;
    }

    public static void writeColorMap(ShapeVisibilityContext shapeContext) {
        ColorMap2 map = shapeContext.getColorMapHolder().getColorMap();

        MemoryStream2 baseStream = new MemoryStream2();
        XmlWriter writer = new XmlWriter(baseStream, Encoding2.getUTF8());
        writer.setIndentation(4);
        writer.setIndentLevel(1);
        writer.setIndenting(true);

        ColorScheme scheme = new ColorScheme();
        ColorMappingHelper.saveColorMapState(map, scheme);
        scheme.write(null,
                writer, "a:clrMap");
        // The writer is flushed and closed before the buffer is read, so all written XML is in
        // baseStream when it is decoded below.
        writer.writeEndDocument();
        writer.flush();
        writer.close();

        String content = Encoding2.getUTF8().getString(baseStream.toArray());
        CStringRecord record = new CStringRecord();
        record.setText(content);
        shapeContext.getRecords().addItem(record);
    }
}
