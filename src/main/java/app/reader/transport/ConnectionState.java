/*
 * Connection states that transports report through ObservableState, and that Reader's observers
 * react to.
 */
package app.reader.transport;

public enum ConnectionState {
	UNDEFINED,
	DISCONNECTED,
	CONNECTING,
	CONNECTED,
	INTERRUPTED,
	LOST
}
