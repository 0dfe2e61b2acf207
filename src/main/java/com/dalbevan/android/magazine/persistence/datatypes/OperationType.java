package com.dalbevan.android.magazine.persistence.datatypes;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * ORMLite persister stored as a string. It names no associated class, so registering it takes over
 * no type of the models' fields; a field asks for it with its persisterClass.
 */
public class OperationType extends StringType {
    private static final OperationType singleton = new OperationType();

    public static OperationType getSingleton() {
        return singleton;
    }

    private OperationType() {
        super(SqlType.STRING, new Class<?>[0]);
    }
}
