package app.format.feature;

import app.option.SelectAction;

/**
 * Select action of a transponder command.
 */
public interface BufferOptions {

    void setSelectAction(SelectAction value);

    SelectAction getSelectAction();
}
