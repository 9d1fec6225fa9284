/*
 * Converts a DOM document into a DataSet and picks the object that stands for its root element.
 * loadDataSet renames nested container elements that repeat an ancestor's name and namespace,
 * changing the document in place, then writes the document to a memory stream and reads it back
 * with readXml. extractData maps the root element to one of these results: a row of an existing
 * table, a whole table, that table's only row, or the single row of a new root table that becomes
 * the parent of the top-level child tables.
 */
package com.belvovio.signature.internal.document.layout.internal;

import com.belvovio.signature.internal.document.layout.net.System.Data.DBNull;
import com.belvovio.signature.internal.document.layout.net.System.Data.DataColumn;
import com.belvovio.signature.internal.document.layout.net.System.Data.DataRelation;
import com.belvovio.signature.internal.document.layout.net.System.Data.DataRow;
import com.belvovio.signature.internal.document.layout.net.System.Data.DataSet;
import com.belvovio.signature.internal.document.layout.net.System.Data.DataTable;
import com.belvovio.signature.internal.document.layout.net.System.Data.ForeignKeyConstraint;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class XmlDataSetConverter {


	/**
	 * Length of the rename suffix formatted with ClassId.DEFAULT, using the same format string
	 * that renameDuplicateNodes appends.
	 */
	static int suffixLength = StringUtil.format("_{0:N}_320fb408a82d4bb28501c84241f52bab", ClassId.DEFAULT).length();

	/**
	 * The caller's document keeps the renamed elements afterwards. A single nameMap serves the
	 * whole tree, so each parent and child name pair gets exactly one new name.
	 */
	static DataSet loadDataSet(Document document) throws Exception {
		HashMap<String, String> nameMap = new HashMap<String, String>();
		renameDuplicateNodes(document, nameMap);
		MemoryStream2 memoryStream = new MemoryStream2();
		ConditionContext.write(document, memoryStream);
		// Rewinds the stream just written, so readXml starts at the first byte and not at the end
		// of the data.
		memoryStream.setPosition(0);
		DataSet dataSet = new DataSet();
		dataSet.readXml(memoryStream);
		// The fixed suffix is appended to whatever name readXml gave the data set.
		dataSet.setDataSetName(dataSet.getDataSetName() + "_320fb408a82d4bb28501c84241f52bab");
		DataSet result = dataSet;
		return result;
	}

	static Object extractData(DataSet dataSet, Document document, boolean isGroupElement, boolean extractRootRow) {
		DataTable dataTable;
		// A data set without tables gives an empty list in place of a row or table.
		if (dataSet.getTables().getCount() == 0) {
			return new ArrayList<Object>();
		}
		Node rootElement = findRootElement(document);
		// If the root element has its own table, that table's root row, as picked by findRootRow,
		// is the result.
		if ((dataTable = findTable(rootElement, dataSet)) != null) {
			return findRootRow(dataTable);
		}
		ArrayList<DataTable> childTables = getChildTables(rootElement, dataSet);
		// Example: for a non-group root with one child table holding one row, the row is returned,
		// unless extractRootRow is set, in which case the table is returned. Both use the set's
		// first table, which need not be the table in childTables.
		if (!isGroupElement && childTables.size() <= 1) {
			if (!extractRootRow && dataSet.getTables().get(0).getRows().getCount() == 1) {
				return dataSet.getTables().get(0).getRows().get(0);
			}
			return dataSet.getTables().get(0);
		}
		// A group element, or two or more distinct child tables, gets a new parent table, and its
		// single row is returned.
		DataTable rootTable = buildRootTable(dataSet, childTables);
		return rootTable.getRows().get(0);
	}

	/**
	 * Returns the first child of node type 1, the DOM element type, skipping comments and
	 * processing instructions; returns null when there is no element child.
	 */
	private static Node findRootElement(Document document) {
		for (int i = 0; i < document.getChildNodes().getLength(); i++) {
			Node node;
			if ((node = document.getChildNodes().item(i)).getNodeType() == 1) {
				return node;
			}
		}
		return null;
	}

	private static DataTable findTable(Node rootNode, DataSet dataSet) {
		NodeName rootName = new DomNodeName(rootNode);
		DataTable rootTable = dataSet.getTables().get(rootName.getLocalName(), rootName.getNamespaceUri());
		if (rootTable == null) {
			return null;
		}
		// A table that is a child in some relation counts only if it has an orphan row. A table
		// with no parent relations is refused when isMappedElement finds a match for the node's
		// own name.
		if (rootTable.getParentRelations().getCount() > 0) {
			if (findRootRow(rootTable) == null) {
				return null;
			}
		} else if (isMappedElement(rootNode)) {
			return null;
		}
		return rootTable;
	}

	/**
	 * Without parent relations the first row is taken, whatever the row count. Otherwise the first
	 * orphan row is returned, or null when every row is linked.
	 */
	private static DataRow findRootRow(DataTable dataTable) {
		if (dataTable.getParentRelations().getCount() == 0) {
			int rowCount = dataTable.getRows().getCount();
			return dataTable.getRows().get(0);
		}
		ArrayList<DataRow> orphanRows = getOrphanRows(dataTable);
		int orphanCount = orphanRows.size();
		if (orphanRows.size() > 0) {
			return orphanRows.get(0);
		}
		return null;
	}

	/**
	 * A row is an orphan when, for every parent relation, the relation's first child column holds
	 * DBNull; only the first column of a multi-column key is checked. Example: with relations R1
	 * and R2, a row with DBNull for R1 but 7 for R2 is not an orphan.
	 */
	private static ArrayList<DataRow> getOrphanRows(DataTable dataTable) {
		ArrayList<DataRow> orphanRows = new ArrayList<DataRow>();
		for (DataRow row : dataTable.getRows()) {
			boolean anyLinkedRows = false;
			for (Object relationItem : dataTable.getParentRelations()) {
				DataRelation parentRelation;
				DataColumn[] childColumns = (parentRelation = (DataRelation) relationItem).getChildColumns();
				// One non-null link marks the row as linked, so the inner loop stops there.
				if (row.get(childColumns[0]) != DBNull.Value) {
					anyLinkedRows = true;
					break;
				}
			}
			if (!anyLinkedRows) {
				ListUtil.add(orphanRows, row);
			}
		}
		return orphanRows;
	}

	/**
	 * True only when ObjectUtil.find returns a non-null result for the node with its own local
	 * name and namespace.
	 */
	private static boolean isMappedElement(Node node) {
		NodeName name = new DomNodeName(node);
		if (ObjectUtil.find(node, name.getLocalName(), name.getNamespaceUri()) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Collects, in document order, the tables named by the root's element children. A child is
	 * skipped when it has no table or when childSet.add returns false for its table name. With a
	 * set that rejects repeats, children a, b, a mapping to A, B, A give [A, B].
	 */
	private static ArrayList<DataTable> getChildTables(Node rootNode, DataSet dataSet) {
		ArrayList<DataTable> res = new ArrayList<DataTable>();
		StringSet childSet = new StringSet();
		for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
			Node node;
			if ((node = rootNode.getChildNodes().item(i)).getNodeType() != 1) {
				continue;
			}
			NodeName nodeName = new DomNodeName(node);
			DataTable dataTable = dataSet.getTables().get(nodeName.getLocalName(), nodeName.getNamespaceUri());
			if (dataTable == null || !childSet.add(dataTable.getTableName())) {
				continue;
			}
			ListUtil.add(res, dataTable);
		}
		return res;
	}

	/**
	 * Creates a table named by ClassId.current().nextName("N"), adds it to the data set, and links
	 * each child table to its single row through a new key column.
	 */
	private static DataTable buildRootTable(DataSet dataSet, ArrayList<DataTable> childTables) {
		String idColumnPrefix;
		String generatedName = ClassId.current().nextName("N");
		String namePrefix = idColumnPrefix = generatedName;
		// The same column name is reused for the foreign key column in every child table.
		String idColumnName = namePrefix + "_Id";
		DataTable rootTable = new DataTable(idColumnPrefix);
		dataSet.getTables().add(rootTable);
		// Auto-increment, non-null, unique, and set as the primary key.
		DataColumn column;
		(column = new DataColumn(idColumnName, int.class)).setAutoIncrement(true);
		column.setAllowDBNull(false);
		column.setColumnMapping(4);
		column.setUnique(true);
		rootTable.getColumns().add(column);
		rootTable.setPrimaryKey(new DataColumn[]
				{column});
		int constraintCount = rootTable.getConstraints().getCount();
		// The single root row is given id 0 explicitly.
		DataRow rootRow;
		(rootRow = rootTable.newRow()).set(0, Integer.valueOf(0));
		rootTable.getRows().add(rootRow);
		// The id is read back from the stored row, so the children receive the value the table
		// holds.
		Object rootId = rootRow.get(column);
		for (DataTable childTable : childTables) {
			// The column is nullable, so child rows that are not linked to the root may keep
			// DBNull in it.
			DataColumn column2;
			(column2 = new DataColumn(idColumnName, int.class)).setAllowDBNull(true);
			column2.setColumnMapping(4);
			childTable.getColumns().add(column2);
			ForeignKeyConstraint constraint = new ForeignKeyConstraint(column, column2);
			childTable.getConstraints().add(constraint);
			// Example: root table R and child table item give the relation name R_item.
			String relationName = StringUtil.format("{0}_{1}", rootTable.getTableName(), childTable.getTableName());
			DataRelation relation = new DataRelation(relationName, column, column2);
			rootTable.getChildRelations().add(relation);
			// The relation is registered on both the root table and the data set.
			dataSet.getRelations().add(relation);
			// Rows that getOrphanRows reports receive the root id and so come under the root row.
			for (DataRow row : getOrphanRows(childTable)) {
				DataRow row2;
				(row2 = row).set(column2, rootId);
			}
		}
		return rootTable;
	}

	/**
	 * Works depth first, renaming each container element (one with attributes or element children)
	 * whose name and namespace match an ancestor's. A renamed node is a new element that carries
	 * the old attributes and children.
	 */
	private static void renameDuplicateNodes(Node node, HashMap<String, String> renameCache) {
		NodeList children;
		if ((children = node.getChildNodes()).getLength() == 0) {
			return;
		}
		// Children are collected first because renaming replaces nodes in the live child list that
		// is being walked.
		ArrayList<Node> containerChildren = new ArrayList<Node>(children.getLength());
		for (int i = 0; i < children.getLength(); i++) {
			Node child;
			// Simple leaves, with no attributes and no element children, are never renamed or
			// descended into.
			if ((child = children.item(i)).getNodeType() == 1 && !isSimpleLeaf(child)) {
				ListUtil.add(containerChildren, child);
			}
		}
		for (Node child : containerChildren) {
			Node container2 = child;
			if (hasAncestorNamed(container2)) {
				String builtKey = buildKey(node, container2);
				String key = builtKey;
				String newName;
				// The key is the parent and child qualified names, so the same pair anywhere in
				// the tree gets the same new name. A pair seen for the first time gets the child's
				// name plus the suffix formatted with ClassId.current(). Example: in <a><b><a
				// x="1"/></b></a>, the inner a is a container that matches its ancestor a, so it
				// is renamed under the key b<a.
				if (renameCache.containsKey(key)) {
					newName = renameCache.get(key);
				} else {
					ClassId classIdValue = ClassId.current();
					newName = container2.getNodeName() + StringUtil.format("_{0:N}_320fb408a82d4bb28501c84241f52bab", classIdValue);
					ObjectUtil.put(renameCache, key, newName);
				}
				Node renamed = renameElement(container2, newName);
				container2 = renamed;
			}
			// Recursion goes into the replacement node, which now holds the moved children; the
			// old node is detached.
			renameDuplicateNodes(container2, renameCache);
		}
	}

	/**
	 * An empty element, or one holding only text, with no attributes is a simple leaf.
	 */
	private static boolean isSimpleLeaf(Node node) {
		if (node.getAttributes() != null && node.getAttributes().getLength() > 0) {
			return false;
		}
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node childNode;
			if ((childNode = node.getChildNodes().item(i)).getNodeType() == 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Example: parent p and child c without namespaces give "p<c".
	 */
	private static String buildKey(Node parent, Node child) {
		return qualifiedName(parent) + "<" + qualifiedName(child);
	}

	/**
	 * With a namespace URI u the result is u>nodeName; a node without one uses its bare node name.
	 */
	private static String qualifiedName(Node node) {
		if (StringUtil2.hasText(node.getNamespaceURI())) {
			return node.getNamespaceURI() + ">" + node.getNodeName();
		}
		return node.getNodeName();
	}

	/**
	 * Walks every ancestor up to the document and compares current names. An ancestor that has
	 * already been renamed no longer matches, and the node is never compared with itself.
	 */
	private static boolean hasAncestorNamed(Node node) {
		for (Node parent = node.getParentNode(); parent != null; parent = parent.getParentNode()) {
			if (StringUtil.equals(parent.getNodeName(), node.getNodeName()) && StringUtil.equals(parent.getNamespaceURI(), node.getNamespaceURI())) {
				return true;
			}
		}
		return false;
	}

	private static Node renameElement(Node oldNode, String newName) {
		Node parent = oldNode.getParentNode();
		// createElement makes an element without a namespace. Each attribute is removed from the
		// old element before it is set on the new one, because a DOM attribute cannot belong to
		// two elements at once.
		Node newNode = oldNode.getOwnerDocument().createElement(newName);
		while (oldNode.getAttributes().getLength() > 0) {
			Attr attr = (Attr) oldNode.getAttributes().item(0);
			ObjectUtil.remove(oldNode.getAttributes(), attr);
			newNode.getAttributes().setNamedItem(attr);
		}
		// appendChild detaches item 0 from the old node, so the loop ends once the old node is
		// empty, and the children keep their order.
		while (oldNode.getChildNodes().getLength() > 0) {
			newNode.appendChild(oldNode.getChildNodes().item(0));
		}
		// The new element takes the old one's place among its siblings.
		parent.replaceChild(newNode, oldNode);
		return newNode;
	}
}
