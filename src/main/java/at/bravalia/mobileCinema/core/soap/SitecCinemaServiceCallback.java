/*
 * Notifies a listener as a service request starts, finishes with its result data, or fails.
 */
package at.bravalia.mobileCinema.core.soap;

public interface SitecCinemaServiceCallback {

    void requestFinished(String serviceMethod, Object resultData);

    void requestFailed(Exception e);

    void requestStarted();
}
