package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Stand-in for DBFlow 4's TypeConvertedProperty: a column whose model value (M) is stored through
 * a TypeConverter as a database value (DB).
 */
public class TypeConvertedProperty<DB, M> extends Property<M>
{
    /**
     * Finds the converter of the column, usually through the table's registered adapter.
     */
    public interface TypeConverterGetter
    {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter)
    {
        super(table, columnName);
        this.getter = getter;
    }

    /**
     * @return column = value, with the value converted to what the column stores.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Operator<M> eq(M value)
    {
        return new Operator<>(getQuery(), getter.getTypeConverter(table).getDBValue(value));
    }
}
