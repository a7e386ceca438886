package at.bravalia.mobileCinema.core.soap;

import android.os.AsyncTask;
import at.bravalia.mobileCinema.core.soap.models.SeatDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorReductionDetails;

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
 * Client for the cinema SOAP web service.
 */
public class SitecCinemaService {
    /**
     * This is read at the start of every request, so changing it redirects only requests started
     * after the change.
     */
    public String url = "https://server2.cinema.example/sinemawebservice/serviceext.asmx";
    /**
     * The timeout is in milliseconds, so 60000 is one minute. It is read each time a transport is
     * built, so a change affects only requests started afterwards.
     */
    public int timeOut = 60000;
    /**
     * Async methods need this callback. Sync methods use it only when it is set, to report
     * failures.
     */
    private SitecCinemaServiceCallback eventHandler;

    /**
     * Selects the corresponding seat. The result is delivered to the registered callback.
     *
     * @param row        the row of the seat
     * @param seatNumber the seat number
     * @throws Exception if no callback is registered
     */
    public void SelectSeatAsync(final int row, final int seatNumber) throws Exception {
        if (eventHandler != null) {
            // Passing null headers is fine: the synchronous call swaps null for a fresh list
            // before adding the cookie header.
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
        // The callback is used without a null check in every step, so this overload needs
        // eventHandler set even though only the shorter overload checks it.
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
                // The null guard never skips here, because SelectSeat returns a primitive boolean
                // that is autoboxed, so failures still arrive as requestFinished with false, after
                // requestFailed has already been called.
                if (result != null)
                    eventHandler.requestFinished("SelectSeat", result);
            }
        };
        // AsyncTask runs onPreExecute and onPostExecute on the thread that calls execute, normally
        // the UI thread, and only doInBackground off it, so this must be called from that thread
        // for the callbacks to reach the UI.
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
        // implicitTypes leaves out xsi:type attributes, and dotNet switches to the element style
        // an ASP.NET .asmx service expects. Every request in this class uses the same pair.
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SelectSeat");
        request.addProperty("Row", row);
        request.addProperty("SeatNumber", seatNumber);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        // Do request
        try {
            // A fresh list is made on null so that addCookieHeader always receives a list. When
            // the caller passes a list, it is handed to addCookieHeader as-is.
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            // The cookie header is added on every call, so each request carries the session the
            // service needs to tie seat, reduction and user calls together.
            addCookieHeader(headers);
            // A SOAPAction that does not match the operation name makes the server reject the
            // call. Keep it in step with the SoapObject name above.
            httpTransport.call("http://sitec.at/ServiceExt/SelectSeat", envelope, headers);
            Object respBody = envelope.bodyIn;

            // A SOAP fault is reported through the callback and then falls through to the false
            // result, so a false return does not by itself tell a fault apart from a plain
            // refusal.
            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
            } else {
                // Any body that is neither a fault nor a SoapObject makes this cast throw. The
                // catch below then reports it the same way as a network error.
                SoapObject resp = (SoapObject) respBody;
                // A response with no properties is treated as failure, and no callback is made for
                // that case.
                if (resp.getPropertyCount() > 0) {
                    return handleBoolOrString(resp.getProperty(0));
                }
            }
        } catch (Exception e) {
            // Network errors, timeouts, parse errors and cast errors all end up here and are
            // passed to the callback when one is registered. The synchronous caller sees only
            // false.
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
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                eventHandler.requestStarted();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // seatString is passed to the service as a single string property. Its format is
                // defined by the service, not checked here.
                return SelectSeats(seatString, headers);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // As with SelectSeat, the result is an autoboxed boolean, so this is never null
                // and false results are still delivered.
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
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SelectSeats");
        request.addProperty("SeatString", seatString);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        // Do request
        try {
            // Same header rule as SelectSeat: null becomes a new list, and a caller's list is
            // passed to addCookieHeader.
            if (headers == null) headers = new ArrayList<HeaderProperty>();
            addCookieHeader(headers);
            httpTransport.call("http://sitec.at/ServiceExt/SelectSeats", envelope, headers);
            Object respBody = envelope.bodyIn;

            // A fault is reported to the callback, and the method still returns false.
            if (respBody instanceof SoapFault) {
                SoapFault faultResponse = (SoapFault) respBody;
                Exception ex = new Exception(faultResponse.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);
            } else {
                SoapObject resp = (SoapObject) respBody;
                // An empty response counts as failure without any callback.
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
        // The exact class comparison matches only SoapPrimitive itself; a subclass instance falls
        // through to the later branches and, being neither Boolean nor String, yields false.
        if (property != null && property.getClass().equals(SoapPrimitive.class)) {
            SoapPrimitive primitive = (SoapPrimitive) property;
            boolean result2 = Boolean.parseBoolean(primitive.toString());
            // A primitive counts as success when its text is exactly "OK" (case-sensitive) or
            // parses as a boolean. Boolean.parseBoolean ignores case, so "true" and "TRUE" give
            // true, while "ok", "1" or "yes" give false.
            return "OK".equals(primitive.toString()) || result2;
        } else if (property != null && property instanceof Boolean) {
            return (Boolean) property;
        } else if (property != null && property instanceof String) {
            return "OK".equals((String) property);
        }
        // Null and any unrecognised type, such as a nested SoapObject, are treated as failure
        // rather than raising an error.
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
                // The boolean result is autoboxed, so requestFinished always fires with true or
                // false.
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
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SelectSeatsCoords");
        // All five values are sent unchanged. Mapping the click point within a cxPlan by cyPlan
        // image to seats is done by the service, so the coordinates must belong to the same plan
        // size that was rendered.
        request.addProperty("Count", count);
        request.addProperty("xClicked", xClicked);
        request.addProperty("yClicked", yClicked);
        request.addProperty("cxPlan", cxPlan);
        request.addProperty("cyPlan", cyPlan);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        // Do request
        try {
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
                // RenderPlan never returns null, so failures reach requestFinished as an empty
                // string after requestFailed.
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
     * @return the rendered plan as returned by the service, or an empty String on failure
     */
    public String RenderPlan(final int cxPlan, final int cyPlan) {
        return RenderPlan(cxPlan, cyPlan, null);
    }

    /**
     * This methods will help you with handling the seating plan. It will render the seating plan at your requested resolution
     * This is a SYNC method.
     *
     * @param cxPlan  desired x resolution
     * @param cyPlan  desired y resolution
     * @param headers the HttpHeaders
     * @return the rendered plan as returned by the service, or an empty String on failure
     */
    public String RenderPlan(int cxPlan, int cyPlan, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "RenderPlan");
        request.addProperty("cxPlan", cxPlan);
        request.addProperty("cyPlan", cyPlan);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
        // debug makes the transport keep the raw request and response text. This is the only
        // request in the class that turns it on.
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
            } else {
                SoapObject resp = (SoapObject) respBody;
                if (resp.getPropertyCount() > 0) {
                    Object property = resp.getProperty(0);

                    // Only a primitive or a String is returned as text. Any other first property,
                    // such as a nested object, ends in the empty string.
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
        }
        // An empty string stands for every failure: a fault, an exception or an empty or
        // unexpected response. Because it is not null, the async wrapper still calls
        // requestFinished with "".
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
                // On failure the result is null, so requestFinished is skipped and the caller sees
                // at most requestFailed.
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
                    // The first property is cast to SoapObject. A primitive here throws a
                    // ClassCastException, which the catch reports through requestFailed before
                    // null is returned.
                    SoapObject property = (SoapObject) resp.getProperty(0);

                    // Reading the fields is left to the SeatDetails constructor, which receives
                    // the raw SoapObject.
                    return new SeatDetails(property);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.requestFailed(e);
            e.printStackTrace();
        }
        // null means a fault, an exception or an empty response. The async wrapper then skips
        // requestFinished, so only requestFailed, if any, is called.
        return null;
    }

    /**
     * Loads the available reductions. The result is delivered to the registered callback.
     *
     * @throws Exception if no callback is registered
     */
    public void GetReductionDetailsAsync() throws Exception {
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
                // A null result from a fault or error skips requestFinished.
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
        // This request carries no properties, and the service relies on the session cookie to know
        // which selection the reductions apply to.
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
                    // A non-object first property makes this cast throw, and the method then
                    // reports it and returns null.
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
                // SetReduction never returns null, so this guard never skips.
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
     * @return the response of the service, or an empty String on failure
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
     * @return the response of the service, or an empty String on failure
     */
    public String SetReduction(String reductions, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetReduction");
        // The property name "reductions" must match the service parameter name exactly, because
        // dotNet serialization binds by element name.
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
        }
        // The empty string is returned on any failure, so the async wrapper still delivers "" to
        // requestFinished.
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
                // SetUser never returns null, so requestFinished is always called, even after
                // requestFailed.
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
     * @return the response of the service, or an empty String on failure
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
     * @return the response of the service, or an empty String on failure
     */
    public String SetUser(int custID, final String vipID_or_Code, List<HeaderProperty> headers) {
        // Create request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetUser");
        request.addProperty("CustID", custID);
        // The property name keeps the service's exact parameter spelling, "vipID_or_Code".
        // Renaming it would stop the server from binding the value.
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
        }
        // Any failure returns the empty string rather than null, so callers cannot tell it apart
        // from an empty success reply.
        return "";
    }

}
