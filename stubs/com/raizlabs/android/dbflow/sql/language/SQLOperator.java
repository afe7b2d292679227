package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow 4's SQLOperator: a condition that writes itself into a query.
 */
public interface SQLOperator
{
    /**
     * Appends the condition's SQL with ? placeholders and adds its values to args.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
