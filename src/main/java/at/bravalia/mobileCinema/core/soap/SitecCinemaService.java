/*
 * Wraps a cinema SOAP web service for an Android app. Most operations have a blocking method and
 * Async overloads: the blocking method builds a ksoap2 request object, posts it to url within
 * timeOut, and turns the first property of the reply body into a string, a boolean or a model
 * object; the Async overloads run that method on an AsyncTask. Results go to the optional
 * callback: requestStarted and requestFinished fire on the main thread, but requestFailed is
 * called from inside the blocking method, so under an Async call it runs on the worker thread.
 * Login and SetPrgID store the server's Set-Cookie value in cookie, and most other calls send it
 * back through addCookieHeader, which ties a sequence of calls to one server session. As a rule,
 * string calls return null on a fault or exception and "" on an empty body, object calls return
 * null, and boolean calls return false.
 */
package at.bravalia.mobileCinema.core.soap;

import android.os.AsyncTask;
import at.bravalia.mobileCinema.core.soap.models.AddrDetails;
import at.bravalia.mobileCinema.core.soap.models.PaymentInformation;
import at.bravalia.mobileCinema.core.soap.models.ProcessBasketResult;
import at.bravalia.mobileCinema.core.soap.models.SeatDetails;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.UserInformation;
import at.bravalia.mobileCinema.core.soap.models.VectorAddrDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorArticleDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorDateTime;
import at.bravalia.mobileCinema.core.soap.models.VectorFilmDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorReductionDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorSeatDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorShowDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorVipDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorVipHistory;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Proxy for the cinema SOAP service, with synchronous calls and AsyncTask based variants.
 */
public class SitecCinemaService {
	/**
	 * Used as the namespace of every request built from it and as the prefix of its SOAPAction, so
	 * the action for GetSeats is BASE_URL + "GetSeats". Many methods below spell the same text out
	 * as a literal instead of reading this constant, so a change of namespace has to update those
	 * literals too.
	 */
	public static final String BASE_URL = "http://sitec.at/ServiceExt/";
	/**
	 * Operation name of the login call. appLogin uses it for both the request element and the
	 * SOAPAction suffix, and appLoginAsync uses it as the key passed to requestFinished.
	 */
	private static final String  CALL_APP_LOGIN = "AppLogin";

	/**
	 * Endpoint that every call posts to. Each SOAPAction is BASE_URL plus the method name, for
	 * example BASE_URL + "GetName". Taken from the system property cinema.service.url, with the
	 * production address as default.
	 */
	public String url = System.getProperty("cinema.service.url", "https://server2.cinema.example/sinemawebservice/serviceext.asmx");
	/**
	 * Read each time a transport is created, in milliseconds; the default 60 * 1000 is 60000, one
	 * minute. The timeout constructor and setTimeOut take seconds and multiply by 1000, but a
	 * direct write to this public field must already be in milliseconds.
	 */
	public int timeOut = 60*1000;  // timeout in milliseconds
	/**
	 * Optional for the blocking methods, which call requestFailed only when it is set. The shorter
	 * Async overloads throw an Exception when it is null, because the task callbacks use it
	 * without a null check.
	 */
	private SitecCinemaServiceCallback eventHandler;
	/**
	 * Session cookie captured from the Set-Cookie response header in Login and SetPrgID. AppLogin,
	 * GetShowDetails, SelectSeatsCat, MoveSelection and SelectSeatsRow send it back, so SetPrgID
	 * has to run first for those calls to share its session. GetName and GetFilmDetails never send
	 * it.
	 */
	private String cookie;

	/**
	 * Leaves eventHandler null, so only the blocking methods work until setEventHandler supplies a
	 * callback; url keeps the value read from the system property.
	 */
	public SitecCinemaService() {

	}

	/**
	 * Keeps the url from the system property and the one-minute default timeout.
	 */
	public SitecCinemaService(SitecCinemaServiceCallback eventHandler) {
		this.eventHandler = eventHandler;
	}

	/**
	 * Replaces the url taken from the system property; timeOut stays at its 60000 ms default.
	 */
	public SitecCinemaService(SitecCinemaServiceCallback eventHandler, String url) {
		this.eventHandler = eventHandler;
		this.url = url;
	}

	/**
	 * Converts timeoutSeconds through setTimeOut, so 30 becomes 30000 ms for every transport built
	 * afterwards.
	 */
	public SitecCinemaService(SitecCinemaServiceCallback eventHandler, String url, int timeoutSeconds) {
		this.eventHandler = eventHandler;
		this.url = url;
		setTimeOut(timeoutSeconds);
	}

	/**
	 * Multiplies in int arithmetic, so 45 gives 45000; inputs above 2147483 seconds overflow past
	 * Integer.MAX_VALUE. Only transports created after the change use the new value, because each
	 * call builds its own transport.
	 */
	public void setTimeOut(int timeoutSeconds) {
		this.timeOut = timeoutSeconds * 1000;
	}

	/**
	 * Each call builds its HttpTransportSE from this field when it starts, so a new endpoint
	 * applies to the next request and not to one already running.
	 */
	public void setUrl(String url) {
	    this.url = url;
	}

	/**
	 * Passes null headers to the five-argument form, which performs the callback check.
	 */
	public void appLoginAsync(final String appID, final String appName, final String appPassword, final String centerPassword) throws Exception {
		appLoginAsync(appID, appName, appPassword, centerPassword, null);
	}

	public void appLoginAsync(final String appID, final String appName, final String appPassword, final String centerPassword, final List<HeaderProperty> headers) throws Exception {
		// The check comes before the task exists because onPreExecute and onPostExecute call
		// eventHandler without a null test; without it the first sign of a missing callback would
		// be a NullPointerException with no message.
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		// AsyncTask.execute runs onPreExecute at once on the calling thread, which has to be the
		// main thread, then doInBackground on a worker, then onPostExecute on the main thread. On
		// current Android versions, tasks started with execute run one after another on a serial
		// executor, so several Async calls here complete in the order they were started.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected String doInBackground(Void... arg0) {
				// Runs the blocking call on the worker thread. If it fails, requestFailed is
				// called from here, off the main thread, before onPostExecute receives null.
				return appLogin(appID, appName, appPassword, centerPassword);
			}

