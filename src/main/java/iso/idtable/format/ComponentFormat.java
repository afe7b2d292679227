package iso.idtable.format;

/**
 * Information representing the allowable digit counts for a component of an ID Table entry.
 */
public class ComponentFormat {

	/**
	 * The primary range of allowed string lengths, which accepts only numeric characters.
	 */
	private LengthSpec first;

	/**
	 * An optional secondary range of allowed string lengths, which accepts any characters.
	 */
	private LengthSpec second;

	/**
	 * Creates a new component length range specification containing
	 * just one range.
	 *
	 * @param min The lower bound of allowed lengths, inclusive.
	 * @param max The upper bound of allowed lengths, inclusive.
	 * @param alphanumeric True if the range is alphanumeric, in which case it
	 * 		becomes the secondary range. False if it is numeric, in which case
	 * 		it becomes the primary range.
	 */
	public ComponentFormat(int min, int max, boolean alphanumeric) {
		// Only one range is set. The other part stays null.
		LengthSpec lengthSpec = new LengthSpec(min, max, alphanumeric);
		if(alphanumeric)
			second = lengthSpec;
		else
			first = lengthSpec;
	}

	/**
	 * Creates a new component length range specification containing
	 * up to two ranges.
	 *
	 * @param first The primary digit-compressed range. May be {@code null}.
	 * @param second The secondary range. May be {@code null}.
	 */
	public ComponentFormat(LengthSpec first, LengthSpec second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Concatenates arrays.
	 *
	 * @param array1 The prefix of the concatenated array.
	 * @param array2 The suffix of the concatenated array.
	 */
	private Object[] concat(Object[] array1, Object[] array2) {
		Object[] result = new Object[array1.length + array2.length];
		System.arraycopy(array1, 0, result, 0, array1.length);
		System.arraycopy(array2, 0, result, array1.length, array2.length);
		return result;
	}

	/**
	 * Extracts a format object from a string specifying the format.
	 * The string consists of parts that each end with "n" or "an",
	 * such as "3n" or "1*20an". Numeric parts give the primary range
	 * and alphanumeric parts give the secondary range.
	 *
	 * @param string A string representing the format.
	 * @return The format object.
	 */
	public static ComponentFormat parse(String string) {
		LengthSpec first = null;
		LengthSpec second = null;
		int startPosition = 0;
		while (true) {
			// Each part ends at the next 'n'. "3n1*20an" splits into "3n" and "1*20an", giving
			// numeric 3 and alphanumeric 1 to 20.
			int endPosition = string.indexOf('n', startPosition);
			if (endPosition < 0)
				break;
			endPosition++;
			String stringSubPart = string.substring(startPosition, endPosition);
			LengthSpec part = LengthSpec.parse(stringSubPart);
			// A later part of the same kind replaces an earlier one.
			if(part.isAlphanumeric())
				second = part;
			else
				first = part;
			startPosition = endPosition;
		}
		// Text after the last 'n' is ignored. A string with no 'n' leaves both parts null.
		return new ComponentFormat(first, second);
	}

	/**
	 * Returns the number of characters in the secondary value, or 0
	 * if there is none.
	 * @return The secondary length.
	 */	
	public int getSecondLength() {
		if(second == null)
			return 0;
		// A range has no fixed count, so this returns -1 for a variable part.
		return second.getFixedCount();
	}

	/**
	 * Returns the bit length of the variable size, if any, from the first
	 * or second component, whichever has variable size. Throws if no
	 * component has a variable size.
	 *
	 * @return The number of bits in the binary representation.
	 */
	public int getFixedLength() {
		LengthSpec component;
		// The second part is preferred when both are ranges.
		if(second != null && second.isRange())
			component = second;
		else if(first != null && first.isRange())
			component = first;
		else
			throw new IllegalStateException();
		// Can return -1 when the range spans 8 to 44 extra lengths. 1*20an gives -1, while 1*8n
		// gives 3.
		return component.getBitWidth();
	}


	/**
	 * Returns the number of digits in the primary value, or 0
	 * if there is none.
	 * @return The primary length in digits.
	 */	
	public int getFirstLength() {
		if(first == null)
			return 0;
		return first.getFixedCount();
	}

	/**
	 * Returns the sum of the minimum lengths of the components.
	 *
	 * @return The sum.
	 */
	public int countValues() {
		// For 3n and 1*20an this gives 3 + 1 = 4.
		int total = 0;
		if(second != null)
			total += second.getMin();
		if(first != null)
			total += first.getMin();
		return total;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ComponentFormat))
			return false;
		ComponentFormat other = (ComponentFormat) obj;
		if (second == null) {
			if (other.second != null)
				return false;
		} else if (!second.equals(other.second))
			return false;
		if (first == null) {
			if (other.first != null)
				return false;
		} else if (!first.equals(other.first))
			return false;
		return true;
	}

	/**
	 * Returns a human-readable text describing the format. This text
	 * starts with "Value must be" followed by the descriptions of
	 * the formats for the primary and optional secondary components.
	 *
	 * @return A description of the format,
	 */
	public String describe() {
		// At least one part must be present. With both null this throws NullPointerException.
		if(first != null && second != null)
			return "Value must be " + first.describe() +
					" followed by " + second.describe();
		else if(first != null)
			return "Value must be " + first.describe();
		else
			return "Value must be " + second.describe();
	}

	/**
	 * Returns the format code for the component.
	 * @return The format descriptor.
	 */
	public String getFormatCode() {
		// For 3n and 1*20an the code is "IDTableEntryComponentFormat.0" followed by "FN" and "VA".
		if(first != null && second != null)
			return "IDTableEntryComponentFormat.0"
					+ first.getFormatCode() + second.getFormatCode();
		if(first != null)
			return "IDTableEntryComponentFormat.0" + first.getFormatCode();
		return "IDTableEntryComponentFormat.0" + second.getFormatCode();
	}

	/**
	 * Returns the first and second values concatenated.
	 */
	public Object[] getValues() {
		// For 3n and 1*20an the values are [3, 1, 20]. The first part's values always come first.
		if(first != null && second != null)
			return concat(first.getValueArray(), second.getValueArray());
		else if(first != null)
			return first.getValueArray();
		else
			return second.getValueArray();
	}

	@Override
	public int hashCode() {
		// Built from the same fields as equals, so equal formats hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((second == null) ? 0 : second.hashCode());
		result = prime * result + ((first == null) ? 0 : first.hashCode());
		return result;
	}

	/**
	 * Returns the minimum length of the second or first component,
	 * whichever has a variable length, preferring the second.
	 *
	 * @return The least allowed value for the length field.
	 */
	public int getMinLength() {
		// Same preference as getFixedLength, so both describe the same part.
		if(second != null && second.isRange())
			return second.getMin();
		else if(first != null && first.isRange())
			return first.getMin();
		throw new IllegalStateException();
	}

	/**
	 * Returns true if the formatter has a second component.
	 *
	 * @return True or false.
	 */
	public boolean hasSecond() {
		return second != null;
	}

	/**
	 * Returns true if the formatter has a first component.
	 *
	 * @return True or false.
	 */
	public boolean hasFirst() {
		return first != null;
	}

	/**
	 * Determines if either the numeric or alphanumeric component allows
	 * a range of values.
	 * @return true if one of the two values fields is variable.
	 */
	public boolean isVariable() {
		return ((first != null) && first.isRange()) ||
				((second != null) && second.isRange());
	}

	/**
	 * Reports whether the length format allows a particular primary component value.
	 *
	 * @param value The digit string representing the value.
	 * @return {@code true} if the format matches the value.
	 */
	public boolean matches(String value) {
		int length = 0;
		if (first != null) {
			// The numeric part must match from the start. If it is absent, the second part starts
			// at 0.
			length = first.matchLength(value, 0);
			if (length < 0)
				return false;
		}
		if (second != null)
			length = second.matchLength(value, length);
		// The whole string must be consumed. With 2n and 2an, "12AB" matches but "12ABC" does not.
		return (length == value.length());
	}

}
