package at.bravalia.mobileCinema.core.soap;

import android.os.AsyncTask;
import at.bravalia.mobileCinema.core.soap.models.VectorArticleDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorSeatDetails;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SitecCinemaService {

    public String url = "https://server2.cinema.example/sinemawebservice/serviceext.asmx";
    public int timeOut = 60000;

    // GetSeats (Sync)
    public VectorSeatDetails GetSeats(int prgId, int category, List<HeaderProperty> headers)
    {
        int SoapEnvelope_VER11 = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope_VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://ticketing.example/ServiceExt/", "GetSeats");

        request.addProperty("PrgID", prgId);
        request.addProperty("Category", category);

        envelope.setOutputSoapObject(request);

        HttpTransportSE aht = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers == null) {
                headers = new ArrayList<HeaderProperty>();
            }
            addCookieHeader(headers);
            aht.call("http://ticketing.example/ServiceExt/GetSeats", envelope, headers);

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault item = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(item.faultstring);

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
        SendPasswordAsync(eMail, null);
    }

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

    public String SendPassword(final String eMail, final List<HeaderProperty> headers)
    {
        int SoapEnvelope_VER11 = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope_VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://ticketing.example/ServiceExt/", "SendPassword");

        request.addProperty("EMail", eMail);

        envelope.setOutputSoapObject(request);

        HttpTransportSE aht = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers != null) {
                aht.call("http://ticketing.example/ServiceExt/SendPassword", envelope, headers);
            } else {
                aht.call("http://ticketing.example/ServiceExt/SendPassword", envelope);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault item = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(item.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
            } else {
                SoapObject item = (SoapObject) envelope.bodyIn;
                if (item.getPropertyCount() > 0) {
                    Object item1 = item.getProperty(0);

                    if (item1 != null && item1.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) item1).toString();
                    } else if (item1 != null && item1 instanceof String) {
                        return (String) item1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
        }

        return "";
    }




    // GetArticleDetails (Async / Sync)
    public void GetArticleDetailsAsync(final String whereClause, final int maxCount) throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        GetArticleDetailsAsync(whereClause, maxCount, null);
    }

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

    public VectorArticleDetails GetArticleDetails(final String sQLWhereClause, final int maxCount, final List<HeaderProperty> headers)
    {
        int SoapEnvelope_VER11 = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope_VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://ticketing.example/ServiceExt/", "GetArticleDetails");

        request.addProperty("SQLWhereClause", sQLWhereClause);
        request.addProperty("MaxCount", maxCount);

        envelope.setOutputSoapObject(request);

        HttpTransportSE aht = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers == null) {
                List<HeaderProperty> headers1 = new ArrayList<HeaderProperty>();
                addCookieHeader(headers1);
                aht.call("http://ticketing.example/ServiceExt/GetArticleDetails", envelope, headers1);
            } else {
                addCookieHeader(headers);
                aht.call("http://ticketing.example/ServiceExt/GetArticleDetails", envelope, headers);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault item = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(item.faultstring);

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
        AddVoucherAsync(voucherCode, null);
    }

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

    public String AddVoucher(final String voucherCode, final List<HeaderProperty> headers)
    {
        int SoapEnvelope_VER11 = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope_VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://ticketing.example/ServiceExt/", "AddVoucher");

        request.addProperty("VoucherCode", voucherCode);

        envelope.setOutputSoapObject(request);

        HttpTransportSE aht = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers == null) {
                List<HeaderProperty> headers1 = new ArrayList<HeaderProperty>();
                addCookieHeader(headers1);
                aht.call("http://ticketing.example/ServiceExt/AddVoucher", envelope, headers1);
            } else {
                addCookieHeader(headers);
                aht.call("http://ticketing.example/ServiceExt/AddVoucher", envelope, headers);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault item = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(item.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
            } else {
                SoapObject item = (SoapObject) envelope.bodyIn;
                if (item.getPropertyCount() > 0) {
                    Object item1 = item.getProperty(0);

                    if (item1 != null && item1.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) item1).toString();
                    } else if (item1 != null && item1 instanceof String) {
                        return (String) item1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
        }

        return "";
    }




    // CancelVouchers (Async / Sync)
    public void CancelVouchersAsync() throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        CancelVouchersAsync(null);
    }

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

    public String CancelVouchers(final List<HeaderProperty> headers)
    {
        int SoapEnvelope_VER11 = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope_VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://ticketing.example/ServiceExt/", "CancelVouchers");

        envelope.setOutputSoapObject(request);

        HttpTransportSE aht = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers == null) {
                List<HeaderProperty> headers1 = new ArrayList<HeaderProperty>();
                addCookieHeader(headers1);
                aht.call("http://ticketing.example/ServiceExt/CancelVouchers", envelope, headers1);
            } else {
                addCookieHeader(headers);
                aht.call("http://ticketing.example/ServiceExt/CancelVouchers", envelope, headers);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault item = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(item.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
            } else {
                SoapObject item = (SoapObject) envelope.bodyIn;
                if (item.getPropertyCount() > 0) {
                    Object item1 = item.getProperty(0);

                    if (item1 != null && item1.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) item1).toString();
                    } else if (item1 != null && item1 instanceof String) {
                        return (String) item1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
        }

        return "";
    }




    // SelectRes (Async / Sync)
    public void SelectResAsync(final long resID) throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        SelectResAsync(resID, null);
    }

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

    public String SelectRes(final long resID, final List<HeaderProperty> headers)
    {
        int SoapEnvelope_VER11 = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope_VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://ticketing.example/ServiceExt/", "SelectRes");

        request.addProperty("ResID", resID);

        envelope.setOutputSoapObject(request);

        HttpTransportSE aht = new HttpTransportSE(url, timeOut);
        aht.debug = true;

        try
        {
            if (headers == null) {
                List<HeaderProperty> headers1 = new ArrayList<HeaderProperty>();
                addCookieHeader(headers1);
                aht.call("http://ticketing.example/ServiceExt/SelectRes", envelope, headers1);
            } else {
                addCookieHeader(headers);
                aht.call("http://ticketing.example/ServiceExt/SelectRes", envelope, headers);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault item = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(item.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
            } else {
                SoapObject item = (SoapObject) envelope.bodyIn;
                if (item.getPropertyCount() > 0) {
                    Object item1 = item.getProperty(0);

                    if (item1 != null && item1.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) item1).toString();
                    } else if (item1 != null && item1 instanceof String) {
                        return (String) item1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
        }

        return "";
    }




    // Version (Async / Sync)
    public void VersionAsync() throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        VersionAsync(null);
    }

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

    public String Version(final List<HeaderProperty> headers)
    {
        int SoapEnvelope_VER11 = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope_VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://ticketing.example/ServiceExt/", "Version");

        envelope.setOutputSoapObject(request);

        HttpTransportSE aht = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers != null) {
                aht.call("http://ticketing.example/ServiceExt/Version", envelope, headers);
            } else {
                aht.call("http://ticketing.example/ServiceExt/Version", envelope);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault item = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(item.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
            } else {
                SoapObject item = (SoapObject) envelope.bodyIn;
                if (item.getPropertyCount() > 0) {
                    Object item1 = item.getProperty(0);

                    if (item1 != null && item1.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) item1).toString();
                    } else if (item1 != null && item1 instanceof String) {
                        return (String) item1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
        }

        return "";
    }




    // GetVar (Async / Sync)
    public void GetVarAsync(final String varName) throws Exception {
        if (eventHandler == null) throw new Exception("Async Methods Requires SitecCinemaServiceCallback");
        GetVarAsync(varName, null);
    }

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

    public String GetVar(final String varName, final List<HeaderProperty> headers)
    {
        int SoapEnvelope_VER11 = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope_VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://ticketing.example/ServiceExt/", "GetVar");

        request.addProperty("VarName", varName);

        envelope.setOutputSoapObject(request);

        HttpTransportSE aht = new HttpTransportSE(url, timeOut);

        try
        {
            if (headers != null) {
                aht.call("http://ticketing.example/ServiceExt/GetVar", envelope, headers);
            } else {
                aht.call("http://ticketing.example/ServiceExt/GetVar", envelope);
            }

            if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
                SoapFault item = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(item.faultstring);

                if (eventHandler != null) eventHandler.requestFailed(ex);
            } else {
                SoapObject item = (SoapObject) envelope.bodyIn;
                if (item.getPropertyCount() > 0) {
                    Object item1 = item.getProperty(0);

                    if (item1 != null && item1.getClass().equals(SoapPrimitive.class)) {
                        return ((SoapPrimitive) item1).toString();
                    } else if (item1 != null && item1 instanceof String) {
                        return (String) item1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (eventHandler != null) eventHandler.requestFailed(e);
            e.printStackTrace();
        }

        return "";
    }






    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }


    private SitecCinemaServiceCallback eventHandler;

    public SitecCinemaServiceCallback getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(SitecCinemaServiceCallback eventHandler) {
        this.eventHandler = eventHandler;
    }

    private String extractString(SoapObject item) {
        if (item.getPropertyCount() > 0) {
            Object item1 = item.getProperty(0);

            if (item1 instanceof SoapPrimitive) {
                return ((SoapPrimitive) item1).toString();
            } else if (item1 instanceof String) {
                return (String) item1;
            }
        }

        return "";
    }


}
