package at.bravalia.mobileCinema.core.soap;

import android.os.AsyncTask;

import at.bravalia.mobileCinema.core.soap.models.AddrDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorAddrDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorSeatDetails;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SitecCinemaService
{
    public String url = "https://server2.cinema.example/sinemawebservice/serviceext.asmx";

    public int timeOut = 60000;
    private SitecCinemaServiceCallback eventHandler;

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

        FindAddrDetailsAsync(sqlWhereClause, null);
    }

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

        SetAddrDetailsAsync(details, null);
    }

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

    public String SetAddrDetails(AddrDetails details, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://sitec.at/ServiceExt/", "SetAddrDetails");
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
        }

        return "";
    }

    public void InsertAddrAsync(final AddrDetails details) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        InsertAddrAsync(details, null);
    }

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
        }

        return "";
    }

    public void SetAppUserAsync(final String userName, final String password) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        SetAppUserAsync(userName, password, null);
    }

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

            addCookieHeader(headers);

            transport.call("http://sitec.at/ServiceExt/SetAppUser", envelope, headers);

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {

                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.requestFailed(ex);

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
        }

        return "";
    }

    public void GetAppUserAsync() throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        GetAppUserAsync(null);
    }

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
        }

        return "";
    }

    public void SetAppIDAsync(final String appID) throws Exception {
        if (eventHandler == null)
            throw new Exception("Async Methods Requires SitecCinemaServiceCallback");

        SetAppIDAsync(appID, null);
    }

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

        GetBookedSeatsAsync(prgID, category, null);
    }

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

        GetSeatsAsync(prgID, category, null);
    }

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

}
