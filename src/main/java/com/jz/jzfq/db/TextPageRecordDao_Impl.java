/*
 * Stores and reads rows of the text_page_record table, which holds an id, a postiton and a url per
 * row, through Room on top of SQLite. The constructor builds one insert adapter and one update
 * adapter over the shared database. addRecordBean and updateRecordBean each wrap a single adapter
 * call in its own transaction, while getRecordBeanByUrl runs a pooled query and maps each cursor
 * row back into a TextPageRecordBean. Writes and reads use the same three columns, so the bean's
 * getters and setters must stay in step with every SQL string here.
 */
package com.jz.jzfq.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jz.jzfq.model.TextPageRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextPageRecordDao_Impl implements TextPageRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TextPageRecordBean> __insertionAdapterOfTextPageRecordBean;

  private final EntityDeletionOrUpdateAdapter<TextPageRecordBean> __updateAdapterOfTextPageRecordBean;

  public TextPageRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind order follows the column list in the INSERT: 1 is id, 2 is postiton and 3 is url; a
    // null Java field becomes SQL NULL rather than 0 or an empty string.
    this.__insertionAdapterOfTextPageRecordBean = new EntityInsertionAdapter<TextPageRecordBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a repeated id, throw instead of replacing
        // the row, and that throw rolls back the surrounding transaction in addRecordBean.
        return "INSERT OR ABORT INTO `text_page_record` (`id`,`postiton`,`url`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextPageRecordBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPostiton() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPostiton());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
      }
    };
    this.__updateAdapterOfTextPageRecordBean = new EntityDeletionOrUpdateAdapter<TextPageRecordBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `text_page_record` SET `id` = ?,`postiton` = ?,`url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextPageRecordBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPostiton() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPostiton());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        // Parameter 4 is the WHERE key and repeats the id; with a null id the clause becomes id =
        // NULL, which SQL never treats as true, so no row changes.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
  }

  @Override
  public void addRecordBean(TextPageRecordBean record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back.
      __insertionAdapterOfTextPageRecordBean.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecordBean(TextPageRecordBean record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that count is dropped here, so callers
      // cannot tell whether any row matched the id.
      __updateAdapterOfTextPageRecordBean.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TextPageRecordBean> getRecordBeanByUrl(final String url) {
    // Highest id comes first: rows with ids 3, 7 and 5 come back in the order 7, 5, 3.
    final String _sql = "SELECT * FROM text_page_record WHERE url = ? ORDER BY id DESC";
    // acquire takes a pooled statement sized for one argument; release in the finally block hands
    // it back to the pool, and it must not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, and url = NULL matches nothing, so the result is then an empty list.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPostiton = CursorUtil.getColumnIndexOrThrow(_cursor, "postiton");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<TextPageRecordBean> _result = new ArrayList<TextPageRecordBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TextPageRecordBean _item;
        _item = new TextPageRecordBean();
        final Long _tmpId;
        // Each column is checked for NULL first so an absent value comes back as null instead of
        // the 0 that getLong would give.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpPostiton;
        if (_cursor.isNull(_cursorIndexOfPostiton)) {
          _tmpPostiton = null;
        } else {
          _tmpPostiton = _cursor.getLong(_cursorIndexOfPostiton);
        }
        _item.setPostiton(_tmpPostiton);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, since every column maps straight to Long or String and needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
