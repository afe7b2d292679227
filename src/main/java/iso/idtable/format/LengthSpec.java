package iso.idtable.format;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A specification of the length of a component of the value in a property representation
 * The length ranges between a lower and upper bound, which can be equal.
 */
class LengthSpec {

	/**
	 * Regular expression for a simple length format specified using only a single number.
	 */
	private static final Pattern SIMPLE_PATTERN =
			Pattern.compile("\\s*([0-9]*)\\s*(a?n)\\s*");

	/**
	 * Regular expression for a variable length format specified using a range.
	 */
	private static final Pattern RANGE_PATTERN =
			Pattern.compile("\\s*([0-9]*)\\s*\\*\\s*([0-9]*)\\s*(a?n)\\s*");

	/**
	 * The minimum allowed length.
	 */
	private int min;

	/**
	 * The maximum allowed length.
	 */
	private int max;

	/**
	 * Whether the digits are represented with a series of extensible digits, or 
	 * with a character encoding.
	 */
	private boolean alphanumeric;


	/**
	 * Creates a new range from a minimum length, a maximum length, and whether the
	 * value string is represented using digit-compressed formatting or alphanumeric
	 * character encoding.
	 *
	 * @param min The minimum length in digits.
	 * @param max The maximum length in digits.
	 * @param alphanumeric True if the component uses a general character encoding,
	 * 		or false if the component uses a digit-compressed format.
	 */
	public LengthSpec(int min, int max, boolean alphanumeric) {
		this.min = min;
		this.max = max;
		this.alphanumeric = alphanumeric;
	}

	/**
	 *  Parses a string containing a length range to determine the range
	 *  it represents. The expected format is one of the following:
	 *  
	 *    [min]n  |  [min]an  |  [min]*[max]n  |  [min]*[max]an
	 *    
	 * A missing minimum defaults to 1. A single number gives equal minimum and
	 * maximum; a missing maximum in a range defaults to 44 more than the minimum.
	 * 
	 * @param string The format as a string.
	 * @return The range represented by the string, or {@code null} if the
	 * 		string could not be parsed.
	 */
	public static LengthSpec parse(String string) {		
		// The single-number form is tried first, so only strings with '*' reach RANGE_PATTERN.
		Matcher m = SIMPLE_PATTERN.matcher(string);
		String minString;
		String maxString;
		String formatString;
		if(m.matches()) {
			minString = m.group(1);
			maxString = minString;
			formatString = m.group(2);
		} else {
			m = RANGE_PATTERN.matcher(string);
			if(!m.matches())
				return null;
			minString = m.group(1);
			maxString = m.group(2);
			formatString = m.group(3);
		}
		// An empty minimum defaults to 1, so "n" is 1 to 1 and "*an" is 1 to 45.
		int minUsed = parseOr(minString, 1);
		// By default the range covers 45 lengths starting at the minimum
		int maxUsed = parseOr(maxString, minUsed + 45 - 1);
		// Only the exact group "an" marks the part alphanumeric.
		boolean alphaFormat = !formatString.equals("n");
		return new LengthSpec(minUsed, maxUsed, alphaFormat);
	}

	/**
	 * Parses an integer from a string or returns a default value.
	 *
	 * @param string The number string.
	 * @param orDefault The default to return if the string does not contain a number.
	 * @return The default value if the string is {@code null} or blank, or the parsed number.
	 */
	private static int parseOr(String string, int orDefault) {
		// Groups can match as empty strings, so blank counts as missing. Digit strings too large
		// for int make parseInt throw NumberFormatException.
		if(string == null || string.trim().length() == 0)
			return orDefault;
		else
			return Integer.parseInt(string);
	}

