/*
 * Lets DBFlow store a list of PlanObj in a single string column by converting it to and from JSON
 * with Gson. Both directions return null for null input and when conversion fails, so an
 * unreadable column reads back as null rather than as an empty list.
 */
package com.tormevan.wedge.db;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.tormevan.wedge.pojo.PlanObj;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SubscriptionPlanObjConverter extends TypeConverter<String, ArrayList<PlanObj>>
{
    private final Gson gson           = new GsonBuilder().create();
    /**
     * The TypeToken keeps the PlanObj element type that erasure would drop, so fromJson builds
     * PlanObj instances instead of generic maps.
     */
    private final Type type_token     = new TypeToken<ArrayList<PlanObj>>(){}.getType();

    @Override
    public String getDBValue(ArrayList<PlanObj> model_value)
    {
        if(model_value != null)
        {
            try
            {
                return gson.toJson(model_value, type_token);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ArrayList<PlanObj> getModelValue(String data)
    {
        if(data != null)
        {
            try
            {
                return gson.fromJson(data, type_token);
            }
            catch(JsonSyntaxException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
