/*
 * Inflates the tile layout into this vertical LinearLayout once and keeps its image and four text
 * lines. Each fill sets every line's text, hides a line whose text is null, and hands the image
 * URL to the shared ImageLoader.
 */
package at.bravalia.mobileCinema.lugnerKino.tile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.bravalia.mobileCinema.lugnerKino.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A film tile: the film's image above up to four lines of text. A null text hides its line.
 */
public class MovieTile extends LinearLayout {

    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;
    private final TextView info;
    private final TextView screen;

    public MovieTile(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With attachToRoot true the layout's views become children of this tile, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.tile_movie, this, true);
        image = (ImageView) findViewById(R.id.tile_image);
        title = (TextView) findViewById(R.id.tile_title);
        subtitle = (TextView) findViewById(R.id.tile_subtitle);
        info = (TextView) findViewById(R.id.tile_info);
        screen = (TextView) findViewById(R.id.tile_screen);
    }

    /**
     * The tile of the movie list: title, genre and rating.
     */
    public void initBigTile(String title, String genre, String rating, String imageUrl) {
        // The screen line receives null, so a big tile never shows it.
        initTile(title, genre, rating, imageUrl, null);
    }

    public void initTile(String title, String subtitle, String info, String imageUrl, String screen) {
        setLine(this.title, title);
        setLine(this.subtitle, subtitle);
        setLine(this.info, info);
        setLine(this.screen, screen);
        ImageLoader.getInstance().displayImage(imageUrl, image);
    }

    private static void setLine(TextView view, String text) {
        view.setText(text);
        // Only null hides a line; an empty string keeps the line visible with no text.
        view.setVisibility(text == null ? GONE : VISIBLE);
    }
}
