/*
 * Singleton ORMLite persister that stores values in a string column; getSingleton is the static
 * accessor that ORMLite requires of a persister class.
 */
package com.dalbevan.android.magazine.persistence.datatypes;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * ORMLite persister stored as a string. Its only associated class is its own, which no field of the
 * models has, so registering it takes over none of their types.
 */
public class OperationType extends StringType {
    private static final OperationType singleton = new OperationType();

    public static OperationType getSingleton() {
        return singleton;
    }

    private OperationType() {
        super(SqlType.STRING, new Class<?>[] { OperationType.class });
    }
}
