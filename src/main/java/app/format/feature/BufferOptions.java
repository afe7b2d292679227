package app.format.feature;

import app.option.Writer;

/**
 * Select action of a transponder command.
 */
public interface BufferOptions {

    void setWriter(Writer value);

    Writer getWriter();
}
