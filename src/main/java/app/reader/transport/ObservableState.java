/*
 * Holds a single ConnectionState, null until first set, and notifies observers only when a
 * different state is set. Observers get no argument and must call getState themselves.
 */
package app.reader.transport;

import java.util.Observable;

public class ObservableState extends Observable {
	private ConnectionState state;
	public void setState(ConnectionState state) {
		if (state != this.state) {
			this.state = state;
			setChanged();
			notifyObservers();
		}
	}
	public ConnectionState getState() {
		return state;
	}
}
