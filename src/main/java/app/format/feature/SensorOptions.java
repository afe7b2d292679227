package app.format.feature;

import app.option.Option;

/**
 * Start, poll and reset options of a transponder command.
 */
public interface SensorOptions {

    void setStartOption(Option value);

    Option getStartOption();

    void setPollOption(Option value);

    Option getPollOption();

    void setResetOption(Option value);

    Option getResetOption();

    boolean isOpen();
}
