/*
 * Keeps an ordered list of readers and announces additions, removals and updates through separate
 * queues. Adding notifies after the reader is in the list, and updates notify only for readers
 * already listed.
 */
package app.reader.transport;

import java.util.ArrayList;

import app.util.MessageQueue;

public class ReaderList {

	private MessageQueue<Reader> addedObservable,removedObservable,updatedObservable;
	private ArrayList<Reader> readers = new ArrayList<>();

	public ReaderList() {
		addedObservable = new MessageQueue<>();
		removedObservable = new MessageQueue<>();
		updatedObservable = new MessageQueue<>();
	}

	public void addReader(Reader reader) {
		readers.add(reader);
		addedObservable.markChanged();
		addedObservable.notifyListeners(reader);
	}

	public ArrayList<Reader> getReaders() {
		return readers;
	}

	public MessageQueue<Reader> getAddedObservable() {
		return addedObservable;
	}

	/**
	 * Listeners are told before the reader leaves the list, so they can still find it there.
	 */
	public void removeReader(Reader reader) {
		removedObservable.markChanged();
		removedObservable.notifyListeners(reader);
		readers.remove(reader);
	}
	public void updateReader(Reader reader) {
		if (readers.contains(reader)) {
			updatedObservable.markChanged();
			updatedObservable.notifyListeners(reader);
		}
	}
}
