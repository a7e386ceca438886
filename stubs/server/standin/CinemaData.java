/*
 * Stand-in for the cinema's database behind its SOAP web service: the films, halls, weekly
 * program, prices, app registration and customers of /cinema-data.xml, and the screenings computed
 * from the weekly program. Part of the test-only service stand-in (see CinemaServer).
 */
package standin;

import java.io.InputStream;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** The cinema's data, loaded once per server. */
final class CinemaData {

	record Category(int id, String name, BigDecimal price) {}

	record Reduction(int id, String name, BigDecimal discount, boolean wheelchair) {}

	record Film(int id, String title, String original, String genre, String rating, String ageLimit,
			int length, String nation, String start, int mediaType, int contentType, String image,
			String trailer, String director, String actors, String description) {}

	/** A seat or wheelchair place; row and number as the cinema names them, col its grid column. */
	record Seat(int row, int number, int col, int cat, boolean wheelchair) {
		String key() {
			return row + ":" + number;
		}
	}

	record Hall(String name, int rows, int cols, List<Seat> seats) {
		boolean hasWheelchairPlaces() {
			return seats.stream().anyMatch(Seat::wheelchair);
		}

		Seat seat(int row, int number) {
			return seats.stream().filter(s -> s.row() == row && s.number() == number).findFirst().orElse(null);
		}
	}

	/** One line of the weekly program; its times get the screening slots firstSlot, firstSlot+1, ... */
	record Show(int index, Film film, Hall hall, Set<DayOfWeek> days, List<LocalTime> times,
			int status, String text, double sold, int firstSlot) {}

	/** A screening: PrgID = day (epoch day) * 100 + slot. */
	record Screening(int prgId, Show show, LocalDateTime start) {
		boolean bookableStatus() {
			return show.status() == 0 || show.status() == 4;
		}

		LocalDateTime end() {
			return start.plusMinutes(show.film().length());
		}
	}

	static final class Card {
		final String id;
		final String code;
		final String text;
		final String created;
		final String expires;
		BigDecimal balance;
		final List<History> history = new ArrayList<>();
		Customer owner;

		Card(String id, String code, String text, BigDecimal balance, String created, String expires) {
			this.id = id;
			this.code = code;
			this.text = text;
			this.balance = balance;
			this.created = created;
			this.expires = expires;
		}
	}

	record History(String date, String text, BigDecimal total, int count, int filmId) {}

	static final class Customer {
		final int id;
		final String email;
		final Map<String, String> fields;
		final List<Card> cards = new ArrayList<>();

		Customer(int id, String email, Map<String, String> fields) {
			this.id = id;
			this.email = email;
			this.fields = fields;
		}

		String fullName() {
			return (fields.getOrDefault("FirstName", "") + " " + fields.getOrDefault("Name", "")).trim();
		}
	}

	/** A ticket or reservation a customer holds from the data file. */
	record BookingSeed(Customer customer, int prgId, List<Seat> seats, String pickupCode) {}