			@Override
			protected void onPostExecute(String result) {
				// appLogin returns null on a fault or exception, which requestFailed has reported.
				if (result != null) {
					eventHandler.requestFinished(CALL_APP_LOGIN, result);
				}
			}

		}.execute();
	}

	/**
	 * Sends AppID, AppName, AppPassword and CenterPassword in that order, adds the stored session
	 * cookie if there is one, and reads the reply with extractString: the text of the first
	 * property, "" when the body has none, null after a fault or exception. Unlike Login and
	 * SetPrgID it does not read Set-Cookie from the reply, so this call leaves cookie unchanged.
	 */
	private String appLogin(String appID, String appName, String appPassword, String centerPassword) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// implicitTypes stops ksoap2 from writing xsi:type attributes on the parameters, and
		// dotNet switches ksoap2 to the encoding .NET services expect. Every request in this class
		// sets both flags the same way.
		envelope.implicitTypes = true;
		envelope.dotNet = true;
 
		// The request element carries the operation name in the BASE_URL namespace; addProperty
		// writes child elements in the order they are added, here the four login fields.
		SoapObject request = new SoapObject(BASE_URL, CALL_APP_LOGIN);

		request.addProperty("AppID", appID);
		request.addProperty("AppName", appName);
		request.addProperty("AppPassword", appPassword);
		request.addProperty("CenterPassword", centerPassword);
		envelope.setOutputSoapObject(request);
		// A new transport per call picks up the current url and timeOut; nothing is pooled or
		// reused between calls.
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

		try {
			// Starts from an empty list, so the only header this call adds is Cookie, and none at
			// all while no session cookie has been stored.
			List<HeaderProperty> headers = new ArrayList<HeaderProperty>();
			addCookieHeader(headers);

			// Blocks the worker thread until the reply has been parsed into envelope.bodyIn or
			// timeOut expires. A timeout or network error arrives as an exception in the catch
			// below.
			httpTransport.call(BASE_URL + CALL_APP_LOGIN, envelope, headers);
			Object response = envelope.bodyIn;

			// When bodyIn holds a SoapFault, its faultstring becomes the message of the Exception
			// passed to requestFailed, and control falls through to return null.
			if(response instanceof SoapFault){
				SoapFault fault = (SoapFault)response;
				Exception e = new Exception(fault.faultstring);
				
				if(eventHandler != null)
					eventHandler.requestFailed(e);
			} else {
				// A body that is neither a fault nor a SoapObject makes this cast throw
				// ClassCastException, which the catch reports like any network failure.
				SoapObject result = (SoapObject)response;
				return extractString(result);
			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
		}
		// Reached after a fault or an exception. Both have already been reported, so onPostExecute
		// skips requestFinished.
		return null;
	}

	/**
	 * Checks the callback before delegating, because the headers overload starts its task without
	 * a check of its own.
	 */
	public  void GetNameAsync() throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		GetNameAsync(null);
	}

	/**
	 * Appends to the list it is given, so a headers list supplied by a caller is changed in place;
	 * reusing one list for several calls adds one more Cookie entry per call. With no stored
	 * cookie the list is left as it was.
	 */
	private void addCookieHeader(List<HeaderProperty> headers) {
		if (cookie != null) {
			headers.add(new HeaderProperty("Cookie", cookie));
		}
	}
	/**
	 * Reports under the key "GetName". The headers go straight to GetName, which sends them
	 * unchanged and never appends the session cookie.
	 */
	public  void GetNameAsync(final List<HeaderProperty> headers) throws Exception {
		final String method = "GetName";

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected String doInBackground(Void... arg0) {
				return GetName(headers);
			}

			@Override
			protected void onPostExecute(String result) {
				// GetName gives null on failure, so a failed call does not reach requestFinished.
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}

	/**
	 * Sends no HTTP headers at all, not even the session cookie. Because it blocks, it has to run
	 * off the main thread; on the main thread Android raises NetworkOnMainThreadException, which
	 * reaches requestFailed and gives a null result.
	 */
	public String GetName() {
		return GetName(null);
	}
	/**
	 * Sends an empty GetName request and returns the first property of the reply as text: a
	 * SoapPrimitive's string, a String unchanged, "" for an empty body or any other type, and null
	 * after a fault or exception. A caller can therefore tell a failure (null) from an empty
	 * answer ("").
	 */
	public String GetName(List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "GetName";

		SoapObject request = new SoapObject(BASE_URL, method);

		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

		try {
			// With headers, the caller's list is sent as given; without, the two-argument call
			// sends no extra headers. The stored cookie is added in neither branch.
			if (headers != null)
				httpTransport.call(BASE_URL + method, envelope, headers);
			else
				httpTransport.call(BASE_URL + method, envelope);

			Object response = envelope.bodyIn;

			if(response instanceof SoapFault){
				SoapFault fault = (SoapFault)response;
				Exception e = new Exception(fault.faultstring);
				
				if(eventHandler != null)
					eventHandler.requestFailed(e);
				return null;
			} else {
				SoapObject result = (SoapObject)response;

				// getClass().equals matches the exact class SoapPrimitive, so an instance of a
				// subclass falls through to "" here. extractString uses instanceof instead and
				// would accept it.
				if (result.getPropertyCount() > 0)
				{
					Object obj = result.getProperty(0);
					if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
						return ((SoapPrimitive) obj).toString();
					}
					else if (obj!= null && obj instanceof String){
						return (String) obj;
					}
				}

			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
			return null;
		}

		// Reached when the body has no properties or its first property is neither a SoapPrimitive
		// nor a String.
		return "";
	}

	/**
	 * Fails fast without a callback, then delegates with null headers so SetPrgID builds its own
	 * list.
	 */
	public  void SetPrgIDAsync(final int prgID) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		SetPrgIDAsync(prgID, null);
	}

	/**
	 * The worker runs SetPrgID, which stores any Set-Cookie value before it returns. Because
	 * execute queues tasks serially, Async calls started after this one already see that cookie
	 * when their turn comes.
	 */
	public  void SetPrgIDAsync(final int prgID, final List<HeaderProperty> headers) throws Exception {
		final String method = "SetPrgID";

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected String doInBackground(Void... arg0) {
				return SetPrgID(prgID, headers);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}

	public String SetPrgID(int prgID) {
		return SetPrgID(prgID, null);
	}

	/**
	 * Sends PrgID as an int together with any stored cookie, then records the Set-Cookie value the
	 * server returns, which the session-bound calls send from then on. The reply is read like
	 * GetName's: text of the first property, "" when empty or of another type, null after a fault
	 * or exception.
	 */
	public String SetPrgID(int prgID, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "SetPrgID";

		SoapObject request = new SoapObject(BASE_URL, method);
		request.addProperty("PrgID", prgID);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
		httpTransport.debug = true;

		try {
			// A null headers becomes a fresh list here; a list supplied by the caller is modified
			// by the appended Cookie entry.
			if(headers == null)
				headers = new ArrayList<HeaderProperty>();
			addCookieHeader(headers);

			// remember the session cookie returned by the server
			List<?> returnHeaders = httpTransport.call(BASE_URL + method, envelope, headers);
			// Walks every response header and keeps the value of the last one whose name is
			// Set-Cookie in any letter case. The value is stored verbatim, attributes included:
			// with "Set-Cookie: A=1; path=/" followed by "Set-Cookie: B=2", cookie becomes "B=2",
			// and addCookieHeader later sends exactly that as the Cookie header. A reply without
			// Set-Cookie leaves the earlier cookie in place.
			for (int i = 0; i < returnHeaders.size(); i++) {
				final HeaderProperty prop = (HeaderProperty) returnHeaders.get(i);
				final String key = prop.getKey();
				if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
				    this.cookie = prop.getValue();
				}
			}

			// The cookie is captured before the body is inspected, so even a reply that carries a
			// SOAP fault can replace the stored session cookie.
			Object response = envelope.bodyIn;

			if(response instanceof SoapFault){
				SoapFault fault = (SoapFault)response;
				Exception e = new Exception(fault.faultstring);
				
				if(eventHandler != null)
					eventHandler.requestFailed(e);
				return null;
			} else {
				SoapObject result = (SoapObject)response;

				if (result.getPropertyCount() > 0)
				{
					Object obj = result.getProperty(0);
					if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
						return ((SoapPrimitive) obj).toString();
					}
					else if (obj!= null && obj instanceof String){
						return (String) obj;
					}
				}

			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
			return null;
		}

		return "";
	}

	/**
	 * Requires the callback and delegates with null headers, so the lookup runs without the
	 * session cookie.
	 */
	public  void GetFilmDetailsAsync(final String numberOrKeyword) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		GetFilmDetailsAsync(numberOrKeyword, null);
	}

	/**
	 * Delivers a VectorFilmDetails under the key "GetFilmDetails". A failed lookup or an empty
	 * body yields null, which onPostExecute skips, so the callback sees either requestFailed or,
	 * for an empty body, nothing after requestStarted.
	 */
	public  void GetFilmDetailsAsync(final String numberOrKeyword, final List<HeaderProperty> headers) throws Exception {
		final String method = "GetFilmDetails";

		new AsyncTask<Void, Void, VectorFilmDetails>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected VectorFilmDetails doInBackground(Void... arg0) {
				return GetFilmDetails(numberOrKeyword, headers);
			}

			@Override
			protected void onPostExecute(VectorFilmDetails result) {
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}

	public VectorFilmDetails GetFilmDetails(String numberOrKeyword) {
		return GetFilmDetails(numberOrKeyword, null);
	}

	/**
	 * Sends NumberOrKeyword unchanged and wraps the first property of the reply, which has to be a
	 * SoapObject, in VectorFilmDetails. Returns null after a fault, after any exception and for a
	 * body without properties; only the first two also call requestFailed. The session cookie is
	 * never added, as in GetName.
	 */
	public VectorFilmDetails GetFilmDetails(String numberOrKeyword, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "GetFilmDetails";

		SoapObject request = new SoapObject(BASE_URL, method);
		request.addProperty("NumberOrKeyword", numberOrKeyword);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

		try {
			if(headers != null)
				httpTransport.call(BASE_URL + method, envelope, headers);
			else
				httpTransport.call(BASE_URL + method, envelope);
			Object response = envelope.bodyIn;

			if(response instanceof SoapFault){
				SoapFault fault = (SoapFault)response;
				Exception e = new Exception(fault.faultstring);
				
				if(eventHandler != null)
					eventHandler.requestFailed(e);
			} else {
				SoapObject result = (SoapObject)response;

				if (result.getPropertyCount() > 0)
				{
					// If the first property is a SoapPrimitive rather than a structure, this cast
					// throws ClassCastException; that exception, or any thrown by the
					// VectorFilmDetails constructor, is reported by the catch and the method
					// returns null.
					SoapObject o = (SoapObject) result.getProperty(0);
					return new VectorFilmDetails(o);
				}
			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Requires the callback; the headers overload lets GetShowDetails add the session cookie.
	 */
	public  void GetShowDetailsAsync() throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		GetShowDetailsAsync(null);
	}

	/**
	 * Reports a ShowDetails under "GetShowDetails"; a null result from a failure or an empty body
	 * produces no requestFinished.
	 */
	public  void GetShowDetailsAsync(final List<HeaderProperty> headers) throws Exception {
		final String method = "GetShowDetails";

		new AsyncTask<Void, Void, ShowDetails>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected ShowDetails doInBackground(Void... arg0) {
				return GetShowDetails(headers);
			}

			@Override
			protected void onPostExecute(ShowDetails result) {
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}

	public ShowDetails GetShowDetails() {
		return GetShowDetails(null);
	}
	/**
	 * Sends an empty request, so the only context the server receives is the attached session
	 * cookie. The first property of the reply is wrapped in ShowDetails; a fault, an exception or
	 * an empty body returns null.
	 */
	public ShowDetails GetShowDetails(List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "GetShowDetails";
		
		SoapObject request = new SoapObject(BASE_URL, method);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
		httpTransport.debug = true;

		try {
			if (headers == null) {
				headers = new ArrayList<HeaderProperty>();
			}
			addCookieHeader(headers);
			httpTransport.call(BASE_URL + method, envelope, headers);
			Object response = envelope.bodyIn;

			if(response instanceof SoapFault){
				SoapFault fault = (SoapFault)response;
				Exception e = new Exception(fault.faultstring);
				
				if(eventHandler != null)
					eventHandler.requestFailed(e);
			} else {
				SoapObject result = (SoapObject)response;

				if (result.getPropertyCount() > 0)
				{
					SoapObject o = (SoapObject) result.getProperty(0);
					return new ShowDetails(o);
				}
			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Requires the callback, then delegates with null headers.
	 */
	public  void SelectSeatsCatAsync(final int count, final int cat) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		SelectSeatsCatAsync(count, cat, null);
	}

	/**
	 * SelectSeatsCat returns a primitive boolean, boxed here into a non-null Boolean, so
	 * requestFinished always fires under "SelectSeatsCat". After a failure it fires with false,
	 * right after requestFailed.
	 */
	public  void SelectSeatsCatAsync(final int count, final int cat, final List<HeaderProperty> headers) throws Exception {
		final String method = "SelectSeatsCat";

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				return SelectSeatsCat(count, cat, headers);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}
		}.execute();
	}

	public boolean SelectSeatsCat(int count, int cat) {
		return SelectSeatsCat(count, cat, null);
	}
	
	/**
	 * Sends Count and Cat as ints with the session cookie and reads the first property with
	 * handleBoolOrString, so "OK", "true" or a Boolean true give true. false covers a rejection,
	 * an empty body, a fault and an exception alike; only the last two also call requestFailed.
	 */
	public boolean SelectSeatsCat(int count, int cat, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "SelectSeatsCat";

		SoapObject request = new SoapObject(BASE_URL, method);
		request.addProperty("Count", count);
		request.addProperty("Cat", cat);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

		try {
			if(headers == null)
				headers = new ArrayList<HeaderProperty>();
			addCookieHeader(headers);

			httpTransport.call(BASE_URL + method, envelope, headers);
			Object response = envelope.bodyIn;

			if(response instanceof SoapFault){
				SoapFault fault = (SoapFault)response;
				Exception e = new Exception(fault.faultstring);
				
				if(eventHandler != null)
					eventHandler.requestFailed(e);
			} else {
				SoapObject result = (SoapObject)response;

				if (result.getPropertyCount() > 0)
				{
					Object o = result.getProperty(0);
					return handleBoolOrString(o);
				}
			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Requires the callback and passes null headers on.
	 */
	public  void MoveSelectionAsync(final String direction) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		MoveSelectionAsync(direction, null);
	}

	/**
	 * As with the other boolean calls, the boxed result is never null, so requestFinished runs
	 * under "MoveSelection" even after a failure reported through requestFailed.
	 */
	public  void MoveSelectionAsync(final String direction, final List<HeaderProperty> headers) throws Exception {
		final String method = "MoveSelection";
 
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				return MoveSelection(direction, headers);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}

	public boolean MoveSelection(String direction) {
		return MoveSelection(direction, null);
	}

  /**
   * Sends Direction unchanged with the session cookie. The reply is read with Boolean.parseBoolean
   * rather than handleBoolOrString, so "true" in any letter case gives true but "OK" gives false;
   * a Boolean property is returned as it is. Faults, exceptions and empty bodies all give false.
   */
  public boolean MoveSelection(String direction, List<HeaderProperty> headers) {
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.implicitTypes = true;
    envelope.dotNet = true;
    String method = "MoveSelection";

    SoapObject request = new SoapObject(BASE_URL, method);
    request.addProperty("Direction", direction);
    envelope.setOutputSoapObject(request);
    HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

    try {
      if (headers == null)
        headers = new ArrayList<HeaderProperty>();
      addCookieHeader(headers);
      httpTransport.call(BASE_URL + method, envelope, headers);

      Object response = envelope.bodyIn;
      if (response instanceof SoapFault) {
        SoapFault fault = (SoapFault) response;
        Exception e = new Exception(fault.faultstring);

        if (eventHandler != null)
          eventHandler.requestFailed(e);
      } else {
        SoapObject result = (SoapObject) response;

        if (result.getPropertyCount() > 0) {
          Object obj = result.getProperty(0);
          if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
            return Boolean.parseBoolean(((SoapPrimitive) obj).toString());
          } else if (obj != null && obj instanceof Boolean) {
            return (Boolean) obj;
          }
        }
      }
    } catch (Exception e) {
      if (eventHandler != null)
        eventHandler.requestFailed(e);
      e.printStackTrace();
    }
    return false;
  }

	/**
	 * Requires the callback and delegates with null headers.
	 */
	public  void SelectSeatsRowAsync(final int count, final int row) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		SelectSeatsRowAsync(count, row, null);
	}

	/**
	 * Reports under "SelectSeatsRow"; the boxed boolean is never null, so false after a failure
	 * still reaches requestFinished.
	 */
	public  void SelectSeatsRowAsync(final int count, final int row, final List<HeaderProperty> headers) throws Exception {
		final String method = "SelectSeatsRow";

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				return SelectSeatsRow(count, row, headers);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}


	public boolean SelectSeatsRow(int count, int row) {
		return SelectSeatsRow(count, row, null);
	}

	/**
	 * Sends Count and Row as ints with the session cookie and reads the reply with
	 * handleBoolOrString. For example, Count 2 and Row 5 with a reply of "OK" return true, while
	 * an empty body returns false without any requestFailed.
	 */
	public boolean SelectSeatsRow(int count, int row, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "SelectSeatsRow";

		SoapObject request = new SoapObject(BASE_URL, method);
		request.addProperty("Count", count);
		request.addProperty("Row", row);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

		try {
			if(headers == null)
				headers = new ArrayList<HeaderProperty>();
			addCookieHeader(headers);
			httpTransport.call(BASE_URL + method, envelope, headers);
			Object response = envelope.bodyIn;

			if(response instanceof SoapFault){
				SoapFault fault = (SoapFault)response;
				Exception e = new Exception(fault.faultstring);
				
				if(eventHandler != null)
					eventHandler.requestFailed(e);
			} else {
				SoapObject result = (SoapObject)response;

				if (result.getPropertyCount() > 0)
				{
					Object o = result.getProperty(0);
					return handleBoolOrString(o);
				}
			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}

		return false;
	}

    /**
     * Selects the corresponding seat. The result is delivered to the registered callback.
     *
     * @param row        the row of the seat
     * @param seatNumber the seat number
     * @throws Exception if no callback is registered
     */
    public void SelectSeatAsync(final int row, final int seatNumber) throws Exception {
        // Throws when no callback is set, because the task below uses eventHandler without a
        // check.
        if (eventHandler != null) {
            SelectSeatAsync(row, seatNumber, null);
        } else {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }
    }

    /**
     * Selects the corresponding seat. The result is delivered to the registered callback.
     *
     * @param row        the row of the seat
     * @param seatNumber the seat number
     * @param headers    the HttpHeaders
     */
    public void SelectSeatAsync(final int row, final int seatNumber, final List<HeaderProperty> headers) throws Exception {
        // Reports under "SelectSeat". The boolean from SelectSeat is boxed and never null, so
        // requestFinished fires with false after a reported failure.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return SelectSeat(row, seatNumber, headers);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result != null)
                    eventHandler.requestFinished("SelectSeat", result);
            }
        };
        task.execute();
    }

    /**
     * This methods will help you with handling the seating plan. It will select the corresponding Seat.
     * This is a SYNC method.
     *
     * @param row        the row of the seat
     * @param seatNumber the seat number
     * @return true if selected successfully, else false
     */
    public boolean SelectSeat(int row, int seatNumber) {
        // Passes null headers, which SelectSeat replaces with a new list holding only the session
        // cookie.
        return SelectSeat(row, seatNumber, null);
    }

    /**
     * This methods will help you with handling the seating plan. It will select the corresponding Seat.
     * This is a SYNC method.
     *
     * @param row        the row of the seat
     * @param seatNumber the seat number
     * @param headers    the HttpHeaders
     * @return true if selected successfully, else false
     */
    public boolean SelectSeat(int row, int seatNumber, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // The namespace and SOAPAction are literals equal to BASE_URL and BASE_URL + "SelectSeat";
        // Row and SeatNumber are sent as ints.
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SelectSeat");
        request.addProperty("Row", row);
        request.addProperty("SeatNumber", seatNumber);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        // Do request
        try {
            // Builds a list when none is given and appends the stored cookie, so the selection
            // applies to the server session of the earlier calls.
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/SelectSeat", envelope, headers);
            Object respBody = envelope.bodyIn;

            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    // An empty body skips this return and ends in false with no callback, so false
                    // alone does not show that a fault occurred.
                    return handleBoolOrString(resp.getProperty(0));
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Selects the given seats. The result is delivered to the registered callback.
     *
     * @param seatString the seats to reserve
     * @throws Exception if no callback is registered
     */
    public void SelectSeatsAsync(final String seatString) throws Exception {
        // Throws without a callback; otherwise delegates with null headers.
        if (eventHandler != null) {
            SelectSeatsAsync(seatString, null);
        } else {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }
    }

    /**
     * Selects the given seats. The result is delivered to the registered callback.
     *
     * @param seatString the seats to reserve
     * @param headers    the HttpHeaders
     */
    public void SelectSeatsAsync(final String seatString, final List<HeaderProperty> headers) throws Exception {
        // Reports under "SelectSeats"; the boxed result is never null, so requestFinished follows
        // even a failure, with false.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return SelectSeats(seatString, headers);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result != null)
                    eventHandler.requestFinished("SelectSeats", result);
            }
        };
        task.execute();

    }

    /**
     * This methods will help you with handling the seating plan. It will select the corresponding Seats.
     * This is a SYNC method.
     *
     * @param seatString the seats to reserve
     * @return true if selected successfully, else false
     */
    public boolean SelectSeats(String seatString) {
        // Delegates with null headers, which become a list containing only the session cookie.
        return SelectSeats(seatString, null);
    }

    /**
     * This methods will help you with handling the seating plan. It will select the corresponding Seats.
     * This is a SYNC method.
     *
     * @param seatString the seats to reserve
     * @param headers    the HttpHeaders
     * @return true if selected successfully, else false
     */
    public boolean SelectSeats(String seatString, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // SeatString is sent exactly as given. Nothing here checks its format; the server's answer
        // comes back through the value handleBoolOrString reads.
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SelectSeats");
        request.addProperty("SeatString", seatString);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        // Do request
        try {
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/SelectSeats", envelope, headers);
            Object respBody = envelope.bodyIn;

            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    return handleBoolOrString(resp.getProperty(0));
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param property the SoapObject
     * @return true if the value is a true boolean or the String "OK"
     */
    public boolean handleBoolOrString(Object property) {
        // Only the exact class SoapPrimitive enters this branch, the same test the string calls
        // use.
        if (property != null && property.getClass().equals(SoapPrimitive.class)) {
            SoapPrimitive primitive = (SoapPrimitive) property;
            // The primitive's text is tested two ways. For "OK", parseBoolean gives false but the
            // equals test gives true. For "True" or "TRUE", parseBoolean gives true. For "ok", "1"
            // or "yes", both give false, because equals is case-sensitive and parseBoolean accepts
            // only "true" ignoring case.
            boolean parsesAsTrue = Boolean.parseBoolean(primitive.toString());
            return "OK".equals(primitive.toString()) || parsesAsTrue;
        } else if (property != null && property instanceof Boolean) {
            // A Boolean from the deserializer is returned unboxed, so Boolean.FALSE gives false.
            return (Boolean) property;
        } else if (property != null && property instanceof String) {
            // A plain String counts as true only when it is exactly "OK"; a String "true" gives
            // false here, unlike in the SoapPrimitive branch.
            return "OK".equals(property);
        }
        // null and any other type, such as a nested SoapObject, give false.
        return false;
    }

    /**
     * Selects the corresponding Seats depending on clicked pixels. The result is delivered to the registered callback.
     *
     * @param count    Number of Seats you want to select
     * @param xClicked x value clicked
     * @param yClicked y value clicked
     * @param cxPlan   width of the used image
     * @param cyPlan   height of the used image
     * @throws Exception if no callback is registered
     */
    public void SelectSeatsCoordsAsync(final int count, final int xClicked, final int yClicked, final int cxPlan, final int cyPlan) throws Exception {
        // Throws without a callback and otherwise delegates with null headers.
        if (eventHandler != null) {
            SelectSeatsCoordsAsync(count, xClicked, yClicked, cxPlan, cyPlan, null);
        } else {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }
    }

    /**
     * Selects the corresponding Seats depending on clicked pixels. The result is delivered to the registered callback.
     *
     * @param count    Number of Seats you want to select
     * @param xClicked x value clicked
     * @param yClicked y value clicked
     * @param cxPlan   width of the used image
     * @param cyPlan   height of the used image
     * @param headers  the HttpHeaders
     */
    public void SelectSeatsCoordsAsync(final int count, final int xClicked, final int yClicked, final int cxPlan, final int cyPlan, final List<HeaderProperty> headers) throws Exception {
        // Reports under "SelectSeatsCoords"; the boxed boolean is never null, so false is
        // delivered to requestFinished after a reported failure.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return SelectSeatsCoords(count, xClicked, yClicked, cxPlan, cyPlan, headers);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result != null)
                    eventHandler.requestFinished("SelectSeatsCoords", result);
            }
        };
        task.execute();
    }

    /**
     * This methods will help you with handling the seating plan. It will select the corresponding Seats depending on clicked pixels.
     * This is a SYNC method.
     *
     * @param count    Number of Seats you want to select
     * @param xClicked x value clicked
     * @param yClicked y value clicked
     * @param cxPlan   width of the used image
     * @param cyPlan   height of the used image
     * @return true if selected successfully, else false
     */
    public boolean SelectSeatsCoords(int count, int xClicked, int yClicked, int cxPlan, int cyPlan) {
        // Delegates with null headers, so the call carries only the session cookie.
        return SelectSeatsCoords(count, xClicked, yClicked, cxPlan, cyPlan, null);
    }

    /**
     * This methods will help you with handling the seating plan. It will select the corresponding Seats depending on clicked pixels.
     * This is a SYNC method.
     *
     * @param count    Number of Seats you want to select
     * @param xClicked x value clicked
     * @param yClicked y value clicked
     * @param cxPlan   width of the used image
     * @param cyPlan   height of the used image
     * @param headers  the HttpHeaders
     * @return true if selected successfully, else false
     */
    public boolean SelectSeatsCoords(int count, int xClicked, int yClicked, int cxPlan, int cyPlan, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // All five ints are sent unchanged under their wire names; nothing here scales or converts
        // them. For example, a tap at (120, 80) on a 640 x 480 plan sends xClicked 120, yClicked
        // 80, cxPlan 640 and cyPlan 480.
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SelectSeatsCoords");
        request.addProperty("Count", count);
        request.addProperty("xClicked", xClicked);
        request.addProperty("yClicked", yClicked);
        request.addProperty("cxPlan", cxPlan);
        request.addProperty("cyPlan", cyPlan);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        // Do request
        try {
            // Creates or extends the header list with the stored cookie so the selection is made
            // in the current session.
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/SelectSeatsCoords", envelope, headers);
            Object respBody = envelope.bodyIn;

            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    // The first property goes through handleBoolOrString; an empty body falls
                    // through to false without a callback.
                    return handleBoolOrString(resp.getProperty(0));
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Renders the seating plan at the requested resolution. The result is delivered to the registered callback.
     *
     * @param cxPlan desired x resolution
     * @param cyPlan desired y resolution
     * @throws Exception if no callback is registered
     */
    public void RenderPlanAsync(final int cxPlan, final int cyPlan) throws Exception {
        // Throws without a callback and otherwise delegates with null headers.
        if (eventHandler != null) {
            RenderPlanAsync(cxPlan, cyPlan, null);
        } else {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }
    }

    /**
     * Renders the seating plan at the requested resolution. The result is delivered to the registered callback.
     *
     * @param cxPlan  desired x resolution
     * @param cyPlan  desired y resolution
     * @param headers the HttpHeaders
     */
    public void RenderPlanAsync(final int cxPlan, final int cyPlan, final List<HeaderProperty> headers) throws Exception {
        // Reports the text from RenderPlan under "RenderPlan"; an empty reply arrives as "" and
        // still reaches requestFinished.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... params) {
                return RenderPlan(cxPlan, cyPlan, headers);
            }

            @Override
            protected void onPostExecute(String result) {
                // RenderPlan returns null on failure, after requestFailed.
                if (result != null)
                    eventHandler.requestFinished("RenderPlan", result);
            }
        };
        task.execute();
    }

    /**
     * This methods will help you with handling the seating plan. It will render the seating plan at your requested resolution
     * This is a SYNC method.
     *
     * @param cxPlan desired x resolution
     * @param cyPlan desired y resolution
     * @return the rendered plan as returned by the service, or null on failure
     */
    public String RenderPlan(final int cxPlan, final int cyPlan) {
        // Delegates with null headers, which RenderPlan replaces with a list holding the session
        // cookie.
        return RenderPlan(cxPlan, cyPlan, null);
    }

    /**
     * This methods will help you with handling the seating plan. It will render the seating plan at your requested resolution
     * This is a SYNC method.
     *
     * @param cxPlan  desired x resolution
     * @param cyPlan  desired y resolution
     * @param headers the HttpHeaders
     * @return the rendered plan as returned by the service, or null on failure
     */
    public String RenderPlan(int cxPlan, int cyPlan, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // Sends cxPlan and cyPlan unchanged with the session cookie. The returned text is handed
        // back exactly as the service gave it; nothing here decodes it.
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "RenderPlan");
        request.addProperty("cxPlan", cxPlan);
        request.addProperty("cyPlan", cyPlan);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        httpTransport.debug = true;
        // Do request
        try {
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/RenderPlan", envelope, headers);
            Object respBody = envelope.bodyIn;

            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    Object property = resp.getProperty(0);

                    // Uses the same exact-class test as the other string calls: a SoapPrimitive
                    // gives its toString, a String is returned directly, and anything else falls
                    // through to "".
                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }

                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }
        // A fault or an exception gives null above; an empty or unexpected response gives "".
        return "";
    }

    /**
     * Loads the details of a seat. The result is delivered to the registered callback.
     *
     * @param row    the row of the seat
     * @param number the seat number
     * @throws Exception if no callback is registered
     */
    public void GetSeatDetailsAsync(final int row, final int number) throws Exception {
        // Throws without a callback and otherwise delegates with null headers.
        if (eventHandler != null) {
            GetSeatDetailsAsync(row, number, null);
        } else {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }
    }

    /**
     * Loads the details of a seat. The result is delivered to the registered callback.
     *
     * @param row     the row of the seat
     * @param number  the seat number
     * @param headers the HttpHeaders
     */
    public void GetSeatDetailsAsync(final int row, final int number, final List<HeaderProperty> headers) throws Exception {
        // Reports a SeatDetails under "GetSeatDetails"; null from a failure or an empty body
        // suppresses requestFinished.
        AsyncTask<Void, Void, SeatDetails> task = new AsyncTask<Void, Void, SeatDetails>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected SeatDetails doInBackground(Void... params) {
                return GetSeatDetails(row, number, headers);
            }

            @Override
            protected void onPostExecute(SeatDetails result) {
                if (result != null)
                    eventHandler.requestFinished("GetSeatDetails", result);
            }
        };
        task.execute();
    }

    /**
     * Loads the details of a seat.
     * This is a SYNC method.
     *
     * @param row    the row of the seat
     * @param number the seat number
     * @return the seat details, or null on failure
     */
    public SeatDetails GetSeatDetails(final int row, final int number) {
        return GetSeatDetails(row, number, null);
    }

    /**
     * Loads the details of a seat.
     * This is a SYNC method.
     *
     * @param row     the row of the seat
     * @param number  the seat number
     * @param headers the HttpHeaders
     * @return the seat details, or null on failure
     */
    public SeatDetails GetSeatDetails(int row, int number, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // Sends Row and Number as ints with the session cookie and wraps the first property of the
        // reply in SeatDetails. A primitive first property fails the cast and is reported; an
        // empty body returns null without any callback.
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetSeatDetails");
        request.addProperty("Row", row);
        request.addProperty("Number", number);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        // Do request
        try {
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/GetSeatDetails", envelope, headers);
            Object respBody = envelope.bodyIn;

            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    SoapObject property = (SoapObject) resp.getProperty(0);

                    return new SeatDetails(property);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the available reductions. The result is delivered to the registered callback.
     *
     * @throws Exception if no callback is registered
     */
    public void GetReductionDetailsAsync() throws Exception {
        // Throws without a callback and otherwise delegates with null headers.
        if (eventHandler != null) {
            GetReductionDetailsAsync(null);
        } else {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }
    }

    /**
     * Loads the available reductions. The result is delivered to the registered callback.
     *
     * @param headers the HttpHeaders
     */
    public void GetReductionDetailsAsync(final List<HeaderProperty> headers) throws Exception {
        // Reports a VectorReductionDetails under "GetReductionDetails"; null outcomes are not
        // forwarded.
        AsyncTask<Void, Void, VectorReductionDetails> task = new AsyncTask<Void, Void, VectorReductionDetails>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected VectorReductionDetails doInBackground(Void... params) {
                return GetReductionDetails(headers);
            }

            @Override
            protected void onPostExecute(VectorReductionDetails result) {
                if (result != null)
                    eventHandler.requestFinished("GetReductionDetails", result);
            }
        };
        task.execute();
    }

    /**
     * Loads the available reductions.
     * This is a SYNC method.
     *
     * @return the reduction details, or null on failure
     */
    public VectorReductionDetails GetReductionDetails() {
        return GetReductionDetails(null);
    }

    /**
     * Loads the available reductions.
     * This is a SYNC method.
     *
     * @param headers the HttpHeaders
     * @return the reduction details, or null on failure
     */
    public VectorReductionDetails GetReductionDetails(List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // Sends an empty GetReductionDetails request whose only context is the session cookie, and
        // wraps the first property of the reply in VectorReductionDetails. A fault, an exception
        // or an empty body gives null.
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetReductionDetails");
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        // Do request
        try {
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/GetReductionDetails", envelope, headers);
            Object respBody = envelope.bodyIn;

            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    SoapObject property = (SoapObject) resp.getProperty(0);
                    return new VectorReductionDetails(property);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the reductions. The result is delivered to the registered callback.
     *
     * @param reductions the reductions to set
     * @throws Exception if no callback is registered
     */
    public void SetReductionAsync(final String reductions) throws Exception {
        // Throws without a callback and otherwise delegates with null headers.
        if (eventHandler != null) {
            SetReductionAsync(reductions, null);
        } else {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }
    }

    /**
     * Sets the reductions. The result is delivered to the registered callback.
     *
     * @param reductions the reductions to set
     * @param headers    the HttpHeaders
     */
    public void SetReductionAsync(final String reductions, final List<HeaderProperty> headers) throws Exception {
        // Reports the server's text under "SetReduction"; "" from an empty reply is delivered,
        // null from a failure is not.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... params) {
                return SetReduction(reductions, headers);
            }

            @Override
            protected void onPostExecute(String result) {
                // SetReduction returns null on failure, so this guard skips a failed call.
                if (result != null)
                    eventHandler.requestFinished("SetReduction", result);
            }
        };
        task.execute();
    }

    /**
     * Sets the reductions.
     * This is a SYNC method.
     *
     * @param reductions the reductions to set
     * @return the response of the service, or null on failure
     */
    public String SetReduction(final String reductions) {
        return SetReduction(reductions, null);
    }

    /**
     * Sets the reductions.
     * This is a SYNC method.
     *
     * @param reductions the reductions to set
     * @param headers    the HttpHeaders
     * @return the response of the service, or null on failure
     */
    public String SetReduction(String reductions, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // The wire name is the lowercase "reductions", unlike the capitalised names elsewhere. XML
        // element names are case-sensitive, so it has to stay exactly as written; the string
        // itself is forwarded unchanged.
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetReduction");
        request.addProperty("reductions", reductions);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        // Do request
        try {
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/SetReduction", envelope, headers);
            Object respBody = envelope.bodyIn;

            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    Object property = resp.getProperty(0);

                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }
        // A failure gives null above; an empty or unexpected response gives "".
        return "";
    }

    /**
     * Sets the user. The result is delivered to the registered callback.
     *
     * @param custID        the customer id
     * @param vipID_or_Code the VIP id or code
     * @throws Exception if no callback is registered
     */
    public void SetUserAsync(final int custID, final String vipID_or_Code) throws Exception {
        // Throws without a callback and otherwise delegates with null headers.
        if (eventHandler != null) {
            SetUserAsync(custID, vipID_or_Code, null);
        } else {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }
    }

    /**
     * Sets the user. The result is delivered to the registered callback.
     *
     * @param custID        the customer id
     * @param vipID_or_Code the VIP id or code
     * @param headers       the HttpHeaders
     */
    public void SetUserAsync(final int custID, final String vipID_or_Code, final List<HeaderProperty> headers) throws Exception {
        // Reports under "SetUser"; an empty reply arrives as "" and is still forwarded.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... params) {
                return SetUser(custID, vipID_or_Code, headers);
            }

            @Override
            protected void onPostExecute(String result) {
                // SetUser returns null on failure, after requestFailed.
                if (result != null)
                    eventHandler.requestFinished("SetUser", result);
            }
        };
        task.execute();
    }

    /**
     * Sets the user.
     * This is a SYNC method.
     *
     * @param custID        the customer id
     * @param vipID_or_Code the VIP id or code
     * @return the response of the service, or null on failure
     */
    public String SetUser(int custID, final String vipID_or_Code) {
        return SetUser(custID, vipID_or_Code, null);
    }

    /**
     * Sets the user.
     * This is a SYNC method.
     *
     * @param custID        the customer id
     * @param vipID_or_Code the VIP id or code
     * @param headers       the HttpHeaders
     * @return the response of the service, or null on failure
     */
    public String SetUser(int custID, final String vipID_or_Code, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // Sends CustID as an int and vipID_or_Code as a string, with the session cookie. The reply
        // text follows the usual rule: null after a fault or exception, "" when the body is empty
        // or of another type.
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetUser");
        request.addProperty("CustID", custID);
        request.addProperty("vipID_or_Code", vipID_or_Code);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        // Do request
        try {
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/SetUser", envelope, headers);
            Object respBody = envelope.bodyIn;

            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    Object property = resp.getProperty(0);

                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }

                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }
        // A failure gives null above, so it is told apart from an empty reply.
        return "";
    }

	public void LoginAsync(final String sEMail,final  String vipIdOrCode) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// The if has no braces and covers only the throw; this delegating call runs once the
			// check has passed, despite its indentation.
			LoginAsync(sEMail, vipIdOrCode, null);
	}
	
	/**
	 * Starts the request on an AsyncTask. The handler hears requestStarted on the UI thread and,
	 * for a non-null result, requestFinished with the key "Login". Login returns null when it
	 * fails, so a failure reaches only requestFailed.
	 */
	public void LoginAsync(final String sEMail,final  String vipIdOrCode, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, String>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... params){
                // Runs Login on the worker thread. The Set-Cookie value it stores is in place
                // before onPostExecute runs and before the next queued task starts.
                return Login(sEMail, vipIdOrCode, headers);
            }

            @Override
            protected void onPostExecute(String result){
                if (result != null)
                    eventHandler.requestFinished("Login", result);
            }
        }.execute();
	}

	/**
	 * Delegates with null headers, which Login replaces with a list carrying any existing cookie.
	 */
	public String Login(final String sEMail,final  String vipIdOrCode) {
		return Login(sEMail, vipIdOrCode, null);
	}
	
	/**
	 * Sends sEMail and vipID_or_Code with any stored cookie and, like SetPrgID, replaces cookie
	 * with the last Set-Cookie value in the reply, so a login can start or renew the session the
	 * later calls use. The reply text follows the usual string rule.
	 */
	public String Login(final String sEMail,final  String vipIdOrCode, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "Login");
		request.addProperty("sEMail", sEMail);
		request.addProperty("vipID_or_Code", vipIdOrCode);

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
        	// The raw List returned by call holds HeaderProperty entries, and each one is cast
        	// below.
        	List responseHeaders = transport.call("http://sitec.at/ServiceExt/Login", envelope, headers);
            // Matches the header name ignoring case. Later Set-Cookie headers overwrite earlier
            // ones, and the cookie is updated before the body is checked for a fault.
            for (int i = 0; i < responseHeaders.size(); i++){
                HeaderProperty property = (HeaderProperty) responseHeaders.get(i);
                String key = property.getKey();
                if (key != null && key.equalsIgnoreCase("Set-Cookie"))
                    cookie = property.getValue();
            }
			Object result = envelope.bodyIn;
			// A fault is reported to the handler, if any, and gives null.
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
				}
				return null;
			}else {
				SoapObject value = (SoapObject)result;
				if (value.getPropertyCount() > 0) {
					Object resObject = value.getProperty(0);
					if (resObject !=null && resObject.getClass().equals(SoapPrimitive.class))
						return ((SoapPrimitive)resObject).toString();
					else if (resObject !=null && resObject instanceof String)
						return (String)resObject;
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null) {
				// The failure goes to the handler; without one, the trace is printed. Either way
				// the result is null.
				eventHandler.requestFailed(e);
			} else
				e.printStackTrace();
			return null;
		}
		// Reached when the body is empty or its first property is neither a SoapPrimitive nor a
		// String. Failures return null above, so "" means the server answered without a usable
		// value.
		return "";
	}

	public void GetCurrentUserAsync() throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// Only the throw is conditional; this call runs after a passed check.
			GetCurrentUserAsync(null);
	}
	
	/**
	 * Reports a UserInformation under "GetCurrentUser"; failures and empty bodies give null and no
	 * requestFinished.
	 */
	public void GetCurrentUserAsync(final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, UserInformation>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected UserInformation doInBackground(Void... params){
                return GetCurrentUser(headers);
            }

            @Override
            protected void onPostExecute(UserInformation result){
                if (result != null)
                    eventHandler.requestFinished("GetCurrentUser", result);
            }
        }.execute();
	}

	public UserInformation GetCurrentUser() {
		return GetCurrentUser(null);
	}
	
	/**
	 * Sends an empty request, so the only input is the session cookie. The first property of the
	 * reply becomes a UserInformation; a fault, an exception or an empty body gives null.
	 */
	public UserInformation GetCurrentUser(List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetCurrentUser");

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/GetCurrentUser", envelope, headers);
        	Object result = envelope.bodyIn;
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
				}
			}else {
				SoapObject value = (SoapObject)result;
				if (value.getPropertyCount() > 0) {
					SoapObject o = (SoapObject)value.getProperty(0);
					return new UserInformation(o);
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}
		return null;
	}

	public void ReserveSeatsAsync(final boolean DoIt,final  boolean PutInBasket) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// Braces are absent, so only the throw depends on the check.
			ReserveSeatsAsync(DoIt, PutInBasket, null);
	}
	
	/**
	 * Reports the ShowDetails from ReserveSeats under "ReserveSeats"; null outcomes are not
	 * forwarded.
	 */
	public void ReserveSeatsAsync(final boolean DoIt,final  boolean PutInBasket, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, ShowDetails>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected ShowDetails doInBackground(Void... params){
                return ReserveSeats(DoIt, PutInBasket, headers);
            }

            @Override
            protected void onPostExecute(ShowDetails result){
                if (result != null)
                    eventHandler.requestFinished("ReserveSeats", result);
            }
        }.execute();
	}

	public ShowDetails ReserveSeats(final boolean DoIt,final  boolean PutInBasket) {
		return ReserveSeats(DoIt, PutInBasket, null);
	}
	
	/**
	 * Sends DoIt and PutInBasket as booleans with the session cookie. No seat data is sent, so the
	 * request relies on whatever the session named by the cookie holds. The first property of the
	 * reply is wrapped in ShowDetails; null covers a fault, an exception and an empty body.
	 */
	public ShowDetails ReserveSeats(final boolean DoIt,final  boolean PutInBasket, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "ReserveSeats");
		request.addProperty("DoIt", DoIt);
		request.addProperty("PutInBasket", PutInBasket);

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		transport.debug = true;
		try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/ReserveSeats", envelope, headers);
        	Object result = envelope.bodyIn;
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
				}
			}else {
				SoapObject value = (SoapObject)result;
				if (value.getPropertyCount() > 0) {
					SoapObject o = (SoapObject)value.getProperty(0);
					return new ShowDetails(o);
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}
		return null;
	}

	public void DeleteReservationAsync(final int ResID) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// The if has no braces and guards only the throw.
			DeleteReservationAsync(ResID, null);
	}
	
	/**
	 * Reports the server's text under "DeleteReservation"; null from a failure is skipped, and ""
	 * from an empty reply is delivered.
	 */
	public void DeleteReservationAsync(final int ResID, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, String>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... params){
                return DeleteReservation(ResID, headers);
            }

            @Override
            protected void onPostExecute(String result){
                if (result != null)
                    eventHandler.requestFinished("DeleteReservation", result);
            }
        }.execute();
	}

	public String DeleteReservation(final int ResID) {
		return DeleteReservation(ResID, null);
	}
	
	/**
	 * ResID is sent as an int. On failure this returns null, so the async form reports only
	 * requestFailed.
	 */
	public String DeleteReservation(final int ResID, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "DeleteReservation");
		request.addProperty("ResID", ResID);

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            // The cookie goes with the deletion so the server handles it within the current
            // session; an empty reply ends in "".
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/DeleteReservation", envelope, headers);
        	Object result = envelope.bodyIn;
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
				}
				return null;
			}else {
				SoapObject value = (SoapObject)result;
				if (value.getPropertyCount() > 0) {
					Object resObject = value.getProperty(0);
					if (resObject !=null && resObject.getClass().equals(SoapPrimitive.class))
						return ((SoapPrimitive)resObject).toString();
					else if (resObject !=null && resObject instanceof String)
						return (String)resObject;
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
			return null;
		}
		return "";
	}

	public void GetBasketAsync(final String VoucherIDs) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// Only the throw depends on the check.
			GetBasketAsync(VoucherIDs, null);
	}
	
	/**
	 * Reports a VectorShowDetails under "GetBasket"; a null result is not forwarded.
	 */
	public void GetBasketAsync(final String VoucherIDs, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, VectorShowDetails>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected VectorShowDetails doInBackground(Void... params){
                return GetBasket(VoucherIDs, headers);
            }

            @Override
            protected void onPostExecute(VectorShowDetails result){
                if (result != null)
                    eventHandler.requestFinished("GetBasket", result);
            }
        }.execute();
	}

	public VectorShowDetails GetBasket(final String VoucherIDs) {
		return GetBasket(VoucherIDs, null);
	}
	
	/**
	 * Sends VoucherIDs exactly as given, with no splitting or checking here, plus the session
	 * cookie. The first property of the reply is wrapped in VectorShowDetails; the method returns
	 * null after a fault, an exception or an empty body.
	 */
	public VectorShowDetails GetBasket(final String VoucherIDs, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetBasket");
		request.addProperty("VoucherIDs", VoucherIDs);

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/GetBasket", envelope, headers);
        	Object result = envelope.bodyIn;
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
				}
			}else {
				SoapObject value = (SoapObject)result;
				if (value.getPropertyCount() > 0) {
					SoapObject o = (SoapObject)value.getProperty(0);
					return new VectorShowDetails(o);
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}
		return null;
	}

	public void GetUserTicketsAsync() throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// Braces are absent, so only the throw is conditional.
			GetUserTicketsAsync(null);
	}

	/**
	 * Reports under "GetUserTickets" only when a VectorShowDetails came back.
	 */
	public void GetUserTicketsAsync(final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, VectorShowDetails>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected VectorShowDetails doInBackground(Void... params){
                return GetUserTickets(headers);
            }

            @Override
            protected void onPostExecute(VectorShowDetails result){
                if (result != null)
                    eventHandler.requestFinished("GetUserTickets", result);
            }
        }.execute();
	}

	public VectorShowDetails GetUserTickets() {
		return GetUserTickets(null);
	}

	/**
	 * Sends an empty request identified only by the session cookie. The first property becomes a
	 * VectorShowDetails, the same type GetBasket returns; null covers a fault, an exception and an
	 * empty body.
	 */
	public VectorShowDetails GetUserTickets(List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetUserTickets");

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/GetUserTickets", envelope, headers);
        	Object result = envelope.bodyIn;
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
				}
			}else {
				SoapObject value = (SoapObject)result;
				if (value.getPropertyCount() > 0) {
					SoapObject o = (SoapObject)value.getProperty(0);
					return new VectorShowDetails(o);
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}
		return null;
	}

	public void ProcessBasketAsync(final PaymentInformation info) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// Only the throw is guarded by the check.
			ProcessBasketAsync(info, null);
	}
	
	/**
	 * Reports a ProcessBasketResult under "ProcessBasket"; a null result is not forwarded.
	 */
	public void ProcessBasketAsync(final PaymentInformation info, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, ProcessBasketResult>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected ProcessBasketResult doInBackground(Void... params){
                return ProcessBasket(info, headers);
            }

            @Override
            protected void onPostExecute(ProcessBasketResult result){
                if (result != null)
                    eventHandler.requestFinished("ProcessBasket", result);
            }
        }.execute();
	}

	public ProcessBasketResult ProcessBasket(final PaymentInformation info) {
		return ProcessBasket(info, null);
	}
	
	/**
	 * Sends the whole PaymentInformation as the single property "info", with the session cookie,
	 * and wraps the first property of the reply in ProcessBasketResult. A fault, an exception or
	 * an empty body gives null.
	 */
	public ProcessBasketResult ProcessBasket(final PaymentInformation info, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "ProcessBasket");
		// Maps the element name "info" in the service namespace to PaymentInformation so ksoap2
		// can write the object as a structure. new PaymentInformation().getClass() equals
		// PaymentInformation.class and needs an accessible no-argument constructor.
		envelope.addMapping("http://sitec.at/ServiceExt/", "info", new PaymentInformation().getClass());
		// Registers ksoap2's MarshalFloat on this envelope, so float and double values can be
		// written; ksoap2 has no marshalling for those types without it.
		new MarshalFloat().register(envelope);
		request.addProperty("info", info);

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		transport.debug = true;
		try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/ProcessBasket", envelope, headers);
        	Object result = envelope.bodyIn;
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
				}
			}else {
				SoapObject value = (SoapObject)result;
				if (value.getPropertyCount() > 0) {
					SoapObject o = (SoapObject)value.getProperty(0);
					return new ProcessBasketResult(o);
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}
		return null;
	}

	public void GetPaymentResultAsync(final String PickupCode) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// Only the throw depends on the check.
			GetPaymentResultAsync(PickupCode, null);
	}
	
	/**
	 * Delivers the text under "GetPaymentResult"; "" from an empty reply still reaches
	 * requestFinished.
	 */
	public void GetPaymentResultAsync(final String PickupCode, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, String>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... params){
                return GetPaymentResult(PickupCode, headers);
            }

            @Override
            protected void onPostExecute(String result){
                if (result != null)
                    eventHandler.requestFinished("GetPaymentResult", result);
            }
        }.execute();
	}

	public String GetPaymentResult(final String PickupCode) {
		return GetPaymentResult(PickupCode, null);
	}
	
	/**
	 * PickupCode is passed through as given. This returns null on fault or exception and "" on an
	 * empty body.
	 */
	public String GetPaymentResult(final String PickupCode, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetPaymentResult");
		request.addProperty("PickupCode", PickupCode);

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		transport.debug = true;
		try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            // Adds the session cookie; PickupCode is the only request parameter.
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/GetPaymentResult", envelope, headers);
        	Object result = envelope.bodyIn;
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
				}
				return null;
			}else {
				SoapObject value = (SoapObject)result;
				if (value.getPropertyCount() > 0) {
					Object resObject = value.getProperty(0);
					if (resObject !=null && resObject.getClass().equals(SoapPrimitive.class))
						return ((SoapPrimitive)resObject).toString();
					else if (resObject !=null && resObject instanceof String)
						return (String)resObject;
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
			return null;
		}
		return "";
	}

	public void GetTicketAsync(final String pickupCode, final long prgID) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			// Braces are absent, so this call runs whenever the check above did not throw.
			GetTicketAsync(pickupCode, prgID, null);
	}

	/**
	 * Runs GetTicket in the background and reports the result to the callback.
	 */
	public void GetTicketAsync(final String pickupCode, final long prgID, final List<HeaderProperty> headers) throws Exception
	{
		// The callback methods have no @Override but still override AsyncTask's, because their
		// signatures match. String is both the worker result and the onPostExecute argument.
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected String doInBackground(Void... atRetrieve)
			{
				return GetTicket(pickupCode, prgID, headers);
			}

			protected void onPostExecute(String atResultStr)
			{
				// GetTicket returns null after a fault or exception, and "" for an empty response.
				if(atResultStr != null) { eventHandler.requestFinished("GetTicket", atResultStr); }
			}
		}.execute();
	}

	public String GetTicket(final String pickupCode, final long prgID)
	{
		// Delegates with null headers, so only the session cookie is sent.
		return GetTicket(pickupCode, prgID, null);
	}

	/**
	 * Requests the ticket for the pickup code and program id.
	 * Returns an empty string if nothing usable came back.
	 */
	public String GetTicket(final String pickupCode, final long prgID, List<HeaderProperty> headers)
	{
		// Sends PickupCode and PrgID, the latter as a long, with the session cookie. The request
		// name and the SOAPAction both come from sMethodName, so they always agree.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "GetTicket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		request.addProperty("PickupCode", pickupCode);
		request.addProperty("PrgID", prgID);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);

			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
			Object soapResponse = envelope.bodyIn;
	        // A SOAP fault is reported to the callback and gives null.
	        if(soapResponse instanceof SoapFault)
	        {
	        	SoapFault fault = (SoapFault) soapResponse;
	    		Exception e = new Exception(fault.faultstring);
	    		if(eventHandler != null) { eventHandler.requestFailed(e); }
	        	return null;
	        }
	        else
	        {
				SoapObject body = (SoapObject) soapResponse;
				if(body.getPropertyCount() > 0)
				{
					Object result = body.getProperty(0);
					if(result != null && result.getClass().equals(SoapPrimitive.class)) { return ((SoapPrimitive) result).toString(); }
					else if(result != null && result instanceof String) { return (String)result; }
				}
			}
		}
		catch (Exception e)
		{
			// Network errors, timeouts and parse errors all end here and give null.
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
			return null;
		}
		// Returned for bodies without properties and first properties of other types.
		return "";
	}

	public void GetTicketQRAsync(final String pickupCode, final int scale) throws Exception
	{
		// The check is braced; the delegate runs only when a callback exists.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		GetTicketQRAsync(pickupCode, scale, null);
	}

	/**
	 * Runs GetTicketQR in the background and reports the result to the callback.
	 */
	public void GetTicketQRAsync(final String pickupCode, final int scale, final List<HeaderProperty> headers) throws Exception
	{
		// Reports under "GetTicketQR". GetTicketQR returns "" even after a failure, so in that
		// case requestFinished follows requestFailed with "".
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected String doInBackground(Void... atRetrieve)
			{
				return GetTicketQR(pickupCode, scale, headers);
			}

			protected void onPostExecute(String atResultStr)
			{
				if(atResultStr != null) { eventHandler.requestFinished("GetTicketQR", atResultStr); }
			}
		}.execute();
	}

	public String GetTicketQR(final String pickupCode, final int scale)
	{
		return GetTicketQR(pickupCode, scale, null);
	}

	/**
	 * Requests the ticket QR code for the pickup code at the given scale.
	 * Returns an empty string if nothing usable came back.
	 */
	public String GetTicketQR(final String pickupCode, final int scale, List<HeaderProperty> headers)
	{
		// Sends PickupCode and Scale as given, with the session cookie, and returns the first
		// property of the reply as text.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "GetTicketQR";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		request.addProperty("PickupCode", pickupCode);
		request.addProperty("Scale", scale);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);

			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
			Object soapResponse = envelope.bodyIn;
	        // A fault is reported, but no return follows, so control reaches the final return of
	        // "" rather than null; the catch below behaves the same way.
	        if(soapResponse instanceof SoapFault)
	        {
	        	SoapFault fault = (SoapFault) soapResponse;
	    		Exception e = new Exception(fault.faultstring);
	    		if(eventHandler != null) { eventHandler.requestFailed(e); }
	        }
	        else
	        {
				SoapObject body = (SoapObject) soapResponse;
				if(body.getPropertyCount() > 0)
				{
					Object result = body.getProperty(0);
					if(result != null && result.getClass().equals(SoapPrimitive.class)) { return ((SoapPrimitive) result).toString(); }
					else if(result != null && result instanceof String) { return (String)result; }
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
		}
		// Returned both for a reply without a usable value and after a reported fault or
		// exception, so only requestFailed shows whether this call failed.
		return "";
	}

	public void AbortSessionAsync() throws Exception
	{
		// Throws when the callback is missing, then delegates with null headers.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		AbortSessionAsync(null);
	}

	/**
	 * Runs AbortSession in the background.
	 */
	public void AbortSessionAsync(final List<HeaderProperty> headers) throws Exception
	{
		// A Void task: onPreExecute reports the start, and the worker runs AbortSession and
		// returns null.
		new AsyncTask<Void, Void, Void>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected Void doInBackground(Void... atRetrieve)
			{
				AbortSession(headers);
				return null;
			}

			protected void onPostExecute(Void result)
			{
				if(result != null) { eventHandler.requestFinished("AbortSession", result); }
			}
		}.execute();
	}

	public void AbortSession()
	{
		AbortSession(null);
	}

	/**
	 * Calls the AbortSession service method.
	 */
	public void AbortSession(List<HeaderProperty> headers)
	{
		// Sends an empty AbortSession request with the session cookie and returns nothing. The
		// reply body is not examined, so only an exception thrown by call reaches requestFailed.
		// The stored cookie is left as it is, so later calls still send it.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "AbortSession";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);

			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
		}
		catch (Exception e)
		{
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
		}
	}


	//======================================================================
	// Basket Methoden
	//======================================================================
	public void ClearSelectionAsync() throws Exception
	{
		// Throws without a callback, then delegates with null headers.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		ClearSelectionAsync(null);
	}

	/**
	 * Runs ClearSelection in the background.
	 */
	public void ClearSelectionAsync(final List<HeaderProperty> headers) throws Exception
	{
		// A Void task that reports requestStarted and then runs ClearSelection on the worker.
		new AsyncTask<Void, Void, Void>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected Void doInBackground(Void... atRetrieve)
			{
				ClearSelection(headers);
				return null;
			}

			protected void onPostExecute(Void result)
			{
				if(result != null) { eventHandler.requestFinished("ClearSelection", result); }
			}
		}.execute();
	}

	public void ClearSelection()
	{
		ClearSelection(null);
	}

	/**
	 * Calls the ClearSelection service method.
	 */
	public void ClearSelection(List<HeaderProperty> headers)
	{
		// Sends an empty ClearSelection request bound to the session by the cookie. As with
		// AbortSession, the body is not read and only an exception from call is reported.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "ClearSelection";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);
	
			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
		}
		catch (Exception e)
		{
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
		}
	}

	public void ClearBasketAsync() throws Exception
	{
		// Throws without a callback, then delegates with null headers.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		ClearBasketAsync(null);
	}

	/**
	 * Runs ClearBasket in the background.
	 */
	public void ClearBasketAsync(final List<HeaderProperty> headers) throws Exception
	{
		// A Void task that reports requestStarted and then runs ClearBasket on the worker.
		new AsyncTask<Void, Void, Void>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected Void doInBackground(Void... atRetrieve)
			{
				ClearBasket(headers);
				return null;
			}

			protected void onPostExecute(Void result)
			{
				if(result != null) { eventHandler.requestFinished("ClearBasket", result); }
			}
		}.execute();
	}

	public void ClearBasket()
	{
		ClearBasket(null);
	}

	/**
	 * Calls the ClearBasket service method.
	 */
	public void ClearBasket(List<HeaderProperty> headers)
	{
		// Sends an empty ClearBasket request with the session cookie. The reply is not inspected,
		// so the callback hears about this call only through an exception from the transport.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "ClearBasket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);
		androidTransport.debug = true;

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);
	
			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
		}
		catch (Exception e)
		{
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
		}
	}

	public void AddCharge2BasketAsync(final String vipID_or_Code, final double valueToAdd) throws Exception
	{
		// Throws without a callback and otherwise delegates with null headers.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		AddCharge2BasketAsync(vipID_or_Code, valueToAdd, null);
	}

	/**
	 * Runs AddCharge2Basket in the background and reports the result to the callback.
	 */
	public void AddCharge2BasketAsync(final String vipID_or_Code, final double valueToAdd, final List<HeaderProperty> headers) throws Exception
	{
		// Reports under "AddCharge2Basket"; null from a failure is skipped, and "" from an empty
		// reply is delivered.
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected String doInBackground(Void... atRetrieve)
			{
				return AddCharge2Basket(vipID_or_Code, valueToAdd, headers);
			}

			protected void onPostExecute(String atResultStr)
			{
				if(atResultStr != null) { eventHandler.requestFinished("AddCharge2Basket", atResultStr); }
			}
		}.execute();
	}

	public String AddCharge2Basket(String vipID_or_Code, double valueToAdd)
	{
		return AddCharge2Basket(vipID_or_Code, valueToAdd, null);
	}

	/**
	 * Adds a charge of the given value for the VIP id or code to the basket.
	 * Returns an empty string if nothing usable came back.
	 */
	public String AddCharge2Basket(String vipID_or_Code, double valueToAdd, List<HeaderProperty> headers)
	{
		// Sends vipID_or_Code and ValueToAdd with the session cookie; a value of 12.5 goes out as
		// the double 12.5 through MarshalFloat. The reply text follows the usual rule: null after
		// a fault or exception, "" when empty.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "AddCharge2Basket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		
		// needed so the double value can be serialized
		new MarshalFloat().register(envelope);
		
		request.addProperty("vipID_or_Code", vipID_or_Code);
		request.addProperty("ValueToAdd", valueToAdd);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);
	
			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
			Object soapResponse = envelope.bodyIn;
	        if(soapResponse instanceof SoapFault)
	        {
	        	SoapFault fault = (SoapFault) soapResponse;
	    		Exception e = new Exception(fault.faultstring);
	    		if(eventHandler != null) { eventHandler.requestFailed(e); }
	        	return null;
	        }
	        else
	        {
				SoapObject body = (SoapObject) soapResponse;
				if(body.getPropertyCount() > 0)
				{
					Object result = body.getProperty(0);
					if(result != null && result.getClass().equals(SoapPrimitive.class)) { return ((SoapPrimitive) result).toString(); }
					else if(result != null && result instanceof String) { return (String)result; }
				}
	        }
		}
		catch (Exception e)
		{
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
			return null;
		}
		return "";
	}

	public void AddVoucher2BasketAsync(final double valueToAdd, final int articleID, final int quantity) throws Exception
	{
		// Throws without a callback and otherwise delegates with null headers.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		AddVoucher2BasketAsync(valueToAdd, articleID, quantity, null);
	}

	/**
	 * Runs AddVoucher2Basket in the background and reports the result to the callback.
	 */
	public void AddVoucher2BasketAsync(final double valueToAdd, final int articleID, final int quantity, final List<HeaderProperty> headers) throws Exception
	{
		// Reports under "AddVoucher2Basket" whenever AddVoucher2Basket returns non-null text.
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected String doInBackground(Void... atRetrieve)
			{
				return AddVoucher2Basket(valueToAdd, articleID, quantity, headers);
			}

			protected void onPostExecute(String atResultStr)
			{
				if(atResultStr != null) { eventHandler.requestFinished("AddVoucher2Basket", atResultStr); }
			}
		}.execute();
	}

	public String AddVoucher2Basket(double valueToAdd, int articleID, int quantity)
	{
		return AddVoucher2Basket(valueToAdd, articleID, quantity, null);
	}

	/**
	 * Adds a voucher with the given value, article and quantity to the basket.
	 * Returns an empty string if nothing usable came back.
	 */
	public String AddVoucher2Basket(double valueToAdd, int articleID, int quantity, List<HeaderProperty> headers)
	{
		// Sends ValueToAdd as a double and ArticleID and Quantity as ints, in that order, with the
		// session cookie. For example, 10.0, 7 and 2 go out as those three values, with no
		// arithmetic here. The reply text follows the usual string rule.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "AddVoucher2Basket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		
		// needed so the double value can be serialized
		new MarshalFloat().register(envelope);
		
		request.addProperty("ValueToAdd", valueToAdd);
		request.addProperty("ArticleID", articleID);
		request.addProperty("Quantity", quantity);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);
			
			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
			Object soapResponse = envelope.bodyIn;
	        if(soapResponse instanceof SoapFault)
	        {
	        	SoapFault fault = (SoapFault) soapResponse;
	    		Exception e = new Exception(fault.faultstring);
	    		if(eventHandler != null) { eventHandler.requestFailed(e); }
	        	return null;
	        }
	        else
	        {
				SoapObject body = (SoapObject) soapResponse;
				if(body.getPropertyCount() > 0)
				{
					Object result = body.getProperty(0);
					if(result != null && result.getClass().equals(SoapPrimitive.class)) { return ((SoapPrimitive) result).toString(); }
					else if(result != null && result instanceof String) { return (String)result; }
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
			return null;
		}
		return "";
	}

	public void AddRes2BasketAsync(final int resID) throws Exception
	{
		// Throws without a callback and otherwise delegates with null headers.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		AddRes2BasketAsync(resID, null);
	}

	/**
	 * Runs AddRes2Basket in the background and reports the result to the callback.
	 */
	public void AddRes2BasketAsync(final int resID, final List<HeaderProperty> headers) throws Exception
	{
		// Reports under "AddRes2Basket"; a null result from a failure is not forwarded.
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected String doInBackground(Void... atRetrieve)
			{
				return AddRes2Basket(resID, headers);
			}

			protected void onPostExecute(String atResultStr)
			{
				if(atResultStr != null) { eventHandler.requestFinished("AddRes2Basket", atResultStr); }
			}
		}.execute();
	}

	public String AddRes2Basket(int resID)
	{
		return AddRes2Basket(resID, null);
	}

	/**
	 * Adds the given ResID to the basket.
	 * Returns an empty string if nothing usable came back.
	 */
	public String AddRes2Basket(int resID, List<HeaderProperty> headers)
	{
		// Sends ResID as an int with the session cookie and returns the first property of the
		// reply as text: null after a fault or exception, "" when the body is empty or of another
		// type.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "AddRes2Basket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		request.addProperty("ResID", resID);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);
	
			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
			Object soapResponse = envelope.bodyIn;
	        if(soapResponse instanceof SoapFault)
	        {
	        	SoapFault fault = (SoapFault) soapResponse;
	    		Exception e = new Exception(fault.faultstring);
	    		if(eventHandler != null) { eventHandler.requestFailed(e); }
	        	return null;
	        }
	        else
	        {
				SoapObject body = (SoapObject) soapResponse;
				if(body.getPropertyCount() > 0)
				{
					Object result = body.getProperty(0);
					if(result != null && result.getClass().equals(SoapPrimitive.class)) { return ((SoapPrimitive) result).toString(); }
					else if(result != null && result instanceof String) { return (String)result; }
				}
	        }
		}
		catch (Exception e)
		{
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
			return null;
		}
		return "";
	}

	public void GetVipCodeAsync(final long itemID) throws Exception
	{
		// Throws without a callback and otherwise delegates with null headers.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		GetVipCodeAsync(itemID, null);
	}

	/**
	 * Runs GetVipCode in the background and reports the result to the callback.
	 */
	public void GetVipCodeAsync(final long itemID, final List<HeaderProperty> headers) throws Exception
	{
		// Reports under "GetVipCode"; "" from an empty reply is still delivered.
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected String doInBackground(Void... atRetrieve)
			{
				return GetVipCode(itemID, headers);
			}

			protected void onPostExecute(String atResultStr)
			{
				if(atResultStr != null) { eventHandler.requestFinished("GetVipCode", atResultStr); }
			}
		}.execute();
	}

	public String GetVipCode(long itemID)
	{
		return GetVipCode(itemID, null);
	}

	/**
	 * retrieves only the VipCode for the ItemID
	 */
	public String GetVipCode(long itemID, List<HeaderProperty> headers)
	{
		// Sends ItemID as a long with the session cookie and returns the first property of the
		// reply as text, following the usual null-or-"" rule.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "GetVipCode";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		request.addProperty("ItemID", itemID);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);
	
			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
			Object soapResponse = envelope.bodyIn;
	        if(soapResponse instanceof SoapFault)
	        {
	        	SoapFault fault = (SoapFault) soapResponse;
	    		Exception e = new Exception(fault.faultstring);
	    		if(eventHandler != null) { eventHandler.requestFailed(e); }
	        	return null;
	        }
	        else
	        {
				SoapObject body = (SoapObject) soapResponse;
				if(body.getPropertyCount() > 0)
				{
					Object result = body.getProperty(0);
					if(result != null && result.getClass().equals(SoapPrimitive.class)) { return ((SoapPrimitive) result).toString(); }
					else if(result != null && result instanceof String) { return (String)result; }
				}
	        }
		}
		catch (Exception e)
		{
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
			return null;
		}
		return "";
	}

	public void GetVipDetailsAsync(final String groupFilter) throws Exception
	{
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		// Throws without a callback, then delegates with null headers.
		GetVipDetailsAsync(groupFilter, null);
	}

	/**
	 * Calls Async function GetVipDetails
	 * @param GroupFilter - String
	 * @param headers - List of HeaderProperty
	 * @throws Exception - Exception
	 */
	public void GetVipDetailsAsync(final String GroupFilter, final List<HeaderProperty> headers) throws Exception {
        // Reports a VectorVipDetails under "GetVipDetails"; a null result from a failure or an
        // empty body is not forwarded.
        AsyncTask<Void, Void, VectorVipDetails> task = new AsyncTask<Void, Void, VectorVipDetails>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }
            @Override
            protected VectorVipDetails doInBackground(Void... arg0) {
            	return GetVipDetails(GroupFilter,headers);
            }
            @Override
            protected void onPostExecute(VectorVipDetails result) {
            	if(result != null) { eventHandler.requestFinished("GetVipDetails",result); }
            }
        };
        task.execute();
    }

	/**
	 * This function calls GetVipDetails and returns its result
	 * @param GroupFilter - String
	 * @return VectorVipDetails, or null if the call fails
	 */
	public VectorVipDetails GetVipDetails(String GroupFilter) {
		return GetVipDetails(GroupFilter,null);
	}

	/**
	 * This function calls GetVipDetails and returns its result
	 * @param GroupFilter - String
	 * @param headers - List of HeaderProperty
	 * @return VectorVipDetails, or null if the call fails
	 */
	public VectorVipDetails GetVipDetails(String GroupFilter, List<HeaderProperty> headers) {
		// Sends GroupFilter unchanged with the session cookie, then wraps the first property of
		// the reply in VectorVipDetails. A primitive first property fails the cast and is
		// reported; an empty body returns null without a callback.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetVipDetails");
		request.addProperty("GroupFilter", GroupFilter);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<>(); }
			addCookieHeader(headers);
			transportSE.call("http://sitec.at/ServiceExt/GetVipDetails",envelope,headers);

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
			} else {
				SoapObject result = (SoapObject)response;

				if (result.getPropertyCount() > 0) {
					SoapObject diffgram = (SoapObject)result.getProperty(0);
					return new VectorVipDetails(diffgram);
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Calls Async function GetVipHistory
	 * @param VipID_or_Code - String
	 * @throws Exception - Exception
	 */
	public void GetVipHistoryAsync(String VipID_or_Code) throws Exception {
		 if(eventHandler == null) {
	            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
	        }
	        
	     // Runs only after the braced check has passed.
	     GetVipHistoryAsync(VipID_or_Code,null);
	 }

	/**
	 * Calls Async function GetVipHistory
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @throws Exception - Exception
	 */
	public void GetVipHistoryAsync(final String vipID_or_Code,final List<HeaderProperty> headers) throws Exception {
        // Reports a VectorVipHistory under "GetVipHistory"; null outcomes are skipped.
        AsyncTask<Void, Void, VectorVipHistory> task = new AsyncTask<Void, Void, VectorVipHistory>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }
            @Override
            protected VectorVipHistory doInBackground(Void... arg0) {
            	return GetVipHistory(vipID_or_Code,headers);
            }
            @Override
            protected void onPostExecute(VectorVipHistory result) {
            	if(result != null) { eventHandler.requestFinished("GetVipHistory",result); }
            }
        };
        task.execute();
    }

	/**
	 * This function calls GetVipHistory and returns its result
	 * @param VipID_or_Code - String
	 * @return VectorVipHistory, or null if the call fails
	 */
	public VectorVipHistory GetVipHistory(String VipID_or_Code) {
		return GetVipHistory(VipID_or_Code,null);
	}

	/**
	 * This function calls GetVipHistory and returns its result
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @return VectorVipHistory, or null if the call fails
	 */
	public VectorVipHistory GetVipHistory(String vipID_or_Code, List<HeaderProperty> headers) {
		// Sends vipID_or_Code with the session cookie and wraps the first property of the reply in
		// VectorVipHistory. A fault, an exception or an empty body returns null; only the first
		// two call requestFailed.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetVipHistory");
		request.addProperty("vipID_or_Code", vipID_or_Code);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<>(); }
			addCookieHeader(headers);
			transportSE.call("http://sitec.at/ServiceExt/GetVipHistory",envelope,headers);

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
			} else {
				SoapObject result = (SoapObject)response;
				if (result.getPropertyCount() > 0) {
					SoapObject diffgram = (SoapObject)result.getProperty(0);
					
					return new VectorVipHistory(diffgram);
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Calls Async function AssignVip
	 * @param VipID_or_Code - String
	 * @throws Exception - Exception
	 */
	public void AssignVipAsync(String VipID_or_Code) throws Exception {
		 if(eventHandler == null) {
	            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
	     }
	     // Runs only after the braced check has passed.
	     AssignVipAsync(VipID_or_Code,null);
	 }

	 /**
	 * Calls Async function AssignVip
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @throws Exception - Exception
	 */
	 public void AssignVipAsync(final String vipID_or_Code,final List<HeaderProperty> headers) throws Exception {
	        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
	            @Override
	            protected void onPreExecute() {
	                eventHandler.requestStarted();
	            }
	            @Override
	            protected String doInBackground(Void... arg0) {
	            	return AssignVip(vipID_or_Code,headers);
	            }
	            @Override
	            protected void onPostExecute(String result) {
	            	// AssignVip returns null after a failure, so only a reply reaches this.
	            	if(result != null) { eventHandler.requestFinished("AssignVip",result); }
	            }
	        };
	        task.execute();
	 }

	/**
	 * This function calls AssignVip and returns the response string
	 * @param VipID_or_Code - String
	 * @return String, null if the call fails
	 */
	public String AssignVip(String VipID_or_Code) {
		return AssignVip(VipID_or_Code,null);
	}

	/**
	 * This function calls AssignVip and returns the response string
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @return String, null if the call fails
	 */
	public String AssignVip(String vipID_or_Code, List<HeaderProperty> headers) {
		// Sends vipID_or_Code with the session cookie and returns the first property of the reply
		// as text.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "AssignVip");
		request.addProperty("vipID_or_Code", vipID_or_Code);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<>(); }
			addCookieHeader(headers);
			transportSE.call("http://sitec.at/ServiceExt/AssignVip",envelope,headers);

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
				return null;
			} else {
				SoapObject result = (SoapObject)response;
				if (result.getPropertyCount() > 0) {
					Object property = result.getProperty(0);
					if(property != null && property.getClass().equals(SoapPrimitive.class))
					{
						return ((SoapPrimitive)property).toString();
					}
					else if(property != null && property instanceof String)
					{
						return (String)property;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
			return null;
		}

		// Reached on an empty response or an unexpected type; a fault or an exception gives null.
		return "";
	}

	/**
	 * Calls Async function DeAssignVip
	 * @param VipID_or_Code - String
	 * @throws Exception - Exception
	 */
	public void DeAssignVipAsync(String VipID_or_Code) throws Exception {
		 if(eventHandler == null) {
	            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
	     }
	     // Runs only after the braced check has passed.
	     DeAssignVipAsync(VipID_or_Code,null);
	 }

	 /**
	  * Calls Async function DeAssignVip
	  * @param vipID_or_Code - String
	  * @param headers - List of HeaderProperty
	  * @throws Exception - Exception
	  */
	 public void DeAssignVipAsync(final String vipID_or_Code,final List<HeaderProperty> headers) throws Exception {
	        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
	            @Override
	            protected void onPreExecute() {
	                eventHandler.requestStarted();
	            }
	            @Override
	            protected String doInBackground(Void... arg0) {
	            	return DeAssignVip(vipID_or_Code,headers);
	            }
	            @Override
	            protected void onPostExecute(String result) {
	            	// DeAssignVip returns null after a failure, so only a reply reaches this.
	            	if(result != null) { eventHandler.requestFinished("DeAssignVip",result); }
	            }
	        };
	        task.execute();
	 }

	/**
	 * This function calls DeAssignVip and returns the response string
	 * @param VipID_or_Code - String
	 * @return String, null if the call fails
	 */
	public String DeAssignVip(String VipID_or_Code) {
		return DeAssignVip(VipID_or_Code,null);
	}

	/**
	 * This function calls DeAssignVip and returns the response string
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @return String, null if the call fails
	 */
	public String DeAssignVip(String vipID_or_Code, List<HeaderProperty> headers) {
		// Sends vipID_or_Code with the session cookie and returns the first property of the reply
		// as text: null after a fault or exception, and "" when the body is empty or of another
		// type.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "DeAssignVip");
		request.addProperty("vipID_or_Code", vipID_or_Code);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<>(); }
			addCookieHeader(headers);
			transportSE.call("http://sitec.at/ServiceExt/DeAssignVip",envelope,headers);

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
				return null;
			} else {
				SoapObject result = (SoapObject)response;
				if (result.getPropertyCount() > 0) {
					Object property = result.getProperty(0);
					if(property != null && property.getClass().equals(SoapPrimitive.class))
					{
						return ((SoapPrimitive)property).toString();
					}
					else if(property != null && property instanceof String){
						return (String)property;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
			return null;
		}

		return "";
	}

	/**
	 * Calls Async function LockVip
	 * @param VipID_or_Code - String
	 * @param LockReason - String
	 * @throws Exception - Exception
	 */
	public void LockVipAsync(String VipID_or_Code,String LockReason) throws Exception {
		 if(eventHandler == null) {
	            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
	     }
	     // Runs only after the braced check has passed.
	     LockVipAsync(VipID_or_Code,LockReason,null);
	}

    /**
     * Calls Async function LockVip
     * @param vipID_or_Code - String
     * @param LockReason - String
     * @param headers - List of HeaderProperty
     * @throws Exception - Exception
     */
    public void LockVipAsync(final String vipID_or_Code, final String LockReason, final List<HeaderProperty> headers) throws Exception {
        // Reports under "LockVip" whenever LockVip returns non-null text.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }
            @Override
            protected String doInBackground(Void... arg0) {
            	return LockVip(vipID_or_Code, LockReason, headers);
            }
            @Override
            protected void onPostExecute(String result) {
            	if(result != null) { eventHandler.requestFinished("LockVip",result); }
            }
        };
        task.execute();
    }

	/**
	 * This function calls LockVip and returns the response string
	 * @param VipID_or_Code - String
	 * @param LockReason - String
	 * @return String, null if the call fails
	 */
	public String LockVip(String VipID_or_Code, String LockReason) {
		return LockVip(VipID_or_Code, LockReason, null);
	}

	/**
	 * This function calls LockVip and returns the response string
	 * @param vipID_or_Code - String
	 * @param LockReason - String
	 * @param headers - List of HeaderProperty
	 * @return String, null if the call fails
	 */
	public String LockVip(String vipID_or_Code, String LockReason, List<HeaderProperty> headers) {
		// Sends vipID_or_Code and LockReason unchanged, in that order, with the session cookie,
		// and returns the reply text under the usual null-or-"" rule.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "LockVip");
		request.addProperty("vipID_or_Code", vipID_or_Code);
		request.addProperty("LockReason", LockReason);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<>(); }
			addCookieHeader(headers);
			transportSE.call("http://sitec.at/ServiceExt/LockVip",envelope,headers);

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
				return null;
			} else {
				SoapObject result = (SoapObject)response;
				if (result.getPropertyCount() > 0) {
					Object property = result.getProperty(0);
					if(property != null && property.getClass().equals(SoapPrimitive.class))
					{
						return ((SoapPrimitive)property).toString();
					}
					else if(property != null && property instanceof String){
						return (String)property;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
			return null;
		}

		return "";
	}

	/**
	 * Calls Async function SetAboID
	 * @param NameOrCommaSeperated - String
	 * @throws Exception - Exception
	 */
	public void SetAboIDAsync(String NameOrCommaSeperated) throws Exception {
		 if(eventHandler == null) {
	            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
	     }
	     // Runs only after the braced check has passed.
	     SetAboIDAsync(NameOrCommaSeperated,null);
	}

    /**
     * Calls Async function SetAboID
     * @param nameOrCommaSeperated - String
     * @param headers - List of HeaderProperty
     * @throws Exception - Exception
     */
    public void SetAboIDAsync(final String nameOrCommaSeperated, final List<HeaderProperty> headers) throws Exception {
        // Reports under "SetAboID"; null from a failure is not forwarded.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }
            @Override
            protected String doInBackground(Void... arg0) {
            	return SetAboID(nameOrCommaSeperated, headers);
            }
            @Override
            protected void onPostExecute(String result) {
            	if(result != null) { eventHandler.requestFinished("SetAboID",result); }
            }
        };
        task.execute();
    }

	/**
	 * This function calls SetAboID and returns the response string
	 * @param NameOrCommaSeperated - String
	 * @return String, null if the call fails
	 */
	public String SetAboID(String NameOrCommaSeperated) {
		return SetAboID(NameOrCommaSeperated,null);
	}

	/**
	 * This function calls SetAboID and returns the response string
	 * @param nameOrCommaSeperated - String
	 * @param headers - List of HeaderProperty
	 * @return String, null if the call fails
	 */
	public String SetAboID(String nameOrCommaSeperated, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetAboID");
		// The wire name NameOrCommaSeperated is sent with exactly this spelling, so the request
		// element matches the name used here; the value is forwarded unchanged.
		request.addProperty("NameOrCommaSeperated", nameOrCommaSeperated);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<>(); }
			addCookieHeader(headers);
			transportSE.call("http://sitec.at/ServiceExt/SetAboID",envelope,headers);

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
				return null;
			} else {
				SoapObject result = (SoapObject)response;
				if (result.getPropertyCount() > 0) {
					Object property = result.getProperty(0);
					if(property != null && property.getClass().equals(SoapPrimitive.class))
					{
						return ((SoapPrimitive)property).toString();
					}
					else if(property != null && property instanceof String){
						return (String)property;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
			return null;
		}

		return "";
	}

	/**
	 * Calls Async function GetSchedule
	 * @param fromDate - String
	 * @param toDate - String
	 * @param sqlFilter - String
	 * @param sqlSort - String
	 * @throws Exception - Exception
	 */
	public void GetScheduleAsync(final String fromDate, final String toDate, final String sqlFilter, final String sqlSort) throws Exception {
         if(eventHandler == null) {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
         }

         // Runs only after the braced check has passed.
         GetScheduleAsync(fromDate,toDate,sqlFilter,sqlSort,null);
    }

	/**
	 * Calls Async function GetSchedule
	 * @param fromDate - String
	 * @param toDate - String
	 * @param sQLFilter - String
	 * @param sQLSort - String
	 * @param headers - List of HeaderProperty
	 * @throws Exception - Exception
	 */
	public void GetScheduleAsync(final String fromDate, final String toDate, final String sQLFilter, final String sQLSort, final List<HeaderProperty> headers) throws Exception {
        // Reports a VectorScheduleDetails under "GetSchedule"; null outcomes are not forwarded.
        AsyncTask<Void, Void, VectorScheduleDetails> task = new AsyncTask<Void, Void, VectorScheduleDetails>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }
            @Override
            protected VectorScheduleDetails doInBackground(Void... arg0) {
            	return GetSchedule(fromDate,toDate,sQLFilter,sQLSort,headers);
            }
            @Override
            protected void onPostExecute(VectorScheduleDetails result) {
            	if(result != null) { eventHandler.requestFinished("GetSchedule",result); }
            }
        };
        task.execute();
    }

	/**
	 * This function calls GetSchedule and returns its result
	 * @param FromDate - String
	 * @param ToDate - String
	 * @param SQLFilter - String
	 * @param SQLSort - String
	 * @return VectorScheduleDetails, or null if the call fails
	 */
	public VectorScheduleDetails GetSchedule(String FromDate, String ToDate, String SQLFilter, String SQLSort) {
		return GetSchedule(FromDate,ToDate,SQLFilter,SQLSort,null);
	}

	/**
	 * This function calls GetSchedule and returns its result
	 * @param fromDate - String
	 * @param toDate - String
	 * @param sQLFilter - String
	 * @param sQLSort - String
	 * @param headers - List of HeaderProperty
	 * @return VectorScheduleDetails, or null if the call fails
	 */
	public VectorScheduleDetails GetSchedule(String fromDate, String toDate, String sQLFilter, String sQLSort, List<HeaderProperty> headers) {
		// Sends FromDate, ToDate, SQLFilter and SQLSort as given; nothing here formats the dates
		// or checks the filter. Returns the first property of the reply wrapped in
		// VectorScheduleDetails, or null after a fault, an exception or an empty body.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetSchedule");
		request.addProperty("FromDate", fromDate);
		request.addProperty("ToDate", toDate);
		request.addProperty("SQLFilter", sQLFilter);
		request.addProperty("SQLSort", sQLSort);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			// Neither branch adds the session cookie: the caller's headers are sent as they are,
			// or none at all.
			if(headers != null) {
				transportSE.call("http://sitec.at/ServiceExt/GetSchedule",envelope,headers);
			} else {
				transportSE.call("http://sitec.at/ServiceExt/GetSchedule",envelope);
			}

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
			} else {
				SoapObject result = (SoapObject)response;
				if (result.getPropertyCount() > 0) {
					SoapObject diffgram = (SoapObject)result.getProperty(0);

					return new VectorScheduleDetails(diffgram);
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Calls Async function GetEventDates
	 * @throws Exception - Exception
	 */
	public void GetEventDatesAsync() throws Exception {
		 if(eventHandler == null) {
	            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
	     }
	     // Runs only after the braced check has passed.
	     GetEventDatesAsync(null);
	}

    /**
     * Calls Async function GetEventDates
     * @param headers - List of HeaderProperty
     * @throws Exception - Exception
     */
    public void GetEventDatesAsync(final List<HeaderProperty> headers) throws Exception {
        // Reports a VectorDateTime under "GetEventDates"; a null result is not forwarded.
        AsyncTask<Void, Void, VectorDateTime> task = new AsyncTask<Void, Void, VectorDateTime>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }
            @Override
            protected VectorDateTime doInBackground(Void... arg0) {
            	return GetEventDates(headers);
            }
            @Override
            protected void onPostExecute(VectorDateTime result) {
            	if(result != null) { eventHandler.requestFinished("GetEventDates",result); }
            }
        };
        task.execute();
    }

	/**
	 * This function calls GetEventDates and returns its result
	 * @return VectorDateTime, or null if the call fails
	 */
	public VectorDateTime GetEventDates() {
		return GetEventDates(null);
	}

	/**
	 * This function calls GetEventDates and returns its result
	 * @param headers - List of HeaderProperty
	 * @return VectorDateTime, or null if the call fails
	 */
	public VectorDateTime GetEventDates(List<HeaderProperty> headers) {
		// Sends an empty GetEventDates request and wraps the first property of the reply in
		// VectorDateTime; a fault, an exception or an empty body gives null.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetEventDates");
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			// Like GetSchedule, this call never adds the stored cookie; without headers it goes
			// out with no extra headers.
			if(headers != null) {
				transportSE.call("http://sitec.at/ServiceExt/GetEventDates",envelope,headers);
			} else {
				transportSE.call("http://sitec.at/ServiceExt/GetEventDates",envelope);
			}

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
			} else {
				SoapObject result = (SoapObject)response;
				if (result.getPropertyCount() > 0) {
					SoapObject diffgram = (SoapObject)result.getProperty(0);

					return new VectorDateTime(diffgram);
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Calls Async function GetAddrDetails
	 * @param addrID - long
	 * @throws Exception - Exception
	 */
	public void GetAddrDetailsAsync(long addrID) throws Exception {
        if(eventHandler == null) {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }

        // Runs only after the braced check has passed.
        GetAddrDetailsAsync(addrID,null);
    }

    /**
     * Reports an AddrDetails under "GetAddrDetails"; a null result is skipped.
     */
    public void GetAddrDetailsAsync(final long addrID, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, AddrDetails>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected AddrDetails doInBackground(Void... voids) {
                return GetAddrDetails(addrID, headers);
            }

            @Override
            protected void onPostExecute(AddrDetails addrDetails) {
                if (addrDetails != null) {
                    eventHandler.requestFinished("GetAddrDetails", addrDetails);
                }
            }
        }.execute();
    }

    public AddrDetails GetAddrDetails(long addrID) {
        return GetAddrDetails(addrID, null);
    }

    /**
     * Sends AddrID as a long and wraps the first property of the reply in AddrDetails. The stored
     * cookie is not added; only headers the caller passes are sent.
     */
    public AddrDetails GetAddrDetails(long addrID, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetAddrDetails");
        request.addProperty("AddrID", addrID);
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transport.call("http://sitec.at/ServiceExt/GetAddrDetails", envelope, headers);
            } else {
                transport.call("http://sitec.at/ServiceExt/GetAddrDetails", envelope);
            }

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {

                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);

            } else {

                SoapObject result = (SoapObject) response;

                if (result.getPropertyCount() > 0) {
                    SoapObject root = (SoapObject) result.getProperty(0);
                    return new AddrDetails(root);
                }
            }

        } catch (Exception ex) {
            if (eventHandler != null)
                eventHandler.requestFailed(ex);
            ex.printStackTrace();
        }

        return null;
    }

    public void FindAddrDetailsAsync(final String sqlWhereClause) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        // Runs only after the check has passed.
        FindAddrDetailsAsync(sqlWhereClause, null);
    }

    /**
     * Reports a VectorAddrDetails under "FindAddrDetails"; a null result is skipped.
     */
    public void FindAddrDetailsAsync(final String sqlWhereClause, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, VectorAddrDetails>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected VectorAddrDetails doInBackground(Void... voids) {
                return FindAddrDetails(sqlWhereClause, headers);
            }

            @Override
            protected void onPostExecute(VectorAddrDetails vectorAddrDetails) {
                if (vectorAddrDetails != null) {
                    eventHandler.requestFinished("FindAddrDetails", vectorAddrDetails);
                }
            }
        }.execute();
    }

    public VectorAddrDetails FindAddrDetails(String sqlWhereClause) {
        return FindAddrDetails(sqlWhereClause, null);
    }

    /**
     * Sends SQLWhereClause exactly as given, without the session cookie, and wraps the first
     * property of the reply in VectorAddrDetails. Returns null after a fault, an exception or an
     * empty body.
     */
    public VectorAddrDetails FindAddrDetails(String sqlWhereClause, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "FindAddrDetails");
        request.addProperty("SQLWhereClause", sqlWhereClause);
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transport.call("http://sitec.at/ServiceExt/FindAddrDetails", envelope, headers);
            } else {
                transport.call("http://sitec.at/ServiceExt/FindAddrDetails", envelope);
            }

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {

                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);

            } else {

                SoapObject result = (SoapObject) response;

                if (result.getPropertyCount() > 0) {
                    SoapObject root = (SoapObject) result.getProperty(0);
                    return new VectorAddrDetails(root);
                }
            }

        } catch (Exception ex) {
            if (eventHandler != null)
                eventHandler.requestFailed(ex);
            ex.printStackTrace();
        }

        return null;
    }

    public void SetAddrDetailsAsync(final AddrDetails details) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        // Runs only after the check has passed.
        SetAddrDetailsAsync(details, null);
    }

    /**
     * Reports the reply text under "SetAddrDetails"; "" from an empty reply is delivered.
     */
    public void SetAddrDetailsAsync(final AddrDetails details, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return SetAddrDetails(details, headers);
            }

            @Override
            protected void onPostExecute(String string) {
                if (string != null) {
                    eventHandler.requestFinished("SetAddrDetails", string);
                }
            }
        }.execute();
    }

    public String SetAddrDetails(AddrDetails details) {
        return SetAddrDetails(details, null);
    }

    /**
     * Sends the AddrDetails object as the property "item", without the session cookie, and returns
     * the reply text: null after a fault or exception, "" when the body is empty or of another
     * type.
     */
    public String SetAddrDetails(AddrDetails details, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetAddrDetails");
        // Maps "item" in the service namespace to AddrDetails so ksoap2 can write the object as a
        // structure; new AddrDetails().getClass() equals AddrDetails.class and needs an accessible
        // no-argument constructor.
        envelope.addMapping("http://sitec.at/ServiceExt/", "item", new AddrDetails().getClass());
        request.addProperty("item", details);
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transport.call("http://sitec.at/ServiceExt/SetAddrDetails", envelope, headers);
            } else {
                transport.call("http://sitec.at/ServiceExt/SetAddrDetails", envelope);
            }

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {

                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
                return null;

            } else {

                SoapObject result = (SoapObject) response;

                if (result.getPropertyCount() > 0) {
                    Object root = result.getProperty(0);
                    if (root != null && root.getClass().equals(SoapPrimitive.class))
                        return ((SoapPrimitive) root).toString();
                    else if (root != null && root instanceof String)
                        return (String) root;
                }
            }

        } catch (Exception ex) {
            if (eventHandler != null)
                eventHandler.requestFailed(ex);
            ex.printStackTrace();
            return null;
        }

        return "";
    }

    public void InsertAddrAsync(final AddrDetails details) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        // Runs only after the check has passed.
        InsertAddrAsync(details, null);
    }

    /**
     * Reports the reply text under "InsertAddr"; null from a failure is skipped.
     */
    public void InsertAddrAsync(final AddrDetails details, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return InsertAddr(details, headers);
            }

            @Override
            protected void onPostExecute(String string) {
                if (string != null) {
                    eventHandler.requestFinished("InsertAddr", string);
                }
            }
        }.execute();
    }

    public String InsertAddr(AddrDetails details) {
        return InsertAddr(details, null);
    }

    /**
     * Uses the same "item" mapping and object property as SetAddrDetails but under the InsertAddr
     * operation. It also sends no session cookie, and the reply text follows the same null-or-""
     * rule.
     */
    public String InsertAddr(AddrDetails details, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "InsertAddr");
        envelope.addMapping("http://sitec.at/ServiceExt/", "item", new AddrDetails().getClass());
        request.addProperty("item", details);
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(url, timeOut);

        try {
            if (headers != null) {
                transport.call("http://sitec.at/ServiceExt/InsertAddr", envelope, headers);
            } else {
                transport.call("http://sitec.at/ServiceExt/InsertAddr", envelope);
            }

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {

                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
                return null;
            } else {

                SoapObject result = (SoapObject) response;

                if (result.getPropertyCount() > 0) {
                    Object root = result.getProperty(0);
                    if (root != null && root.getClass().equals(SoapPrimitive.class))
                        return ((SoapPrimitive) root).toString();
                    else if (root != null && root instanceof String)
                        return (String) root;
                }
            }

        } catch (Exception ex) {
            if (eventHandler != null)
                eventHandler.requestFailed(ex);
            ex.printStackTrace();
            return null;
        }

        return "";
    }

    public void SetAppUserAsync(final String userName, final String password) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        // Runs only after the check has passed.
        SetAppUserAsync(userName, password, null);
    }

    /**
     * Reports the reply text under "SetAppUser"; null from a failure is skipped.
     */
    public void SetAppUserAsync(final String userName, final String password, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return SetAppUser(userName, password, headers);
            }

            @Override
            protected void onPostExecute(String string) {
                if (string != null) {
                    eventHandler.requestFinished("SetAppUser", string);
                }
            }
        }.execute();
    }

    public String SetAppUser(String userName, String password) {
        return SetAppUser(userName, password, null);
    }

    /**
     * Sends userName and password as plain string properties, with the session cookie, and returns
     * the reply text under the usual null-or-"" rule.
     */
    public String SetAppUser(String userName, String password, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetAppUser");
        request.addProperty("userName", userName);
        request.addProperty("password", password);
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(url, timeOut);

        try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();

            // The stored cookie is attached here, unlike in the address calls above, so this call
            // is tied to the current session.
            addCookieHeader(headers);

            transport.call("http://sitec.at/ServiceExt/SetAppUser", envelope, headers);

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {

                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
                return null;

            } else {

                SoapObject result = (SoapObject) response;

                if (result.getPropertyCount() > 0) {
                    Object root = result.getProperty(0);
                    if (root != null && root.getClass().equals(SoapPrimitive.class))
                        return ((SoapPrimitive) root).toString();
                    else if (root != null && root instanceof String)
                        return (String) root;
                }
            }

        } catch (Exception ex) {
            if (eventHandler != null)
                eventHandler.requestFailed(ex);
            ex.printStackTrace();
            return null;
        }

        return "";
    }

    public void GetAppUserAsync() throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        // Runs only after the check has passed.
        GetAppUserAsync(null);
    }

    /**
     * Reports the reply text under "GetAppUser"; null from a failure is skipped.
     */
    public void GetAppUserAsync(final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return GetAppUser(headers);
            }

            @Override
            protected void onPostExecute(String string) {
                if (string != null) {
                    eventHandler.requestFinished("GetAppUser", string);
                }
            }
        }.execute();
    }

    public String GetAppUser() {
        return GetAppUser(null);
    }

    /**
     * Sends an empty GetAppUser request whose only context is the session cookie, and returns the
     * first property of the reply as text.
     */
    public String GetAppUser(List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetAppUser");
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();

            addCookieHeader(headers);

            transport.call("http://sitec.at/ServiceExt/GetAppUser", envelope, headers);

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {

                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
                return null;

            } else {

                SoapObject result = (SoapObject) response;

                if (result.getPropertyCount() > 0) {
                    Object root = result.getProperty(0);
                    if (root != null && root.getClass().equals(SoapPrimitive.class))
                        return ((SoapPrimitive) root).toString();
                    else if (root != null && root instanceof String)
                        return (String) root;
                }
            }

        } catch (Exception ex) {
            if (eventHandler != null)
                eventHandler.requestFailed(ex);
            ex.printStackTrace();
            return null;
        }

        return "";
    }

    public void SetAppIDAsync(final String appID) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        // Runs only after the check has passed.
        SetAppIDAsync(appID, null);
    }

    /**
     * A Void task that reports requestStarted and then runs SetAppID on the worker.
     */
    public void SetAppIDAsync(final String appID, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                SetAppID(appID, headers);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (aVoid != null) {
                    eventHandler.requestFinished("SetAppID", aVoid);
                }
            }
        }.execute();
    }

    public void SetAppID(String appID) {
        SetAppID(appID, null);
    }

    /**
     * Sends AppID with the session cookie and returns nothing. The reply body is not read, so only
     * an exception from call reaches requestFailed.
     */
    public void SetAppID(String appID, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetAppID");
        request.addProperty("AppID", appID);
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();

            addCookieHeader(headers);

            transport.call("http://sitec.at/ServiceExt/SetAppID", envelope, headers);

        } catch (Exception ex) {
            if (eventHandler != null)
                eventHandler.requestFailed(ex);
            ex.printStackTrace();
        }
    }

    public void GetBookedSeatsAsync(int prgID, int category) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        // Runs only after the check has passed.
        GetBookedSeatsAsync(prgID, category, null);
    }

    /**
     * Reports a VectorSeatDetails under "GetBookedSeats"; a null result is skipped.
     */
    public void GetBookedSeatsAsync(final int prgID, final int category, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, VectorSeatDetails>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected VectorSeatDetails doInBackground(Void... voids) {
                return GetBookedSeats(prgID, category, headers);
            }

            @Override
            protected void onPostExecute(VectorSeatDetails vectorSeatDetails) {
                if (vectorSeatDetails != null) {
                    eventHandler.requestFinished("GetBookedSeats", vectorSeatDetails);
                }
            }
        }.execute();
    }

    public VectorSeatDetails GetBookedSeats(final int prgID, final int category) {
        return GetBookedSeats(prgID, category, null);
    }

    /**
     * Sends PrgID and Category as ints with the session cookie and wraps the first property of the
     * reply in VectorSeatDetails. A fault, an exception or an empty body returns null.
     */
    public VectorSeatDetails GetBookedSeats(final int prgID, final int category, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetBookedSeats");
        request.addProperty("PrgID", prgID);
        request.addProperty("Category", category);
        envelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try {
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();

            addCookieHeader(headers);

            transport.call("http://sitec.at/ServiceExt/GetBookedSeats", envelope, headers);

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {

                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);

            } else {

                SoapObject result = (SoapObject) response;
                if (result.getPropertyCount() > 0) {
                    SoapObject root = (SoapObject) result.getProperty(0);
                    return new VectorSeatDetails(root);
                }
            }

        } catch (Exception ex) {
            if (eventHandler != null)
                eventHandler.requestFailed(ex);
            ex.printStackTrace();
        }

        return null;
    }

    public void GetSeatsAsync(int prgID, int category) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        // Runs only after the check has passed.
        GetSeatsAsync(prgID, category, null);
    }

    /**
     * Reports a VectorSeatDetails under "GetSeats"; a null result is skipped.
     */
    public void GetSeatsAsync(final int prgID, final int category, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, VectorSeatDetails>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected VectorSeatDetails doInBackground(Void... voids) {
                return GetSeats(prgID, category, headers);
            }

            @Override
            protected void onPostExecute(VectorSeatDetails vectorSeatDetails) {
                if (vectorSeatDetails != null) {
                    eventHandler.requestFinished("GetSeats", vectorSeatDetails);
                }
            }
        }.execute();
    }

    public VectorSeatDetails GetSeats(int prgID, int category) {
        return GetSeats(prgID, category, null);
    }

    // GetSeats (Sync)
    public VectorSeatDetails GetSeats(int prgId, int category, List<HeaderProperty> headers)
    {
        // Sends PrgID and Category, the same inputs as GetBookedSeats but to the GetSeats
        // operation, and returns the same VectorSeatDetails type; the namespace and SOAPAction
        // here come from BASE_URL.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject(BASE_URL, "GetSeats");

        request.addProperty("PrgID", prgId);
        request.addProperty("Category", category);

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers == null) {
                headers = new ArrayList<HeaderProperty>();
            }
            addCookieHeader(headers);
            httpTransport.call(BASE_URL + "GetSeats", envelope, headers);

            // bodyIn is read twice rather than through a local variable; both reads see the same
            // parsed body.
            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
            } else {
                SoapObject body = (SoapObject) envelope.bodyIn;
                if (body.getPropertyCount() > 0) {
                    SoapObject item = (SoapObject) body.getProperty(0);
                    return new VectorSeatDetails(item);
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
        }

        return null;

    }




    // SendPassword (Async / Sync)
    public void SendPasswordAsync(final String eMail) throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        // Runs only after the one-line check has passed.
        SendPasswordAsync(eMail, null);
    }

    /**
     * Reports the reply text under "SendPassword"; null from a failure is skipped.
     */
    public void SendPasswordAsync(final String eMail, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected void onPreExecute()
            {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... thread_params)
            {
                return SendPassword(eMail, headers);
            }

            @Override
            protected void onPostExecute(String result)
            {
                if (result != null) eventHandler.requestFinished("SendPassword", result);
            }
        }.execute();
    }

    public String SendPassword(final String eMail) {
        return SendPassword(eMail, null);
    }

    /**
     * Sends EMail unchanged and returns the reply text under the usual null-or-"" rule.
     */
    public String SendPassword(final String eMail, final List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject(BASE_URL, "SendPassword");

        request.addProperty("EMail", eMail);

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        try
        {
            // The stored cookie is not added in either branch, so this call does not depend on an
            // earlier session.
            if (headers != null) {
                httpTransport.call(BASE_URL + "SendPassword", envelope, headers);
            } else {
                httpTransport.call(BASE_URL + "SendPassword", envelope);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject body = (SoapObject) envelope.bodyIn;
                if (body.getPropertyCount() > 0) {
                    Object property = body.getProperty(0);

                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }

        return "";
    }




    // GetArticleDetails (Async / Sync)
    public void GetArticleDetailsAsync(final String whereClause, final int maxCount) throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        // Runs only after the check has passed.
        GetArticleDetailsAsync(whereClause, maxCount, null);
    }

    /**
     * Reports a VectorArticleDetails under "GetArticleDetails"; a null result is skipped.
     */
    public void GetArticleDetailsAsync(final String sQLWhereClause, final int maxCount, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, VectorArticleDetails>()
        {
            @Override
            protected void onPreExecute()
            {
                eventHandler.requestStarted();
            }

            @Override
            protected VectorArticleDetails doInBackground(Void... thread_params)
            {
                return GetArticleDetails(sQLWhereClause, maxCount, headers);
            }

            @Override
            protected void onPostExecute(VectorArticleDetails result)
            {
                if (result != null) eventHandler.requestFinished("GetArticleDetails", result);
            }
        }.execute();
    }

    public VectorArticleDetails GetArticleDetails(final String sQLWhereClause, final int maxCount) {
        return GetArticleDetails(sQLWhereClause, maxCount, null);
    }

    /**
     * Sends SQLWhereClause as given and MaxCount as an int, and wraps the first property of the
     * reply in VectorArticleDetails; null covers a fault, an exception and an empty body.
     */
    public VectorArticleDetails GetArticleDetails(final String sQLWhereClause, final int maxCount, final List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject(BASE_URL, "GetArticleDetails");

        request.addProperty("SQLWhereClause", sQLWhereClause);
        request.addProperty("MaxCount", maxCount);

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        try
        {
            // Both branches add the session cookie. With null headers a local list is used, and
            // the caller's own list is modified only in the other branch.
            if (headers == null) {
                List<HeaderProperty> cookieHeaders = new ArrayList<HeaderProperty>();
                addCookieHeader(cookieHeaders);
                httpTransport.call(BASE_URL + "GetArticleDetails", envelope, cookieHeaders);
            } else {
                addCookieHeader(headers);
                httpTransport.call(BASE_URL + "GetArticleDetails", envelope, headers);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
            } else {
                SoapObject body = (SoapObject) envelope.bodyIn;
                if (body.getPropertyCount() > 0) {
                    SoapObject item = (SoapObject) body.getProperty(0);
                    return new VectorArticleDetails(item);
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
        }

        return null;
    }




    // AddVoucher (Async / Sync)
    public void AddVoucherAsync(final String voucherCode) throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        // Runs only after the check has passed.
        AddVoucherAsync(voucherCode, null);
    }

    /**
     * Reports the reply text under "AddVoucher"; null from a failure is skipped.
     */
    public void AddVoucherAsync(final String voucherCode, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected void onPreExecute()
            {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... thread_params)
            {
                return AddVoucher(voucherCode, headers);
            }

            @Override
            protected void onPostExecute(String result)
            {
                if (result != null) eventHandler.requestFinished("AddVoucher", result);
            }
        }.execute();
    }


    public String AddVoucher(final String voucherCode) {
        return AddVoucher(voucherCode, null);
    }

    /**
     * Sends VoucherCode with the session cookie and returns the reply text: null after a fault or
     * exception, "" when the body is empty or of another type.
     */
    public String AddVoucher(final String voucherCode, final List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject(BASE_URL, "AddVoucher");

        request.addProperty("VoucherCode", voucherCode);

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers == null) {
                List<HeaderProperty> cookieHeaders = new ArrayList<HeaderProperty>();
                addCookieHeader(cookieHeaders);
                httpTransport.call(BASE_URL + "AddVoucher", envelope, cookieHeaders);
            } else {
                addCookieHeader(headers);
                httpTransport.call(BASE_URL + "AddVoucher", envelope, headers);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject body = (SoapObject) envelope.bodyIn;
                if (body.getPropertyCount() > 0) {
                    Object property = body.getProperty(0);

                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }

        return "";
    }




    // CancelVouchers (Async / Sync)
    public void CancelVouchersAsync() throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        // Runs only after the check has passed.
        CancelVouchersAsync(null);
    }

    /**
     * Reports the reply text under "CancelVouchers"; null from a failure is skipped.
     */
    public void CancelVouchersAsync(final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected void onPreExecute()
            {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... thread_params)
            {
                return CancelVouchers(headers);
            }

            @Override
            protected void onPostExecute(String result)
            {
                if (result != null) eventHandler.requestFinished("CancelVouchers", result);
            }
        }.execute();
    }


    public String CancelVouchers() {
        return CancelVouchers(null);
    }

    /**
     * Sends an empty CancelVouchers request with the session cookie, using a local list when
     * headers is null, and returns the reply text under the usual rule.
     */
    public String CancelVouchers(final List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject(BASE_URL, "CancelVouchers");

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers == null) {
                List<HeaderProperty> cookieHeaders = new ArrayList<HeaderProperty>();
                addCookieHeader(cookieHeaders);
                httpTransport.call(BASE_URL + "CancelVouchers", envelope, cookieHeaders);
            } else {
                addCookieHeader(headers);
                httpTransport.call(BASE_URL + "CancelVouchers", envelope, headers);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject body = (SoapObject) envelope.bodyIn;
                if (body.getPropertyCount() > 0) {
                    Object property = body.getProperty(0);

                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }

        return "";
    }




    // SelectRes (Async / Sync)
    public void SelectResAsync(final long resID) throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        // Runs only after the check has passed.
        SelectResAsync(resID, null);
    }

    /**
     * Reports the reply text under "SelectRes"; null from a failure is skipped.
     */
    public void SelectResAsync(final long resID, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected void onPreExecute()
            {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... thread_params)
            {
                return SelectRes(resID, headers);
            }

            @Override
            protected void onPostExecute(String result)
            {
                if (result != null) eventHandler.requestFinished("SelectRes", result);
            }
        }.execute();
    }



    public String SelectRes(final long resID) {
        return SelectRes(resID, null);
    }

    /**
     * Sends ResID as a long, unlike the int ResID of DeleteReservation and AddRes2Basket, with the
     * session cookie, and returns the reply text under the usual null-or-"" rule.
     */
    public String SelectRes(final long resID, final List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject(BASE_URL, "SelectRes");

        request.addProperty("ResID", resID);

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        httpTransport.debug = true;

        try
        {
            if (headers == null) {
                List<HeaderProperty> cookieHeaders = new ArrayList<HeaderProperty>();
                addCookieHeader(cookieHeaders);
                httpTransport.call(BASE_URL + "SelectRes", envelope, cookieHeaders);
            } else {
                addCookieHeader(headers);
                httpTransport.call(BASE_URL + "SelectRes", envelope, headers);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject body = (SoapObject) envelope.bodyIn;
                if (body.getPropertyCount() > 0) {
                    Object property = body.getProperty(0);

                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }

        return "";
    }




    // Version (Async / Sync)
    public void VersionAsync() throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        // Runs only after the check has passed.
        VersionAsync(null);
    }

    /**
     * Reports the reply text under "Version"; null from a failure is skipped.
     */
    public void VersionAsync(final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected void onPreExecute()
            {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... thread_params)
            {
                return Version(headers);
            }

            @Override
            protected void onPostExecute(String result)
            {
                if (result != null) eventHandler.requestFinished("Version", result);
            }
        }.execute();
    }


    public String Version() {
        return Version(null);
    }

    /**
     * Sends an empty Version request without the session cookie and returns the first property of
     * the reply as text.
     */
    public String Version(final List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject(BASE_URL, "Version");

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers != null) {
                httpTransport.call(BASE_URL + "Version", envelope, headers);
            } else {
                httpTransport.call(BASE_URL + "Version", envelope);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject body = (SoapObject) envelope.bodyIn;
                if (body.getPropertyCount() > 0) {
                    Object property = body.getProperty(0);

                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }

        return "";
    }




    // GetVar (Async / Sync)
    public void GetVarAsync(final String varName) throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        // Runs only after the check has passed.
        GetVarAsync(varName, null);
    }

    /**
     * Reports the reply text under "GetVar"; "" from an empty reply is still delivered.
     */
    public void GetVarAsync(final String varName, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected void onPreExecute()
            {
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... thread_params)
            {
                return GetVar(varName, headers);
            }

            @Override
            protected void onPostExecute(String result)
            {
                if (result != null) eventHandler.requestFinished("GetVar", result);
            }
        }.execute();
    }


    public String GetVar(final String varName) {
        return GetVar(varName, null);
    }

    /**
     * Sends VarName unchanged and, like Version, never adds the session cookie; the reply text
     * follows the usual null-or-"" rule.
     */
    public String GetVar(final String varName, final List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject(BASE_URL, "GetVar");

        request.addProperty("VarName", varName);

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers != null) {
                httpTransport.call(BASE_URL + "GetVar", envelope, headers);
            } else {
                httpTransport.call(BASE_URL + "GetVar", envelope);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
                return null;
            } else {
                SoapObject body = (SoapObject) envelope.bodyIn;
                if (body.getPropertyCount() > 0) {
                    Object property = body.getProperty(0);

                    if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) property).toString();
                    } else if (property != null && property instanceof String) {
                        return (String) property;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
            return null;
        }

        return "";
    }







    /**
     * Returns the last stored Set-Cookie value verbatim, or null before any Login or SetPrgID
     * reply has set one.
     */
    public String getCookie() {
        return cookie;
    }

    /**
     * Lets a caller restore or replace the session. The string is sent unchanged as the Cookie
     * header by every call that uses addCookieHeader, and null stops any Cookie header from being
     * sent.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }



    public SitecCinemaServiceCallback getEventHandler() {
        return eventHandler;
    }

    /**
     * Replacing the handler affects tasks already queued, because their callbacks read the field
     * when they run; setting it to null while an Async call is in flight makes its onPostExecute
     * throw.
     */
    public void setEventHandler(SitecCinemaServiceCallback eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Returns the text of the first property, "" for an empty body or any other type. Unlike the
     * inline checks elsewhere, instanceof here also accepts subclasses of SoapPrimitive.
     */
    private String extractString(SoapObject body) {
        if (body.getPropertyCount() > 0) {
            Object property = body.getProperty(0);

            if (property instanceof SoapPrimitive) {
                return ((SoapPrimitive) property).toString();
            } else if (property instanceof String) {
                return (String) property;
            }
        }

        return "";
    }
}
