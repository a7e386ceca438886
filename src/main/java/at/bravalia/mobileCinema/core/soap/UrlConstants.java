/*
 * Holds three fixed web addresses: a header image, a base prefix for image paths that ends in a
 * slash, and a registration page.
 */
package at.bravalia.mobileCinema.core.soap;

public class UrlConstants {
	
	public static final String HEADER_IMAGE_URL = "https://server2.cinema-backend.example/sinemacontrol/FilmImg/iphoneback@2x.png";
	public static final String IMAGE_URL = "https://server2.cinema-backend.example/sinemacontrol/";
	public static final String REGISTER_URL = "http://www.cinema-portal.example/programmkarten/meine-daten/";
}
