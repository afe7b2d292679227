package com.raizlabs.android.dbflow.structure.database;

/**
 * Stand-in for DBFlow 4's DatabaseHelperListener, which an OpenHelper is given; the app calls none
 * of its members.
 */
public interface DatabaseHelperListener
{
}
