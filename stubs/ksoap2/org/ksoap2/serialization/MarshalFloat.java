// Stand-in for ksoap2's MarshalFloat: registering it lets an envelope write float, double and
// BigDecimal values; without it writing one fails (ksoap2 is not served by the registries).
package org.ksoap2.serialization;

public class MarshalFloat {
    public void register(SoapSerializationEnvelope envelope) {
        envelope.floatsRegistered = true;
    }
}
