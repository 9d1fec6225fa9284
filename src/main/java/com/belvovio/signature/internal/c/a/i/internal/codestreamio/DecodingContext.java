package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.c.a.i.ResolutionSetting;

/// <summary>
/// Decoder settings.
/// </summary>
public class DecodingContext {
	/**
	 * Code block header.
	 */
	private CodeBlock header;

	public CodeBlock getHeader() {
		return header;
	}

	public void setHeader(CodeBlock value) {
		header = value;
	}

	/**
	 * Primary tile data.
	 */
	private TileData primary;

	public TileData getPrimary() {
		return primary;
	}

	public void setPrimary(TileData value) {
		primary = value;
	}

	/**
	 * Secondary tile data.
	 */
	private TileData secondary;

	public TileData getSecondary() {
		return secondary;
	}

	public void setSecondary(TileData value) {
		secondary = value;
	}

	/**
	 * Decoder settings.
	 */
	private PathExecutor settings;

	public PathExecutor getSettings() {
		return settings;
	}

	public void setSettings(PathExecutor value) {
		settings = value;
	}

	/**
	 * Image information.
	 */
	private ShapePathRenderer info;

	public ShapePathRenderer getInfo() {
		return info;
	}

	public void setInfo(ShapePathRenderer value) {
		info = value;
	}

	/**
	 * Decoding flags.
	 */
	private int flags;

	public int getFlags() {
		return flags;
	}

	public void setFlags(int value) {
		flags = value;
	}

	/**
	 * state has no initializer and stays null until setState is called.
	 */
	private DecoderState state;

	public DecoderState getState() {
		return state;
	}

	public void setState(DecoderState value) {
		state = value;
	}

	/**
	 * Gets the channel names if they are present, otherwise null.
	 */
	public String[] getNames() {
		// Each link is checked before the next call, so a missing header, tile or name list yields
		// null instead of a NullPointerException. getChannelNames is called twice when names are
		// present.
		return ((header != null) && (header.getTile() != null) && (header.getTile().getChannelNames() != null)) ? header.getTile().getChannelNames() : null;
	}

	/**
	 * No resolution settings are available; always returns null.
	 */
	public ResolutionSetting getResolutionSetting() {
		return null;
	}
}
