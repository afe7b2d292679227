package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow 4's QueryBuilder: only the quoting of a column name.
 */
public class QueryBuilder
{
    /**
     * Puts a name in backticks unless it already is.
     */
    public static String quoteIfNeeded(String name)
    {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1))
        {
            return "`" + name.replace("`", "") + "`";
        }
        return name;
    }
}
