/*
 * Template for loading a keyed value set once. load checks and normalizes the keys, stores them
 * and hands them to commitValues. Subclasses decide acceptance, key resolution and how values are
 * applied or reset. A non-null key marks the loaded state and blocks further loads until release.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

abstract class ResourceLoader {

	private String key;

	private String altKey;

	private String variant;

	private boolean fallback;

	final boolean loadWithDefaults(String path, boolean preserveRelativePosition, boolean useFallback)
			throws Exception {
		return this.load(path, "", "", preserveRelativePosition, useFallback);
	}

	/**
	 * Returns false, with no state change, when already loaded, when key is empty, or when accepts
	 * refuses it. An empty altKey leaves the earlier altKey in place, and variant is stored
	 * without normalizing.
	 */
	final boolean load(String key, String altKey, String variant, boolean expandAnchors, boolean useFallback)
			throws Exception {
		if (this.isLoaded() || !StringUtil2.isNotEmpty(key)) {
			return false;
		}

		if (!this.accepts(key, expandAnchors)) {
			return false;
		}

		this.key = this.normalizeValue(key);

		if (StringUtil2.isNotEmpty(altKey)) {
			this.altKey = this.normalizeValue(altKey);
		}

		this.variant = variant;
		this.fallback = useFallback;

		this.commitValues(this.key, this.altKey, this.variant, this.fallback);

		return true;
	}

	/**
	 * Commits the stored values again; does nothing before a successful load.
	 */
	final void reload() throws Exception {
		if (this.isLoaded()) {
			this.commitValues(this.key, this.altKey, this.variant, this.fallback);
		}
	}

	/**
	 * Resets the applied values but keeps the stored keys, so reload can commit them again.
	 */
	final void clearValues() throws Exception {
		if (this.isLoaded()) {
			this.resetValues();
		}
	}

	/**
	 * Clears the keys so load can run again; fallback is left and is replaced by the next load.
	 */
	final void release() throws Exception {
		if (!this.isLoaded()) {
			return;
		}

		this.resetValues();

		this.key = this.altKey = this.variant = null;
	}

	protected abstract void commitValues(String key, String altKey, String variant, boolean useMappings)
			throws Exception;

	protected abstract void resetValues() throws Exception;

	protected abstract boolean accepts(String path, boolean preserveRelativePosition) throws Exception;

	protected abstract String resolveKey(String key);

	/**
	 * Subclass resolution runs first, then its result is normalized.
	 */
	private String normalizeValue(String key) {
		return HrefBuilder.normalize(this.resolveKey(key));
	}

	private boolean isLoaded() {
		return this.key != null;
	}
}
