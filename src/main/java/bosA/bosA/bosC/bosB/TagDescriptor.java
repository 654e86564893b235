package bosA.bosA.bosC.bosB;

/**
 * What TagAnalyser allows for one element. Names must come from the NameFilter given to the
 * parser, since they are compared with ==; optionalAttributes[i] tells whether
 * allowedAttributes[i] may be left out.
 */
public class TagDescriptor {
	public char[] name;
	public char[][] allowedSubTags;
	public char[][] allowedAttributes;
	/**
	 * Must have one entry for each entry of allowedAttributes, since the two are read by the same
	 * index.
	 */
	public boolean[] optionalAttributes;

	public TagDescriptor(char[] name, char[][] allowedSubTags, char[][] allowedAttributes, boolean[] optionalAttributes) {
		this.name = name;
		this.allowedSubTags = allowedSubTags;
		this.allowedAttributes = allowedAttributes;
		this.optionalAttributes = optionalAttributes;
	}
}
