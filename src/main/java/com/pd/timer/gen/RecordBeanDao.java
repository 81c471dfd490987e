/*
 * Maps RecordBean objects to rows of RECORD_BEAN and back, keyed by the String id. The ordinal in
 * Properties is the column position in createTable, the statement parameter minus one in
 * bindValues, and the cursor offset step in readEntity, so a column change must touch every one of
 * these. typeName has no column: it is never bound or read here, so it keeps whatever value the
 * caller set.
 */
package com.pd.timer.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pd.timer.bean.RecordBean;

/**
 * DAO for table "RECORD_BEAN".
 * typeName of RecordBean is not stored.
 */
public class RecordBeanDao extends AbstractDao<RecordBean, String> {

    public static final String TABLENAME = "RECORD_BEAN";

    /**
     * Properties of entity RecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Type is stored as plain TEXT with no foreign key to TYPE_BEAN, so nothing in the schema
         * keeps it pointing at an existing type row.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Duration = new Property(2, int.class, "duration", false, "DURATION");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
    }


    public RecordBeanDao(DaoConfig config) {
        super(config);
    }

    public RecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE and CREATE_TIME allow NULL, while DURATION and COUNT are NOT NULL and map to int
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"DURATION\" INTEGER NOT NULL ," + // 2: duration
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"COUNT\" INTEGER NOT NULL );"); // 4: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordBean entity) {
        // Resetting to NULL first means each nullable field skipped below is stored as NULL, not
        // as the previous row's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        stmt.bindLong(3, entity.getDuration());

        // createTime is a String, so it is bound as text; its ordinal is 3, so it goes to
        // parameter 4.
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
        // count is bound like any other field, so whatever value the bean carries is saved with
        // the row.
        stmt.bindLong(5, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordBean entity) {
        // This overload must bind exactly as the one above; the library picks between them by
        // statement type.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        stmt.bindLong(3, entity.getDuration());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
        stmt.bindLong(5, entity.getCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RecordBean readEntity(Cursor cursor, int offset) {
        // duration and count use getInt with no null check, which the NOT NULL columns allow; the
        // nullable text columns map to null.
        RecordBean entity = new RecordBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.getInt(offset + 2), // duration
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
                cursor.getInt(offset + 4) // count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuration(cursor.getInt(offset + 2));
        // typeName is left untouched on refresh, since no column holds it.
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(RecordBean entity, long rowId) {
        // The caller-set id is the key, so the SQLite rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(RecordBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
