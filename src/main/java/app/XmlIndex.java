/*
 * Parses an XML file opened through FileSlots into a DOM and flattens its element tree into
 * parallel int arrays, so callers walk it by index. The root element is 0, and its children are
 * reached through firstChild and then nextSibling, with -1 ending each chain. Indices are assigned
 * depth-first in document order, so a node's descendants follow it directly. Only Element nodes
 * are indexed; text, comments and other nodes are skipped. The arrays are filled only by
 * loadFromSlot, so the accessors need a successful load first.
 */
package app;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlIndex {
	/**
	 * Indexed by node id; -1 means no parent, child or next sibling.
	 */
	int[] parents = null;
	int[] firstChild = null;
	int[] nextSibling = null;
	int[] childCount = null;

	Element[] elements = null;

	/**
	 * Next free index while buildTree runs; it ends equal to the total element count.
	 */
	int nodeCount = 0;

	public boolean loadFromSlot(String path, int flags) {
		int slot = FileSlots.openFile(path, flags);

		// A -100 conflict and a -1 failure from openFile both give false.
		if (slot <= -1) {
			return false;
		} else {
			boolean res = parseDocument(slot);
			FileSlots.closeSlot(slot);
			return res;
		}
	}

	public int getRootIndex() {
		return 0;
	}

	public int getFirstChild(int nodeId) {
		return firstChild[nodeId];
	}

	public int getNextSibling(int nodeId) {
		return nextSibling[nodeId];
	}

	public int getChildCount(int parentId) {
		return childCount[parentId];
	}

	public String getTagName2(int nodeId) {
		return tagOf(nodeId);
	}

	public String getAttribute2(int nodeId, String attrName) {
		return attrOf(nodeId, attrName);
	}

	

	/**
	 * For <a><b/><c><d/></c></a>, countElements gives 3, so the arrays hold 4 entries; b=1, c=2
	 * and d=3, with firstChild[0]=1, nextSibling[1]=2 and firstChild[2]=3.
	 */
	private boolean parseDocument(int slot) {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// Do not resolve external entities; unsupported features are ignored.
		try {
			documentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e1) {
		}
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		} catch (Exception e1) {
		}
		Document document = null;
		InputStream is = null;
		try {
			is = FileSlots.getInputStream(slot);
			// If builder creation failed, documentBuilder is null and the exception this raises is
			// caught here, giving false.
			document = documentBuilder.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		int totalCount = countElements(document.getDocumentElement()) + 1;

		elements = new Element[totalCount];
		parents = new int[totalCount];
		nextSibling = new int[totalCount];
		firstChild = new int[totalCount];
		childCount = new int[totalCount];

		for (int i = 0; i < totalCount; i++) {
			firstChild[i] = nextSibling[i] = parents[i] = -1;
			childCount[i] = 0;
		}

		nodeCount = 1;

		parents[0] = -1;
		nextSibling[0] = -1;
		elements[0] = document.getDocumentElement();

		firstChild[0] = buildTree(document.getDocumentElement(), 0);

		return true;
	}

	/**
	 * Counts every descendant element but not the node itself, which is why the caller adds one
	 * for the root.
	 */
	private int countElements(Element node) {
		if (node.getChildNodes() == null || node.getChildNodes().getLength() == 0) {
			return 0;
		}
		NodeList list = node.getChildNodes();
		int count = 0;
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof Element) {
				Element ee = (Element) list.item(i);

				count++;

				count += countElements(ee);
			}
		}

		return count;
	}

	// Indexes the child elements of node depth-first and returns the index of the first one, or -1.
	private int buildTree(Element node, int parentIdx) {
		if (node.getChildNodes() == null || node.getChildNodes().getLength() == 0) {
			return -1;
		}
		NodeList list = node.getChildNodes();

		int firstChild = -1;
		int prevSibling = -1;
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof Element) {
				Element ee = (Element) list.item(i);

				// The index is taken before recursing, so a parent always precedes its children.
				int currNodeIdx = nodeCount;
				elements[currNodeIdx] = ee;

				if (firstChild == -1) {
					firstChild = currNodeIdx;
				}

				if (prevSibling != -1) {
					nextSibling[prevSibling] = currNodeIdx;
				}

				childCount[parentIdx]++;
				parents[currNodeIdx] = parentIdx;
				nodeCount++;

				this.firstChild[currNodeIdx] = buildTree(ee, currNodeIdx);
				nextSibling[currNodeIdx] = -1;

				prevSibling = currNodeIdx;
			}
		}

		return firstChild;
	}

	private String tagOf(int idx) {
		return elements[idx].getTagName();
	}

	private String attrOf(int idx, String name) {
		return elements[idx].getAttribute(name);
	}
}
