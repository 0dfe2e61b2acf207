package com.dalbevan.android.magazine.persistence.datatypes;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * ORMLite persister stored as a string. It names no associated class, so registering it takes over
 * no type of the models' fields; a field asks for it with its persisterClass.
 */
public class FolioPartType extends StringType {
    private static final FolioPartType singleton = new FolioPartType();

    public static FolioPartType getSingleton() {
        return singleton;
    }

    private FolioPartType() {
        super(SqlType.STRING, new Class<?>[0]);
    }
}
