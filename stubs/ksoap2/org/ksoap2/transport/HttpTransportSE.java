// Stand-in for ksoap2's HttpTransportSE: posts the envelope's SOAP 1.1 request over
// java.net.HttpURLConnection and reads the reply into the envelope
// (ksoap2 is not served by the registries).
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    /** When set, requestDump and responseDump keep the last request and reply text. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    /** @param timeout connect and read timeout in milliseconds */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        call(soapAction, envelope, null);
    }

    /**
     * Posts the request with the given headers (e.g. Cookie) and fills envelope.bodyIn. A
     * soap:Fault reply ends up in bodyIn; any other reply with an HTTP status other than 200
     * throws an IOException.
     *
     * @return the reply's header fields, one entry per value (the status line has a null key)
     */
    public List<HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope,
            List<HeaderProperty> headers) throws IOException {
        byte[] request = envelope.createRequest();
        if (debug)
            requestDump = new String(request, StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        if (headers != null)
            for (HeaderProperty header : headers)
                connection.addRequestProperty(header.getKey(), header.getValue());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }

        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] reply = in == null ? new byte[0] : in.readAllBytes();
        if (in != null)
            in.close();
        if (debug)
            responseDump = new String(reply, StandardCharsets.UTF_8);

        List<HeaderProperty> responseHeaders = new ArrayList<HeaderProperty>();
        for (int i = 0; connection.getHeaderField(i) != null; i++)
            responseHeaders.add(new HeaderProperty(connection.getHeaderFieldKey(i), connection.getHeaderField(i)));

        try {
            envelope.parse(new ByteArrayInputStream(reply));
        } catch (IOException e) {
            if (status != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP status " + status, e);
            throw e;
        }
        if (status != HttpURLConnection.HTTP_OK && !(envelope.bodyIn instanceof SoapFault))
            throw new IOException("HTTP status " + status);
        return responseHeaders;
    }
}
