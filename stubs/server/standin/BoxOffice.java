/*
 * Stand-in for the cinema web service's own logic: app and customer login, schedule, films,
 * customer cards, registration, and the booking session (screening, seat selection, reductions,
 * reservations, basket, payment, tickets). It answers from CinemaData and its in-memory state.
 * Part of the test-only service stand-in (see CinemaServer).
 */
package standin;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import standin.CinemaData.Card;
import standin.CinemaData.Customer;
import standin.CinemaData.Film;
import standin.CinemaData.Hall;
import standin.CinemaData.History;
import standin.CinemaData.Reduction;
import standin.CinemaData.Screening;
import standin.CinemaData.Seat;
import standin.CinemaServer.Fault;
import standin.CinemaServer.Items;
import standin.CinemaServer.Rec;

/** All state of one server run; every call runs under the server's lock. */
final class BoxOffice {

	/** Reservations close this many minutes before the start; purchase stays open until the start. */
	static final int RESERVATION_CLOSE_MINUTES = 30;
	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final String LOGIN_REFUSED = "E-Mail-Adresse oder Kartennummer ist nicht korrekt.";
	static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final Object SOLD = "sold";

	enum State { BASKET, RESERVED, PAID }

	static final class Session {
		final String id;
		Customer customer;
		Screening screening;
		List<Seat> selection = new ArrayList<>();
		List<Integer> reductions = new ArrayList<>();
		Card priceCard;
		final List<Booking> basket = new ArrayList<>();

		Session(String id) {
			this.id = id;
		}
	}

	static final class Booking {
		final int resId;
		final Screening screening;
		final List<Seat> seats;
		final List<Integer> reductions;
		Customer customer;
		State state;
		/** The card whose price applies: the session's at booking, the paying one once paid by card. */
		Card card;
		String pickupCode;

		Booking(int resId, Screening screening, List<Seat> seats, List<Integer> reductions, Customer customer, State state) {
			this.resId = resId;
			this.screening = screening;
			this.seats = seats;
			this.reductions = reductions;
			this.customer = customer;
			this.state = state;
		}
	}

	/** A payment in progress or done, found by its pickup code. */
	static final class Order {
		final Session session;
		final List<Booking> items;
		boolean paid;
		boolean declined;

		Order(Session session, List<Booking> items) {
			this.session = session;
			this.items = items;
		}
	}

	private final CinemaData data;
	private final Random random = new Random();
	private final Map<String, Session> sessions = new HashMap<>();
	/** Per screening: seat key to its holder (a Session's selection, a Booking, or SOLD). */
	private final Map<Integer, Map<String, Object>> holders = new HashMap<>();
	private final List<Booking> bookings = new ArrayList<>();
	private final Map<String, Order> orders = new HashMap<>();
	private int nextResId = 5001;
	private int nextCustomerId;
	boolean creditCardPays;

	BoxOffice(CinemaData data) {
		this.data = data;
		nextCustomerId = data.customers.stream().mapToInt(c -> c.id).max().orElse(0) + 1;
		for (CinemaData.BookingSeed seed : data.bookings) {
			Booking b = new Booking(nextResId++, data.screening(seed.prgId()), seed.seats(),
					zeros(seed.seats().size()), seed.customer(), seed.pickupCode() != null ? State.PAID : State.RESERVED);
			b.pickupCode = seed.pickupCode();
			bookings.add(b);
			if (b.pickupCode != null)
				orders.put(b.pickupCode, paidOrder(b));
		}
	}

	private static Order paidOrder(Booking b) {
		Order order = new Order(null, List.of(b));
		order.paid = true;
		return order;
	}

	Session session(String id) {
		return id == null ? null : sessions.get(id);
	}

	Session newSession() {
		Session s = new Session(code("abcdefghijklmnopqrstuvwxyz012345", 24));
		sessions.put(s.id, s);
		return s;
	}

	// ---- app, customers, schedule, films, cards ----

	String appLogin(String appName, String centerPassword) {
		return data.appName.equals(appName) && data.centerPassword.equals(centerPassword) ? "OK"
				: "Die App ist nicht registriert.";
	}

