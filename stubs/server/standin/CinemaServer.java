/*
 * Test stand-in for the cinema's SOAP web service (the ASP.NET "ServiceExt" endpoint
 * serviceext.asmx, namespace http://sitec.at/ServiceExt/) that the app reaches through
 * core/soap/SitecCinemaService. It replaces that outside service in tests and local runs: a local
 * HTTP server on 127.0.0.1 that answers the SOAP 1.1 calls the app makes, computed from
 * /cinema-data.xml and its own in-memory state (BoxOffice). The session is the ASP.NET_SessionId
 * cookie set by Login (and by SetPrgID when a request carries none). Credit-card billing is a
 * stand-in too: it answers unpaid unless a test calls setCreditCardPays(true).
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.BoxOffice.Session;

/** The HTTP and SOAP side of the stand-in: parses calls, runs them on the BoxOffice, writes replies. */
public final class CinemaServer {

	static final String NS = "http://sitec.at/ServiceExt/";
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String PATH = "/serviceext.asmx";
	static final String COOKIE = "ASP.NET_SessionId";

	/** A complex result: element name to value (String, Number, Boolean); null and "" are left out. */
	static final class Rec extends LinkedHashMap<String, Object> {
		Rec with(String name, Object value) {
			put(name, value);
			return this;
		}
	}

	/** A list result: one element named item per entry. */
	record Items(String item, List<Rec> list) {}

	/** Answered as a soap:Fault. */
	static final class Fault extends RuntimeException {
		final String code;

