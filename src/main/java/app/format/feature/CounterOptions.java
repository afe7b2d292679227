package app.format.feature;

/**
 * Start address, word count, retries and limit of a transponder command.
 */
public interface CounterOptions {

    void setIndex(int value);

    int getIndex();

    void setCount(int value);

    int getCount();

    void setRetries(int value);

    int getRetries();

    void setLimit(int value);

    int getLimit();
}
