/*
 * Turns presentation shapes into ordered lists of XAML text fragments. For pictures, charts,
 * tables and text inside groups, it also collects binary payloads keyed by a name or a MIME type.
 * The fragments come back as the returned list, while the payload dictionary or key/value pair is
 * passed back through a one-element array slot that the caller supplies. Text blocks open with a
 * named-shape fragment built from the stored prefix and close with the stored suffix string.
 * extractShape handles one shape of any kind, including the direct members of a group, while
 * extractSlide handles the top-level shapes of a layout slide, without text or payloads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ShapeContentCollector implements CffEncodingTable
{
    /**
     * The prefix opens each text block through createNamedShapeXaml, and the suffix is appended
     * unchanged to close it.
     */
    private final String prefix;
    private final String suffix;

    public ShapeContentCollector(String prefix, String suffix)
    {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final List<String> extractShape(IShape shape, XamlOptions options, /* out */ Dictionary<String, byte[]>[] dictionarys)
    {
        // Each type check below is independent rather than part of an else chain, so a shape that
        // matches several interfaces contributes from each. The auto-shape, group and connector
        // branches replace result, while the picture, chart and table branches append to it, so a
        // later branch that replaces result discards the fragments added before it.
        final Dictionary<String, byte[]> data = new Dictionary<String, byte[]>();
        List<String> result = new List<String>();
        if (TypeHelper.is(shape, IAutoShape.class))
        {
            result = extractAutoShape(TypeHelper.as(shape, IAutoShape.class), options);
        }
        if (TypeHelper.is(shape, IGroupShape.class))
        {
            IGroupShape groupShape = (IGroupShape) TypeHelper.as(shape, IGroupShape.class);
            final Dictionary<String, byte[]> groupData = new Dictionary<String, byte[]>();
            // The one-element array serves as an out parameter; extractGroup puts its own
            // dictionary in the slot, and those entries are then merged into data.
            Dictionary<String, byte[]>[] groupDataOut = new Dictionary[]{groupData};
            result = extractGroup(groupShape, options, groupDataOut);
            DictionaryExtension.copyTo(groupDataOut[0], data);
        }
        if (TypeHelper.is(shape, IPictureFrame.class))
        {
            IPictureFrame picture = (IPictureFrame) TypeHelper.as(shape, IPictureFrame.class);
            final KeyValuePair<String, byte[]> pictureData = new KeyValuePair<String, byte[]>();
            // The extractor fills in the pair placed in this slot, or replaces it with an empty
            // pair when the picture has no data.
            KeyValuePair<String, byte[]>[] pictureDataOut = new KeyValuePair[]{pictureData};
            String value = extractPicture(picture, options, pictureDataOut);
            KeyValuePair<String, byte[]> pictureResult = pictureDataOut[0];

            // A payload is stored only when the extractor produced a key that is not null or
            // empty.
            if (!StringHelper.isNullOrEmpty(pictureResult.getKey()))
                data.addItem(pictureResult.getKey(), pictureResult.getValue());

            result.addItem(value);
        }
        if (TypeHelper.is(shape, IConnector.class))
        {
            IConnector connector = (IConnector) TypeHelper.as(shape, IConnector.class);
            result = extractConnector(connector, options);
        }
        if (TypeHelper.is(shape, IChart.class))
        {
            IChart chart = (IChart) TypeHelper.as(shape, IChart.class);
            final KeyValuePair<String, byte[]> chartData = new KeyValuePair<String, byte[]>();
            KeyValuePair<String, byte[]>[] chartDataOut = new KeyValuePair[]{chartData};
            String value = extractChart(chart, options, chartDataOut);
            KeyValuePair<String, byte[]> chartResult = chartDataOut[0];

            if (!StringHelper.isNullOrEmpty(chartResult.getKey()))
                data.addItem(chartResult.getKey(), chartResult.getValue());

            result.addItem(value);
        }
        if (TypeHelper.is(shape, ITable.class))
        {
            // A table is framed like a text block: the named-shape opening, then the rendered
            // table, then the suffix.
            result.addItem(XamlFactory.createNamedShapeXaml(shape, options, this.prefix).toString());
            ITable table = (ITable) TypeHelper.as(shape, ITable.class);
            final KeyValuePair<String, byte[]> tableData = new KeyValuePair<String, byte[]>();
            KeyValuePair<String, byte[]>[] tableDataOut = new KeyValuePair[]{tableData};
            String value = extractTable(table, options, tableDataOut);
            KeyValuePair<String, byte[]> tableResult = tableDataOut[0];

            if (!StringHelper.isNullOrEmpty(tableResult.getKey()))
                data.addItem(tableResult.getKey(), tableResult.getValue());

            result.addItem(value);
            result.addItem(this.suffix);
        }
        // The caller's slot always receives the dictionary, which is empty when no payload was
        // produced.
        dictionarys[0] = data;
        return result;
    }

    private String extractTable(ITable table, XamlOptions options, KeyValuePair<String, byte[]>[] keyValuePairOut)
    {
        // Rendering uses the secondary text format chosen from the options; its payload is keyed
        // by the options' prefix combined with that format's own name string.
        TextFormat secondary = XamlFactory.getSecondaryOptions(options);
        String xamlString = secondary.toXaml(table, options);
        String shapeXamlFilename = FileExtension.combine(
                options.getPrefix(),
                secondary.toXamlString()
        );
        new KeyValuePair<String, byte[]>(shapeXamlFilename, secondary.toBytes()).CloneTo(keyValuePairOut[0]);
        return xamlString;
    }

    private List<String> extractGroup(IGroupShape group, XamlOptions options, Dictionary<String, byte[]>[] dictionaryOut)
    {
        List<String> result = new List<String>();
        Dictionary<String, byte[]> groupData = new Dictionary<String, byte[]>();
        // Only direct members are visited, and nothing here calls extractGroup again, so members
        // of nested groups are not rendered; members that are neither auto shapes nor connectors
        // add nothing.
        Iterator iterator = group.getShapes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                IShape groupShape = (IShape) iterator.next();
                if (TypeHelper.is(groupShape, IAutoShape.class))
                {
                    IAutoShape autoShape = (IAutoShape) TypeHelper.as(groupShape, IAutoShape.class);
                    // Shape types 5, 1 and 35 each map to one factory fragment. Type 0 is rendered
                    // through the primary text format, and its bytes are recorded in the group's
                    // data under that format's name string.
                    if (autoShape.getShapeType() == 5)
                        result.addItem(XamlFactory.createShapeXaml((IShape) autoShape, options).toString());
                    else if (autoShape.getShapeType() == 1)
                        result.addItem(XamlFactory.createShapeXamlAlt(autoShape, options).toString());
                    else if (autoShape.getShapeType() == 35)
                        result.addItem(XamlFactory.createAutoShapeXaml(autoShape, options).toString());
                    else if (autoShape.getShapeType() == 0)
                    {
                        TextFormat primary = XamlFactory.getPrimaryOptions(options);
                        result.addItem(primary.toXaml(autoShape, options));
                        KeyValuePair<String, byte[]> textData = new KeyValuePair<String, byte[]>(
                                primary.toXamlString(),
                                primary.toBytes()
                        );
                        groupData.addItem(textData.getKey(), textData.getValue());
                    }
                    // This runs for every auto shape, whichever branch above was taken, and adds
                    // the fragments and any text block that extractAutoShape produces.
                    result.addRange(extractAutoShape(autoShape, options));
                }
                if (TypeHelper.is(groupShape, IConnector.class))
                {
                    IConnector connector = (IConnector) TypeHelper.as(groupShape, IConnector.class);
                    result.addRange(extractConnector(connector, options));
                }
            }
        }
        finally
        {
            // Release the iterator when it is disposable
            if (TypeHelper.implementsType(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        // The group's own dictionary goes out through the slot, and extractShape merges it into
        // the shape-level data.
        dictionaryOut[0] = groupData;
        return result;
    }

    private String extractPicture(IPictureFrame shape, XamlOptions options, KeyValuePair<String, byte[]>[] keyValuePairOut)
    {
        ContentPart part = XamlFactory.createPictureXaml(shape, options);
        String xamlString = part.toString();

        // The payload is keyed by its MIME type and kept only when the data array is non-empty.
        // Otherwise the slot gets a new empty pair, so nothing from the caller's earlier pair
        // survives.
        if (part.getData() != null && part.getData().length > 0)
            new KeyValuePair<String, byte[]>(part.getMimeType(), part.getData()).CloneTo(keyValuePairOut[0]);
        else
            keyValuePairOut[0] = new KeyValuePair<String, byte[]>();

        return xamlString;
    }

    private List<String> extractAutoShape(IAutoShape autoShape, XamlOptions options)
    {
        List<String> result = new List<String>();
        // Only types 5 and 35 produce a shape fragment here; any other type contributes only its
        // text.
        switch (autoShape.getShapeType())
        {
            case 5:
                result.addItem(XamlFactory.createShapeXaml((IShape) autoShape, options).toString());
                break;
            case 35:
                result.addItem(XamlFactory.createAutoShapeXaml(autoShape, options).toString());
                break;
        }
        // Text is emitted only when the frame's text is non-empty: a named-shape opening, one
        // fragment per paragraph in order, then the suffix. A shape of type 35 with two paragraphs
        // therefore yields five entries.
        if (!StringHelper.isNullOrEmpty(autoShape.getTextFrame().getText()))
        {
            result.addItem(XamlFactory.createNamedShapeXaml(autoShape, options, this.prefix).toString());
            Iterator iterator = autoShape.getTextFrame().getParagraphs().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    result.addItem(XamlFactory.createParagraphXaml((IParagraph) iterator.next(), options).toString());
                }
            }
            finally
            {
                if (TypeHelper.implementsType(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
            result.addItem(this.suffix);
        }
        return result;
    }

    private List<String> extractConnector(IConnector connector, XamlOptions options)
    {
        List<String> result = new List<String>();
        // Connector types 1 and 5 map to different factories; any other type yields an empty list.
        switch (connector.getShapeType())
        {
            case 1:
                result.addItem(XamlFactory.createShapeXamlAlt(connector, options).toString());
                break;
            case 5:
                result.addItem(XamlFactory.createShapeXaml(connector, options).toString());
                break;
        }
        return result;
    }

    @Override
    public final List<String> extractSlide(ILayoutSlide slide, XamlOptions options)
    {
        List<String> result = new List<String>();
        // Only top-level shapes are visited. Auto shapes of types 1, 5 and 35 and connectors of
        // types 1 and 5 produce fragments; text frames, group members and payloads are not handled
        // here.
        Iterator iterator = slide.getShapes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                IShape groupShape = (IShape) iterator.next();
                if (TypeHelper.is(groupShape, IAutoShape.class))
                {
                    IAutoShape autoShape = (IAutoShape) TypeHelper.as(groupShape, IAutoShape.class);
                    switch (autoShape.getShapeType())
                    {
                        case 1:
                            result.addItem(XamlFactory.createShapeXamlAlt(autoShape, options).toString());
                            break;
                        case 5:
                            result.addItem(XamlFactory.createShapeXaml((IShape) autoShape, options).toString());
                            break;
                        case 35:
                            result.addItem(XamlFactory.createAutoShapeXaml(autoShape, options).toString());
                            break;
                    }
                }
                if (TypeHelper.is(groupShape, IConnector.class))
                {
                    IConnector connector = (IConnector) TypeHelper.as(groupShape, IConnector.class);
                    result.addRange(extractConnector(connector, options));
                }
            }
        }
        finally
        {
            if (TypeHelper.implementsType(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        return result;
    }

    private String extractChart(IChart chart, XamlOptions options, KeyValuePair<String, byte[]>[] chartDataOut)
    {
        // Charts use the tertiary text format; unlike tables, the payload key is the format's name
        // string without the options' prefix.
        TextFormat tertiary = XamlFactory.getTertiaryOptions(options);
        String xamlString = tertiary.toXaml(chart, options);
        new KeyValuePair<String, byte[]>(tertiary.toXamlString(), tertiary.toBytes()).CloneTo(chartDataOut[0]);
        return xamlString;
    }
}
