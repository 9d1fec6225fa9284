/*
 * Minimal DocumentHost whose only working parts are an OoxmlAttributeReader, built from a
 * shape-info string, and a ready flag. Document, resource and shape lookups return null or false,
 * and the add, put and flush calls do nothing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.HashMap;

final class VmlNamespaceResolver implements DocumentHost {
	private OoxmlAttributeReader namespaceContext;
	private boolean flag;

	@Override
	public final boolean isReady() {
		return flag;
	}

	@Override
	public final void setReady(boolean value) {
		flag = value;
	}

	VmlNamespaceResolver(String vmlShapeInfo) {
		this.namespaceContext = new OoxmlAttributeReader(vmlShapeInfo, namespaces);
	}

	@Override
	public final DocumentBase getDocument() {
		return null;
	}

	@Override
	public final OoxmlAttributeReader getOptions() {
		return this.namespaceContext;
	}

	@Override
	public final OleEmbedding2 loadResource(String source) {
		return null;
	}

	@Override
	public final byte[] readBytes(String source) {
		return null;
	}

	@Override
	public final String resolveName(String path) {
		return null;
	}

	@Override
	public final boolean exists(String filename) {
		return false;
	}

	/**
	 * Filled by the static initializer below, which runs at class initialization before any
	 * constructor, so the reader always receives the filled map.
	 */
	private static HashMap<String, String> namespaces;

	static {
		// Binds the prefix v to the VML namespace URI and the prefix o to the office namespace
		// URI.
		ObjectUtil.put(namespaces = new HashMap<String, String>(), "v", "urn:schemas-microsoft-com:vml");
		ObjectUtil.put(namespaces, "o", "urn:schemas-microsoft-com:office:office");
	}

	@Override
	public final void addShape(ShapeBase shape) {
	}

	@Override
	public final void putShape(String id, ShapeBase shape) {
	}

	@Override
	public final ShapeBase getShape(String id) {
		return null;
	}

	@Override
	public final void flush() {
	}

	@Override
	public final boolean tryRemoveShape(ShapeBase shape) {
		return false;
	}

	@Override
	public final void putResource(String key, DefaultStyle value) {
	}

	@Override
	public final DefaultStyle getResource(String key) {
		return null;
	}
}
