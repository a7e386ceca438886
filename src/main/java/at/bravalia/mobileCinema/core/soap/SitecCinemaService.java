package at.bravalia.mobileCinema.core.soap;

import android.os.AsyncTask;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorFilmDetails;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Proxy for the cinema SOAP service, with synchronous calls and AsyncTask based variants.
 */
public class SitecCinemaService {
	public static final String BASE_URL = "http://sitec.at/ServiceExt/";
	private static final String  CALL_APP_LOGIN = "AppLogin";

	/**
	 * Endpoint that every call posts to. Each SOAPAction is BASE_URL plus the method name, for
	 * example BASE_URL + "GetName".
	 */
	public String url = "https://server2.cinema.example/sinemawebservice/serviceext.asmx";
	/**
	 * Held in milliseconds, unlike the seconds taken by setTimeOut and the three-argument
	 * constructor. The default of 60*1000 is 60000 ms.
	 */
	public int timeOut = 60*1000;  // timeout in milliseconds
	private SitecCinemaServiceCallback eventHandler;
	/**
	 * Session cookie captured from the Set-Cookie response header in SetPrgID. AppLogin,
	 * GetShowDetails, SelectSeatsCat, MoveSelection and SelectSeatsRow send it back, so SetPrgID
	 * has to run first for those calls to share its session. GetName and GetFilmDetails never send
	 * it.
	 */
	private String cookie;

	public SitecCinemaService() {

	}

	public SitecCinemaService(SitecCinemaServiceCallback eventHandler) {
		this.eventHandler = eventHandler;
	}

	public SitecCinemaService(SitecCinemaServiceCallback eventHandler, String url) {
		this.eventHandler = eventHandler;
		this.url = url;
	}

	public SitecCinemaService(SitecCinemaServiceCallback eventHandler, String url, int timeoutSeconds) {
		this.eventHandler = eventHandler;
		this.url = url;
		setTimeOut(timeoutSeconds);
	}

	/**
	 * Takes seconds and stores milliseconds, so 30 becomes 30000. Values above about 2147483
	 * seconds overflow the int.
	 */
	public void setTimeOut(int timeoutSeconds) {
		this.timeOut = timeoutSeconds * 1000;
	}

	public void setUrl(String url) {
	    this.url = url;
	}

	public void appLoginAsync(final String appID, final String appName, final String appPassword, final String centerPassword) throws Exception {
		appLoginAsync(appID, appName, appPassword, centerPassword, null);
	}