	/** The new session on success, null when the e-mail and card code don't match. */
	Session login(String email, String cardCode) {
		Customer c = email == null ? null : data.customer(email);
		if (c == null || cardCode == null || c.cards.stream().noneMatch(k -> k.code.equals(cardCode.trim())))
			return null;
		Session s = newSession();
		s.customer = c;
		return s;
	}

	Items schedule(String from, String to) {
		List<Rec> list = new ArrayList<>();
		for (Screening sc : data.screenings(day(from), day(to))) {
			Film f = sc.show().film();
			list.add(new Rec().with("FilmTitle", f.title()).with("FilmID", f.id()).with("FilmAgelimit", f.ageLimit())
					.with("FilmRating", f.rating()).with("FilmNation", f.nation()).with("FilmGenre", f.genre())
					.with("FilmMediaType", f.mediaType()).with("FilmContentType", f.contentType())
					.with("FilmImg", f.image()).with("FilmLength", f.length()).with("FilmStart", f.start())
					.with("PrgDate", sc.start().toLocalDate() + "T00:00:00")
					.with("PrgTime", sc.start().getHour() * 100 + sc.start().getMinute())
					.with("PrgStatus", sc.show().status()).with("PrgID", sc.prgId())
					.with("PrgScreen", sc.show().hall().name()).with("PrgText", sc.show().text()));
		}
		return new Items("ScheduleDetails", list);
	}

	private static LocalDate day(String text) {
		if (text == null || text.length() < 10)
			throw new Fault("soap:Client", "Ungültiges Datum: " + text);
		return LocalDate.parse(text.substring(0, 10));
	}

