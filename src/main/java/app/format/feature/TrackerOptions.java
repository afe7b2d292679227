package app.format.feature;

import app.option.MemoryBank;
import app.format.option.Filter;

/**
 * Source and target banks of a transponder command.
 */
public interface TrackerOptions {

    void setSource(MemoryBank value);

    MemoryBank getSource();

    void setTarget(MemoryBank value);

    MemoryBank getTarget();

    boolean isSupported();

    void setFilter(Filter value);

    Filter getFilter();
}
