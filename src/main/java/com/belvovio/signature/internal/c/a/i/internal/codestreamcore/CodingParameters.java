/*
 * Groups codestream coding settings: flags, layer and decomposition counts, code-block, precinct
 * and tile sizes, quantization arrays, marker tables, text fields, index fields for tile, packet,
 * resolution, component, layer and code block, and a ResolutionSetting. Every field is reached
 * through a getter and setter with no validation. createDefault builds an instance with sized
 * arrays and chosen starting values. The plain constructor leaves every array null, so code that
 * indexes quantSteps, quantBias, tileComponents or the marker arrays needs an instance from
 * createDefault or arrays set first.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamcore;

import com.belvovio.signature.internal.c.a.i.ResolutionSetting;

public class CodingParameters
{

	/**
	 * Stored as a signed byte, so a value above 127 reads back negative through getCodingStyle.
	 */
	private byte codingStyle;
	private boolean sop;
	private boolean eph;
	private boolean termination;
	private int layers;
	private int decompLevels;
	private boolean bypass;
	private int cbWidthExp;
	private int cbHeightExp;
	private int cbStyle;
	private int waveletType;
	private int precinctWidth;
	private int precinctHeight;
	private int componentCount;
	/**
	 * createDefault leaves this null, as it does comments, title, author and resolutionSetting.
	 */
	private int[] precinctExps;
	private String[] comments;
	private int tileWidth;
	private int tileHeight;
	/**
	 * createDefault allocates 32 slots, indexes 0 to 31, but creates no Verification objects, so
	 * each slot stays null until set.
	 */
	private Verification[] tileComponents;
	private long dataLength;
	private int bitDepth;
	private float[] quantSteps;
	private float[] quantBias;
	private int subsampleX;
	private int subsampleY;
	private int offsetX;
	private int offsetY;
	private boolean signed;
	private int regionShift;
	private int roiShift;
	private int progressionOffset;
	/**
	 * Setters replace these arrays whole, so their lengths can differ from the 33 entries
	 * createDefault gives them.
	 */
	private int[] markerPositions;
	private int[] markerLengths;
	private String title;
	private String author;

	/**
	 * createDefault starts resolutionLevel and componentIndex at 1 and layerIndex and
	 * codeBlockIndex at -1, and leaves tileIndex and packetIndex at 0.
	 */
	private int tileIndex;
	private int packetIndex;
	private int resolutionLevel;
	private int componentIndex;
	private int layerIndex;
	private int codeBlockIndex;

	private boolean restricted;

	private ResolutionSetting resolutionSetting;

	/**
	 * Accessors store and return values as given, without range checks; array getters return the
	 * stored array itself, not a copy.
	 */
	public byte getCodingStyle()
	{
		return codingStyle;
	}

	public void setCodingStyle(byte value)
	{
		codingStyle = value;
	}

	public boolean getSop()
	{
		return sop;
	}

	public void setSop(boolean value)
	{
		sop = value;
	}

	public boolean getEph()
	{
		return eph;
	}

	public void setEph(boolean value)
	{
		eph = value;
	}

	public boolean getTermination()
	{
		return termination;
	}

	public void setTermination(boolean value)
	{
		termination = value;
	}

	public int getLayers()
	{
		return layers;
	}

	public void setLayers(int value)
	{
		layers = value;
	}

	public int getDecompLevels()
	{
		return decompLevels;
	}

	public void setDecompLevels(int value)
	{
		decompLevels = value;
	}

	public boolean getBypass()
	{
		return bypass;
	}

	public void setBypass(boolean value)
	{
		bypass = value;
	}

	public int getCbWidthExp()
	{
		return cbWidthExp;
	}

	public void setCbWidthExp(int value)
	{
		cbWidthExp = value;
	}

	public int getCbHeightExp()
	{
		return cbHeightExp;
	}

	public void setCbHeightExp(int value)
	{
		cbHeightExp = value;
	}

	public int getCbStyle()
	{
		return cbStyle;
	}

	public void setCbStyle(int value)
	{
		cbStyle = value;
	}

	public int getWaveletType()
	{
		return waveletType;
	}

	public void setWaveletType(int value)
	{
		waveletType = value;
	}

	public int getPrecinctWidth()
	{
		return precinctWidth;
	}

	public void setPrecinctWidth(int value)
	{
		precinctWidth = value;
	}

	public int getPrecinctHeight()
	{
		return precinctHeight;
	}

	public void setPrecinctHeight(int value)
	{
		precinctHeight = value;
	}

	public int getComponentCount()
	{
		return componentCount;
	}

	public void setComponentCount(int value)
	{
		componentCount = value;
	}

	public int[] getPrecinctExps()
	{
		return precinctExps;
	}

	public void setPrecinctExps(int[] value)
	{
		precinctExps = value;
	}

	public String[] getComments()
	{
		return comments;
	}

	public void setComments(String[] value)
	{
		comments = value;
	}

	public int getTileWidth()
	{
		return tileWidth;
	}

	public void setTileWidth(int value)
	{
		tileWidth = value;
	}

	public int getTileHeight()
	{
		return tileHeight;
	}

	public void setTileHeight(int value)
	{
		tileHeight = value;
	}

	public Verification[] getTileComponents()
	{
		return tileComponents;
	}

	public void setTileComponents(Verification[] value)
	{
		tileComponents = value;
	}

	public long getDataLength()
	{
		return dataLength;
	}

	public void setDataLength(long value)
	{
		dataLength = value;
	}

	public int getBitDepth()
	{
		return bitDepth;
	}

	public void setBitDepth(int value)
	{
		bitDepth = value;
	}

	public float[] getQuantSteps()
	{
		return quantSteps;
	}

	public void setQuantSteps(float[] value)
	{
		quantSteps = value;
	}

	public float[] getQuantBias()
	{
		return quantBias;
	}

	public void setQuantBias(float[] value)
	{
		quantBias = value;
	}

	public int getSubsampleX()
	{
		return subsampleX;
	}

	public void setSubsampleX(int value)
	{
		subsampleX = value;
	}

	public int getSubsampleY()
	{
		return subsampleY;
	}

	public void setSubsampleY(int value)
	{
		subsampleY = value;
	}

	public int getOffsetX()
	{
		return offsetX;
	}

	public void setOffsetX(int value)
	{
		offsetX = value;
	}

	public int getOffsetY()
	{
		return offsetY;
	}

	public void setOffsetY(int value)
	{
		offsetY = value;
	}

	public boolean getSigned()
	{
		return signed;
	}

	public void setSigned(boolean value)
	{
		signed = value;
	}

	public int getRegionShift()
	{
		return regionShift;
	}

	public void setRegionShift(int value)
	{
		regionShift = value;
	}

	public int getRoiShift()
	{
		return roiShift;
	}

	public void setRoiShift(int value)
	{
		roiShift = value;
	}

	public int getProgressionOffset()
	{
		return progressionOffset;
	}

	public void setProgressionOffset(int value)
	{
		progressionOffset = value;
	}

	public int[] getMarkerPositions()
	{
		return markerPositions;
	}

	public void setMarkerPositions(int[] value)
	{
		markerPositions = value;
	}

	public int[] getMarkerLengths()
	{
		return markerLengths;
	}

	public void setMarkerLengths(int [] value)
	{
		markerLengths = value;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String value)
	{
		title = value;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String value)
	{
		author = value;
	}

	public int getTileIndex()
	{
		return tileIndex;
	}

	public void setTileIndex(int value)
	{
		tileIndex = value;
	}

	public int getPacketIndex()
	{
		return packetIndex;
	}

	public void setPacketIndex(int value)
	{
		packetIndex = value;
	}

	public int getResolutionLevel()
	{
		return resolutionLevel;
	}

	public void setResolutionLevel(int value)
	{
		resolutionLevel = value;
	}

	public int getComponentIndex()
	{
		return componentIndex;
	}

	public void setComponentIndex(int value)
	{
		componentIndex = value;
	}

	public int getLayerIndex()
	{
		return layerIndex;
	}

	public void setLayerIndex(int value)
	{
		layerIndex = value;
	}

	public int getCodeBlockIndex()
	{
		return codeBlockIndex;
	}

	public void setCodeBlockIndex(int value)
	{
		codeBlockIndex = value;
	}

	public boolean getRestricted()
	{
		return restricted;
	}

	public void setRestricted(boolean value)
	{
		restricted = value;
	}

	public ResolutionSetting getResolutionSetting()
	{
		return resolutionSetting;
	}

	public void setResolutionSetting(ResolutionSetting value)
	{
		resolutionSetting = value;
	}

	/**
	 * Creates a CodingParameters instance with default values.
	 */
	public static CodingParameters createDefault()	{
		// Fields not set below keep Java defaults: 0, false or null.
		CodingParameters mainCodingParameters = new CodingParameters();

		// Indexes 0 through 32 are valid here and in markerPositions, each entry starting at 0.
		mainCodingParameters.setMarkerLengths(new int[33]);

		mainCodingParameters.setMarkerPositions(new int[33]);


		// Both quantization arrays get 100 entries; an index of 100 or more throws
		// ArrayIndexOutOfBoundsException.
		mainCodingParameters.setQuantSteps(new float[100]);

		mainCodingParameters.setQuantBias(new float[100]);

		mainCodingParameters.setTileComponents(new Verification[1 << 5]);

		mainCodingParameters.setDecompLevels(0);
		mainCodingParameters.setLayers(0);

		// subsampleX starts at 6, while subsampleY comes from BUFFER_SIZE: 8192 >> 7 = 64, so the
		// two defaults differ.
		mainCodingParameters.setSubsampleX(6);
		mainCodingParameters.setSubsampleY(Jpeg2000Constants.BUFFER_SIZE >> 7);

		// offsetX gets 64 and offsetY stays 0.
		mainCodingParameters.setOffsetX(64);
		mainCodingParameters.setTileHeight(0);
		// regionShift, layerIndex and codeBlockIndex start at -1 rather than 0; roiShift stays 0.
		mainCodingParameters.setRegionShift(-1);
		mainCodingParameters.setResolutionLevel(1);
		mainCodingParameters.setComponentIndex(1);
		mainCodingParameters.setEph(false);
		mainCodingParameters.setLayerIndex(-1);
		mainCodingParameters.setCodeBlockIndex(-1);

		// Writes through the array returned by getQuantSteps, which is the stored array, so this
		// object itself changes.
		mainCodingParameters.getQuantSteps()[0] = 0;

		// These fields are assigned directly; the later lines set bitDepth and precinctWidth to 1,
		// while precinctHeight and componentCount stay 0 and sop stays false.
		mainCodingParameters.bitDepth = 0;
		mainCodingParameters.precinctWidth = 0;
		mainCodingParameters.precinctHeight = 0;
		mainCodingParameters.componentCount = 0;
		mainCodingParameters.sop = false;

		mainCodingParameters.bitDepth = 1;

		mainCodingParameters.precinctWidth = 1;

		// Each call returns a new instance with its own arrays, so changes to one set of defaults
		// do not reach another.
		return mainCodingParameters;

	}
}
