package com.raizlabs.android.dbflow.annotation;

/**
 * Stand-in for DBFlow 4's ConflictAction: the SQLite conflict clause an adapter declares.
 */
public enum ConflictAction
{
    IGNORE, REPLACE
}
