/*
 * Turns DICOM descriptive fields into typed XMP entries and back into an XMP packet. Construction
 * keeps the image's "label: value" info lines whose label is in a fixed label-to-type map.
 * setXmpEntries swaps in supplied entries by type, and createXmpPacket sets each entry on a
 * DicomPackage through reflection.
 */
package com.belvovio.signature.domain.page.dicom;

import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.dicom.DicomPackage;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Regex;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.DicomXmpEntry;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.DicomXmpType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DicomXmpEntries
{

	/**
	 * Keys must match the file-info label exactly; the value is the type index later used into
	 * DicomXmpType.asString() to pick a setter name, so both must line up.
	 */
	private static Map<String, Integer> xmpIndexes = createIndexMap();

	public static Map<String, Integer> getXmpIndexes()
	{
		return xmpIndexes;
	}

	private static Map<String, Integer> createIndexMap()
	{
		Map<String, Integer> map = new HashMap();
		map.put("Institution Name", 0);
		map.put("Manufacturer", 1);
		map.put("Patient's Birth Date", 2);
		map.put("Patient Id", 3);

		map.put("Patient's Name", 4);
		map.put("Patient's Sex", 5);
		map.put("Series Date", 6);
		map.put("Series Description", 7);
		map.put("Modality", 8);
		map.put("Series Number", 9);

		map.put("Study Date", 10);
		map.put("Study Description", 11);
		map.put("Study Id", 12);
		map.put("Name of Physician{s} Reading Study", 13);

		return map;
	}

	public final List<DicomXmpEntry> getEntries()
	{
		return entries;
	}
	private void setEntries(List<DicomXmpEntry> value)
	{
		entries = value;
	}
	private List<DicomXmpEntry> entries;

	public DicomXmpEntries(DicomImage image)
	{
		parseDicomInfo(image);
	}

	/**
	 * Example: "Modality: CT" splits into Modality and CT and gives an entry of type 8 with value
	 * CT. Lines without ": " or with an unlisted label are skipped, and only the text up to any
	 * further ": " becomes the value.
	 */
	private void parseDicomInfo(DicomImage image)
	{
		List<DicomXmpEntry> result = new ArrayList<>();
		for (String info : image.getFileInfo().getDicomInfo())
		{
			String[] data = Regex.split(info, ": ");

			if (data.length > 1 && getXmpIndexes().containsKey(data[0]))
			{
				result.add(new DicomXmpEntry(getXmpIndexes().get(data[0]), data[1]));
			}
		}
		setEntries(result);
	}

	/**
	 * A null list changes nothing. Otherwise every existing entry sharing a type with any supplied
	 * entry is removed, then all supplied entries are appended: existing types 4 and 8 plus
	 * supplied 8 and 10 leave 4, 8 and 10, with the 8 taken from the supplied list.
	 */
	final void setXmpEntries(List<DicomXmpEntry> xmpEntries)
	{
		if (xmpEntries != null)
		{
			List<DicomXmpEntry> foundEntries;
			Iterator<DicomXmpEntry> iterator = xmpEntries.iterator();
			try
			{
				while (iterator.hasNext())
				{
					DicomXmpEntry entry = iterator.next();
					Stream<DicomXmpEntry> s = getEntries().stream().filter(x -> x.getType() == entry.getType());
					foundEntries = s.collect(Collectors.toList());
					for (int i = 0; i < foundEntries.size(); i++)
						getEntries().remove(foundEntries.get(i));
				}
			}
			finally
			{
				if (Operators.is(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}
			getEntries().addAll(xmpEntries);
		}
	}

	/**
	 * Each entry calls the String setter named set plus DicomXmpType.asString()[type]. An unknown
	 * setter or out-of-range type becomes a RuntimeException with only the original message, and
	 * no entries gives a packet with an empty DicomPackage.
	 */
	final XmpPacketWrapper createXmpPacket()
	{
		DicomPackage dicomPackage = new DicomPackage();
		if (getEntries() != null)
		{
			try
			{
				for (DicomXmpEntry entry : getEntries())
				{
					String methodName = StringExtensions.concat("set", DicomXmpType.asString()[entry.getType()]);
					java.lang.reflect.Method classMethod = dicomPackage.getClass().getMethod(methodName, String.class);
					classMethod.invoke(dicomPackage, entry.getValue());
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
		XmpPacketWrapper packetWrapper = new XmpPacketWrapper();
		packetWrapper.addPackage(dicomPackage);
		return packetWrapper;
	}
}
