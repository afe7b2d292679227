package app.format.feature;

import app.option.Option;

/**
 * Dump, flush and timer options of a transponder command.
 */
public interface SamplerOptions {

    void setDumpOption(Option value);

    Option getDumpOption();

    void setFlushOption(Option value);

    Option getFlushOption();

    void setTimer(Option value);

    Option getTimer();
}
