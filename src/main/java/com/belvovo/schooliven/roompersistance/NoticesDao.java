/*
 * Declares the Noticestb queries as a Room DAO: five LiveData lookups that each filter on one
 * fixed value of the type column, plus batch insert, batch update and delete-all. Inserts skip
 * rows that clash with a constraint, and updates replace the rows they clash with.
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
public interface NoticesDao {

        @Query("SELECT * FROM Noticestb WHERE type = 'Message'")
        LiveData<List<Notices>> findAllMessage();

        @Query("SELECT * FROM Noticestb WHERE type = 'Homework'")
        LiveData<List<Notices>> findAllHomework();

        @Query("SELECT * FROM Noticestb WHERE type = 'Classwork'")
        LiveData<List<Notices>> findAllClasswork();

        @Query("SELECT * FROM Noticestb WHERE type = 'Exam_Schedule'")
        LiveData<List<Notices>> findAllExamSchedule();

        @Query("SELECT * FROM Noticestb WHERE type = 'Routes'")
        LiveData<List<Notices>> findAllRoutes();

        @Insert(onConflict = OnConflictStrategy.IGNORE)
        void insertNotices(Notices... notices);

        @Update(onConflict = OnConflictStrategy.REPLACE)
        void updateNotices(Notices... notices);

        /**
         * Clears every notice, whatever its type.
         */
        @Query("DELETE FROM Noticestb")
        void deleteAllNotice();


}
