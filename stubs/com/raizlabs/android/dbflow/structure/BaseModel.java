package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Stand-in for DBFlow 4's BaseModel: a model that saves itself through its table's adapter.
 */
public class BaseModel
{
    /**
     * Updates the model's row when it exists, else inserts it.
     *
     * @return false when neither changed a row.
     */
    @SuppressWarnings("unchecked")
    public boolean save()
    {
        return ((ModelAdapter<BaseModel>) FlowManager.getInstanceAdapter(getClass())).save(this);
    }
}