		Fault(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final BoxOffice office;

	private CinemaServer(int port) throws Exception {
		try (InputStream in = CinemaServer.class.getResourceAsStream("/cinema-data.xml")) {
			if (in == null)
				throw new IOException("/cinema-data.xml is not on the class path");
			office = new BoxOffice(new CinemaData(in));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "cinema-standin");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext(PATH, this::handle);
		http.start();
	}

	/** Starts the server on 127.0.0.1 at this port (0 = a free port). */
	public static CinemaServer start(int port) throws Exception {
		return new CinemaServer(port);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** Whether the credit-card billing stand-in confirms payments (default: it does not). */
	public void setCreditCardPays(boolean pays) {
		synchronized (office) {
			office.creditCardPays = pays;
		}
	}

	public static void main(String[] args) throws Exception {
		CinemaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.url());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = "";
		String setCookie = null;
		int status = 200;
		StringBuilder body = new StringBuilder();
		try {
			if (!"POST".equals(exchange.getRequestMethod()))
				throw new Fault("soap:Client", "Nur SOAP-POST-Anfragen werden beantwortet.");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
			Element call = firstChild(child(envelope, "Body"));
			if (call == null)
				throw new Fault("soap:Client", "Der SOAP-Body ist leer.");
			method = call.getLocalName();
			Object result;
			synchronized (office) {
				Session session = null;
				for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
					for (String part : header.split(";"))
						if (session == null && part.trim().startsWith(COOKIE + "="))
							session = office.session(part.trim().substring(COOKIE.length() + 1));
				if (method.equals("Login") || (method.equals("SetPrgID") && session == null)) {
					session = method.equals("Login") ? office.login(text(call, "sEMail"), text(call, "vipID_or_Code"))
							: office.newSession();
					if (session != null)
						setCookie = COOKIE + "=" + session.id + "; path=/; HttpOnly";
				}
				result = dispatch(method, call, session);
			}
			body.append('<').append(method).append("Response xmlns=\"").append(NS).append("\">");
			if (result != null) {
				body.append('<').append(method).append("Result>");
				write(body, result);
				body.append("</").append(method).append("Result>");
			}
			body.append("</").append(method).append("Response>");
		} catch (Exception e) {
			status = 500;
			body.setLength(0);
			body.append("<soap:Fault><faultcode>").append(e instanceof Fault f ? f.code : "soap:Server")
					.append("</faultcode><faultstring>").append(escape(String.valueOf(e.getMessage())))
					.append("</faultstring></soap:Fault>");
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		if (setCookie != null)
			exchange.getResponseHeaders().set("Set-Cookie", setCookie);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object dispatch(String method, Element call, Session s) throws Exception {
		switch (method) {
		case "AppLogin":
			return office.appLogin(text(call, "AppName"), text(call, "CenterPassword"));
		case "Login":
			return s == null ? BoxOffice.LOGIN_REFUSED : "";
		case "GetSchedule":
			return office.schedule(text(call, "FromDate"), text(call, "ToDate"));
		case "GetFilmDetails":
			return office.filmDetails(text(call, "NumberOrKeyword"));
		case "GetVipDetails":
			return office.vipDetails(s, text(call, "GroupFilter"));
		case "GetVipHistory":
			return office.vipHistory(s, text(call, "vipID_or_Code"));
		case "InsertAddr":
			return office.insertAddr(fields(child(call, "item")));
		case "SetPrgID":
			return office.setPrgId(s, number(call, "PrgID"));
		case "AbortSession":
			office.abortSession(s);
			return null;
		case "GetPaymentResult":
			return office.paymentResult(text(call, "PickupCode"));
		case "GetTicketQR":
			return office.ticketQr(text(call, "PickupCode"), number(call, "Scale"));
		case "SetUser":
			return office.setUser(need(s), text(call, "vipID_or_Code"));
		case "SelectSeatsCat":
			return office.selectSeatsCat(need(s), number(call, "Count"), number(call, "Cat"));
		case "SelectSeatsCoords":
			return office.selectSeatsCoords(need(s), number(call, "Count"), number(call, "xClicked"), number(call, "yClicked"),
					number(call, "cxPlan"), number(call, "cyPlan"));
		case "RenderPlan":
			return office.renderPlan(need(s), number(call, "cxPlan"), number(call, "cyPlan"));
		case "GetShowDetails":
			return office.showDetails(need(s));
		case "GetReductionDetails":
			return office.reductionDetails(need(s));
		case "SetReduction":
			return office.setReduction(need(s), text(call, "reductions"));
		case "ReserveSeats":
			return office.reserveSeats(need(s), "true".equals(text(call, "DoIt")), "true".equals(text(call, "PutInBasket")));
		case "DeleteReservation":
			return office.deleteReservation(need(s), number(call, "ResID"));
		case "SelectRes":
			return office.selectRes(need(s), number(call, "ResID"));
		case "ClearBasket":
			office.clearBasket(need(s));
			return null;
		case "ProcessBasket":
			return office.processBasket(need(s), fields(child(call, "info")));
		case "GetUserTickets":
			return office.userTickets(need(s));
		default:
			throw new Fault("soap:Client", "Unbekannte Methode: " + method);
		}
	}

	private static Session need(Session s) {
		if (s == null)
			throw new Fault("soap:Client", "Keine gültige Sitzung.");
		return s;
	}

	// ---- reading the call ----

	private static Element child(Element parent, String localName) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	/** A parameter's text; null when it is missing or xsi:nil. */
	private static String text(Element call, String name) {
		Element e = child(call, name);
		if (e == null || "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")))
			return null;
		return e.getTextContent();
	}

	private static int number(Element call, String name) {
		String value = text(call, name);
		if (value == null)
			throw new Fault("soap:Client", "Parameter fehlt: " + name);
		return (int) Long.parseLong(value.trim());
	}

	/**
	 * The fields of a complex parameter: its simple child elements by name, and the Name/Value
	 * pairs of the items of a Fields list (AddrDetails).
	 */
	private static Map<String, String> fields(Element record) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (Node n = record == null ? null : record.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element e))
				continue;
			if (e.getLocalName().equals("Fields")) {
				for (Node i = e.getFirstChild(); i != null; i = i.getNextSibling())
					if (i instanceof Element item && text(item, "Name") != null)
						fields.put(text(item, "Name"), text(item, "Value"));
			} else if (firstChild(e) == null) {
				fields.put(e.getLocalName(), text(record, e.getLocalName()));
			}
		}
		return fields;
	}

	// ---- writing the reply ----

	private static void write(StringBuilder out, Object value) {
		if (value instanceof Items items) {
			for (Rec rec : items.list()) {
				out.append('<').append(items.item()).append('>');
				write(out, rec);
				out.append("</").append(items.item()).append('>');
			}
		} else if (value instanceof Rec rec) {
			rec.forEach((name, v) -> {
				if (v != null && !"".equals(v)) {
					out.append('<').append(name).append('>');
					write(out, v);
					out.append("</").append(name).append('>');
				}
			});
		} else if (value instanceof BigDecimal d) {
			out.append(d.toPlainString());
		} else {
			out.append(escape(String.valueOf(value)));
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
