package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Provides functionality to read font collection from variety of data sources.
 */
public class FontCollectionReader implements ItemsProvider
{

	//Stream to parse.
	private TableRecord2 stream;

	/**
	 * Initializes a new instance of the {@link FontCollectionReader} class.
	 *
	 * @param stream Stream to work with.
	 */
	public FontCollectionReader(TableRecord2 stream)
	{
		this.stream = stream;
	}

	/**
	 * Initializes a new instance of the {@link FontCollectionReader} class.
	 *
	 * @param file File to work with.
	 */
    public FontCollectionReader(String file)
	{
		this.stream = new StringValue(file);
	}

	/**
	 * Parses the input and returns descriptors of all fonts in it.
	 *
	 * @return Parsed font descriptors.
	 */
	@Override
	public final FontDescriptor[] getItems()
	{
		try
        {
            List<FontDescriptor> collection = new List<FontDescriptor>();
            BigEndianReader reader = new BigEndianReader(stream);
			try
            {
				String tableId = reader.readEncodedString(4, "us-ascii");
				if (StringHelper.compare(tableId, "ttcf",true) != 0)
                {
                    reader.seek(0);

                    final TableRecord2 input = ((TableRecord2)stream.getValue());
                    IndexedTableEntry entry = new IndexedTableEntry(
						0,
						FontExtensions.getTtfExtension(),
						input,
						0);

                    FontDescriptor font = new FontDescriptor(0, entry);
                    TrueTypeFont file = (TrueTypeFont)new FontLoader().render(font);

                    collection.addItem(new FontDescriptor(file.getCmapTable(), file.getPanoseTable(), 0, entry));
                }
                else
                {
                    reader.readFixed();

                    long fontCount = reader.readUInt32() & 0xFFFFFFFFL;
					for (int i = 0; i < fontCount; i++)
                    {
                        //Store current offset.
                        long offset = reader.readUInt32();

                        //Reset reader to required font.
                        {
                            final TableRecord2 input = ((TableRecord2)stream.getValue());
                            input.setOffset(offset & 0xFFFFFFFFL);
                            IndexedTableEntry entry = new IndexedTableEntry(
								i,
								FontExtensions.getTtcExtension(),
								input,
								offset & 0xFFFFFFFFL);

                            FontDescriptor font = new FontDescriptor(0, entry);
                            TrueTypeFont file = (TrueTypeFont)new FontLoader().render(font);
                            collection.addItem(new FontDescriptor(file.getCmapTable(), file.getPanoseTable(), 0, entry));
                        }
                    }
                }
            }
            finally
            {
				if (reader != null)
                {
					reader.dispose();
                }
            }

			return (FontDescriptor[])collection.toArray(new FontDescriptor[] { });
        }
        catch (MtxFormatException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw new FontCollectionException("Unexpected font parsing exception", e);
        }
    }
}
