package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class OleObjectReader
{
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("id",
			"shapeid",
			"name",
			"persistPropertyBag",
			"persistStorage",
			"persistStream",
			"persistStreamInit",
			"data",
			"classid",
			"class",
			"w",
			"h",
			"align",
			"iPersistPropertyBag",
			"Type",
			"ProgID",
			"ShapeID",
			"DrawAspect",
			"ObjectID",
			"Moniker",
			"UpdateMode",
			"LinkType",
			"LockedField",
			"WordFieldCodes",
			"FieldCodes"
	);

	static Shape readShape(DocumentHost host)  throws Exception 
	{
		String name = "";
		String shapeId = "";
		String relId = "";

		OoxmlAttributeReader reader = host.getOptions();
		while (reader.hasNext())
		{
			String attr = reader.getValue();

			switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
			{
				case 0: // id
					relId = attr;
					break;

				case 1: // shapeid
					shapeId = attr;
					break;

				case 2: // name
					name = attr;
					break;
				default:
					throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + reader.getLocalName());
			}
		}

		Shape shape = (Shape)host.getShape(shapeId);
		if (shape == null){
			shape = new Shape(host.getDocument());
			shape.setWrapType(0);
		}

		shape.setShapeType(201);

		DocumentLoader2 documentLoader = (DocumentLoader2)host;
		ContentPart package2 = documentLoader.findResourceByName(host.resolveName(relId));

		// Check the type of OLE format and define what type of embedding that we should create for it.
		OoxmlAttributeReader contentReader = new OoxmlAttributeReader(package2.getStream());

		String persistence = contentReader.getAttributeOrDefault("persistence", null);
		String classId = contentReader.getAttributeOrDefault("classid", null);

		switch (ATTRIBUTE_NAMES.indexOf(persistence))
		{
			case 3: // persistPropertyBag
				shape.getOleFormat().setOleObjectHost(
						new OleEmbedding(package2.getStream(), "application/vnd.ms-office.activeX+xml", name, new ClassId(classId)));
				break;

			case 4: // persistStorage
			case 5: // persistStream
			{
				ContentPart includedPart = documentLoader.findResourceByName(package2.resolveName("rId1"));

				CompoundStorage compound;
				if ("persistStorage".equals(persistence))
				{
					compound = new CompoundStorage(includedPart.getDataStream());
				}
				else // persistStream
				{
					compound = new CompoundStorage(new ClassId(classId));
					compound.getRootStorage().addStream("\u0003OCXDATA", includedPart.getDataStream());
				}

				new OcxNameProperty(name).setStorage(compound.getRootStorage());
				ObjInfoRecord.createDefault().setStorage(compound.getRootStorage());

				shape.getOleFormat().setOleObjectHost(new OleObjectImpl(shape.getId(), compound.getRootStorage()));
				break;
			}
			case 6: // persistStreamInit
				reader.warnWithLevel(1, 4,
						StringUtil.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getLocalName()));
				break;
			default:
				throw new IllegalStateException("Invalid persistence value.");
		}

		return shape;
	}

	static Shape readOleObject(DocumentHost host)  throws Exception 
	{
		String name = "";
		String relId = "";
		String shapeId = "";
		String width = "";
		String height = "";
		String classId = "";

		OoxmlAttributeReader reader = host.getOptions();
		while (reader.hasNext())
		{
			String attr = reader.getValue();

			switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
			{
				case 0: // id
				case 9: // class
					break;

				case 1: // shapeid
					shapeId = attr;
					break;

				case 2: // name
					name = attr;
					break;

				case 7: // data
					relId = attr;
					break;

				case 8: // classid
					classId = attr;
					break;

				case 10: // w
					width = attr;
					break;

				case 11: // h
					height = attr;
					break;

				case 12: // align
					reader.warn(65536, 4,
							StringUtil.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getLocalName()));
					break;

				case 13: // iPersistPropertyBag
					reader.warn(65536, 4,
							StringUtil.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getLocalName()));
					break;

				default:
					reader.warn(65536, 4,
							StringUtil.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getLocalName()));
					break;
			}
		}

		Shape shape = (Shape)host.getShape(shapeId);
		if (shape == null){
			shape = new Shape(host.getDocument());
			shape.setWrapType(0);
		}

		shape.setShapeType(201);

		if (StringUtil2.hasValue(width))
			shape.setWidthCore(ConvertUtil.pixelToPoint(NumberParser.parse(width)));
		if (StringUtil2.hasValue(height))
			shape.setHeightCore(ConvertUtil.pixelToPoint(NumberParser.parse(height)));

		CompoundStorage compound = null;

		// Check if the dataLocation is a data location (DATA:) or a data relationship id (rId#).
		if (StringUtil.startsWith(relId, "DATA:application/x-oleobject;BASE64,", StringComparison.ORDINAL))
		{
			byte[] oleData = ObjectUtil.decodeBase64(relId.substring(36));

			// Remove the CLSID: prefix from the class id.
			if (StringUtil.startsWith(classId, "CLSID:", StringComparison.ORDINAL))
				classId = classId.substring(6);

			ClassId classidOle = StringUtil2.hasValue(classId) ? new ClassId(classId) : ClassId.EMPTY;
			compound = new CompoundStorage(new OleStorage(classidOle));
			compound.getRootStorage().addStream("\u0003OCXDATA", new MemoryStream2(oleData));
		}
		else
		{
			byte[] oleData = host.readBytes(relId);
			if (oleData != null)
				compound = new CompoundStorage(new MemoryStream2(oleData));
		}

		if (compound != null)
		{
			new OcxNameProperty(name).setStorage(compound.getRootStorage());
			ObjInfoRecord.createDefault().setStorage(compound.getRootStorage());

			shape.getOleFormat().setOleObjectHost(new OleObjectImpl(shape.getId(), compound.getRootStorage()));
		}

		return shape;
	}

	static void readOleFormat(DocumentHost host)  throws Exception 
	{
		boolean isLink = false;
		String progId = null;
		String shapeId = null;
		String objectId = null;
		String moniker = "";
		boolean alwaysUpdate = false;
		boolean asIcon = false;
		String relId = null;

		OoxmlAttributeReader reader = host.getOptions();

		for (; reader.hasNext(); )
		{
			switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
			{
				case 0: // id
					relId = reader.getValue();
					break;

				case 14: // Type
					isLink = StringUtil2.equalsText(reader.getValue(), "Link");
					break;

				case 15: // ProgID
					progId = reader.getValue();
					break;

				case 16: // ShapeID
					shapeId = reader.getValue();
					break;

				case 17: // DrawAspect
					asIcon = StringUtil2.equalsText(reader.getValue(), "Icon");
					break;

				case 18: // ObjectID
					objectId = reader.getValue();
					break;

				case 19: // Moniker
					moniker = reader.getValue();
					break;

				case 20: // UpdateMode
					alwaysUpdate = StringUtil2.equalsText(reader.getValue(), "Always");
					break;

				default:
					reader.warn(65536, 4,
							StringUtil.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getLocalName()));
					break;
			}
		}

		Shape shape = (Shape)host.getShape(shapeId);
		if (shape != null)
		{
			shape.setShapeType(-2);

			OleFormat oleFormat = shape.getOleFormat();
			oleFormat.setAutoUpdate(alwaysUpdate);
			oleFormat.setOleIcon(asIcon);
			if (progId != null)
				oleFormat.setProgId(progId);

			if (isLink)
			{
				if (StringUtil2.hasValue(relId))
					moniker = host.resolveName(relId);

				if (StringUtil2.hasValue(moniker))
				{
					String[] splits = StringUtil.split(moniker, new char[] { '!' }, 2);
					oleFormat.setSourceFullName(splits[0]);
					if (splits.length > 1)
						oleFormat.setSourceItem(splits[1]);
				}
			}
			else
			{
				DocumentBuilderBase builder = ObjectUtil.castTo(host, DocumentBuilderBase.class);
				String name = StringUtil2.hasValue(relId) ? relId : objectId;

				if (builder == null || !builder.getLoadOptions().getIgnoreOleData())
				{
					OleEmbedding2  ole = host.loadResource(name);
					if (ole != null)
					{
						int id = RtfFormatUtil.parseTrailingNumber(objectId);
						if (id != Integer.MIN_VALUE)
							ole.setId(id);
						oleFormat.setOleObjectHost(ole);
					}
				}
			}

			while (reader.isElement("OLEObject"))
			{
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					case 21: // LinkType
						oleFormat.setLinkUpdateMode(EnumConverter.parse(reader.readText()));
						break;
					case 22: // LockedField
						oleFormat.isLocked(reader.readBoolOrDefault(true));
						break;
					case 23: // WordFieldCodes
					case 24: // FieldCodes
						String fieldCodes = reader.readText();
						if (fieldCodes.length() > 0)
						{
							// If the field code for the link ends with a number between 0 and 5 then we have a LinkType property.
							char lastChar = fieldCodes.charAt(fieldCodes.length() - 1);
							if ((lastChar >= '0') && (lastChar <= '5'))
								oleFormat.setLinkType(lastChar - '0');
						}
						else
							oleFormat.setLinkType(0);

						break;

					default:
						reader.warnWithLevel(65536, 4,
								StringUtil.format("Import of element '{0}' is not supported upon reading OLE specific elements by Aspose.Words.", reader.getLocalName()));
						break;
				}
			}
		}
	}
}
