package at.bravalia.mobileCinema.core.database;

import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorScheduleDetails;
import at.bravalia.mobileCinema.core.util.DateUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The stored program: one ScheduleDetails row per screening, keyed by its prgID. Screening times
 * are read from prgDateLong, which updateSchedulesInTransaction sets from PrgDate and PrgTime.
 */
public class ScheduleDetailsDao extends BaseDaoImpl<ScheduleDetails, Long> {

    public ScheduleDetailsDao(ConnectionSource connectionSource, Class<ScheduleDetails> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Deletes the screenings of the days before today.
     */
    public void deletePastSchedules() throws SQLException {
        DeleteBuilder<ScheduleDetails, Long> deleteBuilder = deleteBuilder();
        // Compared against midnight today, so today's earlier screenings are kept.
        deleteBuilder.where().lt(ScheduleDetails.COLUMN_PRG_DATE_LONG, new SelectArg(startOfDay(0)));
        deleteBuilder.delete();
    }

    /**
     * Replaces the stored program with the given one in one transaction. PrgDate is a .NET date
     * such as "2015-03-07T00:00:00" and PrgTime the time as hours * 100 + minutes (2015 is 20:15),
     * both local time.
     */
    public void updateSchedulesInTransaction(final VectorScheduleDetails schedules) throws SQLException {
        // Any exception rolls back the whole transaction, so the previously stored program stays
        // complete.
        TransactionManager.callInTransaction(getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Everything is cleared first, so screenings missing from the new list disappear.
                deleteBuilder().delete();
                // Parses only the date part; the trailing "T00:00:00" is ignored. The default time
                // zone is used, so the date is read as local time.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                for (ScheduleDetails schedule : schedules) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateFormat.parse(schedule.prgDate));
                    // E.g. 930 gives 9:30. Calendar is lenient, so 2430 becomes 00:30 of the next
                    // day. Seconds and milliseconds stay 0 from the parsed midnight.
                    calendar.set(Calendar.HOUR_OF_DAY, schedule.prgTime / 100);
                    calendar.set(Calendar.MINUTE, schedule.prgTime % 100);
                    schedule.prgDateLong = calendar.getTimeInMillis();
                    // Rows are keyed by prgID, so for a prgID that occurs twice in the list, the
                    // last one is kept.
                    createOrUpdate(schedule);
                }
                return null;
            }
        });
    }

    public List<ScheduleDetails> getSchedulesGroupedByMovies() throws SQLException {
        return getSchedulesGroupedByMovies(false, false);
    }

    /**
     * One schedule per film, its first screening, ordered by film title. lounge keeps only the
     * screenings in a hall whose name contains "Lounge", fiveD those in a hall whose name contains
     * "5D".
     */
    public List<ScheduleDetails> getSchedulesGroupedByMovies(boolean lounge, boolean fiveD) throws SQLException {
        // Keyed by filmID. Insertion order keeps the title order of the query.
        Map<Long, ScheduleDetails> films = new LinkedHashMap<>();
        for (ScheduleDetails schedule : queryBuilder().orderBy(ScheduleDetails.COLUMN_FILM_TITLE, true)
                .orderBy(ScheduleDetails.COLUMN_PRG_DATE_LONG, true).query()) {
            // A null screen counts as "" and is dropped by either filter. ROOT lowercasing makes
            // "LOUNGE" or "5d" match as well.
            String screen = schedule.prgScreen == null ? "" : schedule.prgScreen.toLowerCase(Locale.ROOT);
            // With both flags set, a screening has to match both.
            if ((lounge && !screen.contains("lounge")) || (fiveD && !screen.contains("5d"))) {
                continue;
            }
            // Rows come by title and then time, so the first row kept for a film is its earliest
            // screening that passed the filters.
            if (!films.containsKey(schedule.filmID)) {
                films.put(schedule.filmID, schedule);
            }
        }
        return new ArrayList<>(films.values());
    }

    /**
     * Today's screenings, sorted by time.
     */
    public List<ScheduleDetails> getTodaysSchedules() throws SQLException {
        // The half-open range from today's midnight to tomorrow's takes each screening of today
        // exactly once.
        return queryBuilder().orderBy(ScheduleDetails.COLUMN_PRG_DATE_LONG, true).where()
                .ge(ScheduleDetails.COLUMN_PRG_DATE_LONG, new SelectArg(startOfDay(0))).and()
                .lt(ScheduleDetails.COLUMN_PRG_DATE_LONG, new SelectArg(startOfDay(1))).query();
    }

    /**
     * The week number ({@link DateUtils#weekNumber}) of the film's first screening; the current
     * week when the film has none.
     */
    public int getFirstWeekOfscheduled(long filmId) throws SQLException {
        ScheduleDetails first = queryBuilder().orderBy(ScheduleDetails.COLUMN_PRG_DATE_LONG, true).where()
                .eq(ScheduleDetails.COLUMN_FILM_ID, new SelectArg(filmId)).queryForFirst();
        // A film with no stored screening falls back to the current time.
        return DateUtils.weekNumber(first != null ? first.prgDateLong : System.currentTimeMillis());
    }

    /**
     * The film's screenings, sorted by time.
     */
    public List<ScheduleDetails> getSchedulesForMovie(long filmId) throws SQLException {
        return queryBuilder().orderBy(ScheduleDetails.COLUMN_PRG_DATE_LONG, true).where()
                .eq(ScheduleDetails.COLUMN_FILM_ID, new SelectArg(filmId)).query();
    }

    public ScheduleDetails getScheduleForPrgId(long prgId) throws SQLException {
        // prgID is the table's id; returns null when no such screening is stored.
        return queryForId(prgId);
    }

    /**
     * The image path of the film as stored with its screenings, or null when none is stored.
     */
    public String getImageUrlForMovie(long filmId) throws SQLException {
        // With no ordering, this is whichever of the film's screenings the query returns first.
        ScheduleDetails schedule = queryBuilder().where()
                .eq(ScheduleDetails.COLUMN_FILM_ID, new SelectArg(filmId)).queryForFirst();
        return schedule == null ? null : schedule.filmImg;
    }

    /**
     * Midnight at the start of today plus the given number of days, in local time.
     */
    private static long startOfDay(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The day is added after the time is zeroed. Calendar keeps the wall time, so the result
        // is midnight even across a summer-time change, e.g. 31 March plus 1 gives 1 April 00:00.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }
}
