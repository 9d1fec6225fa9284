/*
 * Image XObject stream that carries either prepared bytes or the output of an ImageSource. Its
 * dictionary always describes an 8-bit DeviceGray image of the stored size. writeTo fills the
 * stream body first and then lets the base class write the object. createFilter chooses LZW for
 * some document version values and the base filter otherwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

class ImageXObject extends PdfStreamObject {

    private ImageSource source;
    private byte[] rawData;
    private final int width;
    private final int height;

    ImageXObject(DocumentContext context, byte[] imageData, int width, int height) {
        super(context);
        rawData = imageData;
        this.width = width;
        this.height = height;
    }

    ImageXObject(DocumentContext context, final ImageSource source) {
        super(context);

        this.source = source;
        width = source.getWidth();
        height = source.getHeight();
    }

    @Override
    public void writeTo(PdfWriter writer) {

        // The body has to be in the stream before super.writeTo runs. Source output passes through
        // an AlphaChannelStream wrapper on its way in.
        if (source == null) {
            writeBytes(rawData, 0, rawData.length);
        } else {
            AlphaChannelStream alphaStream = new AlphaChannelStream(getStream());
            source.writeTo(alphaStream);
        }

        super.writeTo(writer);
    }

    @Override
    void writeDictionaryEntries(PdfWriter writer) {
        writer.writeNameString("/Type", "/XObject");
        writer.writeNameString("/Subtype", "/Image");
        writer.writeNameInt("/Width", width);
        writer.writeNameInt("/Height", height);
        writer.writeNameString("/ColorSpace", "/DeviceGray");
        writer.writeNameInt("/BitsPerComponent", 8);
    }

    @Override
    PdfFilter2 createFilter() {
        // Version values 0 and 2 use LZW with predictor settings of one 8-bit component per pixel
        // and width columns. Any other value keeps the base class filter.
        switch (context.getVersion().getValue()) {
            case 0:
            case 2:
                final LzwFilter filter = new LzwFilter();
                filter.setBitsPerComponent(8);
                filter.setColumns(width);
                filter.setColors(1);
                filter.setEarlyChange(true);
                return filter;
            default:
                return super.createFilter();
        }
    }
}
