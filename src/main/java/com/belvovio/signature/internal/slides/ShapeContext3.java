/*
 * Wraps one shape record read from a slide, classifies it into a numeric shape type and picks the
 * handler object that later reads it. The constructor fixes the order: bindParent finds the timing
 * context and group. Then initialize locates the shape data, reads the shape id, links a cached
 * parent shape, loads and checks the embedded package blob and registers in the context's sorted
 * shapes. After that, resolveShapeType classifies the shape and registerWithContext allocates a
 * missing id. The handler is either installed during classification or built lazily by getHandler
 * from shapeType. Most steps go through the shared deserialization context, which supplies ids,
 * caches, the record index and the error log.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeSettings;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePartCollection;
import com.belvovio.signature.internal.ppt.records.AutoShapeType2;
import com.belvovio.signature.internal.ppt.records.ContainerRecord4;
import com.belvovio.signature.internal.ppt.records.CountRecord2;
import com.belvovio.signature.internal.ppt.records.ExSlideListContainer;
import com.belvovio.signature.internal.ppt.records.ExtendedAtom1062;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.ListContainer;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordArray;
import com.belvovio.signature.internal.ppt.records.RecordArrayBase;
import com.belvovio.signature.internal.slides.internal.records.RecordContainer;
import com.belvovio.signature.internal.ppt.records.RecordIndex;
import com.belvovio.signature.internal.ppt.records.ShapeContainer;
import com.belvovio.signature.internal.ppt.records.ShapeContainerSource;
import com.belvovio.signature.internal.ppt.records.ShapeGroupRecord;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.slides.internal.records.ShapeTreeContainer;
import com.belvovio.signature.internal.slides.internal.records.StyleRecord;
import com.belvovio.signature.internal.ppt.records.TagContainer;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class ShapeContext3
{
	private RecordContainer slide;
	private ShapeRecordContainer2 shapeContainer;
	private TimingContext context;
	private GroupShapeNode group;
	/**
	 * Starts at -1; initialize sets 1 when the record is a wrapper, and resolveShapeType replaces
	 * it with the final code that createShapeHandler switches on.
	 */
	private int shapeType = -1;
	/**
	 * Treated as an unsigned 32-bit value held in a long, so comparisons mask with 0xFFFFFFFFL;
	 * zero means no id yet, which registerWithContext replaces with a newly allocated one.
	 */
	private long shapeId = 0;
	private long offset=0;
	/**
	 * Set directly by resolveShapeType for the record-index cases, otherwise created on the first
	 * getHandler call.
	 */
	private FillSource handler;
	private ShapeContext3 parentShape = null;
	private PackagePartCollection blobLoader;
	private ShapeSettings blobData;
	/**
	 * Set by validateBlob from the shape checksum; only when true does loadModernBlob go on to
	 * check the text checksum.
	 */
	private boolean blobValid = false;
	private boolean secondBlobValid = false;
	/**
	 * Cleared by registerInGroup when a matching shape already exists on the source slide.
	 */
	private boolean active;

	private FontTableBuilder blobChecker;

	/**
	 * bindParent must run first because every later step reads the context and group it sets, and
	 * registerWithContext runs last so it sees the id already taken from the shape atom.
	 */
	ShapeContext3(RecordContainer record, Object parent)
	{
		slide = record;
		setActive(true);

		bindParent(parent);
		initialize();
		resolveShapeType();
		registerWithContext();
	}

	/**
	 * The record is either the shape data itself or a wrapper whose first child holds it; in the
	 * wrapper case shapeType becomes 1, which sends resolveShapeType down its first branch.
	 */
	void initialize()
	{
		shapeContainer = TypeHelper.tryCast(slide, ShapeRecordContainer2.class);
		if (shapeContainer == null)
		{
			shapeType = 1;
			shapeContainer = TypeHelper.tryCast(slide.getChildren().get_Item(0), ShapeRecordContainer2.class);
		}

		if (shapeContainer == null)
		{
			throw new NullReferenceException("Shape container with data not found!");
		}

		// Runs before loadModernBlob so the diagnostic label built there already shows the shape
		// id from the shape atom.
		linkParentShape();
		loadModernBlob();
		registerInGroup();
	}

	final void setShapeId(long value)
	{
		shapeId = value;
	}

	/**
	 * Only shapes with both a context and a group get an id allocated and are registered; a shape
	 * bound straight to a timing context skips both.
	 */
	private void registerWithContext()
	{
		if (getContext() == null)
		{
			return;
		}
		if (getGroup() == null)
		{
			return;
		}
		if ((shapeId & 0xFFFFFFFFL) == 0L)
		{
			setShapeId(getContext().getDeserializationContext().allocateId());
		}
		getContext().registerShape(this);
	}

	/**
	 * Wrapper records (type 1) keep 1 unless the tags' flag gives 4 or the blob checks give 7.
	 * Other records are first classified by the shape atom's record type, then a non-zero rotation
	 * forces 9, and finally the drawing id looked up in the document's record index can override
	 * the type and install a handler directly.
	 */
	private void resolveShapeType()
	{
		if (shapeType == 1)
		{
			if (getShapeContainer().getTags() == null)
			{
				return;
			}
			if (checkEmptyShape())
			{
				return;
			}
			if (checkBlobType())
			{
				return;
			}
			return;
		}

		PresetContainer presetContainer = getShapeContainer().getPresetContainer();
		int typeCode = getShapeContainer().getShapeAtom().getRecordType();
		// A leaf atom with no group gives type 0 and skips the rotation and record index checks.
		if (group == null && getShapeContainer().getShapeAtom().isLeaf())
		{
			shapeType = 0;
			return;
		}
		boolean hasGrid = TypeHelper.tryCast(getGroup(), GridLayout.class) != null;
		switch (typeCode)
		{
			case 0:
				if (presetContainer != null && presetContainer.getTagList().hasTag(325))
				{
					shapeType = 3;
				}
				else
				{
					shapeType = 2;
				}
				break;
			case 1:
			case 3:
			case 202:
				// Inside a grid layout group these codes become 5 and return early, so no rotation
				// or record-index override applies; code 3 gives 5 in a grid and 3 outside one.
				if (hasGrid)
				{
					shapeType = 5;
					return;
				}
				shapeType = 3;
				break;
			case 20:
				// Same early return as above: code 20 gives 6 in a grid and 8 elsewhere.
				if (hasGrid)
				{
					shapeType = 6;
					return;
				}
				shapeType = 8;
				break;
			case 75:
				if (presetContainer != null && TypeHelper.tryCast(presetContainer.getTagList().getTag(261), RecordArrayBase.class) != null)
				{
					shapeType = 9;
				}
				else
				{
					shapeType = 3;
				}
				break;
			default:
				// Record types 32 through 40 map to 8 and everything else to 3, so 35 gives 8 and
				// 41 gives 3.
				if (typeCode >= 32 && typeCode <= 40)
				{
					shapeType = 8;
				}
				else
				{
					shapeType = 3;
				}
				break;
		}
		// Applied after the switch, so rotation turns 2, 3 or 8 into 9, yet the record index
		// lookups below can still replace it.
		if (((ShapeRecordContainer2) getShapeContainer()).getRotation() != 0)
		{
			shapeType = 9;
		}

		// The lookups below run in a fixed order and the first hit wins: a shape source with a
		// main shape and a style record, then a slide list container, then a container record that
		// is a list or tag container, and only when no container record exists, a shape container
		// and then a group record.
		RecordIndex recordIndex = getContext().getDeserializationContext().getDocument().getRecordIndex();
		if (getShapeContainer().getRecordContainer() != null)
		{
			if (getShapeContainer().getRecordContainer().getRecord3009() != null && recordIndex != null)
			{
				long PptDrawingID = getShapeContainer().getRecordContainer().getRecord3009().getDrawingId();
				ShapeContainerSource pptExSource = recordIndex.getShapeSource(PptDrawingID);
				if (pptExSource != null && pptExSource.getMainShape() != null)
				{
					long dataID = pptExSource.getMainShape().getDataId();
					StyleRecord pptStyle = TypeHelper.tryCast(getContext().getDeserializationContext().getRecordStore().getRecord(dataID), StyleRecord.class);
					if (pptStyle != null)
					{
						ContainerRecord4 pptExSrcContainer = (ContainerRecord4) pptExSource;
						// The type code is compared as unsigned 16-bit; any code other than the
						// three handled ones aborts construction with an exception.
						switch (pptExSrcContainer.getTypeCode() & 0xFFFF)
						{
							case 4044:
							case 4046:
								shapeType = 14;
								handler = new ShapeFrameState(this);
								((ShapeFrameState) handler).setFrameAndStyle(pptExSrcContainer, pptStyle);
								break;
							case 4078:
								shapeType = 15;
								handler = new LazyControl(this);
								((LazyControl) handler).setFrameAndStyle(pptExSrcContainer, pptStyle);
								break;
							default:
								throw new ArgumentOutOfRangeException("pptExContainer");
						}

						return;
					}
				}
				ExSlideListContainer pptExSlideListContainer = recordIndex.getSlideListContainer(PptDrawingID);
				if (pptExSlideListContainer != null)
				{
					shapeType = 13;
					handler = new FormatHolder(this);
					((FormatHolder) handler).setFormat(pptExSlideListContainer);
					return;
				}
				ContainerRecord4 pptExContainer = recordIndex.getContainerRecord(PptDrawingID);
				if (pptExContainer != null)
				{
					ListContainer pptExContainer2 = TypeHelper.tryCast(pptExContainer, ListContainer.class);
					TagContainer emptyPptExContainer = TypeHelper.tryCast(pptExContainer, TagContainer.class);
					// A container record that is neither a list nor a tag container matches
					// nothing here and leaves the type chosen above.
					if (pptExContainer2 != null)
					{
						shapeType = 10;
						handler = new FormatHolder(this);
						((FormatHolder) handler).setFormat(pptExContainer2);
						return;
					}
					if (emptyPptExContainer != null)
					{
						shapeType = 11;
						handler = new FormatHolder(this);
						((FormatHolder) handler).setFormat(emptyPptExContainer);
						return;
					}
				}
				else
				{
					ShapeContainer pptExContainerSubInst = TypeHelper.tryCast(recordIndex.getShapeContainer(PptDrawingID), ShapeContainer.class);
					if (pptExContainerSubInst != null)
					{
						shapeType = 11;
						handler = new FormatHolder(this);
						((FormatHolder) handler).setFormat(pptExContainerSubInst);
						return;
					}

					ShapeGroupRecord pptExSpgrContainer = TypeHelper.tryCast(recordIndex.getGroupRecord(PptDrawingID), ShapeGroupRecord.class);
					if (pptExSpgrContainer != null)
					{
						shapeType = 12;
						handler = new FormatHolder(this);
						((FormatHolder) handler).setFormat(pptExSpgrContainer);
						return;
					}
				}
			}
		}
	}

	/**
	 * Only called once tags are known to exist; marks the wrapper as type 4 when the tags' flag is
	 * set.
	 */
	private boolean checkEmptyShape()
	{
		if (!getShapeContainer().getTags().hasFlag())
		{
			return false;
		}

		shapeType = 4;
		return true;
	}

	/**
	 * Needs tag 1280 present, tag 1284 to be a record array whose element count, read as unsigned
	 * 16-bit, is at least 1, and no disallowed child shapes; only then does the type become 7.
	 */
	private boolean checkBlobType()
	{
		if (!getShapeContainer().getTags().getTagList().hasTag(1280))
		{
			return false;
		}

		RecordArray blobData = TypeHelper.tryCast(getShapeContainer().getTags().getTagList().getTag(1284), RecordArray.class);
		if (blobData != null && (blobData.getElementCount() & 0xFFFF) >= 1 && !hasDisallowedShapes())
		{
			shapeType = 7;
			return true;
		}

		return false;
	}

	/**
	 * Returns true when the record is not a shape tree container, or when any child after the
	 * first is not shape data, has no shape atom or has a record type outside the eleven allowed
	 * values; a tree with no further children returns false.
	 */
	private boolean hasDisallowedShapes()
	{
		ShapeTreeContainer groupContainer = TypeHelper.tryCast(slide, ShapeTreeContainer.class);
		if (groupContainer == null)
		{
			return true;
		}

		List allowedTypes = new List();
		allowedTypes.addItem(75);
		allowedTypes.addItem(3);
		allowedTypes.addItem(1);
		allowedTypes.addItem(2);
		allowedTypes.addItem(23);
		allowedTypes.addItem(8);
		allowedTypes.addItem(42);
		allowedTypes.addItem(20);
		allowedTypes.addItem(32);
		allowedTypes.addItem(33);
		allowedTypes.addItem(34);

		boolean first = false;

		Iterator<Record> record = groupContainer.getChildren().iterator();
		try
		{
			while (record.hasNext())
			{
				Record r = record.next();
				// the first child is not a shape and is skipped
				if (!first)
				{
					first = true;
					continue;
				}

				ShapeRecordContainer2 s = TypeHelper.tryCast(r, ShapeRecordContainer2.class);
				if (s == null)
				{
					return true;
				}

				if (s.getShapeAtom() == null)
				{
					return true;
				}
				if (!allowedTypes.containsItem(s.getShapeAtom().getRecordType()))
				{
					return true;
				}
			}
			return false;
		}
		finally
		{
			// Disposes the iterator when it supports disposal, on every exit including the early
			// returns inside the loop.
			if (TypeHelper.isInstance(record, IDisposable.class))
			{
				((IDisposable) record).dispose();
			}
		}
	}

	/**
	 * Six type codes get dedicated handlers, and every other value, including 2, 3, 8, 9 and the
	 * initial -1, falls back to FillSource. Types 10 to 15 are always assigned together with a
	 * handler in resolveShapeType, so getHandler never reaches this switch for them.
	 */
	private void createShapeHandler()
	{
		switch (this.shapeType)
		{
			case 0:
				handler = new EmptyShapeHandler(this);
				break;
			case 1:
				handler = new GroupShapeNode(this);
				break;
			case 4:
				handler = new GridLayout(this);
				break;
			case 5:
				handler = new CellHolder(this);
				break;
			case 6:
				handler = new FlagState(this);
				break;
			case 7:
				handler = new LegacyDiagramAccessor(this);
				break;
			default:
				handler = new FillSource(this);
				break;
		}
	}

	/**
	 * A group parent supplies its own timing context and gets this shape appended to its children;
	 * a timing context parent leaves group null, and any other parent leaves both null.
	 */
	private void bindParent(Object parent)
	{
		context = TypeHelper.tryCast(parent, TimingContext.class);
		group = TypeHelper.tryCast(parent, GroupShapeNode.class);
		if (group != null)
		{
			context = group.getTimingContext();
			group.getChildren().addItem(this);
		}
	}

	/**
	 * Keeps the context's next free id above every id read so far: an atom id of 10 with next id 5
	 * moves next id to 11, while a next id of 12 stays. An id of 0xFFFFFFFF wraps next id to 0
	 * because the sum is masked.
	 */
	private void linkParentShape()
	{
		if (getShapeContainer().getShapeAtom() != null)
		{
			shapeId = getShapeContainer().getShapeAtom().getShapeId();
			if ((shapeId & 0xFFFFFFFFL) >= (getContext().getDeserializationContext().getNextId() & 0xFFFFFFFFL))
			{
				getContext().getDeserializationContext().setNextId(((shapeId & 0xFFFFFFFFL) + 1) & 0xFFFFFFFFL);
			}
		}

		PresetContainer presetContainer = getShapeContainer().getPresetContainer();
		if (presetContainer != null)
		{
			// Tag 769 holds a key into the chart cache; a zero or uncached key leaves parentShape
			// null.
			ExtendedAtomRecord list = (ExtendedAtomRecord) presetContainer.getTagList().getTag(769);
			if (list != null && (list.getValue() & 0xFFFFFFFFL) != 0L && getContext().getDeserializationContext().getChartCache().containsKey(list.getValue()))
			{
				parentShape = getContext().getDeserializationContext().getChartCache().get_Item(list.getValue());
			}
		}
	}

	/**
	 * Acts only when both record 1055 and record 1062 are present, using the value of record 1055
	 * as the key into the sorted shape maps.
	 */
	private void registerInGroup()
	{
		ShapeRecordContainer b = getShapeContainer().getRecordContainer();
		if (b != null)
		{
			CountRecord2 record1055 = b.getRecord1055();
			ExtendedAtom1062 catTag = b.getRecord1062();
			if ((record1055 != null) && (catTag != null))
			{
				// For slide types 2 and above the shape is compared with the source slide's shape
				// under the same key and deactivated when their 1062 records match; nothing is
				// added to any map in this branch.
				if (getContext().getSlideType() >= 2)
				{
					TimingContext mShapesCatSlide = getContext().getSourceSlide();
					if (mShapesCatSlide.getSortedShapes().containsKey(record1055.getValue()))
					{
						ShapeRecordContainer2 catSdCntr = TypeHelper.tryCast(mShapesCatSlide.getSortedShapes().get_Item(record1055.getValue()).getShapeContainer(), ShapeRecordContainer2.class);
						if (catSdCntr != null)
						{
							if (catTag.matches(catSdCntr.getRecordContainer().getRecord1062()))
							{
								setActive(false);
							}
						}
					}
				}
				else
				{
					// On other slides the first shape under a key stays unless its atom is
					// replaceable, in which case this shape takes its place; an absent key is
					// simply added.
					if (getContext().getSortedShapes().containsKey(record1055.getValue()))
					{
						if (getContext().getSortedShapes().get_Item(record1055.getValue()).getShapeContainer().getShapeAtom().isReplaceable())
						{
							getContext().getSortedShapes().set_Item(record1055.getValue(), this);
						}
					}
					else
					{
						getContext().getSortedShapes().addItem(record1055.getValue(), this);
					}
				}
			}
		}
	}

	/**
	 * Acts only with a context, without a composite master, and when tag 937 is a record array;
	 * shapeCount rises for each such shape even if loading later fails.
	 */
	private void loadModernBlob()
	{
		if (getContext() == null)
		{
			return;
		}

		TagsRecord tag = getShapeContainer().getTags();

		boolean hasBlob = !getContext().hasCompositeMaster() && ((tag != null) && TypeHelper.tryCast(tag.getTagList().getTag(937), RecordArrayBase.class) != null);
		if (hasBlob)
		{
			getContext().getDeserializationContext().shapeCount++;

			// Builds a diagnostic label: for persist id 258 and shape id 5 it starts "[+] Slide:
			// 0x000102 | ShapeID: 0x0005 | ", followed by the hex record type and its enum name.
			String msgPath = "[+] ";
			if (getContext().getSlidePersistAtom() != null)
			{
				msgPath = StringHelper.concat(msgPath, StringHelper.concat(new String[]{"Slide: 0x", LongConverter.format(getContext().getSlidePersistAtom().getPersistId(), "X6"), " | "}));
			}

			msgPath = StringHelper.concat(msgPath, StringHelper.concat(new String[]{"ShapeID: 0x", LongConverter.format(getShapeId(), "X4"), " | "}));
			msgPath = StringHelper.concat(msgPath, StringHelper.concat(new String[]{"Type: 0x", Int32Helper.format(getShapeContainer().getShapeAtom().getRecordType(), "X4"), " [", EnumFormatter.format(AutoShapeType2.class, getShapeContainer().getShapeAtom().getRecordType()), "]"}));
			RecordArrayBase array = TypeHelper.tryCast(tag.getTagList().getTag(937), RecordArrayBase.class);
			if (array != null)
			{
				// Arrays of zero or one byte are skipped without any log entry.
				if (array.getData().length > 1)
				{
					try
					{
						// The callback's invoke checks the interruption token, so a cancel request
						// can stop the package loading.
						blobLoader = new PackagePartCollection(new MemoryStream2(array.getData()), new Callback() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(ShapeContext3.this.getContext().getDeserializationContext().getInterruptionToken()) + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
							}

							@Override
							public void invoke() { ShapeContext3.this.getContext().getDeserializationContext().getInterruptionToken().throwIfInterruptionRequested(); }
						});

						blobData = new ShapeStorageWriter(blobLoader.getDefaultPart(), getContext().getDeserializationContext().getSlideStore()).readDownRevStorage();

						validateBlob(msgPath);
					}
					catch (RuntimeException runtimeException)
					{
						getContext().getDeserializationContext().ignoreName(msgPath);
						getContext().getDeserializationContext().ignoreName(StringHelper.concat(new String[]{"    Exception on loading of ModernBlob package: ", runtimeException.getMessage()}));
					}

					if (blobValid)
					{
						validateSecondBlob();
					}
				}
			}
		}
	}

	/**
	 * Decodes the base64 shape checksum from the storage just read and asks the checker to compare
	 * it. On a mismatch it bumps slideCount and logs the checker's warnings: a single warning gets
	 * a "Problem description | " prefix, several are each indented by 25 spaces, and none adds
	 * only the count.
	 */
	private void validateBlob(String msgPath)
	{
		if (getShapeContainer() == null)
		{
			return;
		}

		ErrorLog deserializationContext = getContext().getDeserializationContext();
		// The checker is created once and then reused by validateSecondBlob.
		if (blobChecker == null)
		{
			blobChecker = new FontTableBuilder(this);
		}

		byte[] checkSum = Base64Util.decode(blobData.getShapeCheckSum());
		blobValid = blobChecker.checksumMatches(checkSum);
		if (!blobValid)
		{
			deserializationContext.slideCount++;

			if (blobChecker.getWarnings().size() > 0)
			{
				if (blobChecker.getWarnings().size() == 1)
				{
					deserializationContext.ignoreName(StringHelper.concat(new String[]{"Problem description | ", blobChecker.getWarnings().get_Item(0)}));
				}
				else
				{
					Iterator<String> record = blobChecker.getWarnings().iterator();
					try
					{
						while (record.hasNext())
						{
							String s = record.next();
							deserializationContext.ignoreName(StringHelper.concat(new String[]{StringHelper.repeat(' ', 25), s}));
						}
					}
					finally
					{
						if (TypeHelper.isInstance(record, IDisposable.class))
						{
							((IDisposable) record).dispose();
						}
					}
				}
			}
		}
	}

	/**
	 * Checks the text checksum only when one is present, trying the body comparison first with
	 * false and then with true; either match counts as valid, and a failure is counted and logged
	 * the same way as in validateBlob.
	 */
	private void validateSecondBlob()
	{
		if (getShapeContainer() == null)
		{
			return;
		}

		ErrorLog deserializationContext = getContext().getDeserializationContext();
		if (hasValidBlob())
		{
			if (blobChecker == null)
			{
				blobChecker = new FontTableBuilder(this);
			}

			byte[] checkSum = Base64Util.decode(blobData.getTextCheckSum());
			secondBlobValid = blobChecker.bodyChecksumMatches(checkSum, false);
			if (!secondBlobValid)
			{
				secondBlobValid |= blobChecker.bodyChecksumMatches(checkSum, true);
			}

			if (!secondBlobValid)
			{
				deserializationContext.slideCount++;

				if (blobChecker.getWarnings().size() > 0)
				{
					if (blobChecker.getWarnings().size() == 1)
					{
						deserializationContext.ignoreName(StringHelper.concat(new String[]{"Problem description | ", blobChecker.getWarnings().get_Item(0)}));
					}
					else
					{
						Iterator<String> record = blobChecker.getWarnings().iterator();
						try
						{
							while (record.hasNext())
							{
								String s = record.next();
								deserializationContext.ignoreName(StringHelper.concat(new String[]{StringHelper.repeat(' ', 25), s}));
							}
						}
						finally
						{
							if (TypeHelper.isInstance(record, IDisposable.class))
							{
								((IDisposable) record).dispose();
							}
						}
					}
				}
			}
		}
	}

	final RecordContainer getSlide()
	{
		return slide;
	}

	final RecordContainer getShapeContainer()
	{
		return shapeContainer;
	}

	final TimingContext getContext()
	{
		return context;
	}

	/**
	 * Lazily builds the handler from the current shapeType when classification did not install
	 * one.
	 */
	final FillSource getHandler()
	{
		if (handler == null)
		{
			createShapeHandler();
		}
		return handler;
	}

	final GroupShapeNode getGroup()
	{
		return group;
	}

	/**
	 * Needs a group; a shape bound directly to a timing context has none.
	 */
	final ShapeCollection getShapes()
	{
		return getGroup().getShapes2();
	}

	final int getShapeType()
	{
		return shapeType;
	}

	final long getShapeId()
	{
		return shapeId;
	}

	final long getOffset()
	{
		return offset;
	}

	final void setOffset(long value)
	{
		offset = value;
	}

	final ShapeContext3 getParentShape()
	{
		return parentShape;
	}

	final PackagePartCollection getBlobLoader()
	{
		return blobLoader;
	}

	final boolean getBlobValid()
	{
		return blobValid;
	}

	final boolean getSecondBlobValid()
	{
		return secondBlobValid;
	}

	/**
	 * True when storage was read and carries a non-empty text checksum, the condition
	 * validateSecondBlob requires.
	 */
	final boolean hasValidBlob()
	{
		return blobData != null && !StringHelper.isNullOrEmpty(blobData.getTextCheckSum());
	}

	final boolean isActive()
	{
		return active;
	}

	final void setActive(boolean value)
	{
		active = value;
	}
}
