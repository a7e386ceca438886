package at.bravalia.mobileCinema.core.soap;

import android.os.AsyncTask;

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

public class SitecCinemaService
{
	/**
	 * The URL and timeout are read each time a request is built, so changing them affects only
	 * requests started afterwards.
	 */
	public String url = "https://server2.cinema.example/sinemawebservice/serviceext.asmx";
	/**
	 * Connection timeout in milliseconds passed to HttpTransportSE; 60000 is 60 seconds.
	 */
	public int timeOut = 60000;
	/**
	 * When this is null, the synchronous methods only print failures. The async methods
	 * dereference it in onPreExecute, so they need it set.
	 */
	private SitecCinemaServiceCallback eventHandler;

	/**
	 * Runs GetTicket in the background and reports the result to the callback.
	 */
	public void GetTicketAsync(final String pickupCode, final long prgID, final List<HeaderProperty> headers) throws Exception
	{
		// Each call creates a new AsyncTask and, through GetTicket, a new envelope and transport,
		// so concurrent calls share no request state. This overload does not check eventHandler,
		// so it must already be set.
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				// onPreExecute runs on the UI thread before the background work. A null
				// eventHandler fails here, not in the request.
				eventHandler.requestStarted();
			}

			protected String doInBackground(Void... atRetrieve)
			{
				// This runs on the worker thread, so requestFailed calls made inside GetTicket
				// reach the callback from that thread, not the UI thread.
				return GetTicket(pickupCode, prgID, headers);
			}