	static final String[] DAY_NAMES = {"Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};

	final String center;
	final String appName;
	final String centerPassword;
	final BigDecimal cardDiscount;
	final Map<Integer, Category> categories = new LinkedHashMap<>();
	final Map<Integer, Reduction> reductions = new LinkedHashMap<>();
	final Map<Integer, Film> films = new LinkedHashMap<>();
	final Map<String, Hall> halls = new LinkedHashMap<>();
	final List<Show> program = new ArrayList<>();
	final List<Customer> customers = new ArrayList<>();
	final List<BookingSeed> bookings = new ArrayList<>();

	CinemaData(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		center = root.getAttribute("center");
		Element app = children(root, "app").get(0);
		appName = app.getAttribute("name");
		centerPassword = app.getAttribute("centerPassword");

		for (Element e : children(child(root, "categories"), "category"))
			categories.put(num(e, "id"), new Category(num(e, "id"), e.getAttribute("name"), money(e, "price")));
		Element reds = child(root, "reductions");
		cardDiscount = money(reds, "cardDiscount");
		for (Element e : children(reds, "reduction"))
			reductions.put(num(e, "id"), new Reduction(num(e, "id"), e.getAttribute("name"), money(e, "discount"),
					"true".equals(e.getAttribute("wheelchair"))));
		for (Element e : children(child(root, "films"), "film"))
			films.put(num(e, "id"), new Film(num(e, "id"), e.getAttribute("title"), e.getAttribute("original"),
					e.getAttribute("genre"), e.getAttribute("rating"), e.getAttribute("ageLimit"), num(e, "length"),
					e.getAttribute("nation"), e.getAttribute("start"), num(e, "mediaType"), num(e, "contentType"),
					e.getAttribute("image"), e.getAttribute("trailer"), e.getAttribute("director"),
					e.getAttribute("actors"), e.getTextContent().trim()));
		for (Element e : children(child(root, "halls"), "hall"))
			halls.put(e.getAttribute("name"), hall(e));

		int slot = 0;
		for (Element e : children(child(root, "program"), "show")) {
			Set<DayOfWeek> days = EnumSet.allOf(DayOfWeek.class);
			if (e.hasAttribute("days")) {
				days.clear();
				for (String d : e.getAttribute("days").split(","))
					days.add(DayOfWeek.of(List.of(DAY_NAMES).indexOf(d.trim()) + 1));
			}
			List<LocalTime> times = new ArrayList<>();
			for (String t : e.getAttribute("times").split(","))
				times.add(LocalTime.parse(t.trim()));
			Show show = new Show(program.size() + 1, films.get(num(e, "film")), halls.get(e.getAttribute("hall")), days,
					times, e.hasAttribute("status") ? num(e, "status") : 0, e.getAttribute("text"),
					e.hasAttribute("sold") ? Double.parseDouble(e.getAttribute("sold")) : 0, slot);
			program.add(show);
			slot += times.size();
		}

		for (Element c : children(child(root, "customers"), "customer")) {
			Map<String, String> fields = new LinkedHashMap<>();
			fields.put("EMail", c.getAttribute("email"));
			fields.put("FirstName", c.getAttribute("firstName"));
			fields.put("Name", c.getAttribute("name"));
			Customer customer = new Customer(num(c, "id"), c.getAttribute("email"), fields);
			for (Element k : children(c, "card")) {
				Card card = new Card(k.getAttribute("id"), k.getAttribute("code"), k.getAttribute("text"),
						money(k, "balance"), k.getAttribute("created"), k.getAttribute("expires"));
				card.owner = customer;
				for (Element h : children(k, "history"))
					card.history.add(new History(h.getAttribute("date"), h.getAttribute("text"), money(h, "total"),
							num(h, "count"), h.hasAttribute("film") ? num(h, "film") : 0));
				customer.cards.add(card);
			}
			for (Element b : children(c, "booking")) {
				Show show = program.get(num(b, "show") - 1);
				int prgId = prgId(LocalDate.now().plusDays(num(b, "day")),
						show.firstSlot() + show.times().indexOf(LocalTime.parse(b.getAttribute("time"))));
				List<Seat> seats = new ArrayList<>();
				for (String n : b.getAttribute("seats").split(","))
					seats.add(show.hall().seat(num(b, "row"), Integer.parseInt(n.trim())));
				bookings.add(new BookingSeed(customer, prgId, seats,
						b.hasAttribute("pickupCode") ? b.getAttribute("pickupCode") : null));
			}
			customers.add(customer);
		}
	}

	static int prgId(LocalDate day, int slot) {
		return (int) (day.toEpochDay() * 100 + slot);
	}

	/** The screening with this PrgID, or null when the weekly program has none. */
	Screening screening(int prgId) {
		LocalDate day = LocalDate.ofEpochDay(prgId / 100);
		int slot = prgId % 100;
		for (Show show : program) {
			if (slot >= show.firstSlot() && slot < show.firstSlot() + show.times().size())
				return show.days().contains(day.getDayOfWeek())
						? new Screening(prgId, show, day.atTime(show.times().get(slot - show.firstSlot())))
						: null;
		}
		return null;
	}

	/** The screenings from one day to another (both included), by start time. */
	List<Screening> screenings(LocalDate from, LocalDate to) {
		List<Screening> list = new ArrayList<>();
		for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
			for (Show show : program) {
				if (!show.days().contains(day.getDayOfWeek()))
					continue;
				for (int i = 0; i < show.times().size(); i++)
					list.add(new Screening(prgId(day, show.firstSlot() + i), show, day.atTime(show.times().get(i))));
			}
		}
		list.sort((a, b) -> a.start().compareTo(b.start()) != 0 ? a.start().compareTo(b.start())
				: Integer.compare(a.prgId(), b.prgId()));
		return list;
	}

	/** The price of one seat: its category's price less the reduction and, with a card, the card discount. */
	BigDecimal price(Seat seat, int reductionId, Card card) {
		BigDecimal price = categories.get(seat.cat()).price().subtract(reductions.get(reductionId).discount());
		if (card != null)
			price = price.subtract(cardDiscount);
		return price.max(BigDecimal.ZERO);
	}

	Customer customer(String email) {
		return customers.stream().filter(c -> c.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
	}

	/** The card by its code, or by its id when it belongs to the given customer. */
	Card card(String idOrCode, Customer customer) {
		for (Customer c : customers)
			for (Card card : c.cards)
				if (card.code.equals(idOrCode) || (c == customer && card.id.equals(idOrCode)))
					return card;
		return null;
	}

	private static Hall hall(Element e) {
		List<Seat> seats = new ArrayList<>();
		List<Element> rows = children(e, "row");
		int cols = 0;
		for (int r = 0; r < rows.size(); r++) {
			String layout = rows.get(r).getTextContent().trim();
			int cat = num(rows.get(r), "cat");
			cols = Math.max(cols, layout.length());
			int number = 0;
			for (int col = 0; col < layout.length(); col++) {
				char c = layout.charAt(col);
				if (c == 'S' || c == 'W')
					seats.add(new Seat(r + 1, ++number, col, cat, c == 'W'));
			}
		}
		return new Hall(e.getAttribute("name"), rows.size(), cols, seats);
	}

	private static Element child(Element parent, String name) {
		return children(parent, name).get(0);
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(name))
				list.add((Element) n);
		return list;
	}

	private static int num(Element e, String attribute) {
		return Integer.parseInt(e.getAttribute(attribute).trim());
	}

	private static BigDecimal money(Element e, String attribute) {
		return new BigDecimal(e.getAttribute(attribute).trim());
	}
}
