/*
 * Checks element structure while the parser builds the tree. It keeps a stack of open tag nodes,
 * pushed at each start tag and popped at each end tag, so end-tag names can be matched and each
 * child checked against its parent. When tagDescriptors is set, the first descriptor names the
 * required root, each child must be an allowed sub tag of its parent, and attributes are checked
 * against the element's own descriptor and placed in sortedAttributes. Every name comparison uses
 * array identity, not content, so equal names must arrive as the same array.
 */
package bosA.bosA.bosC.bosB;

import bosA.bosA.bosC.bosA.Attribute;
import bosA.bosA.bosC.bosA.TagNode;
import ist.generic.error.MissingTagDescriptorError;

public class TagAnalyser {

	/**
	 * Stack of open elements, grown by doubling; top is -1 when no element is open.
	 */
	private TagNode[] elements = new TagNode[5];
	private int top = -1;
	/**
	 * When null, only duplicate attributes and end-tag names are checked.
	 */
	public TagDescriptor[] tagDescriptors;

	public void pushElement(TagNode element) {
		if (tagDescriptors != null) {
			char[] elementName = element.elementName;
			if (top != -1) {
				TagNode parent = elements[top];
				int i = tagDescriptors.length;
				// Looks for the parent's descriptor, searching from the end.
				while (--i >= 0) {
					if (tagDescriptors[i].name == parent.elementName)
						break;
				}
				if (i >= 0) {
					char[][] allowedSubTags = tagDescriptors[i].allowedSubTags;
					i = allowedSubTags.length;
					while (--i >= 0) {
						if (allowedSubTags[i] == elementName)
							break;
					}
					if (i < 0)
						new AnalyserError(element).invalidNestedElement();
				} else {
					// A parent with no descriptor is reported as an unknown element, using the
					// child's range.
					new AnalyserError(element).unknownXmlElement();
				}
			} else {
				// With no element open this is the root, and it must be the first descriptor's
				// name.
				if (elementName != tagDescriptors[0].name) {
					new AnalyserError(element).invalidDocumentRoot(tagDescriptors[0].name);
				}
			}
		}
		// Attributes are checked before the push, so a failed check leaves the stack unchanged.
		checkAndSortAttributes(element);
		try {
			elements[++top] = element;
		} catch (ArrayIndexOutOfBoundsException exception) {
			// Example: with 5 slots, a push at top 4 makes top 5, the write fails, and the 5
			// entries move into 10 slots before the store at 5.
			System.arraycopy(elements, 0, elements = new TagNode[top * 2], 0, top);
			elements[top] = element;
		}
	}

	public void popElement(int start, char[] lastToken) {
		char[] elementName;
		// The pop happens before the comparison, so the stack stays balanced even when the
		// mismatch throws; the error covers the end-tag name, so start 40 with a 3-character name
		// gives 40 to 42.
		if ((elementName = elements[top--].elementName) != lastToken)
			new AnalyserError(start, start + lastToken.length - 1).expectedEndOfTag(elementName);
	}

	public void checkAndSortAttributes(TagNode element) {
		Attribute[] attributes = element.attributes;
		for (int i = attributes.length; --i >= 0;) {
			char[] name = attributes[i].name;
			// Each pair is compared once, and the later of two equal names is the one reported.
			for (int j = i; --j >= 0;) {
				if (attributes[j].name == name)
					new AnalyserError(attributes[i]).duplicateAttribute();
			}
		}
		if (tagDescriptors != null) {
			TagDescriptor descriptor = null;
			for (int i = tagDescriptors.length; --i >= 0;) {
				if (tagDescriptors[i].name == element.elementName) {
					descriptor = tagDescriptors[i];
					break;
				}
			}
			// An element that its parent allows but that has no descriptor of its own ends in
			// MissingTagDescriptorError.
			if (descriptor != null) {
				char[][] allowedAttributes = descriptor.allowedAttributes;
				// One slot per allowed attribute, indexed by its position in the descriptor: with
				// allowed {id, ref} and only ref given, slot 0 stays null.
				Attribute[] sortedAttributes = new Attribute[allowedAttributes.length];
				for (int i = attributes.length; --i >= 0;) {
					char[] name = attributes[i].name;
					int j = allowedAttributes.length;
					while (--j >= 0) {
						if (allowedAttributes[j] == name) {
							sortedAttributes[j] = attributes[i];
							break;
						}
					}
					if (j < 0)
						new AnalyserError(attributes[i]).unknownXmlAttribute();
				}
				boolean[] optionalAttributes = descriptor.optionalAttributes;
				// An empty slot is accepted only where optionalAttributes, indexed like
				// allowedAttributes, marks it optional.
				for (int i = sortedAttributes.length; --i >= 0;) {
					if (sortedAttributes[i] == null)
						if (!optionalAttributes[i])
							throw new AnalyserError(element).missingXmlAttribute(allowedAttributes[i]);
				}
				element.sortedAttributes = sortedAttributes;
			} else {
				throw new MissingTagDescriptorError();
			}
		}
	}

	public void popEmptyElement() {
		// Undoes the push made just before for the empty element, so no name check is needed.
		top--;
	}

}