			protected void onPostExecute(String atResultStr)
			{
				// GetTicket reports failures by returning "", not null, so requestFinished is also
				// called with "" after a fault or an empty response.
				if(atResultStr != null) { eventHandler.requestFinished("GetTicket", atResultStr); }
			}
		}.execute();
	}

	public String GetTicket(final String pickupCode, final long prgID)
	{
		return GetTicket(pickupCode, prgID, null);
	}

	/**
	 * Requests the ticket for the pickup code and program id.
	 * Returns an empty string if nothing usable came back.
	 */
	public String GetTicket(final String pickupCode, final long prgID, List<HeaderProperty> headers)
	{
		// SOAP 1.1 envelope, built anew on every call, so the same service instance can be used
		// for several requests in a row.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// implicitTypes leaves out the xsi:type attributes on the parameters.
		envelope.implicitTypes = true;
		// dotNet makes ksoap2 write the parameters in the form an .asmx (.NET) service expects.
		// Without it, the server may not bind PickupCode and PrgID.
		envelope.dotNet = true;

		String sMethodName = "GetTicket";
		// The namespace must match the service's target namespace, and the same string forms the
		// SOAPAction header in the call below.
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		request.addProperty("PickupCode", pickupCode);
		request.addProperty("PrgID", prgID);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			// A null header list is replaced by an empty one so addCookieHeader always gets a
			// list. A list from the caller is passed on as is, not copied.
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);

			androidTransport.call("http://sitec.at/ServiceExt/" + sMethodName, envelope, headers);
			Object soapResponse = envelope.bodyIn;
	        // A SOAP fault is reported to the callback and then falls through to return "".
	        // Callers cannot tell a fault from an empty answer by the return value alone.
	        if(soapResponse instanceof SoapFault)
	        {
	        	SoapFault fault = (SoapFault) soapResponse;
	    		Exception e = new Exception(fault.faultstring);
	    		if(eventHandler != null) { eventHandler.requestFailed(e); }
	        }
	        else
	        {
				// Any non-fault body is treated as a SoapObject. If it is some other type, the
				// ClassCastException is caught below and reported through requestFailed.
				SoapObject soapPrimitive = (SoapObject) soapResponse;
				if(soapPrimitive.getPropertyCount() > 0)
				{
					Object result = soapPrimitive.getProperty(0);
					// Only the first property is read. The exact class check accepts SoapPrimitive
					// itself but not its subclasses, and toString yields its text value.
					if(result != null && result.getClass().equals(SoapPrimitive.class)) { return ((SoapPrimitive) result).toString(); }
					else if(result != null && result instanceof String) { return (String)result; }
				}
			}
		}
		catch (Exception e)
		{
			// Network errors, timeouts and parse errors all end here and lead to the empty-string
			// return.
			if(eventHandler != null) { eventHandler.requestFailed(e); }
			e.printStackTrace();
		}
		// Returned for faults, exceptions, bodies without properties and first properties of other
		// types.
		return "";
	}

	public void GetTicketQRAsync(final String pickupCode, final int scale) throws Exception
	{
		// The check runs before the task is scheduled, so a missing callback surfaces as an
		// exception to the caller instead of failing in onPreExecute.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		GetTicketQRAsync(pickupCode, scale, null);
	}

	/**
	 * Runs GetTicketQR in the background and reports the result to the callback.
	 */
	public void GetTicketQRAsync(final String pickupCode, final int scale, final List<HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected String doInBackground(Void... atRetrieve)
			{
				// The scale is passed through unchanged as the "Scale" parameter; no range is
				// enforced here.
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
	        if(soapResponse instanceof SoapFault)
	        {
	        	SoapFault fault = (SoapFault) soapResponse;
	    		Exception e = new Exception(fault.faultstring);
	    		if(eventHandler != null) { eventHandler.requestFailed(e); }
	        }
	        else
	        {
				SoapObject soapPrimitive = (SoapObject) soapResponse;
				if(soapPrimitive.getPropertyCount() > 0)
				{
					Object result = soapPrimitive.getProperty(0);
					// Same first-property rule as GetTicket: a SoapPrimitive or String is
					// returned, anything else gives "".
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
		return "";
	}

	public void AbortSessionAsync() throws Exception
	{
		// Checked up front for the same reason as in GetTicketQRAsync.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		AbortSessionAsync(null);
	}

	/**
	 * Runs AbortSession in the background.
	 */
	public void AbortSessionAsync(final List<HeaderProperty> headers) throws Exception
	{
		new AsyncTask<Void, Void, Void>()
		{
			protected void onPreExecute()
			{
				eventHandler.requestStarted();
			}

			protected Void doInBackground(Void... atRetrieve)
			{
				// AbortSession returns nothing. Its failures reach the caller only through
				// requestFailed on the worker thread.
				AbortSession(headers);
				return null;
			}

			protected void onPostExecute(Void atResultStr)
			{
				if(atResultStr != null) { eventHandler.requestFinished("AbortSession", atResultStr); }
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
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "AbortSession";
		// No parameters are added. The request relies on the headers, including those added by
		// addCookieHeader.
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);

			// The response body is not read, so a SOAP fault that arrives without an exception
			// goes unreported here.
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
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		ClearSelectionAsync(null);
	}

	/**
	 * Runs ClearSelection in the background.
	 */
	public void ClearSelectionAsync(final List<HeaderProperty> headers) throws Exception
	{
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

			protected void onPostExecute(Void atResultStr)
			{
				if(atResultStr != null) { eventHandler.requestFinished("ClearSelection", atResultStr); }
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
	
			// As with AbortSession, only exceptions are reported; the body is ignored.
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
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		ClearBasketAsync(null);
	}

	/**
	 * Runs ClearBasket in the background.
	 */
	public void ClearBasketAsync(final List<HeaderProperty> headers) throws Exception
	{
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

			protected void onPostExecute(Void atResultStr)
			{
				if(atResultStr != null) { eventHandler.requestFinished("ClearBasket", atResultStr); }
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
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "ClearBasket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidTransport = new HttpTransportSE(url, timeOut);
		// debug keeps the raw request and response dumps on the transport object for inspection
		// after the call.
		androidTransport.debug = true;

		try
		{
			if(headers == null) { headers = new ArrayList<HeaderProperty>(); }
			addCookieHeader(headers);
	
			// Any response content is discarded; only exceptions reach the callback.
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
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		AddCharge2BasketAsync(vipID_or_Code, valueToAdd, null);
	}

	/**
	 * Runs AddCharge2Basket in the background and reports the result to the callback.
	 */
	public void AddCharge2BasketAsync(final String vipID_or_Code, final double valueToAdd, final List<HeaderProperty> headers) throws Exception
	{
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
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "AddCharge2Basket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		
		// needed so the double value can be serialized
		new MarshalFloat().register(envelope);
		
		request.addProperty("vipID_or_Code", vipID_or_Code);
		// ValueToAdd is sent as a double, e.g. 12.5. Without the MarshalFloat registration above,
		// serializing it fails and the failure is reported through requestFailed.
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
	        }
	        else
	        {
				SoapObject soapPrimitive = (SoapObject) soapResponse;
				if(soapPrimitive.getPropertyCount() > 0)
				{
					Object result = soapPrimitive.getProperty(0);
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
		return "";
	}

	public void AddVoucher2BasketAsync(final double valueToAdd, final int articleID, final int quantity) throws Exception
	{
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		AddVoucher2BasketAsync(valueToAdd, articleID, quantity, null);
	}

	/**
	 * Runs AddVoucher2Basket in the background and reports the result to the callback.
	 */
	public void AddVoucher2BasketAsync(final double valueToAdd, final int articleID, final int quantity, final List<HeaderProperty> headers) throws Exception
	{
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
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "AddVoucher2Basket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		
		// needed so the double value can be serialized
		new MarshalFloat().register(envelope);
		
		request.addProperty("ValueToAdd", valueToAdd);
		request.addProperty("ArticleID", articleID);
		// ArticleID and Quantity are passed unchecked, so zero or negative values go to the server
		// as given.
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
	        }
	        else
	        {
				SoapObject soapPrimitive = (SoapObject) soapResponse;
				if(soapPrimitive.getPropertyCount() > 0)
				{
					Object result = soapPrimitive.getProperty(0);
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
		return "";
	}

	public void AddRes2BasketAsync(final int resID) throws Exception
	{
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		AddRes2BasketAsync(resID, null);
	}

	/**
	 * Runs AddRes2Basket in the background and reports the result to the callback.
	 */
	public void AddRes2BasketAsync(final int resID, final List<HeaderProperty> headers) throws Exception
	{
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
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "AddRes2Basket";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		// The ResID int is sent unchanged under the element name "ResID".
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
	        }
	        else
	        {
				SoapObject soapPrimitive = (SoapObject) soapResponse;
				if(soapPrimitive.getPropertyCount() > 0)
				{
					Object result = soapPrimitive.getProperty(0);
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
		return "";
	}

	public void GetVipCodeAsync(final long itemID) throws Exception
	{
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		GetVipCodeAsync(itemID, null);
	}

	/**
	 * Runs GetVipCode in the background and reports the result to the callback.
	 */
	public void GetVipCodeAsync(final long itemID, final List<HeaderProperty> headers) throws Exception
	{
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
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		String sMethodName = "GetVipCode";
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", sMethodName);
		// The long ItemID is sent under "ItemID"; with implicitTypes set, no type attribute
		// accompanies it.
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
	        }
	        else
	        {
				SoapObject soapPrimitive = (SoapObject) soapResponse;
				if(soapPrimitive.getPropertyCount() > 0)
				{
					Object result = soapPrimitive.getProperty(0);
					// Returns the VIP code text from the first property, or "" under the same
					// conditions as the other getters.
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
		return "";
	}

	public void GetVipDetailsAsync(final String groupFilter) throws Exception
	{
		// The callback is required before scheduling, as with the other parameterless async
		// overloads.
		if(eventHandler == null) { throw new Exception("Async Methods Requires SitecCinemaServiceCallback"); }
		GetVipDetailsAsync(groupFilter, null);
	}

}
