/*
 * A singleton ORMLite string persister. ORMLite obtains the instance through the static
 * getSingleton method when a field names this class as its persister.
 */
package com.dalbevan.android.magazine.persistence.datatypes;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * ORMLite persister stored as a string. Its only associated class is its own, which no field of the
 * models has, so registering it takes over none of their types.
 */
public class FolioPartType extends StringType {
    private static final FolioPartType singleton = new FolioPartType();

    public static FolioPartType getSingleton() {
        return singleton;
    }

    private FolioPartType() {
        super(SqlType.STRING, new Class<?>[] { FolioPartType.class });
    }
}
