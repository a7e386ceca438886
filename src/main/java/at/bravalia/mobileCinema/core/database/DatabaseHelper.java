/*
 * Keeps the app's SQLite database through ORMLite: onCreate makes the program and ticket tables,
 * and onUpgrade drops both and makes them anew. Ticket writes and deletes find their rows through
 * sameTicket, which builds the prg, res and ref id condition for either a query or a delete.
 * deleteFutureTicketsNotIn compares the stored tickets with a server list through key, which joins
 * the same three ids as text.
 */
package at.bravalia.mobileCinema.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.soap.models.VectorShowDetails;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's SQLite database: the program (ScheduleDetails) and the user's tickets and
 * reservations (Ticket). A ticket is identified by its prg_id, res_id and ref_id.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mobileCinema.db";
    /**
     * Raising this number runs onUpgrade on the next open, which empties both tables.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ScheduleDetails.class);
            TableUtils.createTable(connectionSource, Ticket.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is wrapped, and a failure here
            // aborts opening the database.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument ignores errors, so a table that does not exist does not stop the
            // upgrade.
            TableUtils.dropTable(connectionSource, ScheduleDetails.class, true);
            TableUtils.dropTable(connectionSource, Ticket.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // No rows are carried over; both tables start empty with the current schema.
        onCreate(database, connectionSource);
    }

    public ScheduleDetailsDao getScheduleDetailsDao() throws SQLException {
        return getDao(ScheduleDetails.class);
    }

    private Dao<Ticket, Integer> getTicketDao() throws SQLException {
        return getDao(Ticket.class);
    }

    /**
     * Stores the ticket, replacing the stored one with the same prg, res and ref ids.
     */
    public void saveTicket(Ticket ticket) throws SQLException {
        Dao<Ticket, Integer> dao = getTicketDao();
        Ticket stored = sameTicket(dao.queryBuilder().where(), ticket).queryForFirst();
        if (stored != null) {
            // Taking the stored row's id makes createOrUpdate update that row, while a new ticket
            // keeps its id of 0 and is inserted, so saving the same ticket again adds no second
            // row.
            ticket.id = stored.id;
        }
        dao.createOrUpdate(ticket);
    }

    public void deleteTicket(Ticket ticket) throws SQLException {
        DeleteBuilder<Ticket, Integer> deleteBuilder = getTicketDao().deleteBuilder();
        // The conditions are added to the delete builder's own where, so the returned value is not
        // needed.
        sameTicket(deleteBuilder.where(), ticket);
        deleteBuilder.delete();
    }

    /**
     * All stored tickets and reservations, sorted by start time.
     */
    public List<Ticket> getAllTicketsAndReservations() throws SQLException {
        return getTicketDao().queryBuilder().orderBy(ShowDetails.COLUMN_START_TIME, true).query();
    }

    /**
     * Deletes the stored tickets still to come that are not in the server's list.
     */
    public void deleteFutureTicketsNotIn(VectorShowDetails showDetailsList) throws SQLException {
        Set<String> onServer = new HashSet<>();
        for (ShowDetails showDetails : showDetailsList) {
            // For example, prgID 12, resID 3 and no refID give "12/3/null", which matches a stored
            // ticket with the same ids.
            onServer.add(key(showDetails));
        }
        // start times are stored as "yyyy-MM-ddTHH:mm:ss", which sorts as text in time order
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        Dao<Ticket, Integer> dao = getTicketDao();
        List<Ticket> gone = new ArrayList<>();
        // Only tickets starting after now are checked, so past tickets stay even when the server
        // no longer lists them.
        for (Ticket ticket : dao.queryBuilder().where().gt(ShowDetails.COLUMN_START_TIME, new SelectArg(now)).query()) {
            if (!onServer.contains(key(ticket))) {
                gone.add(ticket);
            }
        }
        if (!gone.isEmpty()) {
            dao.delete(gone);
        }
    }

    private static String key(ShowDetails showDetails) {
        return showDetails.prgID + "/" + showDetails.resID + "/" + showDetails.refID;
    }

    private static Where<Ticket, Integer> sameTicket(Where<Ticket, Integer> where, Ticket ticket) throws SQLException {
        where.eq(ShowDetails.COLUMN_PRG_ID, new SelectArg(ticket.prgID)).and()
                .eq(ShowDetails.COLUMN_RES_ID, new SelectArg(ticket.resID)).and();
        // A null refID needs IS NULL, because an equals test against NULL matches no row in SQL.
        return ticket.refID == null ? where.isNull(ShowDetails.COLUMN_REF_ID)
                : where.eq(ShowDetails.COLUMN_REF_ID, new SelectArg(ticket.refID));
    }
}
