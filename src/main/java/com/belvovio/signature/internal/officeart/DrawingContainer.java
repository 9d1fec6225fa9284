/*
 * Reads and writes a drawing container record whose body is a sequence of optional child records
 * in a fixed order: drawing data, shape, shape group, shape properties, client data and a solver
 * container. readContent checks the container header first, then tests each child's header with
 * matchesHeader and reads only the children that match, leaving the rest null. writeContent emits
 * the non-null children in the same order and then back-patches the header length.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class DrawingContainer extends com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor
{	
	/**
	 * Replaced by a freshly built header on every write, so values read into it are not kept.
	 */
	public OfficeArtRecordHeader recordHeader = new OfficeArtRecordHeader();
	public DrawingData drawing;
	public OfficeArtFritContainer shape;
	public SpgrContainer shapeGroup;
	public SpContainer shapeProperties;
	public SpgrContainerFileBlock clientData;
	public SolverContainer clientTextbox;
	
	public static OfficeArtRecordHeaderMatcher createHeader()
	{
		OfficeArtRecordHeaderMatcher officeArtRecordHeaderMatcher = new OfficeArtRecordHeaderMatcher();
		officeArtRecordHeaderMatcher.setVersion((short) 0xF);
		officeArtRecordHeaderMatcher.setInstance((short) 0x0);
		officeArtRecordHeaderMatcher.setType(61442);
		return officeArtRecordHeaderMatcher;
	}
	
	@Override
	protected void readContent(BinaryReader reader)
	{
		// A stream that does not start with this container's header fails with FormatException2.
		if (!OfficeArtRecordHeaderMatcher.matchesHeader(createHeader(), reader))
		{
			throw new FormatException2("'OfficeArtDgContainer' structure is not valid");
		}

		this.recordHeader.read(reader);

		if (OfficeArtRecordHeaderMatcher.matchesHeader(DrawingData.createHeader(), reader))
		{
			this.drawing = new DrawingData();
			this.drawing.read(reader);
		}

		if (OfficeArtRecordHeaderMatcher.matchesHeader(OfficeArtFritContainer.newHeaderTemplate(), reader))
		{
			this.shape = new OfficeArtFritContainer();
			this.shape.read(reader);
		}

		if (OfficeArtRecordHeaderMatcher.matchesHeader(SpgrContainer.createRecordHeader(), reader))
		{
			this.shapeGroup = new SpgrContainer();
			this.shapeGroup.read(reader);
		}

		if (OfficeArtRecordHeaderMatcher.matchesHeader(SpContainer.createRecordHeader(), reader))
		{
			this.shapeProperties = new SpContainer();
			this.shapeProperties.read(reader);
		}

		if (OfficeArtRecordHeaderMatcher.matchesHeader(SpgrContainerFileBlock.readLength(reader), reader))
		{
			this.clientData = new SpgrContainerFileBlock();
			this.clientData.read(reader);
		}

		if (OfficeArtRecordHeaderMatcher.matchesHeader(SolverContainer.createRecordHeader(), reader))
		{
			this.clientTextbox = new SolverContainer();
			this.clientTextbox.readContent(reader);
		}
	}
	
	@Override
	protected void writeContent(BinaryWriter2 writer)
	{
		this.recordHeader = createHeader().toRecordHeader();
		
		// Remembers where the header starts so its length can be patched once the children are
		// written.
		long location = writer.getBaseStream().getPosition();
		this.recordHeader.write(writer);
		
		if (this.drawing != null)
		{
			this.drawing.write(writer);
		}
		
		if (this.shape != null)
		{
			this.shape.write(writer);
		}

		if (this.shapeGroup != null)
		{
			this.shapeGroup.write(writer);
		}

		if (this.shapeProperties != null)
		{
			this.shapeProperties.write(writer);
		}

		if (this.clientData != null)
		{
			this.clientData.write(writer);
		}

		if (this.clientTextbox != null)
		{
			this.clientTextbox.writeContent(writer);
		}

		// Despite its name, this is the end position; the header length is the end minus the start
		// minus the 8 header bytes, e.g. a header at 100 and an end at 160 give 52.
		long length = writer.getBaseStream().getPosition();
		writer.getBaseStream().setPosition(location);

		// rewrite the header now that the content length is known
		this.recordHeader.setLength(length - location - 8L);
		this.recordHeader.write(writer);

		// Returns to the end so later writes follow this container rather than overwriting its
		// children.
		writer.getBaseStream().setPosition(length);
	}
}