	Items filmDetails(String numberOrKeyword) {
		String key = numberOrKeyword == null ? "" : numberOrKeyword.trim();
		List<Rec> list = new ArrayList<>();
		for (Film f : data.films.values()) {
			if (key.matches("\\d+") ? f.id() == Integer.parseInt(key) : f.title().toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)))
				list.add(new Rec().with("ID", f.id()).with("Name", f.title()).with("OriginalName", f.original())
						.with("Trailer", f.trailer()).with("ImageSmall", f.image()).with("ImageLarge", f.image())
						.with("Description", f.description())
						.with("DescriptionShort", f.description().replaceAll("(?s)(.*?[.!?]).*", "$1"))
						.with("InfoDirector", f.director()).with("InfoActors", f.actors()).with("Start", f.start())
						.with("InfoNation", f.nation()).with("Length", f.length()).with("AgeLimit", f.ageLimit())
						.with("FilmGenre", f.genre()).with("MediaType", f.mediaType()).with("ContentType", f.contentType()));
		}
		return new Items("FilmDetails", list);
	}

	Items vipDetails(Session s, String groupFilter) {
		List<Rec> list = new ArrayList<>();
		if (s != null && s.customer != null)
			for (Card k : s.customer.cards)
				if (groupFilter == null || groupFilter.isEmpty() || groupFilter.equals(k.text))
					list.add(new Rec().with("VipID", k.id).with("VipCode", k.code).with("Balance", k.balance)
							.with("Expiration", k.expires).with("CreationDate", k.created).with("Type", 1)
							.with("Text", k.text).with("Group", k.text).with("MaxTickets", 10).with("Locked", false)
							.with("FreeTickets", 0).with("BonusPoints", 0));
		return new Items("VipDetails", list);
	}

	Items vipHistory(Session s, String idOrCode) {
		Card k = idOrCode == null ? null : data.card(idOrCode.trim(), s == null ? null : s.customer);
		if (k == null)
			throw new Fault("soap:Client", "Unbekannte Kundenkarte.");
		List<History> history = new ArrayList<>(k.history);
		history.sort(Comparator.comparing(History::date).reversed());
		List<Rec> list = new ArrayList<>();
		for (History h : history)
			list.add(new Rec().with("VipID", k.id).with("VipCode", k.code).with("Date1", h.date()).with("Text", h.text())
					.with("Total", h.total()).with("Count", h.count()).with("FilmID", h.filmId()).with("CenterID", 1)
					.with("BonusPoints", 0));
		return new Items("VipHistory", list);
	}

	String insertAddr(Map<String, String> fields) {
		String email = fields.get("EMail");
		if (email == null || email.isBlank())
			return "Bitte geben Sie eine E-Mail-Adresse an.";
		if (data.customer(email) != null)
			return "Diese E-Mail-Adresse ist bereits registriert.";
		data.customers.add(new Customer(nextCustomerId++, email.trim(), new LinkedHashMap<>(fields)));
		return "";
	}

	// ---- screening and seats ----

	/** "OK" while reservation and purchase are open, "BUY" when only purchase is, the reason otherwise. */
	String bookingState(Screening sc) {
		LocalDateTime now = LocalDateTime.now();
		if (!sc.bookableStatus())
			return "Diese Vorstellung ist nicht buchbar.";
		if (!now.isBefore(sc.start()))
			return "Die Vorstellung hat bereits begonnen.";
		return now.isBefore(sc.start().minusMinutes(RESERVATION_CLOSE_MINUTES)) ? "OK" : "BUY";
	}

	String setPrgId(Session s, int prgId) {
		Screening sc = data.screening(prgId);
		if (sc == null)
			return "Diese Vorstellung gibt es nicht.";
		String state = bookingState(sc);
		if ((state.equals("OK") || state.equals("BUY")) && (s.screening == null || s.screening.prgId() != prgId)) {
			select(s, new ArrayList<>());
			s.screening = sc;
		}
		return state;
	}

	String setUser(Session s, String idOrCode) {
		if ("-1".equals(idOrCode)) {
			s.priceCard = null;
			return "";
		}
		s.priceCard = idOrCode == null ? null : data.card(idOrCode.trim(), s.customer);
		return s.priceCard == null ? "Unbekannte Kundenkarte." : "";
	}

	/** The best free adjacent seats of a category: rows near 60 % of its depth, runs near the middle. */
	String selectSeatsCat(Session s, int count, int cat) {
		if (s.screening == null)
			return "Keine Vorstellung gewählt.";
		Hall hall = s.screening.show().hall();
		List<Seat> ofCat = hall.seats().stream().filter(x -> x.cat() == cat && !x.wheelchair()).toList();
		if (count < 1 || ofCat.isEmpty())
			return "In dieser Kategorie gibt es keine Plätze.";
		int first = ofCat.stream().mapToInt(Seat::row).min().getAsInt();
		int last = ofCat.stream().mapToInt(Seat::row).max().getAsInt();
		double idealRow = first + 0.6 * (last - first);
		double middle = (hall.cols() - 1) / 2.0;
		List<Seat> best = null;
		double bestScore = Double.MAX_VALUE;
		for (int row = first; row <= last; row++) {
			final int r = row;
			List<Seat> seats = ofCat.stream().filter(x -> x.row() == r).sorted(Comparator.comparingInt(Seat::col)).toList();
			for (int i = 0; i + count <= seats.size(); i++) {
				List<Seat> run = seats.subList(i, i + count);
				if (!adjacent(run) || !run.stream().allMatch(x -> free(s, x)))
					continue;
				double score = Math.abs(row - idealRow) * 10 + Math.abs((run.get(0).col() + run.get(count - 1).col()) / 2.0 - middle);
				if (score < bestScore) {
					bestScore = score;
					best = run;
				}
			}
		}
		if (best == null)
			return "Es sind nicht genügend nebeneinander liegende Plätze frei.";
		select(s, new ArrayList<>(best));
		return "OK";
	}

	/** The count seats from the seat drawn at (x, y) of a cx x cy plan rightwards, moved left where needed. */
	String selectSeatsCoords(Session s, int count, int x, int y, int cx, int cy) {
		if (s.screening == null)
			return "Keine Vorstellung gewählt.";
		Hall hall = s.screening.show().hall();
		Seat tapped = new SeatPlan(hall, cx, cy).seatAt(x, y);
		if (tapped == null || tapped.wheelchair())
			return "An dieser Stelle ist kein Sitzplatz.";
		if (!free(s, tapped))
			return "Dieser Platz ist bereits vergeben.";
		List<Seat> row = hall.seats().stream().filter(z -> z.row() == tapped.row() && !z.wheelchair())
				.sorted(Comparator.comparingInt(Seat::col)).toList();
		int t = row.indexOf(tapped);
		for (int start = t; start > t - count && start >= 0; start--) {
			if (start + count > row.size())
				continue;
			List<Seat> run = row.subList(start, start + count);
			if (adjacent(run) && run.stream().allMatch(z -> free(s, z))) {
				select(s, new ArrayList<>(run));
				return "OK";
			}
		}
		return "Ab diesem Platz sind nicht genügend Plätze frei.";
	}

	private static boolean adjacent(List<Seat> run) {
		for (int i = 1; i < run.size(); i++)
			if (run.get(i).col() != run.get(i - 1).col() + 1)
				return false;
		return true;
	}

	/** A reduction id per selected seat; wheelchair reductions move those seats to free wheelchair places. */
	String setReduction(Session s, String list) {
		if (s.screening == null || s.selection.isEmpty())
			return "Keine Plätze ausgewählt.";
		List<Integer> ids = new ArrayList<>();
		for (String id : list == null || list.isBlank() ? new String[0] : list.split(",")) {
			Reduction r = data.reductions.get(Integer.parseInt(id.trim()));
			if (r == null)
				return "Unbekannte Ermäßigung: " + id.trim();
			ids.add(r.id());
		}
		if (ids.size() != s.selection.size())
			return "Die Zahl der Ermäßigungen passt nicht zur Zahl der Plätze.";
		List<Integer> seatIds = ids.stream().filter(i -> !data.reductions.get(i).wheelchair()).toList();
		List<Integer> placeIds = ids.stream().filter(i -> data.reductions.get(i).wheelchair()).toList();
		List<Seat> seats = s.selection.stream().filter(z -> !z.wheelchair()).toList();
		if (seats.size() < seatIds.size())
			return "Bitte wählen Sie zuerst Ihre Plätze.";
		List<Seat> kept = new ArrayList<>(seats.subList(0, seatIds.size()));
		List<Seat> places = new ArrayList<>(s.selection.stream().filter(Seat::wheelchair).limit(placeIds.size()).toList());
		Seat near = kept.isEmpty() ? s.selection.get(0) : kept.get(0);
		List<Seat> candidates = s.screening.show().hall().seats().stream()
				.filter(z -> z.wheelchair() && !places.contains(z) && free(s, z))
				.sorted(Comparator.comparingInt(z -> Math.abs(z.row() - near.row()) * 100 + Math.abs(z.col() - near.col())))
				.toList();
		for (Seat z : candidates)
			if (places.size() < placeIds.size())
				places.add(z);
		if (places.size() < placeIds.size())
			return "Es sind nicht genügend Rollstuhlplätze frei.";
		kept.addAll(places);
		select(s, kept);
		s.reductions = new ArrayList<>(seatIds);
		s.reductions.addAll(placeIds);
		return "OK";
	}

	Items reductionDetails(Session s) {
		Screening sc = screening(s);
		List<Rec> list = new ArrayList<>();
		for (Reduction r : data.reductions.values())
			if (r.id() != 0 && (!r.wheelchair() || sc.show().hall().hasWheelchairPlaces()))
				list.add(new Rec().with("ID", r.id()).with("Name", r.name()));
		return new Items("ReductionDetails", list);
	}

	String renderPlan(Session s, int cx, int cy) throws Exception {
		Screening sc = screening(s);
		Map<String, Object> held = holders(sc);
		return new SeatPlan(sc.show().hall(), cx, cy).render(seat -> held.get(seat.key()) == s ? SeatPlan.State.SELECTED
				: held.containsKey(seat.key()) ? SeatPlan.State.TAKEN : SeatPlan.State.FREE);
	}

	/** The selection; with none, the last basket item (e.g. a reservation to pay), priced for the session. */
	Rec showDetails(Session s) {
		Screening sc = screening(s);
		Rec rec;
		if (s.selection.isEmpty() && !s.basket.isEmpty()) {
			Booking b = s.basket.get(s.basket.size() - 1);
			rec = details("B", b.screening, b.seats, b.reductions, s.priceCard, s.customer).with("ResID", b.resId);
		} else {
			rec = details("S", sc, s.selection, s.reductions, s.priceCard, s.customer);
		}
		if (s.priceCard != null)
			rec.with("Balance", s.priceCard.balance).with("VipID", Integer.parseInt(s.priceCard.id));
		return rec;
	}

	private Screening screening(Session s) {
		if (s.screening == null)
			throw new Fault("soap:Client", "Keine Vorstellung gewählt.");
		return s.screening;
	}

	// ---- reservations, basket, payment, tickets ----

	/**
	 * DoIt false only checks the selection. DoIt with PutInBasket puts the selection (if any) into
	 * the basket for payment; DoIt alone reserves it for the logged-in customer.
	 */
	Rec reserveSeats(Session s, boolean doIt, boolean putInBasket) {
		if (!doIt || !putInBasket) {
			String refusal = s.screening == null || s.selection.isEmpty() ? "Bitte wählen Sie zuerst Ihre Plätze."
					: !"OK".equals(bookingState(s.screening)) ? "Diese Vorstellung kann nicht mehr reserviert werden."
					: s.customer == null ? "Für eine Reservierung melden Sie sich bitte an." : null;
			if (refusal != null)
				return new Rec().with("Message", refusal);
			if (!doIt)
				return details("S", s.screening, s.selection, s.reductions, s.priceCard, s.customer);
			Booking b = book(s, State.RESERVED);
			bookings.add(b);
			return booking(b);
		}
		if (!s.selection.isEmpty()) {
			String state = bookingState(s.screening);
			if (!state.equals("OK") && !state.equals("BUY"))
				return new Rec().with("Message", state);
			s.basket.add(book(s, State.BASKET));
		}
		if (s.basket.isEmpty())
			return new Rec().with("Message", "Der Warenkorb ist leer.");
		for (Booking b : s.basket)
			b.card = s.priceCard;
		return booking(s.basket.get(s.basket.size() - 1));
	}

	/** Turns the session's selection into a booking that holds its seats. */
	private Booking book(Session s, State state) {
		Booking b = new Booking(nextResId++, s.screening, s.selection, s.reductions, s.customer, state);
		b.card = s.priceCard;
		Map<String, Object> held = holders(s.screening);
		for (Seat seat : b.seats)
			held.put(seat.key(), b);
		s.selection = new ArrayList<>();
		s.reductions = new ArrayList<>();
		return b;
	}

	String deleteReservation(Session s, int resId) {
		Booking b = reservation(s, resId);
		if (b == null)
			return "Die Reservierung wurde nicht gefunden.";
		release(b);
		bookings.remove(b);
		for (Session other : sessions.values())
			other.basket.remove(b);
		return "";
	}

	String selectRes(Session s, int resId) {
		Booking b = reservation(s, resId);
		if (b == null)
			return "Die Reservierung wurde nicht gefunden.";
		String state = bookingState(b.screening);
		if (!state.equals("OK") && !state.equals("BUY"))
			return state;
		if (s.screening == null || s.screening.prgId() != b.screening.prgId()) {
			select(s, new ArrayList<>());
			s.screening = b.screening;
		}
		if (!s.basket.contains(b))
			s.basket.add(b);
		return "OK";
	}

	private Booking reservation(Session s, int resId) {
		return bookings.stream().filter(b -> b.resId == resId && b.state == State.RESERVED && s.customer != null
				&& b.customer == s.customer).findFirst().orElse(null);
	}

	void clearBasket(Session s) {
		for (Booking b : s.basket)
			if (b.state == State.BASKET)
				release(b);
		s.basket.clear();
	}

	void abortSession(Session s) {
		if (s == null)
			return;
		clearBasket(s);
		select(s, new ArrayList<>());
		sessions.remove(s.id);
	}

	/**
	 * Pays the basket. PaymentType "VIP" pays from the customer card named by PaymentCode (its code
	 * or id): "OK" and a pickup code, or the refusal when the balance is short. Any other payment
	 * goes to the credit-card billing stand-in: "W" and a pickup code for GetPaymentResult.
	 */
	Rec processBasket(Session s, Map<String, String> info) {
		if (s.basket.isEmpty())
			return new Rec().with("Action", "ERR").with("Text", "Der Warenkorb ist leer.");
		String code = code(CODE_LETTERS, 8);
		Order order = new Order(s, new ArrayList<>(s.basket));
		if ("VIP".equalsIgnoreCase(info.get("PaymentType"))) {
			String cardCode = info.get("PaymentCode");
			Card card = cardCode == null ? null : data.card(cardCode.trim(), s.customer);
			if (card == null)
				return new Rec().with("Action", "ERR").with("Text", "Unbekannte Kundenkarte.");
			BigDecimal sum = BigDecimal.ZERO;
			for (Booking b : order.items)
				sum = sum.add(total(b.seats, b.reductions, card));
			if (card.balance.compareTo(sum) < 0)
				return new Rec().with("Action", "ERR").with("Text", "Das Guthaben der Karte reicht nicht aus (Guthaben "
						+ euro(card.balance) + ", zu zahlen " + euro(sum) + ").");
			card.balance = card.balance.subtract(sum);
			for (Booking b : order.items) {
				b.card = card;
				card.history.add(new History(LocalDateTime.now().format(DATE_TIME), b.screening.show().film().title(),
						total(b.seats, b.reductions, card).negate(), b.seats.size(), b.screening.show().film().id()));
				if (b.customer == null)
					b.customer = s.customer != null ? s.customer : card.owner;
			}
			pay(order, code);
			orders.put(code, order);
			return new Rec().with("Action", "OK").with("Text", "Bezahlt mit Karte " + card.id + ".").with("PickupCode", code);
		}
		for (Booking b : order.items)
			b.card = s.priceCard;
		orders.put(code, order);
		return new Rec().with("Action", "W").with("Text", "Die Zahlung wird geprüft.").with("PickupCode", code);
	}

	private void pay(Order order, String code) {
		for (Booking b : order.items) {
			b.state = State.PAID;
			b.pickupCode = code;
			if (!bookings.contains(b))
				bookings.add(b);
			order.session.basket.remove(b);
		}
		order.paid = true;
	}

	/** "OK" once the order is paid; a credit-card order is paid only when the billing stand-in says so. */
	String paymentResult(String pickupCode) {
		Order order = pickupCode == null ? null : orders.get(pickupCode.trim());
		if (order == null)
			return "Unbekannter Abholcode.";
		if (!order.paid && !order.declined) {
			if (creditCardPays)
				pay(order, pickupCode.trim());
			else
				order.declined = true;
		}
		return order.paid ? "OK" : "Die Kreditkartenzahlung wurde nicht bestätigt.";
	}

	Items userTickets(Session s) {
		if (s.customer == null)
			throw new Fault("soap:Client", "Nicht angemeldet.");
		List<Rec> list = new ArrayList<>();
		bookings.stream().filter(b -> b.customer == s.customer && b.state != State.BASKET)
				.sorted(Comparator.comparing((Booking b) -> b.screening.start()))
				.forEach(b -> list.add(booking(b)));
		return new Items("ShowDetails", list);
	}

	String ticketQr(String pickupCode, int scale) throws Exception {
		Order order = pickupCode == null ? null : orders.get(pickupCode.trim());
		if (order == null || !order.paid)
			throw new Fault("soap:Client", "Unbekannter Abholcode.");
		BitMatrix matrix = new QRCodeWriter().encode(pickupCode.trim(), BarcodeFormat.QR_CODE, 0, 0);
		int m = Math.max(1, scale);
		BufferedImage image = new BufferedImage(matrix.getWidth() * m, matrix.getHeight() * m, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, matrix.get(x / m, y / m) ? 0x000000 : 0xFFFFFF);
		return SeatPlan.png(image);
	}

	// ---- helpers ----

	private Rec booking(Booking b) {
		Rec rec = details(b.state == State.PAID ? "T" : b.state == State.RESERVED ? "R" : "B", b.screening, b.seats,
				b.reductions, b.card, b.customer);
		return rec.with("ResID", b.resId)
				.with("ResType", b.state == State.PAID ? 2 : b.state == State.RESERVED ? 1 : 0)
				.with("ResLimit", b.state == State.RESERVED ? RESERVATION_CLOSE_MINUTES : 0)
				.with("RefID", b.pickupCode);
	}

	private Rec details(String type, Screening sc, List<Seat> seats, List<Integer> reductions, Card card, Customer c) {
		List<String> rows = seats.stream().map(z -> String.valueOf(z.row())).distinct().toList();
		Map<String, Integer> groups = new LinkedHashMap<>();
		for (int i = 0; i < seats.size(); i++) {
			Seat z = seats.get(i);
			groups.merge(data.categories.get(z.cat()).name() + " " + data.reductions.get(reductions.get(i)).name()
					+ " à " + euro(data.price(z, reductions.get(i), card)), 1, Integer::sum);
		}
		List<String> text = new ArrayList<>();
		groups.forEach((k, n) -> text.add(n + " x " + k));
		Rec rec = new Rec().with("Type", type).with("PrgID", sc.prgId()).with("FilmName", sc.show().film().title())
				.with("FilmID", sc.show().film().id()).with("StartTime", sc.start().format(DATE_TIME))
				.with("EndTime", sc.end().format(DATE_TIME)).with("Screen", sc.show().hall().name())
				.with("CenterName", data.center).with("Rows", String.join(",", rows))
				.with("Seats", String.join(",", seats.stream().map(z -> String.valueOf(z.number())).toList()))
				.with("SeatCount", seats.size()).with("Reductions", String.join(", ", text))
				.with("ReductionIDs", String.join(",", reductions.stream().map(String::valueOf).toList()))
				.with("Total", total(seats, reductions, card)).with("Balance", BigDecimal.ZERO).with("ResID", 0)
				.with("ResType", 0).with("ResVipID", 0).with("ResLimit", 0).with("Printed", false)
				.with("CustID", c == null ? 0 : c.id).with("VipID", 0);
		if (c != null)
			rec.with("CustName", c.fullName()).with("CustEMail", c.email);
		return rec;
	}

	private BigDecimal total(List<Seat> seats, List<Integer> reductions, Card card) {
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < seats.size(); i++)
			sum = sum.add(data.price(seats.get(i), reductions.get(i), card));
		return sum;
	}

	private static String euro(BigDecimal amount) {
		return String.format(Locale.GERMANY, "%.2f €", amount);
	}

	private Map<String, Object> holders(Screening sc) {
		return holders.computeIfAbsent(sc.prgId(), id -> {
			Map<String, Object> held = new HashMap<>();
			Random sold = new Random(id);
			for (Seat seat : sc.show().hall().seats())
				if (sold.nextDouble() < sc.show().sold() && !seat.wheelchair())
					held.put(seat.key(), SOLD);
			for (Booking b : bookings)
				if (b.screening.prgId() == id)
					b.seats.forEach(seat -> held.put(seat.key(), b));
			return held;
		});
	}

	private boolean free(Session s, Seat seat) {
		Object holder = holders(s.screening).get(seat.key());
		return holder == null || holder == s;
	}

	/** Replaces the session's selection, holding the new seats for it. */
	private void select(Session s, List<Seat> seats) {
		if (s.screening != null) {
			Map<String, Object> held = holders(s.screening);
			held.values().removeIf(holder -> holder == s);
			for (Seat seat : seats)
				held.put(seat.key(), s);
		}
		s.selection = seats;
		s.reductions = zeros(seats.size());
	}

	private void release(Booking b) {
		holders(b.screening).values().removeIf(holder -> holder == b);
	}

	private static List<Integer> zeros(int n) {
		List<Integer> list = new ArrayList<>();
		for (int i = 0; i < n; i++)
			list.add(0);
		return list;
	}

	private String code(String letters, int length) {
		StringBuilder sb = new StringBuilder();
		do {
			sb.setLength(0);
			for (int i = 0; i < length; i++)
				sb.append(letters.charAt(random.nextInt(letters.length())));
		} while (orders.containsKey(sb.toString()) || sessions.containsKey(sb.toString()));
		return sb.toString();
	}
}
