/*
 * Keeps a workbook's calculation flags and lazily built FormatOptions, TextRecordEncoder and
 * EvalContext objects, with a second variant of the first two for lazy requests. activeFlags holds
 * what setFlags set, while combinedFlags also gathers bits from addFlags. Clearing or resetting
 * flags disposes the cached objects tied to the affected flag groups. The mode from the latest
 * setFlags or addFlags call decides whether new objects have cacheEnabled switched off.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.dotnet.system.Disposable;

class WorkbookCalcCache implements Disposable {
	private final Workbook workbook;
	private int activeFlags = 0;
	private int combinedFlags = 0;
	private int mode;
	private TextRecordEncoder encoder;
	private TextRecordEncoder secondaryEncoder;
	private FormatOptions formatOptions;
	private FormatOptions secondaryFormatOptions;
	private EvalContext evalContext;
	private EvalContext defaultEvalContext;

	WorkbookCalcCache(Workbook workbook) {
		this.workbook = workbook;
	}

	int getFlags() {
		return this.combinedFlags;
	}

	void setFlags(int flags, int mode) {
		this.activeFlags = flags;
		// The active set is replaced while the combined set only grows, so bits from earlier calls
		// stay visible through getFlags.
		this.combinedFlags |= flags;
		this.mode = mode;
	}

	void addFlags(int flags, int mode) {
		this.combinedFlags |= flags;
		this.mode = mode;
	}

	/**
	 * With clearCaches, each group is disposed when its flag test passes on flags; then
	 * combinedFlags is rebuilt from activeFlags, dropping every bit only addFlags had added.
	 */
	void clearFlags(int flags, boolean clearCaches) {
		if (clearCaches) {
			if (CalcFlags.hasAll(flags, 2097153)) {
				if (this.formatOptions != null) {
					this.formatOptions.dispose();
					this.formatOptions = null;
				}
				if (this.secondaryFormatOptions != null) {
					this.secondaryFormatOptions.dispose();
					this.secondaryFormatOptions = null;
				}
			}
			if (CalcFlags.hasAll(flags, 4194305)) {
				if (this.encoder != null) {
					this.encoder.dispose();
					this.encoder = null;
				}
				if (this.secondaryEncoder != null) {
					this.secondaryEncoder.dispose();
					this.secondaryEncoder = null;
				}
			}
			if (CalcFlags.hasAll(flags, 8388609) && this.evalContext != null) {
				this.evalContext.dispose();
				this.evalContext = null;
			}
			if (CalcFlags.isFullCalc(flags) && this.defaultEvalContext != null) {
				this.defaultEvalContext.dispose();
				this.defaultEvalContext = null;
			}

		}
		this.activeFlags &= ~flags;
		this.combinedFlags = this.activeFlags;
	}

	/**
	 * A group is disposed only when it is in flags but no longer set in activeFlags, and only
	 * combinedFlags loses the bits.
	 */
	void resetFlags(int flags) {
		if (CalcFlags.hasAll(flags, 2097153) && !CalcFlags.hasAll(this.activeFlags, 2097153)) {
			if (this.formatOptions != null) {
				this.formatOptions.dispose();
				this.formatOptions = null;
			}
			if (this.secondaryFormatOptions != null) {
				this.secondaryFormatOptions.dispose();
				this.secondaryFormatOptions = null;
			}
		}
		if (CalcFlags.hasAll(flags, 4194305) && !CalcFlags.hasAll(this.activeFlags, 4194305)) {
			if (this.encoder != null) {
				this.encoder.dispose();
				this.encoder = null;
			}
			if (this.secondaryEncoder != null) {
				this.secondaryEncoder.dispose();
				this.secondaryEncoder = null;
			}
		}
		if (CalcFlags.hasAll(flags, 8388609) && !CalcFlags.hasAll(this.activeFlags, 8388609) && this.evalContext != null) {
			this.evalContext.dispose();
			this.evalContext = null;
		}
		if (CalcFlags.isFullCalc(flags) && !CalcFlags.isFullCalc(this.activeFlags) && this.defaultEvalContext != null) {
			this.defaultEvalContext.dispose();
			this.defaultEvalContext = null;
		}
		this.combinedFlags &= ~flags;
	}

	FormatOptions getFormatOptions(boolean lazy) {
		if (lazy) {
			if (this.secondaryFormatOptions == null) {
				this.secondaryFormatOptions = new FormatOptions(this.workbook, this.mode, true);
				// Modes 1 and 2 turn caching off for objects created at that moment; a later mode
				// change leaves existing objects as they are.
				if (this.mode == 2 || this.mode == 1) {
					this.secondaryFormatOptions.cacheEnabled = false;
				}
			}
			return this.secondaryFormatOptions;
		}

		if (this.formatOptions == null) {
			this.formatOptions = new FormatOptions(this.workbook, this.mode, false);
			if (this.mode == 2 || this.mode == 1) {
				this.formatOptions.cacheEnabled = false;
			}
		}
		return this.formatOptions;
	}

	TextRecordEncoder getTextRecordEncoder(boolean lazy) {
		if (lazy) {
			if (this.secondaryEncoder == null) {
				this.secondaryEncoder = new TextRecordEncoder(this.workbook, this.mode, true);
				if (this.mode == 2 || this.mode == 1) {
					this.secondaryEncoder.cacheEnabled = false;
				}
			}
			return this.secondaryEncoder;
		}

		if (this.encoder == null) {
			this.encoder = new TextRecordEncoder(this.workbook, this.mode, false);
			if (this.mode == 2 || this.mode == 1) {
				this.encoder.cacheEnabled = false;
			}
		}
		return this.encoder;
	}

	EvalContext getEvalContext(CalculationOptions settings) {
		// An existing context is rebuilt when its options do not match settings, and otherwise
		// reused after its engine is reset.
		if (this.evalContext == null) {
			this.evalContext = new EvalContext(this.workbook, 1, settings);
			if (this.mode == 2 || this.mode == 1) {
				this.evalContext.cacheEnabled = false;
			}
		}
		else if (!this.evalContext.engine.options.matches(settings)) {
			this.evalContext.dispose();
			this.evalContext = new EvalContext(this.workbook, 1, settings);
			if (this.mode == 2 || this.mode == 1) {
				this.evalContext.cacheEnabled = false;
			}
		}
		else {
			this.evalContext.engine.reset();
		}

		return this.evalContext;
	}

	boolean isFullCalcPending() {
		return CalcFlags.isFullCalc(this.combinedFlags);
	}

	EvalContext getDefaultEvalContext() {
		if (this.defaultEvalContext == null) {
			// The default context ignores errors, is not recursive and, unlike the other cached
			// objects, is never affected by mode.
			CalculationOptions options = new CalculationOptions();
			options.ignoreErrors = true;
			options.recursive = false;
			this.defaultEvalContext = new EvalContext(this.workbook, 1, options);
		}
		else {
			this.defaultEvalContext.engine.reset();
		}

		return this.defaultEvalContext;
	}

	// Only the low 20 bits of the given flags are compared.
	boolean containsFlags(int flags) {
		// For example, flags 0x100003 keep only 0x3, so bit 20 is ignored; with no low bits set
		// the result is true.
		int lowFlags = flags & 0xfffff;
		return (this.combinedFlags & lowFlags) == lowFlags;
	}

	// Checks the given flags against the set bits above the low 20 bits.
	boolean hasHighFlags(int flags) {
		// One shared bit above bit 19 is enough, e.g. flags 0x300000 against combined 0x100000
		// give true.
		return (this.combinedFlags & ~0xfffff & flags) != 0;
	}

	@Override
	public void dispose() {
		// -1 has every bit set, so both flag fields end at 0 and each cache whose flag test
		// accepts -1 is disposed.
		this.clearFlags(-1, true);
	}
}