	/**
	 * @return The number of bits needed to encode the range using simple binary
	 * 		encoding after subtracting the minimum value, or -1 if the difference
	 * 		between maximum and minimum is from 8 to 44.
	 */
	public int getBitWidth() {
		// A fixed length gives diff 0, which is a width of 0 bits.
		int diff = max - min;
		if(diff >= 8 && diff <= 44)
			return -1;
		// Bits for the largest offset: diff 7 needs 3 bits, and diff 45 needs 6.
		return 32 - Integer.numberOfLeadingZeros(diff);
	}

	/**
	 * Returns a count that must be used in encoding the range as a single number,
	 * or -1 if the number is variable.
	 * 
	 * @return A count of the number of characters.
	 */
	public int getFixedCount() {
		// A fixed length returns min, so "5an" gives 5.
		if(isRange())
			return -1;
		return min;
	}

	/**
	 * Returns a description of the range, for example, "between 2 and 10 digits"
	 * or "5 alphanumeric characters".
	 *
	 * @return The range description.
	 */
	public String describe() {
		if(isRange())
			return "between " + min + " and " + max + (
					alphanumeric ? " alphanumeric characters" : " digits");
		else
			return min +
					(alphanumeric ? (
					(min == 1) ? " alphanumeric character" :
								 " alphanumeric characters") :
				    ((min == 1) ?  " digit" : " digits"));
	}

	/**
	 * Returns a two-letter format code for the range: "F" for a fixed length
	 * or "V" for a variable length, followed by "A" for alphanumeric or "N"
	 * for numeric characters.
	 *
	 * @return The format code.
	 */
	public String getFormatCode() {
		return (isRange() ? "V" : "F") + (alphanumeric ? "A" : "N");
	}

	/**
	 * Returns the array of values in the range, either a single value or two values.
	 *
	 * @return An array of values, either {@code [min]} or {@code [min, max]}.
	 */
	public Object[] getValueArray() {
		if(isRange())
			return new Object[] { min, max };
		else
			return new Object[] { min };
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof LengthSpec))
			return false;
		LengthSpec lengthSpecObj = (LengthSpec)obj;
		return min == lengthSpecObj.min &&
				max == lengthSpecObj.max &&
				alphanumeric == lengthSpecObj.alphanumeric;
	}

	/**
	 * @return the minimum length of a character sequence corresponding to the
	 * 		digit string.
	 */
	public int getMin() {
		return min;
	}

	/**
	 * @return true if the numeric field has an alphanumeric format, or false
	 * 		if it has an extendible digit format.
	 */
	public boolean isAlphanumeric() {
		return alphanumeric;
	}

	/**
	 * @return true if the size or length fields are different values,
	 * 		so that a choice needs to be made.
	 */
	public boolean isRange() {
		return min != max;
	}

	@Override
	public int hashCode() {
		// Uses only fields compared by equals, so equal specs hash alike.
		return (min + max) + ((alphanumeric) ? 100 : 200);
	}

	/**
	 * Matches a component value string to the range, starting at
	 * a fixed offset. A numeric range stops at the first non-digit;
	 * the match succeeds if at least {@code min} characters were taken.
	 *
	 * @param string The value string.
	 * @param offset The starting position of the substring.
	 * @return The offset just past the match, which covers no more than
	 * 		the maximum range size, or -1 if the string does not
	 * 		have a match with the range.
	 */
	public int matchLength(String string, int offset) {
		int length = 0;
		// Stops at max characters even when more remain. The caller checks for leftovers.
		while((offset < string.length()) && (length < max)) {
			char c = string.charAt(offset);
			// Only a numeric spec stops early on a non-digit. An alphanumeric spec takes any
			// character.
			if (!alphanumeric && !Character.isDigit(c)) {
				// Returns a position, not a count. "12345" with 2 to 3 digits from offset 0 gives
				// 3, and "1A" with min 2 gives -1.
				if(length >= min)
					return offset;
				return -1;
			}
			offset ++;
			length ++;
		}
		// Also reached at the end of the string. Too few characters left gives -1.
		if(length >= min)
			return offset;
		return -1;
	}

}
