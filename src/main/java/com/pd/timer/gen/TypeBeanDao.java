/*
 * Maps TypeBean objects to rows of TYPE_BEAN and back, keyed by the String id. The seven
 * Properties ordinals fix the column order of createTable, the parameter positions in bindValues
 * (ordinal plus one) and the cursor offsets in both readEntity methods. Adding or moving a column
 * therefore means changing all of them in step. The key comes from the entity rather than from the
 * SQLite rowid.
 */
package com.pd.timer.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pd.timer.bean.TypeBean;

/**
 * DAO for table "TYPE_BEAN".
 */
public class TypeBeanDao extends AbstractDao<TypeBean, String> {

    public static final String TABLENAME = "TYPE_BEAN";

    /**
     * Properties of entity TypeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as a primary key, which matches ID TEXT PRIMARY KEY in
         * the table.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
        public final static Property BackgroundId = new Property(2, int.class, "backgroundId", false, "BACKGROUND_ID");
        public final static Property BackgroundRes = new Property(3, String.class, "backgroundRes", false, "BACKGROUND_RES");
        public final static Property Direction = new Property(4, int.class, "direction", false, "DIRECTION");
        public final static Property LongTime = new Property(5, int.class, "longTime", false, "LONG_TIME");
        /**
         * cTime is a long and maps to C_TIME INTEGER; the other numeric properties are ints.
         */
        public final static Property CTime = new Property(6, long.class, "cTime", false, "C_TIME");
    }


    public TypeBeanDao(DaoConfig config) {
        super(config);
    }

    public TypeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE_NAME and BACKGROUND_RES may be NULL; the four INTEGER columns are NOT NULL, which
        // matches their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TYPE_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE_NAME\" TEXT," + // 1: typeName
                "\"BACKGROUND_ID\" INTEGER NOT NULL ," + // 2: backgroundId
                "\"BACKGROUND_RES\" TEXT," + // 3: backgroundRes
                "\"DIRECTION\" INTEGER NOT NULL ," + // 4: direction
                "\"LONG_TIME\" INTEGER NOT NULL ," + // 5: longTime
                "\"C_TIME\" INTEGER NOT NULL );"); // 6: cTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping an absent table does not throw;
        // DevOpenHelper's upgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TYPE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypeBean entity) {
        // Clearing first makes each skipped null string column store NULL rather than an earlier
        // binding.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }
        // Worked mapping: backgroundId has ordinal 2, so it binds to parameter 3 and is read back
        // from offset + 2.
        stmt.bindLong(3, entity.getBackgroundId());

        String backgroundRes = entity.getBackgroundRes();
        if (backgroundRes != null) {
            stmt.bindString(4, backgroundRes);
        }
        stmt.bindLong(5, entity.getDirection());
        stmt.bindLong(6, entity.getLongTime());
        // cTime is bound at parameter 7 as a long, so values beyond the int range keep their full
        // width.
        stmt.bindLong(7, entity.getCTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TypeBean entity) {
        // Binds the same values as the overload above, for callers that use a platform
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }
        stmt.bindLong(3, entity.getBackgroundId());

        String backgroundRes = entity.getBackgroundRes();
        if (backgroundRes != null) {
            stmt.bindString(4, backgroundRes);
        }
        stmt.bindLong(5, entity.getDirection());
        stmt.bindLong(6, entity.getLongTime());
        stmt.bindLong(7, entity.getCTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TypeBean readEntity(Cursor cursor, int offset) {
        // Values are passed in column order, from id through cTime; the primitive columns need no
        // null check because they are NOT NULL.
        TypeBean entity = new TypeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeName
                cursor.getInt(offset + 2), // backgroundId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // backgroundRes
                cursor.getInt(offset + 4), // direction
                cursor.getInt(offset + 5), // longTime
                cursor.getLong(offset + 6) // cTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TypeBean entity, int offset) {
        // Refreshes an existing object from the same seven columns, so the object stays the same
        // while its fields are overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackgroundId(cursor.getInt(offset + 2));
        entity.setBackgroundRes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDirection(cursor.getInt(offset + 4));
        entity.setLongTime(cursor.getInt(offset + 5));
        entity.setCTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(TypeBean entity, long rowId) {
        // Returns the entity's own id; the rowId argument is not used as a key.
        return entity.getId();
    }

    @Override
    public String getKey(TypeBean entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TypeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
