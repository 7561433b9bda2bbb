/*
 * Declares the Room DAO for reportTb. It has one LiveData query for all reports, a batch insert
 * that skips conflicting rows, a batch update that replaces conflicting rows, and a delete of
 * every row.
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
public interface ProgressReportDao {

    @Query("SELECT * FROM reportTb")
    LiveData<List<ProgressReport>> findAllReport();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertReport(ProgressReport... reports);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateReport(ProgressReport... reports);

    @Query("DELETE FROM reportTb")
    void deleteAll();

}
