/*
 * Maps DateBean objects to rows of DATE_BEAN and back, keyed by the String id. Properties gives
 * each field an ordinal that is its column position. createTable declares the columns in that
 * order, bindValues binds ordinal n to statement parameter n+1, and readEntity reads column
 * offset+n, so all three must change together. Both bindValues overloads write the same values:
 * one takes the library's Database statement and the other takes a platform SQLiteStatement.
 */
package com.pd.timer.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pd.timer.bean.DateBean;

/**
 * DAO for table "DATE_BEAN".
 */
public class DateBeanDao extends AbstractDao<DateBean, String> {

    public static final String TABLENAME = "DATE_BEAN";

    /**
     * Properties of entity DateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DateName = new Property(1, String.class, "dateName", false, "DATE_NAME");
        public final static Property DateLong = new Property(2, long.class, "dateLong", false, "DATE_LONG");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
    }


    public DateBeanDao(DaoConfig config) {
        super(config);
    }

    public DateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATE_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DATE_NAME\" TEXT," + // 1: dateName
                "\"DATE_LONG\" INTEGER NOT NULL ," + // 2: dateLong
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"STATUS\" INTEGER NOT NULL );"); // 4: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DateBean entity) {
        // clearBindings sets every parameter back to NULL, so a null id or dateName skipped below
        // is stored as NULL rather than a value left over from the previous row; a NULL id is
        // refused by the NOT NULL on the ID column.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String dateName = entity.getDateName();
        if (dateName != null) {
            stmt.bindString(2, dateName);
        }
        // dateLong, createTime and status are primitives and always bound; dateLong has ordinal 2,
        // so it goes to parameter 3.
        stmt.bindLong(3, entity.getDateLong());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DateBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String dateName = entity.getDateName();
        if (dateName != null) {
            stmt.bindString(2, dateName);
        }
        stmt.bindLong(3, entity.getDateLong());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key sits at offset
        // itself.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DateBean readEntity(Cursor cursor, int offset) {
        // The long and int columns are read without a null check because the schema declares them
        // NOT NULL.
        DateBean entity = new DateBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateName
                cursor.getLong(offset + 2), // dateLong
                cursor.getLong(offset + 3), // createTime
                cursor.getInt(offset + 4) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DateBean entity, int offset) {
        // Refreshes an existing instance in place, reading the columns in the same order as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDateName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateLong(cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(DateBean entity, long rowId) {
        // The key is the id the caller set, so the SQLite rowId is not used.
        return entity.getId();
    }

    @Override
    public String getKey(DateBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DateBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
