package iso.idtable.format;

import java.util.Map;

/**
 * A callback that receives each value an ID table component can stand for,
 * when the component's pattern is collected.
 */
public interface Receiver {

	/**
	 * Receives one value of a component.
	 *
	 * @param value The ID value the pattern gives.
	 * @param extendedSplit The extended text representation of the value.
	 * @param values The values that accompany the pattern.
	 * @param format The format of the component.
	 */
	public void receive(int value, String extendedSplit, Map<String,String> values,
			ComponentFormat format);
}
