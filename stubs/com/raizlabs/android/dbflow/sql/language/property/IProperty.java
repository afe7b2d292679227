package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Stand-in for DBFlow 4's IProperty: a column or column expression as it is written in SQL.
 */
public interface IProperty
{
    /**
     * @return the SQL text of this column, for example `name` or COUNT(`name`).
     */
    String getQuery();
}
