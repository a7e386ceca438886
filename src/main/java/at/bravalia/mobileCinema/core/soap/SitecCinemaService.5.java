package at.bravalia.mobileCinema.core.soap;

import android.os.AsyncTask;
import at.bravalia.mobileCinema.core.soap.models.VectorDateTime;
import at.bravalia.mobileCinema.core.soap.models.VectorScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorVipDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorVipHistory;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SitecCinemaService {

	/**
	 * Read each time a request is built, so changing it affects only calls started afterwards.
	 */
	public String url = "https://soap-server.example/sinemawebservice/serviceext.asmx";
	/**
	 * Passed to HttpTransportSE for every call, in milliseconds: 60000 is 60 seconds before the
	 * call fails and reaches the catch block.
	 */
	public int timeOut = 60000;

	/**
	 * Async methods call this without a null check in onPreExecute and onPostExecute. The
	 * synchronous methods check it before reporting failures.
	 */
	private SitecCinemaServiceCallback eventHandler;


	/**
	 * Calls Async function GetVipDetails
	 * @param GroupFilter - String
	 * @param headers - List of HeaderProperty
	 * @throws Exception - Exception
	 */
	public void GetVipDetailsAsync(final String GroupFilter, final List<HeaderProperty> headers) throws Exception {
        // onPreExecute and onPostExecute run on the thread that calls execute(), normally the UI
        // thread. doInBackground runs on a worker thread.
        AsyncTask<Void, Void, VectorVipDetails> GetVipDetailsAsync = new AsyncTask<Void, Void, VectorVipDetails>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }
            @Override
            protected VectorVipDetails doInBackground(Void... arg0) {
            	// Failures inside GetVipDetails are reported through requestFailed from the worker
            	// thread, not from the UI thread.
            	return GetVipDetails(GroupFilter,headers);
            }
            @Override
            protected void onPostExecute(VectorVipDetails result) {
            	// A null result means the failure was already reported, or the response had no
            	// properties. Nothing is delivered to requestFinished then.
            	if(result != null) { eventHandler.requestFinished("GetVipDetails",result); }
            }
        };
        GetVipDetailsAsync.execute();
    }

	/**
	 * This function calls GetVipDetails and returns its result
	 * @param GroupFilter - String
	 * @return VectorVipDetails, or null if the call fails
	 */
	public VectorVipDetails GetVipDetails(String GroupFilter) {
		// A null header list is replaced with an empty list in the two-argument overload, so the
		// cookie header is still added.
		return GetVipDetails(GroupFilter,null);
	}

	/**
	 * This function calls GetVipDetails and returns its result
	 * @param GroupFilter - String
	 * @param headers - List of HeaderProperty
	 * @return VectorVipDetails, or null if the call fails
	 */
	public VectorVipDetails GetVipDetails(String GroupFilter, List<HeaderProperty> headers) {
		// The other SOAP methods in this class build their envelopes with the same settings.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		// dotNet makes ksoap2 serialize the request in the form expected by an ASP.NET asmx
		// service.
		envelope.dotNet = true;

		// The namespace and method name must match the SOAP action passed to call(), or the server
		// will not route the request.
		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetVipDetails");
		request.addProperty("GroupFilter", GroupFilter);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			// When a list is given, it is the caller's own list that addCookieHeader receives, not
			// a copy.
			if(headers == null) { headers = new ArrayList<>(); }
			addCookieHeader(headers);
			// After this call, bodyIn holds either a SoapFault or the response SoapObject.
			transportSE.call("http://sitec.at/ServiceExt/GetVipDetails",envelope,headers);

			Object response = envelope.bodyIn;

			// A server fault is reported to the callback but does not throw. Execution falls
			// through to return null.
			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
			} else {
				SoapObject result = (SoapObject)response;

				// An empty response is not treated as a failure. It returns null without any
				// callback.
				if (result.getPropertyCount() > 0) {
					// The first property is cast straight to SoapObject. Any other type throws
					// ClassCastException, which the catch block reports.
					SoapObject diffgram = (SoapObject)result.getProperty(0);
					return new VectorVipDetails(diffgram);
				}
			}
		}
		catch (Exception ex)
		{
			// Network, parse and cast errors all end here. The caller only sees null.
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
		 // The check runs only in this overload. Calling the header overload directly skips it.
		 if(eventHandler == null) {
	            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
	        }
	        
	     GetVipHistoryAsync(VipID_or_Code,null);
	 }

	/**
	 * Calls Async function GetVipHistory
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @throws Exception - Exception
	 */
	public void GetVipHistoryAsync(final String vipID_or_Code,final List<HeaderProperty> headers) throws Exception {
        AsyncTask<Void, Void, VectorVipHistory> GetVipHistoryAsync = new AsyncTask<Void, Void, VectorVipHistory>() {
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
            	// Only non-null results are delivered. The synchronous call returns null for a
            	// fault, an exception or an empty response.
            	if(result != null) { eventHandler.requestFinished("GetVipHistory",result); }
            }
        };
        GetVipHistoryAsync.execute();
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
			// Every VIP and AboID call sends the cookie header. GetSchedule and GetEventDates do
			// not.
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
					
					// The parsing of the first property is left to the VectorVipHistory
					// constructor.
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
	     AssignVipAsync(VipID_or_Code,null);
	 }

	 /**
	 * Calls Async function AssignVip
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @throws Exception - Exception
	 */
	 public void AssignVipAsync(final String vipID_or_Code,final List<HeaderProperty> headers) throws Exception {
	        AsyncTask<Void, Void, String> AssignVipAsync = new AsyncTask<Void, Void, String>() {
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
	            	// AssignVip never returns null, so this always fires, even after a failure,
	            	// with an empty string.
	            	if(result != null) { eventHandler.requestFinished("AssignVip",result); }
	            }
	        };
	        AssignVipAsync.execute();
	 }

	/**
	 * This function calls AssignVip and returns the response string
	 * @param VipID_or_Code - String
	 * @return String, empty if the call fails
	 */
	public String AssignVip(String VipID_or_Code) {
		return AssignVip(VipID_or_Code,null);
	}

	/**
	 * This function calls AssignVip and returns the response string
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @return String, empty if the call fails
	 */
	public String AssignVip(String vipID_or_Code, List<HeaderProperty> headers) {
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
			// The SOAP action URI is the namespace followed by the method name.
			transportSE.call("http://sitec.at/ServiceExt/AssignVip",envelope,headers);

			Object response = envelope.bodyIn;

			if (response instanceof SoapFault) {
				Exception ex = new Exception(((SoapFault)response).faultstring);
				if(eventHandler != null) { eventHandler.requestFailed(ex); }
			} else {
				SoapObject result = (SoapObject)response;
				// With zero properties, control falls through to the empty-string return.
				int NumProp = result.getPropertyCount(); 
				if (NumProp > 0) {
					Object diffgram = result.getProperty(0);
					// This is an exact class match, so subclasses of SoapPrimitive fall to the
					// String check instead.
					if(diffgram != null && diffgram.getClass().equals(SoapPrimitive.class))
					{
						SoapPrimitive str = (SoapPrimitive)diffgram;
						// toString yields the primitive's text value, for example "OK" for
						// <AssignVipResult>OK</AssignVipResult>.
						return str.toString();
					}
					else if(diffgram != null && diffgram instanceof String)
					{
						return (String)diffgram;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
		}

		// The same value covers a fault, an exception, an empty response and an unexpected type.
		// An empty server reply cannot be told apart from these.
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
	     DeAssignVipAsync(VipID_or_Code,null);
	 }

	 /**
	  * Calls Async function DeAssignVip
	  * @param vipID_or_Code - String
	  * @param headers - List of HeaderProperty
	  * @throws Exception - Exception
	  */
	 public void DeAssignVipAsync(final String vipID_or_Code,final List<HeaderProperty> headers) throws Exception {
	        AsyncTask<Void, Void, String> DeAssignVipAsync = new AsyncTask<Void, Void, String>() {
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
	            	// The result is never null here, so an empty string reaches requestFinished
	            	// after any failure.
	            	if(result != null) { eventHandler.requestFinished("DeAssignVip",result); }
	            }
	        };
	        DeAssignVipAsync.execute();
	 }

	/**
	 * This function calls DeAssignVip and returns the response string
	 * @param VipID_or_Code - String
	 * @return String, empty if the call fails
	 */
	public String DeAssignVip(String VipID_or_Code) {
		return DeAssignVip(VipID_or_Code,null);
	}

	/**
	 * This function calls DeAssignVip and returns the response string
	 * @param vipID_or_Code - String
	 * @param headers - List of HeaderProperty
	 * @return String, empty if the call fails
	 */
	public String DeAssignVip(String vipID_or_Code, List<HeaderProperty> headers) {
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
			} else {
				SoapObject result = (SoapObject)response;
				int NumProp = result.getPropertyCount(); 
				if (NumProp > 0) {
					Object diffgram = result.getProperty(0);
					if(diffgram != null && diffgram.getClass().equals(SoapPrimitive.class))
					{
						SoapPrimitive str = (SoapPrimitive)diffgram;
						return str.toString();
					}
					else if(diffgram != null && diffgram instanceof String){
						return (String)diffgram;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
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
	     // The header list is null here and is replaced with an empty list before the cookie
	     // header is added.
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
        AsyncTask<Void, Void, String> LockVipAsync = new AsyncTask<Void, Void, String>() {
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
        LockVipAsync.execute();
    }

	/**
	 * This function calls LockVip and returns the response string
	 * @param VipID_or_Code - String
	 * @param LockReason - String
	 * @return String, empty if the call fails
	 */
	public String LockVip(String VipID_or_Code, String LockReason) {
		return LockVip(VipID_or_Code, LockReason, null);
	}

	/**
	 * This function calls LockVip and returns the response string
	 * @param vipID_or_Code - String
	 * @param LockReason - String
	 * @param headers - List of HeaderProperty
	 * @return String, empty if the call fails
	 */
	public String LockVip(String vipID_or_Code, String LockReason, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "LockVip");
		request.addProperty("vipID_or_Code", vipID_or_Code);
		// Properties are sent in the order they are added: vipID_or_Code first, then LockReason.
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
			} else {
				SoapObject result = (SoapObject)response;
				int NumProp = result.getPropertyCount(); 
				if (NumProp > 0) {
					Object diffgram = result.getProperty(0);
					if(diffgram != null && diffgram.getClass().equals(SoapPrimitive.class))
					{
						SoapPrimitive str = (SoapPrimitive)diffgram;
						// The rules for the response are the same as for AssignVip: an exact
						// SoapPrimitive or a String is returned, and anything else gives "".
						return str.toString();
					}
					else if(diffgram != null && diffgram instanceof String){
						return (String)diffgram;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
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
	     // The argument is passed through unchanged as a single string, whether it is one name or
	     // a comma-separated list.
	     SetAboIDAsync(NameOrCommaSeperated,null);
	}

    /**
     * Calls Async function SetAboID
     * @param nameOrCommaSeperated - String
     * @param headers - List of HeaderProperty
     * @throws Exception - Exception
     */
    public void SetAboIDAsync(final String nameOrCommaSeperated, final List<HeaderProperty> headers) throws Exception {
        AsyncTask<Void, Void, String> SetAboIDAsync = new AsyncTask<Void, Void, String>() {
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
        SetAboIDAsync.execute();
    }

	/**
	 * This function calls SetAboID and returns the response string
	 * @param NameOrCommaSeperated - String
	 * @return String, empty if the call fails
	 */
	public String SetAboID(String NameOrCommaSeperated) {
		return SetAboID(NameOrCommaSeperated,null);
	}

	/**
	 * This function calls SetAboID and returns the response string
	 * @param nameOrCommaSeperated - String
	 * @param headers - List of HeaderProperty
	 * @return String, empty if the call fails
	 */
	public String SetAboID(String nameOrCommaSeperated, List<HeaderProperty> headers) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetAboID");
		// The request property name keeps the service's spelling, "NameOrCommaSeperated". It must
		// match the server's parameter name exactly.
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
			} else {
				SoapObject result = (SoapObject)response;
				int NumProp = result.getPropertyCount(); 
				if (NumProp > 0) {
					Object diffgram = result.getProperty(0);
					if(diffgram != null && diffgram.getClass().equals(SoapPrimitive.class))
					{
						SoapPrimitive str = (SoapPrimitive)diffgram;
						return str.toString();
					}
					else if(diffgram != null && diffgram instanceof String){
						return (String)diffgram;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if(eventHandler != null) { eventHandler.requestFailed(ex); }
			ex.printStackTrace();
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
         // The null check must happen before the task starts, because onPreExecute uses
         // eventHandler without checking it.
         if(eventHandler == null) {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
         }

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
        AsyncTask<Void, Void, VectorScheduleDetails> GetScheduleAsync = new AsyncTask<Void, Void, VectorScheduleDetails>() {
            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }
            @Override
            protected VectorScheduleDetails doInBackground(Void... arg0) {
            	// The four strings are sent as they are. Any date format, filter or sort text is
            	// interpreted by the server.
            	return GetSchedule(fromDate,toDate,sQLFilter,sQLSort,headers);
            }
            @Override
            protected void onPostExecute(VectorScheduleDetails result) {
            	if(result != null) { eventHandler.requestFinished("GetSchedule",result); }
            }
        };
        GetScheduleAsync.execute();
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
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetSchedule");
		// Property names are capitalised to match the service parameters, whatever the Java
		// parameter names are.
		request.addProperty("FromDate", fromDate);
		request.addProperty("ToDate", toDate);
		request.addProperty("SQLFilter", sQLFilter);
		request.addProperty("SQLSort", sQLSort);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			// No cookie header is added here. With null headers, the two-argument call sends no
			// extra headers at all.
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
					// The first property is cast to SoapObject. A primitive reply throws, and the
					// catch block reports it and returns null.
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

		// This null covers a fault, an exception and an empty response alike.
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
	     // A null header list means the plain call without extra headers, as in GetSchedule.
	     GetEventDatesAsync(null);
	}

    /**
     * Calls Async function GetEventDates
     * @param headers - List of HeaderProperty
     * @throws Exception - Exception
     */
    public void GetEventDatesAsync(final List<HeaderProperty> headers) throws Exception {
        AsyncTask<Void, Void, VectorDateTime> GetEventDatesAsync = new AsyncTask<Void, Void, VectorDateTime>() {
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
        GetEventDatesAsync.execute();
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
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;

		SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "GetEventDates");
		// This request has no parameters. Only the method element is sent.
		envelope.setOutputSoapObject(request);

		HttpTransportSE transportSE = new HttpTransportSE(url,timeOut);

		try
		{
			// As in GetSchedule, a header list is used only when one is given, and no cookie
			// header is added.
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

					// The first property of the response is handed whole to VectorDateTime.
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
        // The callback must be set before any async call, because the task's callbacks use it
        // without checking.
        if(eventHandler == null) {
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        }

        // The two-argument overload is called with a null header list.
        GetAddrDetailsAsync(addrID,null);
    }

}
