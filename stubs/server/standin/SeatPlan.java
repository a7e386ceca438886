/*
 * Stand-in for the cinema service's seat-plan renderer: draws a hall at a requested size as a PNG
 * and finds the seat drawn at a point of such a plan (RenderPlan and SelectSeatsCoords use the same
 * geometry). Part of the test-only service stand-in (see CinemaServer).
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.function.Function;

import javax.imageio.ImageIO;

import standin.CinemaData.Hall;
import standin.CinemaData.Seat;

/** A hall laid out on a plan of width x height pixels: the screen on top, one square cell per seat. */
final class SeatPlan {

	enum State { FREE, TAKEN, SELECTED }

	static final Color BACKGROUND = Color.WHITE;
	static final Color SCREEN = new Color(0x42, 0x42, 0x42);
	static final Color FREE = new Color(0x4C, 0xAF, 0x50);
	static final Color FREE_WHEELCHAIR = new Color(0x21, 0x96, 0xF3);
	static final Color TAKEN = new Color(0xBD, 0xBD, 0xBD);
	static final Color SELECTED = new Color(0xFF, 0x98, 0x00);

	private final Hall hall;
	private final int width;
	private final int height;
	private final double cell;
	private final double left;
	private final double top;

	SeatPlan(Hall hall, int width, int height) {
		this.hall = hall;
		this.width = width;
		this.height = height;
		double screenBand = height * 0.15;
		cell = Math.min(width * 0.94 / hall.cols(), (height - screenBand) * 0.94 / hall.rows());
		left = (width - cell * hall.cols()) / 2;
		top = screenBand + (height - screenBand - cell * hall.rows()) / 2;
	}

	/** The seat or wheelchair place drawn at this point, or null. */
	Seat seatAt(int x, int y) {
		int col = (int) Math.floor((x - left) / cell);
		int row = (int) Math.floor((y - top) / cell) + 1;
		return hall.seats().stream().filter(s -> s.col() == col && s.row() == row).findFirst().orElse(null);
	}

	/** The plan as a Base64 PNG: seats as rounded squares, wheelchair places as circles. */
	String render(Function<Seat, State> states) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, width, height);
		g.setColor(SCREEN);
		g.fillRect((int) (width * 0.15), (int) (height * 0.04), (int) (width * 0.7), Math.max(2, (int) (height * 0.03)));
		double pad = cell * 0.12;
		for (Seat seat : hall.seats()) {
			int x = (int) Math.round(left + seat.col() * cell + pad);
			int y = (int) Math.round(top + (seat.row() - 1) * cell + pad);
			int size = (int) Math.round(cell - 2 * pad);
			State state = states.apply(seat);
			g.setColor(state == State.SELECTED ? SELECTED : state == State.TAKEN ? TAKEN
					: seat.wheelchair() ? FREE_WHEELCHAIR : FREE);
			if (seat.wheelchair())
				g.fillOval(x, y, size, size);
			else
				g.fillRoundRect(x, y, size, size, size / 3, size / 3);
		}
		g.dispose();
		return png(image);
	}

	static String png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
