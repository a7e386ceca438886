package at.bravalia.mobileCinema.core.soap;

import android.os.AsyncTask;
import at.bravalia.mobileCinema.core.soap.models.PaymentInformation;
import at.bravalia.mobileCinema.core.soap.models.ProcessBasketResult;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.UserInformation;
import at.bravalia.mobileCinema.core.soap.models.VectorShowDetails;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Client for the Sitec cinema SOAP web service. Each call has a synchronous form and an
 * asynchronous form that reports to the event handler.
 */
public class SitecCinemaService {
	
	/// The endpoint URL of the service
	public String url = "https://server2.cinema-backend.example/sinemawebservice/serviceext.asmx";
	/// The timeout in ms of the service call
	public int timeOut = 60000;

	/// The callback is required for the Async methods
	private SitecCinemaServiceCallback eventHandler;

	/// Cookie for one session
	private String cookie;

	/**
	 * The one-argument async form checks that an event handler is set before delegating, because
	 * the AsyncTask callbacks call it without a null check.
	 */
	public void LoginAsync(final String sEMail,final  String vipIdOrCode) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			LoginAsync(sEMail, vipIdOrCode, null);
	}
	
	/**
	 * Starts the request on an AsyncTask. The handler hears requestStarted on the UI thread and,
	 * for a non-null result, requestFinished with the key "Login". Login returns "" rather than
	 * null when it fails, so requestFinished fires even after requestFailed.
	 */
	public void LoginAsync(final String sEMail,final  String vipIdOrCode, final List<HeaderProperty> headers) throws Exception {
		new AsyncTask<Void, Void, String>(){
            @Override
            protected void onPreExecute(){
                eventHandler.requestStarted();
            }

            @Override
            protected String doInBackground(Void... params){
                return Login(sEMail, vipIdOrCode, headers);
            }

            @Override
            protected void onPostExecute(String result){
                // A null result sends no requestFinished. Errors reach the handler only through
                // requestFailed, which is called from the worker thread inside Login.
                if (result != null)
                    eventHandler.requestFinished("Login", result);
            }
        }.execute();
	}

	public String Login(final String sEMail,final  String vipIdOrCode) {
		return Login(sEMail, vipIdOrCode, null);
	}
	
	/**
	 * Login is the only call that reads the response headers. The session cookie it keeps is
	 * attached to later calls through addCookieHeader.
	 */
	public String Login(final String sEMail,final  String vipIdOrCode, List<HeaderProperty> headers) {
		// All calls use a SOAP 1.1 envelope with dotNet set, so ksoap2 writes qualified parameter
		// names in the form the ASP.NET service expects. implicitTypes leaves xsi:type off the
		// primitive values.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "Login");
		request.addProperty("sEMail", sEMail);
		request.addProperty("vipID_or_Code", vipIdOrCode);

		envelope.setOutputSoapObject(request);

		// A new transport is built for each call, so changes to url or timeOut (in milliseconds,
		// 60000 = 60 s) take effect on the next call.
		HttpTransportSE transport = new HttpTransportSE(url, timeOut);
		try {
            // A null header list is replaced here so addCookieHeader always receives a list it can
            // add to. A list passed in by the caller is added to in place.
            if (headers == null)
                headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
        	List response = transport.call("http://sitec.at/ServiceExt/Login", envelope, headers);
            // If several Set-Cookie headers come back, the last one overwrites the others. Only
            // the value is kept, with any attributes it carries.
            for (int i = 0; i < response.size(); i++){
                HeaderProperty property = (HeaderProperty) response.get(i);
                String key = property.getKey();
                if (key != null && key.equalsIgnoreCase("Set-Cookie"))
                    cookie = property.getValue();
            }
			Object result = envelope.bodyIn;
			// With a handler set, the fault text is returned as the result, so it can't be told
			// apart from a normal answer by type. Without a handler, execution falls through and
			// "" is returned.
			if (result instanceof SoapFault) {
				SoapFault soapFault = (SoapFault) result;
				Exception e = new Exception(soapFault.faultstring);
				if (eventHandler != null) {
					eventHandler.requestFailed(e);
					return soapFault.faultstring;
				}
			}else {
				SoapObject value = (SoapObject)result;
				// Only the first property of the response body is read. An exact SoapPrimitive is
				// returned as its text, a plain String as itself, and anything else ends in "".
				if (value.getPropertyCount() > 0) {
					Object resObject = value.getProperty(0);
					// getClass().equals matches only the exact SoapPrimitive class and not its
					// subclasses.
					if (resObject !=null && resObject.getClass().equals(SoapPrimitive.class))
						return ((SoapPrimitive)resObject).toString();
					else if (resObject !=null && resObject instanceof String)
						return (String)resObject;
				}
			}
		} catch (Exception e) {
			// event handler available?
			if (eventHandler != null) {
				// With a handler set, the exception message is returned as the login result, and
				// it may be null. Without a handler, the trace is printed and "" is returned.
				eventHandler.requestFailed(e);
				return e.getMessage();
			} else
				e.printStackTrace();
		}
		// Also reached on an empty response body or an unknown result type.
		return "";
	}

	public void GetCurrentUserAsync() throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			GetCurrentUserAsync(null);
	}
	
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
	 * Returns null on a SOAP fault, an exception or an empty body. The async form then skips
	 * requestFinished.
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
					// The first property must be a complex object. A primitive here throws
					// ClassCastException, which the catch below reports.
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
			ReserveSeatsAsync(DoIt, PutInBasket, null);
	}
	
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
	 * DoIt and PutInBasket are sent as booleans under the exact names the service expects.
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
		// debug keeps the raw request and response dumps on the transport object, which is local
		// and dropped when the method returns.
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
			DeleteReservationAsync(ResID, null);
	}
	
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
	 * ResID is sent as an int. On failure this returns "", which is not null, so the async form
	 * still reports requestFinished after requestFailed.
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
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/DeleteReservation", envelope, headers);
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
		}
		return "";
	}

	public void GetBasketAsync(final String VoucherIDs) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			GetBasketAsync(VoucherIDs, null);
	}
	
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
	 * The returned list wraps the first property of the response body.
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
			GetUserTicketsAsync(null);
	}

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
			ProcessBasketAsync(info, null);
	}
	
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
	 * The info parameter has to be registered under the service namespace so ksoap2 can serialize
	 * PaymentInformation as a complex type. Without the mapping, the call fails before it is sent.
	 */
	public ProcessBasketResult ProcessBasket(final PaymentInformation info, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "ProcessBasket");
		// A throwaway instance is built here only to obtain its class.
		envelope.addMapping("http://sitec.at/ServiceExt/", "info", new PaymentInformation().getClass());
		// MarshalFloat has to be registered on this envelope before the call, or ksoap2 cannot
		// write float or double fields held in PaymentInformation.
		MarshalFloat mf = new MarshalFloat();
		mf.register(envelope);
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
			GetPaymentResultAsync(PickupCode, null);
	}
	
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
	 * PickupCode is passed through as given. Like the other String calls, this returns "" on
	 * fault, exception or empty body.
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
            addCookieHeader(headers);
        	transport.call("http://sitec.at/ServiceExt/GetPaymentResult", envelope, headers);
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
		}
		return "";
	}

	/**
	 * Only checks the handler and delegates; the overload with headers performs the request.
	 */
	public void GetTicketAsync(final String pickupCode, final long prgID) throws Exception {
		// If you use the async function you have to implement the event handler
		if (eventHandler == null)
			throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
			GetTicketAsync(pickupCode, prgID, null);
	}
	
}
