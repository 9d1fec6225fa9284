/*
 * A settings bundle whose values come from createDefault: buffer size 87040, no length limit,
 * resolution 100 by 100, mode 0, an empty name, disabled, and a fresh context from
 * RenderContext2.create. After creation, only the maximum length, buffer size and name can be
 * changed.
 */
package com.belvovio.signature.internal.c.a.a.g.options2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class RenderOptions {

	private long maxLength;
	private int bufferSize;
	private int horizontalResolution;
	private int verticalResolution;
	private int mode;
	private String name;
	private boolean enabled;
	private RenderContext2 context;

	public static RenderOptions createDefault() {
		RenderOptions secure = new RenderOptions();
		secure.bufferSize = 87040;
		secure.maxLength = Long.MAX_VALUE;
		secure.horizontalResolution = 100;
		secure.verticalResolution = 100;
		secure.mode = 0;
		secure.name = StringUtils.EMPTY;
		secure.enabled = false;
		secure.context = RenderContext2.create();
		return secure;
	}

	public final long getMaxLength() {
		return maxLength;
	}

	/**
	 * Zero or negative values mean no limit and are stored as Long.MAX_VALUE; for example,
	 * setMaxLength(0) leaves getMaxLength returning Long.MAX_VALUE.
	 */
	public final void setMaxLength(long value) {
		if (value > 0) {
			this.maxLength = value;
		} else {
			this.maxLength = Long.MAX_VALUE;
		}
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	/**
	 * The value is stored as given, with no range check.
	 */
	public final void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public final int getHorizontalResolution() {
		return horizontalResolution;
	}

	public final int getVerticalResolution() {
		return verticalResolution;
	}

	public final int getMode() {
		return mode;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final RenderContext2 getContext() {
		return context;
	}
}
