package app.format.trait;

/**
 * Field, column and row counts of an inventory.
 */
public interface Measured {

    void setFieldCount(int value);

    int getFieldCount();

    void setColumnCount(int value);

    int getColumnCount();

    void setRowCount(int value);

    int getRowCount();
}
