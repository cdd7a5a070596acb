package mobi.belvolix.drinkthisin.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import lib.log.Logger;
import mobi.belvolix.drinkthisin.data.model.DrinksType;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionBacValue;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;

/**
 * A database object for the Drink This In app. Contains a few convenience methods for querying the app database for
 * easily usable objects and inserting new objects.
 */
public class DrinkDatabase
    extends SQLiteAssetHelper
{

    public DrinkDatabase(Context context)
    {
        // The application context is used so the helper never holds on to an Activity. The file
        // name and schema version 9 are fixed here.
        super(context.getApplicationContext(), "DrinkThisInTests.sqlite", null, 9);
        setForcedUpgrade(5);
    }

    /**
     * Get the user object associated with the given name from the database, or null if no user with that exact name can be found.
     * @param name Name of the user to find.
     * @return The user, or null if the name is not found.
     */
    public User getUserByName(String name)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The name is escaped and quoted by sqlEscapeString, so quotes in the name cannot break
        // the WHERE clause.
        String where = "username=" + DatabaseUtils.sqlEscapeString(name);
        qb.setTables("users");
        Cursor cursor = qb.query(db, User.COLUMNS, where, null, null, null, null);
        // Only the first matching row is used. If several users share a name, which one comes back
        // depends on the query's row order.
        User result = cursor.moveToFirst() ? new User(cursor) : null;
        cursor.close();
        return result;
    }

    /**
     * Get the user object associated with the given row id from the database, or null if the row id cannot be found.
     * @param rowId Row id.
     * @return The user, or null if the row id is not found.
     */
    public User getUserById(long rowId)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String where = "_id=" + rowId;
        qb.setTables("users");
        Cursor cursor = qb.query(db, User.COLUMNS, where, null, null, null, null);
        User result = cursor.moveToFirst() ? new User(cursor) : null;
        cursor.close();
        return result;
    }

    /**
     * Get a cursor for iterating all the known users in the system.
     * @return A cursor for all known users.
     */
    public Cursor getUsersCursor()
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("users");
        Cursor result = qb.query(db, User.COLUMNS, null, null, null, null, null);
        // The cursor is returned open and positioned. The caller owns it and must close it.
        result.moveToFirst(); //Don't care if the cursor is empty. We still want to use it.
        return result;
    }

    /**
     * Insert the user into the database, with no regards as to whether or not the user already exists. If the user already exists, another
     * row with the same data will be added to the table. The user's row id is ignored.
     * @param user User to insert to the database.
     * @return The rowId of the newly inserted user, or -1 if there was an error.
     */
    public long insertUser(User user)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = user.toContentValues();
        // Removing the row id lets SQLite assign a new one, so the object's existing rowId never
        // reaches the insert.
        values.remove(User.COLUMNS[0]); //Get rid of the row id. We're just inserting, not updating.
        return db.insert("users", null, values);
    }

    /**
     * Deletes the user from the database.
     * @param user User object to delete.
     * @return Number of rows affected.
     */
    public int deleteUser(User user)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Matches only by rowId. A user whose rowId has no row deletes nothing and returns 0.
        String where = "_id=" + user.rowId;
        return db.delete("users", where, null);
    }

    /**
     * Updates the database with details of the user.
     * @param user User object to update.
     * @return Number of rows affected.
     */
    public long updateUser(User user)
    {
        SQLiteDatabase db = getWritableDatabase();
        String where = "_id=" + user.rowId;
        // All columns, including the row id, are written back from the object.
        return db.update("users", user.toContentValues(), where, null);
    }

    /**
     * Get a cursor for iterating all known sessions for the specified user.
     * @return A cursor for iterating all known sessions for the user.
     */
    public Cursor getSessionsCursor(User user)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String where = "user_id=" + user.rowId;
        qb.setTables("sessions");
        Cursor result = qb.query(db, Session.COLUMNS, where, null, null, null, null);
        // The cursor is returned open and unpositioned. The caller must move it and close it.
        return result;
    }

    /**
     * Get a list of all the known sessions for the specified user.
     * @param user The user to find the sessions for.
     * @return A list of all known sessions for the user.
     */
    public List getSessionsForUser(User user)
    {
        List sessions = new ArrayList<Session>();
        // A null user yields an empty list rather than a query.
        if(user == null) return sessions;
        Cursor cursor = getSessionsCursor(user);
        if(cursor.moveToFirst())
            do
                sessions.add(new Session(cursor));
            while(cursor.moveToNext());
        cursor.close();
        return sessions;
    }

    /**
     * Returns all sessions for a given user that have not been logged to Flurry yet.
     * @param user User to get unlogged sessions for.
     * @return A list of {@link Session sessions} for the user that have not been logged to Flurry yet.
     */
    public List getUnloggedSessions(User user)
    {
        List sessions = new ArrayList<Session>();
        if(user == null)
            return sessions;
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Only sessions whose logged_to_flurry flag is 0 are returned.
        String where = "user_id=" + user.rowId + " AND logged_to_flurry=0";
        qb.setTables("sessions");
        Cursor cursor = qb.query(db, Session.COLUMNS, where, null, null, null, null);
        if(cursor.moveToFirst())
            do
                sessions.add(new Session(cursor));
            while(cursor.moveToNext());
        cursor.close();
        return sessions;
    }

    /**
     * Inserts a new session into the database.
     * @param session Session to insert.
     * @return The session's new row id, with errors marked by it being equal to -1.
     */
    public long insertSession(Session session)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = session.toContentValues();
        values.remove(Session.COLUMNS[0]); //Get rid of the row id. We're just inserting, not updating.
        return db.insert("sessions", null, values);
    }

    /**
     * Updates the database with details of the session.
     * @param session Session object to update.
     * @return Number of rows affected.
     */
    public long updateSession(Session session)
    {
        SQLiteDatabase db = getWritableDatabase();
        String where = "_id=" + session.rowId;
        return db.update("sessions", session.toContentValues(), where, null);
    }

    /**
     * Get a cursor over the distinct drinks among the 1000 most recently recorded ones, with their row id,
     * session id and timestamp replaced by 0.
     * @return A cursor for iterating the distinct recent drinks.
     */
    public Cursor getSessionDrinksCursor()
    {
        SQLiteDatabase db = getReadableDatabase();

        StringBuilder distinctColumns = new StringBuilder();
        StringBuilder innerColumns = new StringBuilder();
        for(String column : SessionDrink.COLUMNS)
        {
            // Row id, session id and timestamp are selected as the literal 0, so identical drinks
            // from different sessions compare equal under DISTINCT.
            if(!"_id".equals(column) && !"session_id".equals(column) && !"timestamp".equals(column))
                distinctColumns.append(column).append(",");
            else
                distinctColumns.append(0).append(",");
        }
        // Drops the trailing comma. This assumes SessionDrink.COLUMNS is non-empty; otherwise
        // deleteCharAt(-1) throws.
        distinctColumns.deleteCharAt(distinctColumns.length() - 1);
        // The inner select keeps the real columns, including timestamp, so the inner and outer
        // ORDER BY timestamp can use them.
        for(String column : SessionDrink.COLUMNS)
            innerColumns.append(column).append(",");
        innerColumns.deleteCharAt(innerColumns.length() - 1);
        // The inner query keeps only the 1000 newest rows by timestamp. The outer DISTINCT then
        // runs on the zeroed columns, so two drinks that differ only in row id, session or time
        // collapse into one row.
        String sql = "SELECT DISTINCT " + distinctColumns.toString() + " FROM (SELECT " + innerColumns.toString() + " FROM session_drinks ORDER BY timestamp DESC " +
                " LIMIT 1000) ORDER BY timestamp";
        Cursor result = db.rawQuery(sql, null);
        result.moveToFirst();
        return result;
    }

    /**
     * Get the distinct drinks among the 1000 most recently recorded ones.
     * @return A list of the distinct recent drinks.
     */
    public List getAllSessionDrinks()
    {
        Cursor cursor = getSessionDrinksCursor();
        List drinks = new ArrayList<SessionDrink>();
        if(cursor.moveToFirst())
            do
                drinks.add(new SessionDrink(cursor));
            while(cursor.moveToNext());
        cursor.close();
        return drinks;
    }

    /**
     * Get a cursor for iterating the drinks for a given session, or overall if session is null.
     * @return A cursor for iterating the drinks for the session, ordered by timestamp.
     */
    public Cursor getSessionDrinksCursorFor(Session session)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // A null session removes the filter, so every drink in the table is returned, ordered by
        // timestamp.
        String where = session == null ? null : "session_id=" + session.rowId;
        qb.setTables("session_drinks");
        Cursor result = qb.query(db, SessionDrink.COLUMNS, where, null, null, null, "timestamp");
        // The cursor is moved to the first row before returning. Callers still call moveToFirst
        // themselves, which is harmless.
        result.moveToFirst();
        return result;
    }

    /**
     * Get all recorded drinks for a given session, or all drinks if session is null.
     * @return A list of all recorded drinks for the session.
     */
    public List getSessionDrinksFor(Session session)
    {
        Cursor cursor = getSessionDrinksCursorFor(session);
        List drinks = new ArrayList<SessionDrink>();
        if(cursor.moveToFirst())
            do
                drinks.add(new SessionDrink(cursor));
            while(cursor.moveToNext());
        cursor.close();
        return drinks;
    }

    /**
     * Inserts a new session drink into the database.
     * @param sessionDrink SessionDrink to insert.
     * @return The drink's new row id, with errors marked by it being equal to -1.
     */
    public long insertSessionDrink(SessionDrink sessionDrink)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = sessionDrink.toContentValues();
        values.remove(SessionDrink.COLUMNS[0]); //Get rid of the row id. We're just inserting, not updating.
        return db.insert("session_drinks", null, values);
    }

    /**
     * Updates the database with details of the session drink.
     * @param drink SessionDrink object to update.
     * @return Number of rows affected.
     */
    public long updateSessionDrink(SessionDrink drink)
    {
        SQLiteDatabase db = getWritableDatabase();
        String where = "_id=" + drink.rowId;
        return db.update("session_drinks", drink.toContentValues(), where, null);
    }
    /**
     * Returns the number of session drinks found in a given session list.
     * @param sessions List of {@link Session sessions} to count the {@link SessionDrink drinks} for.
     * @return The number of session drinks found in a given session list.
     */
    public int countSessionDrinks(List sessions)
    {
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder sessionIds = new StringBuilder();
        // Each row id is appended with a trailing comma, which the next step trims. For sessions 4
        // and 7 this gives "4,7".
        for(Iterator iterator = sessions.iterator(); iterator.hasNext(); sessionIds.append(((Session)iterator.next()).rowId).append(","));
        if(sessionIds.length() > 0)
            sessionIds.deleteCharAt(sessionIds.length() - 1);
        // Session ids are joined as "1,2,3" into the IN list. The cast narrows queryNumEntries'
        // long result to int.
        return (int)DatabaseUtils.queryNumEntries(db, "session_drinks", "session_id IN (" + sessionIds.toString() + ")");
    }

    /**
     * Get a cursor to iterate over all the drinks in the database.
     * @return A cursor for iterating over all drinks in the database.
     */
    public Cursor getDrinksTypesCursor()
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("drinks_types");
        // Drink types are returned in their "sort" column order.
        Cursor result = qb.query(db, DrinksType.COLUMNS, null, null, null, null, "sort");
        result.moveToFirst();
        return result;
    }

    /**
     * Get the drink associated with the given row id from the database, or null if not found.
     * @param rowId Row id.
     * @return The drink, or null if the row id is not found.
     */
    public DrinksType getDrinksTypeById(long rowId)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String where = "_id=" + rowId;
        qb.setTables("drinks_types");
        Cursor cursor = qb.query(db, DrinksType.COLUMNS, where, null, null, null, null);
        DrinksType result = cursor.moveToFirst() ? new DrinksType(cursor) : null;
        cursor.close();
        return result;
    }

    /**
     * Gets a list of all the drinks in the database.
     * @return A list of all the drinks in the database.
     */
    public List getAllDrinksTypes()
    {
        Cursor cursor = getDrinksTypesCursor();
        List drinks = new ArrayList<DrinksType>();
        if(cursor.moveToFirst())
            do
                drinks.add(new DrinksType(cursor));
            while(cursor.moveToNext());
        cursor.close();
        return drinks;
    }

    /**
     * Gets a map of all the drinks in the database with their row ids as the keys.
     * @return A map of all the drinks keyed by row id.
     */
    @SuppressLint("UseSparseArrays")
    public Map getDrinksTypesById()
    {
        Cursor cursor = getDrinksTypesCursor();
        // A HashMap is used instead of a SparseArray, with a long row id as the key, as the lint
        // suppression notes.
        Map drinks = new HashMap<Long, DrinksType>();
        if(cursor.moveToFirst())
            do
            {
                DrinksType drink = new DrinksType(cursor);
                // If row ids repeat, a later row replaces an earlier one with the same key.
                drinks.put(drink.rowId, drink);
            } while(cursor.moveToNext());
        cursor.close();
        return drinks;
    }

    /**
     * Get a cursor for iterating all the known BAC values for the user, or all if user is null.
     * @param user The user to iterate values for, or null for all known values.
     * @return A cursor for iterating all the known BAC values for the user.
     */
    public Cursor getBacValuesCursor(User user)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // A null user drops the user filter and returns every user's values.
        String where = user == null ? null : "user_id=" + user.rowId;
        qb.setTables("session_bac_values");
        // Values are ordered by elapsed_time, oldest first.
        Cursor result = qb.query(db, SessionBacValue.COLUMNS, where, null, null, null, "elapsed_time");
        result.moveToFirst();
        return result;
    }

    /**
     * Get a list of all the known bac values for the user, or all if user is null.
     * @param user The user to get values for, or null for all known values.
     * @return A list of all the known BAC values for the user.
     */
    public List getBacValues(User user)
    {
        Cursor cursor = getBacValuesCursor(user);
        List bacValues = new ArrayList<SessionBacValue>();
        if(cursor.moveToFirst())
            do
                bacValues.add(new SessionBacValue(cursor));
            while(cursor.moveToNext());
        cursor.close();
        return bacValues;
    }

    /**
     * Get a cursor for iterating all the known BAC values for the user, at or before a certain time. If user is
     * null then bac values for all users at or before the given time will be returned.
     * @param user The user to iterate values for, or null for all users.
     * @param maxTime Maximum elapsed time stamp of returned items.
     * @return A cursor for iterating all the known BAC values for the user.
     */
    public Cursor getBacValuesCursorUntil(User user, long maxTime)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // With a user, the clause is "user_id=N AND elapsed_time <= T". Without one, only the time
        // bound remains.
        String where = new StringBuilder(user == null ? "" : "user_id=" + user.rowId + " AND ")
            .append("elapsed_time <= ").append(maxTime).toString();
        qb.setTables("session_bac_values");
        Cursor result = qb.query(db, SessionBacValue.COLUMNS, where, null, null, null, "elapsed_time");
        result.moveToFirst();
        return result;
    }

    /**
     * Get a list of all the known BAC values for the user, or for all users if the user is null, at or before a certain time.
     * @param user The user to get values for, or null for all users.
     * @param maxTime Maximum elapsed time stamp of returned items.
     * @return A list of all the known BAC values for the user at or before a certain time.
     */
    public List getBacValuesUntil(User user, long maxTime)
    {
        Cursor cursor = getBacValuesCursorUntil(user, maxTime);
        List bacValues = new ArrayList<SessionBacValue>();
        if(cursor.moveToFirst())
            do
                bacValues.add(new SessionBacValue(cursor));
            while(cursor.moveToNext());
        cursor.close();
        return bacValues;
    }

    /**
     * Inserts the provided session bac values into the database in a single transaction.
     * @param bacValues BacValues to insert.
     */
    public void insertBacValues(List bacValues)
    {
        SQLiteDatabase db = getWritableDatabase();

        // One compiled statement is reused for every row. Only the bindings change per value,
        // which avoids recompiling the SQL on each insert.
        SQLiteStatement statement = db.compileStatement("INSERT INTO session_bac_values ( user_id, elapsed_time, bac ) VALUES ( ?, ?, ? )");
        // Everything runs in one transaction, so either all values are stored or none are. If any
        // insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
        db.beginTransaction();
        try
        {
            for(Iterator iterator = bacValues.iterator(); iterator.hasNext();)
            {
                SessionBacValue bac = (SessionBacValue) iterator.next();

                // Clears the previous row's parameters before binding the next three.
                statement.clearBindings();
                statement.bindLong(1, bac.userId);
                statement.bindLong(2, bac.elapsedTime);
                statement.bindDouble(3, bac.bac);
                statement.executeInsert();
            }

            // Reached only if every insert succeeded. An empty list still commits an empty
            // transaction.
            db.setTransactionSuccessful();
        }
        finally
        {
            // Always ends the transaction and releases the statement, even after an exception, so
            // the database is never left with an open transaction.
            db.endTransaction();
            statement.close();
        }
    }

    /**
     * Deletes all the BAC values for the user.
     * @param user The user to delete values for.
     * @return The number of rows deleted.
     */
    public int deleteBacValues(User user)
    {
        SQLiteDatabase db = getWritableDatabase();
        String where = "user_id=" + user.rowId;
        return db.delete("session_bac_values", where, null);
    }

    /**
     * Gets the last known BAC value for the given time for the user.
     * @param user User object.
     * @param maxTime Maximum time to get the BAC value at. This will be the MAX elapsed_time returned from these values.
     * @return The last known BAC for the user, otherwise -1 if there is no known value.
     */
    public float getBacAt(User user, long maxTime)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] columns = { "bac" };
        String where = "user_id=" + user.rowId + " AND elapsed_time <= " + maxTime;
        String orderBy = "elapsed_time DESC";
        String limit = "1";
        qb.setTables("session_bac_values");
        // Ordering by elapsed_time DESC with limit 1 yields the newest value at or before maxTime,
        // not the highest one.
        Cursor cursor = qb.query(db, columns, where, null, null, null, orderBy, limit);
        // The -1 fallback is the "no known value" signal the documentation describes for callers.
        float result = cursor.moveToFirst() ? cursor.getFloat(0) : -1;
        cursor.close();
        return result;
    }

    /**
     * Fetches the highest recorded BAC value for the provided user at or before the given time.
     * @param user User to get the value for.
     * @param maxTime Maxiumum value for elapsed_time to search for.
     * @return The highest BAC value for the user at or before the given time. If the user
     * has no recorded BAC values then a value of 0 at elapsed time 0 is returned.
     */
    public SessionBacValue getLatestBacValue(User user, long maxTime)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String where = "user_id=" + user.rowId + " AND elapsed_time <= " + maxTime;
        // Sorted by bac DESC, so the first row is the peak BAC up to maxTime, whatever its time.
        String orderBy = "bac DESC";
        qb.setTables("session_bac_values");
        Cursor cursor = qb.query(db, SessionBacValue.COLUMNS, where, null, null, null, orderBy);
        // With no rows, a value of 0 at elapsed time 0 is built for the user, so callers never
        // receive null.
        SessionBacValue bacValue = cursor.moveToFirst() ? new SessionBacValue(cursor) : new SessionBacValue(user.rowId, 0L, 0.0F);
        cursor.close();
        return bacValue;
    }

    /**
     * Fetches the earliest elapsed_time, at or after the given time, at which the specified user's BAC
     * is at or below the given bac.
     * @param user User to get elapsed time value for.
     * @param minTime Minimum value for elapsed_time to search for.
     * @param bac Maximum blood alcohol content to search for.
     * @return The earliest matching elapsed_time, or 0 if there is none.
     */
    public long getEarliestTimeBelowBac(User user, long minTime, float bac)
    {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] columns = { "elapsed_time" };
        // The bac float is concatenated straight into the SQL text. A value of 0.05 becomes "bac
        // <= 0.05".
        String where = "user_id=" + user.rowId + " AND elapsed_time >= " + minTime
            + " AND bac <= " + bac;
        String orderBy = "elapsed_time";
        String limit = "1";
        qb.setTables("session_bac_values");
        Cursor cursor = qb.query(db, columns, where, null, null, null, orderBy, limit);
        // 0 means no match, which callers cannot tell apart from a real match at elapsed time 0.
        long result = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return result;
    }

    /**
     * Used for debug purposes to run a raw query and log its column names and rows.
     * @param sql Full SQL statement to run/log.
     */
    public void logRawQuery(String sql)
    {
        // Logs the SQL text, then the column names, then each row with values separated by commas.
        Logger.log("XXX", sql);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        StringBuilder line = new StringBuilder();
        for(String columnName : cursor.getColumnNames())
            line.append(columnName).append(", ");

        Logger.log("XXX", line.toString());
        if(cursor.moveToFirst())
        {
            int columns = cursor.getColumnCount();
            do
            {
                line = new StringBuilder();
                for(int i = 0; i < columns; i++)
                    line.append(cursor.getString(i)).append(", ");

                Logger.log("XXX", line.toString());
            } while(cursor.moveToNext());
        }
        cursor.close();
    }

}
