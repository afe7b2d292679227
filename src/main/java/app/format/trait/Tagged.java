package app.format.trait;

import app.option.SelectAction;

/**
 * Identifier and select action of an inventory.
 */
public interface Tagged {

    void setIdentifier(String value);

    String getIdentifier();

    void setSelectAction(SelectAction value);

    SelectAction getSelectAction();
}
