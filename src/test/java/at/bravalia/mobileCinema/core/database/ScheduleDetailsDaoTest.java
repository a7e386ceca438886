/*
 * Runs the schedule DAO and the helper's ticket methods on Robolectric's application, using the
 * helper that LugnerKinoApplication creates. Small builders create ScheduleDetails and Ticket
 * rows, store a program through updateSchedulesInTransaction and reduce results to id or seat
 * lists for comparison. The tests check several rules: a new program replaces the old one, shows
 * are grouped per film and split by screen, and times become epoch millis and week numbers. They
 * also check which shows count as today or past, and how saved tickets are updated and later
 * dropped.
 */
package at.bravalia.mobileCinema.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.soap.models.VectorScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorShowDetails;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;

/** The rules of the stored program and tickets, on the app's own database helper. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailsDaoTest {

    private DatabaseHelper helper;
    private ScheduleDetailsDao dao;
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        helper = ((LugnerKinoApplication) RuntimeEnvironment.getApplication()).getDataBaseHelper();
        dao = helper.getScheduleDetailsDao();
    }

    private static ScheduleDetails show(long prgId, long filmId, String title, String screen, LocalDate day, int time) {
        ScheduleDetails s = new ScheduleDetails();
        s.prgID = prgId;
        s.filmID = filmId;
        s.filmTitle = title;
        s.prgScreen = screen;
        // prgDate carries only the day at midnight; the time comes separately in prgTime as hhmm,
        // e.g. 2015 for 20:15, as the date test checks against prgDateLong.
        s.prgDate = day + "T00:00:00";
        s.prgTime = time;
        return s;
    }

    private void store(ScheduleDetails... shows) throws Exception {
        VectorScheduleDetails program = new VectorScheduleDetails(null);
        for (ScheduleDetails s : shows) {
            program.add(s);
        }
        dao.updateSchedulesInTransaction(program);
    }

    private static List<Long> prgIds(List<ScheduleDetails> list) {
        List<Long> ids = new ArrayList<>();
        for (ScheduleDetails s : list) {
            ids.add(s.prgID);
        }
        return ids;
    }

    private static long millis(LocalDate day, int hour, int minute) {
        return day.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void groupsOneFirstScreeningPerFilmAndSplitsLoungeAnd5D() throws Exception {
        LocalDate d1 = today.plusDays(1);
        LocalDate d2 = today.plusDays(2);
        store(show(99, 9, "Alt", "Kino 9", d1, 1000));
        // a new program replaces the stored one
        store(show(1, 2, "Beta", "Kino 14 Lounge", d1, 2000),
                show(2, 2, "Beta", "Kino 9", d1, 1800),
                show(3, 1, "Alpha", "5D Kino", d2, 1000),
                show(4, 1, "Alpha", "Kino 10", d1, 1000),
                show(5, 3, "Gamma", "Kino 13", d2, 2115));

        // One entry per film, its earliest show, ordered by day and time: Alpha's 4 (day 1, 1000),
        // Beta's 2 (day 1, 1800), then Gamma's 5 (day 2). The lounge filter yields only 1 and the
        // 5D filter only 3.
        assertEquals(List.of(4L, 2L, 5L), prgIds(dao.getSchedulesGroupedByMovies()));
        assertEquals(List.of(1L), prgIds(dao.getSchedulesGroupedByMovies(true, false)));
        assertEquals(List.of(3L), prgIds(dao.getSchedulesGroupedByMovies(false, true)));
        // Show 99 came from the first store and is gone after the second.
        assertNull(dao.getScheduleForPrgId(99));
    }

    @Test
    public void datesOfTheStoredProgram() throws Exception {
        // The first Sunday strictly after today, so show 7 always lies ahead, with show 6 on the
        // Monday after it.
        LocalDate sunday = today.plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        // Shows 1 and 5 lie just outside today on either side, while 2 and 4 fall on today's first
        // and last minute.
        store(show(1, 1, "A", "Kino 9", today.minusDays(1), 2359),
                show(2, 1, "A", "Kino 9", today, 0),
                show(3, 1, "A", "Kino 9", today, 2015),
                show(4, 1, "A", "Kino 9", today, 2359),
                show(5, 1, "A", "Kino 9", today.plusDays(1), 0),
                show(6, 2, "B", "Kino 10", sunday.plusDays(1), 1000),
                show(7, 2, "B", "Kino 10", sunday, 2230));

        assertEquals(millis(today, 20, 15), dao.getScheduleForPrgId(3).prgDateLong);
        assertEquals(millis(sunday, 22, 30), dao.getScheduleForPrgId(7).prgDateLong);
        // Today runs from 00:00 to 23:59 inclusive, so it holds 2, 3 and 4 but neither yesterday's
        // 1 nor tomorrow's 5.
        assertEquals(List.of(2L, 3L, 4L), prgIds(dao.getTodaysSchedules()));

        // Monday-first weeks: a Sunday belongs to the week of the Monday before it, also when it is
        // in the next year (film 42 has no showings, so it gets the current week)
        int thisWeek = dao.getFirstWeekOfscheduled(42);
        // Show 7 on that Sunday is film 2's first. If today is a Sunday, the current week ends
        // today, so that next Sunday falls one week later.
        assertEquals(today.getDayOfWeek() == DayOfWeek.SUNDAY ? thisWeek + 1 : thisWeek, dao.getFirstWeekOfscheduled(2));

        dao.deletePastSchedules();
        // Only the show before today is deleted; today's shows stay, even 2 at 00:00.
        assertNull(dao.getScheduleForPrgId(1));
        assertEquals(List.of(2L, 3L, 4L, 5L), prgIds(dao.getSchedulesForMovie(1)));
    }

    private static Ticket ticket(int prgId, int resId, String refId, LocalDateTime start, String seats) {
        Ticket t = new Ticket();
        t.prgID = prgId;
        t.resID = resId;
        t.refID = refId;
        t.startTime = start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        t.seats = seats;
        return t;
    }

    private List<String> storedSeats() throws Exception {
        List<String> seats = new ArrayList<>();
        for (Ticket t : helper.getAllTicketsAndReservations()) {
            seats.add(t.seats);
        }
        return seats;
    }

    @Test
    public void ticketsAreUpdatedInPlaceAndDroppedWhenTheServerNoLongerListsThem() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        helper.saveTicket(ticket(10, 1, "AAAA", now.minusDays(3), "past"));
        helper.saveTicket(ticket(20, 2, "BBBB", now.plusDays(2), "bought"));
        helper.saveTicket(ticket(30, 3, null, now.plusDays(3), "reserved"));
        helper.saveTicket(ticket(40, 4, "DDDD", now.plusDays(4), "gone"));
        // the same prg, res and ref ids update the stored ticket, with and without a ref id
        helper.saveTicket(ticket(20, 2, "BBBB", now.plusDays(2), "bought 2"));
        // Still four rows afterwards: the repeated saves replaced the seats of tickets 20 and 30
        // instead of adding rows.
        helper.saveTicket(ticket(30, 3, null, now.plusDays(3), "reserved 2"));
        assertEquals(List.of("past", "bought 2", "reserved 2", "gone"), storedSeats());

        VectorShowDetails onServer = new VectorShowDetails(null);
        onServer.add(ticket(20, 2, "BBBB", now.plusDays(2), null));
        onServer.add(ticket(30, 3, null, now.plusDays(3), null));
        // Same prg and ref id as the stored 40 but res id 5, so it does not match the stored
        // ticket.
        ShowDetails otherRes = ticket(40, 5, "DDDD", now.plusDays(4), null);
        onServer.add(otherRes);
        helper.deleteFutureTicketsNotIn(onServer);
        // The past ticket stays although the server list omits it; only future tickets are
        // compared, so 40 is dropped.
        assertEquals(List.of("past", "bought 2", "reserved 2"), storedSeats());
    }
}
