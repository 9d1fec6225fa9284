/*
 * Builds chart series records of type 0x1051 into a data buffer whose byte 1 holds 1 or 2 and
 * whose optional payload starts at offset 6. writeSeries drives a whole series: first the name
 * record and its string, then value, x-value and bubble-size records, with the last three written
 * straight to the writer.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.sheets.core.platform.system.ByteConverter;
import com.belvovio.signature.internal.office.sheets.core.platform.system.StringUtil;

class ChartSeriesRecord extends DataRecord2
{

	ChartSeriesRecord()
	{
		setRecordType(0x1051);
	}

	/**
	 * Always allocates an 8-byte body; only the low byte of the index is stored, so 256 would
	 * store 0.
	 */
	void setIndex(int index)
	{
		setDataLength(8);
		data = new byte[8];
		data[0] = (byte)index;
		data[1] = 1;
	}

	void setEmpty()
	{
		setDataLength(8);
		data = new byte[8];
		data[1] = 1;
	}

	/**
	 * A null array gives the same 8-byte body as setEmpty. Otherwise the body is 6 header bytes
	 * plus the array, so a 10-byte array gives length 16.
	 */
	void setData(byte[] arr, boolean isNumRef)
	{
		if (arr == null)
		{
			setDataLength(8);
			data = new byte[8];
			data[1] = 1;
		}
		else
		{
			setDataLength((short)(arr.length + 6));
			data = new byte[getDataLength()];
			data[1] = (byte)(isNumRef ? 1 : 2);

			System.arraycopy(arr, 0, data, 6, arr.length);
		}
	}

	/**
	 * Body length is 6 plus the text bytes, or 8 when there is no text. A format id goes in bytes
	 * 4-5 only when the format is unlinked or percentages are shown, and a custom format wins over
	 * a built-in number; byte 2 flags that an id was written.
	 */
	void writeDataLabels(DataLabels dataLabels, WorksheetCollection worksheets, byte[] textBytes)
	{
		setDataLength(6);

		if (textBytes == null || textBytes.length == 0)
		{
			setDataLength(getDataLength() + 2);
		}
		else
		{
			setDataLength((short)(getDataLength() + textBytes.length));
		}

		data = new byte[getDataLength()];
		data[1] = 1;

		if (!dataLabels.getNumberFormatLinked() || dataLabels.getShowPercentage())
		{
			if (!StringUtil.isNullOrEmpty(dataLabels.getNumberFormat()))
			{
				data[2] = 1;
				System.arraycopy(ByteConverter.toBytes(dataLabels.getCustomNumberFormatId()), 0, data, 4, 2);
			}
			else
			{
				if (dataLabels.getNumber() > 0)
				{
					data[2] = 1;
					System.arraycopy(ByteConverter.toBytes(dataLabels.getNumber()), 0, data, 4, 2);
				}
			}

			// Runs only when neither format source set byte 2, so an explicit format is never
			// replaced.
			if (dataLabels.getShowPercentage() && data[2] != 1)
			{
				data[2] = 1;
				data[4] = 9; // percentage number format
			}
		}

		// Set text
		if (textBytes != null && textBytes.length != 0)
		{
			data[1] = 2;
			System.arraycopy(textBytes, 0, data, 6, textBytes.length);
		}
	}


	/**
	 * An absent or empty name reference writes an 8-byte empty record and returns without a name
	 * string. A reference with neither bytes nor text writes nothing. Any other case writes a
	 * record followed by the name string.
	 */
	void writeSeriesData(Chart chartObject, Series series, WorksheetCollection worksheets, int seriesIndex, DataWriter writer) throws Exception
	{
		// Series name records
		DataReference nameReference = series.nameReference;
		String text = nameReference == null ? (String)null : nameReference.getText();
		if (nameReference == null || nameReference.isEmpty())
		{
			setDataLength(8);
			data = new byte[8];
			data[1] = 1;
			write(writer);
			return;
		}
		else if (!nameReference.hasBytes())
		{
			if (text == null)
			{
				return;
			}
			else
			{
				setDataLength(8);
				data = new byte[8];
				data[1] = 1;
				write(writer);
			}
		}
		else
		{
			byte[] refBytes = nameReference.bytes;
			setDataLength((short)(6 + refBytes.length));
			data = new byte[getDataLength()];
			data[1] = 2;

			System.arraycopy(refBytes, 0, data, 6, refBytes.length);

			write(writer);
		}

		writeName(text, writer);
	}

	/**
	 * Writes the whole record itself, header included; without a reference the body is 8 bytes.
	 */
	void writeSeriesValues(byte valueType, DataReference valueReference, int seriesIndex, DataWriter writer, int pointCount) throws Exception
	{
		//Write series value record header
		writer.writeUInt16(0x1051); //record type

		// valueReference not specified, no data in this series data
		if (valueReference == null)
		{
			//record length
			writer.writeUInt16(8);

			//Type of series value record
			writer.writeByte(valueType);

			if (valueType != 2)
				writer.writeByte((byte)1); // Number type
			else
				writer.writeByte((byte)0); // Text type

			//reserved
			writer.writeUInt16(0);

			//refBytes length
			writer.writeInt32(0);
			return;
		}

		// Type 1 appends the reference bytes and carries pointCount only for values, type 2 writes
		// the 8-byte literal form, and any other type throws.
		switch (valueReference.getType())
		{
			case 1:
				byte[] bytes = valueReference.bytes;

				//record length
				writer.writeInt16((short)(bytes.length + 6));

				//Type of series value record
				writer.writeByte(valueType);

				//determine it is reference series value
				writer.writeByte((byte)2);

				if (valueType == 1)
				{
					writer.writeUInt16(0); // Reserved
					writer.writeInt16((short)pointCount); // Number of points in the linked series values
				}
				else
				{
					//reserved
					writer.writeInt32(0);
				}

				writer.writeBytes(bytes);
				break;

			case 2:
				//record length
				writer.writeUInt16(8);

				//Type of series value record
				writer.writeByte(valueType);

				//determine it is literal series value
				writer.writeByte((byte)1);

				//reserved
				writer.writeUInt16(0);

				//refBytes length
				writer.writeInt32(0);
				break;

			default:
				throw new CellsException(6, "Invalid ASeries values/xvalues/bubble sizes.");
		}
	}

	void writeSeries(Chart chartObject, Series series, WorksheetCollection worksheets, int seriesIndex, DataWriter writer) throws Exception
	{
		// Write Series data
		writeSeriesData(chartObject, series, worksheets, seriesIndex, writer);

		// Write values
		writeSeriesValues((byte)1, series.getValues(), seriesIndex, writer, series.pointCount);

		// Write xvalues
		writeSeriesValues((byte)2, series.getXValues(), seriesIndex, writer, 0);

		// Write bubble sizes
		if (ChartTypeUtils.isPieType(series.getType()))
		{
			// Bubble sizes come from the series only for pie types; every other type gets an empty
			// bubble-size record.
			writeSeriesValues((byte)3, series.getBubbleSizes(), seriesIndex, writer, 0);
		}
		else
		{
			writeSeriesValues((byte)3, null, seriesIndex, writer, 0);
		}
	}

	private void writeName(String name, DataWriter writer) throws Exception
	{
		UnicodeStringRecord5 v = new UnicodeStringRecord5(name);
		v.write(writer);
	}
}
