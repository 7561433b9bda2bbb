/*
 * Declares the Holidaystb operations: an insert that skips duplicate keys, an update matched by
 * key, a delete-all, and an observable list ordered by date.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface HolidaysDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public void insertHolidays(Holidays... holidays);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void updateHoliday(Holidays... holidays);

    @Query("DELETE FROM Holidaystb")
    void deleteAll();

    /**
     * Date is a TEXT column, so rows are ordered by string comparison: "10" sorts before "9".
     */
    @Query("SELECT * FROM Holidaystb Order BY date")
    LiveData<List<Holidays>> findAllHoliday();
}
