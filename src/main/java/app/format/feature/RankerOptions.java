package app.format.feature;

import app.option.Option;

/**
 * Error, stop and exit options of a transponder command.
 */
public interface RankerOptions {

    void setErrorOption(Option value);

    Option getErrorOption();

    void setStopOption(Option value);

    Option getStopOption();

    void setExitOption(Option value);

    Option getExitOption();

    boolean isValid();
}
