package ist.generic.error;

/**
 * Unchecked base of the errors that report a message kind and a source range. The subclass sets
 * kind and parts before it throws; getMessages()[kind] is the message, with each \N standing for
 * parts[N].
 */
public abstract class MilitsaError extends RuntimeException {

	public int kind;
	public char[][] parts;

	public abstract String[] getMessages();

	public abstract int startPosition();

	public abstract int stopPosition();

	public abstract String outputName();

	/**
	 * The message of this kind with its parts in place. Example: "Expected \0" with parts {{'"'}}
	 * gives Expected ".
	 */
	public String getErrorMessage() {
		String message = getMessages()[kind];
		StringBuffer buffer = new StringBuffer();
		for (int i = 0, n = message.length(); i < n; i++) {
			char c = message.charAt(i);
			// Only one digit is read after a backslash, so "\10" is parts[1] followed by '0'. A
			// backslash not followed by a digit is kept as it is. Each digit used must be below
			// parts.length.
			if (c == '\\' && i + 1 < n && Character.isDigit(message.charAt(i + 1)))
				buffer.append(parts[message.charAt(++i) - '0']);
			else
				buffer.append(c);
		}
		return buffer.toString();
	}

	/**
	 * Built when asked, since kind and parts are set after construction.
	 */
	public String getMessage() {
		// Example: "a.xml [3..7]: Expected "" when outputName is a.xml.
		return outputName() + " [" + startPosition() + ".." + stopPosition() + "]: " + getErrorMessage();
	}
}