	/**
	 * The headers argument is not passed on; appLogin builds its own list holding only the cookie.
	 * Callbacks other than requestFailed arrive on the UI thread. requestFailed comes from inside
	 * doInBackground, so it runs on the worker thread.
	 */
	public void appLoginAsync(final String appID, final String appName, final String appPassword, final String centerPassword, final List<HeaderProperty> headers) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				eventHandler.requestStarted();
			}

			@Override
			protected String doInBackground(Void... arg0) {
				return appLogin(appID, appName, appPassword, centerPassword);
			}

			@Override
			protected void onPostExecute(String result) {
				// appLogin returns "" rather than null on a fault or exception. requestFinished
				// therefore still fires with "" after requestFailed has been reported.
				if (result != null) {
					eventHandler.requestFinished(CALL_APP_LOGIN, result);
				}
			}

		}.execute();
	}

	private String appLogin(String appID, String appName, String appPassword, String centerPassword) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 qualify the parameters with the service namespace, as an ASP.NET
		// .asmx endpoint expects.
		envelope.implicitTypes = true;
		envelope.dotNet = true;
 
		SoapObject request = new SoapObject(BASE_URL, CALL_APP_LOGIN);

		request.addProperty("AppID", appID);
		request.addProperty("AppName", appName);
		request.addProperty("AppPassword", appPassword);
		request.addProperty("CenterPassword", centerPassword);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

		try {
			List<HeaderProperty> headers = new ArrayList<HeaderProperty>();
			addCookieHeader(headers);

			// The cookie list is always passed, even when empty, so the three-argument call is
			// used every time.
			httpTransport.call(BASE_URL + CALL_APP_LOGIN, envelope, headers);
			Object response = envelope.bodyIn;

			// A SOAP fault is not thrown. It arrives as bodyIn and is reported through the handler
			// as a plain Exception carrying the fault string.
			if(response instanceof SoapFault){
				SoapFault fault = (SoapFault)response;
				Exception e = new Exception(fault.faultstring);
				
				if(eventHandler != null)
					eventHandler.requestFailed(e);
			} else {
				SoapObject result = (SoapObject)response;
				return extractString(result);
			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
		}
		return "";
	}

	public  void GetNameAsync() throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		GetNameAsync(null);
	}

	/**
	 * Appends to the caller's list in place. A list passed to several calls gains one more Cookie
	 * entry on each call. Nothing is added until SetPrgID has captured a cookie.
	 */
	private void addCookieHeader(List<HeaderProperty> headers) {
		if (cookie != null) {
			headers.add(new HeaderProperty("Cookie", cookie));
		}
	}
	/**
	 * Unlike the no-argument overload, this method does not check eventHandler. With no handler,
	 * onPreExecute throws a NullPointerException on the UI thread.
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
				// GetName gives "" on failure, never null, so this check always passes and a
				// failed call also ends with requestFinished("").
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}

	public String GetName() {
		return GetName(null);
	}
	public String GetName(List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "GetName";

		SoapObject request = new SoapObject(BASE_URL, method);

		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);

		try {
			// No cookie is attached here, so this call runs outside the session that SetPrgID set
			// up.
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
			} else {
				SoapObject result = (SoapObject)response;

				if (result.getPropertyCount() > 0)
				{
					Object obj = result.getProperty(0);
					// This is an exact class match, so subclasses of SoapPrimitive fall through to
					// the String branch and otherwise end in "".
					if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						return j.toString();
					}
					else if (obj!= null && obj instanceof String){
						String result2 = (String) obj;
						return result2;
					}
				}

			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}

		return "";
	}

	public  void SetPrgIDAsync(final int prgID) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		SetPrgIDAsync(prgID, null);
	}

	/**
	 * Like every overload that takes headers, this skips the null-handler check done by the
	 * shorter overload.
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

	public String SetPrgID(int prgID, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "SetPrgID";

		SoapObject request = new SoapObject(BASE_URL, method);
		request.addProperty("PrgID", prgID);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
		// debug keeps the raw request and response dumps on the transport for inspection.
		httpTransport.debug = true;

		try {
			// A fresh list is made here so the cookie can always be added. A list the caller
			// passes in is modified in place.
			if(headers == null)
				headers = new ArrayList<HeaderProperty>();
			addCookieHeader(headers);

			// remember the session cookie returned by the server
			List<?> returnHeaders = httpTransport.call(BASE_URL + method, envelope, headers);
			// If several Set-Cookie headers come back, the last one wins and replaces any earlier
			// cookie. The cookie is stored before the body is checked, so a faulting response can
			// still change the session.
			for (int i = 0; i < returnHeaders.size(); i++) {
				final HeaderProperty prop = (HeaderProperty) returnHeaders.get(i);
				final String key = prop.getKey();
				if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
				    this.cookie = prop.getValue();
				}
			}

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
					Object obj = result.getProperty(0);
					if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						return j.toString();
					}
					else if (obj!= null && obj instanceof String){
						String result2 = (String) obj;
						return result2;
					}
				}

			}
		} catch (Exception e) {
			if(eventHandler != null)
				eventHandler.requestFailed(e);
			e.printStackTrace();
		}

		return "";
	}

	public  void GetFilmDetailsAsync(final String numberOrKeyword) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		GetFilmDetailsAsync(numberOrKeyword, null);
	}

	/**
	 * The result is null on a fault, an exception or an empty response. The check below then
	 * suppresses requestFinished, leaving requestFailed, or nothing at all, as the only signal.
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
			// Headers are sent unchanged and without the session cookie.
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
					// The cast throws ClassCastException if the first property is a primitive. The
					// catch below reports it and the method returns null.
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

	public  void GetShowDetailsAsync() throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		GetShowDetailsAsync(null);
	}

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
				// Null means the call failed or returned no properties, so requestFinished is not
				// called.
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}

	public ShowDetails GetShowDetails() {
		return GetShowDetails(null);
	}
	public ShowDetails GetShowDetails(List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		String method = "GetShowDetails";
		
		SoapObject request = new SoapObject(BASE_URL, method);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
		// debug keeps the raw request and response dumps on the transport.
		httpTransport.debug = true;

		try {
			if (headers == null) {
				headers = new ArrayList<HeaderProperty>();
			}
			// Show details are read within the session, so this depends on an earlier SetPrgID
			// having stored a cookie.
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

	public  void SelectSeatsCatAsync(final int count, final int cat) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		SelectSeatsCatAsync(count, cat, null);
	}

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
				// The Boolean is autoboxed from a primitive and is never null. A failed call
				// therefore still reaches requestFinished with false, after requestFailed.
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}
		}.execute();
	}

	public boolean SelectSeatsCat(int count, int cat) {
		return SelectSeatsCat(count, cat, null);
	}
	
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

		// false covers a fault, an exception and an empty response alike. Callers cannot tell
		// these apart from a server answer of false.
		return false;
	}

	public  void MoveSelectionAsync(final String direction) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		MoveSelectionAsync(direction, null);
	}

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
				// This is always reached, because MoveSelection never yields null; false is also
				// the failure value.
				if (result != null) {
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}

	public boolean MoveSelection(String direction) {
		return MoveSelection(direction, null);
	}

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
          // Boolean.parseBoolean accepts only "true", ignoring case. Any other text, including
          // "1", gives false.
          if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
            SoapPrimitive j = (SoapPrimitive) obj;
            String v = j.toString();
            return Boolean.parseBoolean(v);
          } else if (obj != null && obj instanceof Boolean) {
            Boolean result2 = (Boolean) obj;
            return result2;
          }
        }
      }
    } catch (Exception e) {
      if (eventHandler != null)
        eventHandler.requestFailed(e);
      e.printStackTrace();
    }
    // The same false is returned for a fault, an exception, an empty body or an unrecognised
    // property type.
    return false;
  }

	public  void SelectSeatsRowAsync(final int count, final int row) throws Exception {
		if(this.eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

		SelectSeatsRowAsync(count, row, null);
	}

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
					// This always fires, because the Boolean result is never null. false may mean
					// the request failed.
					eventHandler.requestFinished(method, result);
				}
			}

		}.execute();
	}


	public boolean SelectSeatsRow(int count, int row) {
		return SelectSeatsRow(count, row, null);
	}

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
					// Depends on the cookie from SetPrgID, like the other seat-selection calls.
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
}
