/*
 * Shows one film's showtimes as a seven-column week grid beside a second tab with its description
 * and trailer link. onCreate reads the film id from the intent and loads that film's schedules
 * from the local database, closing with a toast when none exist. It then fills the header from the
 * first schedule, draws the first scheduled week with initSchedule and starts the asynchronous
 * details request in initDetail. initSchedule rebuilds every column from the shared
 * scheduleDetails list and enables the previous/next controls. Those controls and horizontal
 * flings move the week field by one. Tapping a bookable time opens seat selection for that
 * showing.
 */
package at.bravalia.mobileCinema.lugnerKino.film;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import at.bravalia.mobileCinema.core.database.DatabaseHelper;
import at.bravalia.mobileCinema.core.database.ScheduleDetailsDao;
import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.core.soap.models.FilmDetails;
import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorFilmDetails;
import at.bravalia.mobileCinema.core.util.DateUtils;
import at.bravalia.mobileCinema.core.util.Guiutils;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.selectSeat.SelectSeatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Encapsulates all logic and views for the movie schedule and the movie details
 *
 */
public class FilmScheduleActivity extends AppCompatActivity {

	/**
	 * Intent key for the film whose schedules are loaded; a missing extra reads as 0.
	 */
	public static final String EXTRA_FILM_ID = "EXTRA_FILM_ID";
	/**
	 * Intent key holding a showing time in milliseconds; the showing with exactly that prgDateLong
	 * gets the highlight colour.
	 */
	public static final String EXTRA_TIME_SELECTED = "EXTRA_TIME_SELECTED";
	private static final String TAG = "FilmScheduleAcitvity";
	/**
	 * Written by the details callback, possibly with null, and read by the trailer click handler,
	 * so it may still be null when the user taps.
	 */
	private VectorFilmDetails filmDetail;
	private long filmId;
	/**
	 * Both flags are reset at the start of each initSchedule and set while it scans the schedules,
	 * then copied into the enabled state of the week controls.
	 */
	private boolean hasShowingsNextWeek = false;
	private boolean hasShowingsPreviousWeek = false;
	/**
	 * Set once in onCreate and never reloaded; initSchedule only filters it by week.
	 */
	private List<ScheduleDetails> scheduleDetails;
	/**
	 * Week number currently drawn; the buttons and swipes step from this value.
	 */
	private int week;
	/**
	 * Attached only to bookable time views, so a fling that starts on such a time still reaches
	 * the same detector as the root layout.
	 */
	private View.OnTouchListener gestureListener;
	private SitecCinemaService sitecCinemaService;
	private View scheduleRoot;
	private View detailsRoot;
	/**
	 * Scratch field shared with getContainer, which writes the looked-up column into it and
	 * returns it.
	 */
	private LinearLayout container;
	private TextView previousWeek;
	private TextView nextWeek;
	private TextView details;
	private TextView trailer;
	private View progressBar;
	private FrameLayout underlineSchedule;
	private FrameLayout underlineDetail;
	private ScheduleDetailsDao scheduleDetailsDao;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_schedule);


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		this.setTitle(R.string.film_info_title);

		this.scheduleRoot = findViewById(R.id.schedule_root);
		this.detailsRoot = findViewById(R.id.details_root);

		ImageView movieImage = (ImageView) findViewById(R.id.movie_image);
		TextView movieTitle = (TextView) findViewById(R.id.movie_title);
		TextView movieGenre = (TextView) findViewById(R.id.movie_genre);

		// One detector serves both the root layout and the time views, so fling handling is the
		// same wherever the gesture begins.
		final GestureDetector gestureDetector = new GestureDetector(this, new SwipeGestureDetector());
		final LinearLayout rootLayout = (LinearLayout) findViewById(R.id.schedule_root);
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// Returning true consumes ACTION_DOWN, which a View needs so that later move and up
		// events, and thus the fling, are delivered to this listener.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});


		nextWeek = (TextView) findViewById(R.id.next_week);
		nextWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No bounds check here; initSchedule disables this control when the next week has
				// no showings, and a disabled view does not fire clicks.
				initSchedule(week + 1); // show next week
			}
		});

		previousWeek = (TextView) findViewById(R.id.previous_week);
		previousWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSchedule(week - 1); // show previous week
			}
		});

		TextView movieFsk = (TextView) findViewById(R.id.movie_fsk);
		trailer = (TextView) findViewById(R.id.trailer);
		progressBar = findViewById(R.id.image_progressBar);

		TextView scheduleSelector = (TextView) findViewById(R.id.movie_calendar);
		underlineSchedule = (FrameLayout) findViewById(R.id.movie_underline_schedule);
		TextView detailsSelector = (TextView) findViewById(R.id.movie_details);
		underlineDetail = (FrameLayout) findViewById(R.id.movie_underline_details);

		// Stays 0 if the database call throws; in that case scheduleDetails stays null and the
		// activity closes below anyway.
		int weekOfFirstScheduled = 0;
		this.filmId = getIntent().getLongExtra(EXTRA_FILM_ID, 0);

		/* load the schedule details from the database */
		DatabaseHelper dataBaseHelper = ((LugnerKinoApplication) getApplication()).getDataBaseHelper();
		try {
			// get first week where this film has showings, we want to show it at start up
			scheduleDetailsDao = dataBaseHelper.getScheduleDetailsDao();
			weekOfFirstScheduled = scheduleDetailsDao.getFirstWeekOfscheduled(filmId);
			scheduleDetails = scheduleDetailsDao.getSchedulesForMovie(filmId);
		} catch (Exception e) {
			MLog.e(TAG, "Error getting film schedule ");
		}

		// Guards the get(0) below and the loop in initSchedule; return stops the rest of setup
		// after finish().
		if (scheduleDetails == null || scheduleDetails.size() == 0) {
			Toast.makeText(this, R.string.unexcepted_error, Toast.LENGTH_SHORT).show();
			finish();
			return;

		}

		// Title, genre, age limit and image all come from this first entry, since the list holds
		// only this film's schedules.
		ScheduleDetails firstSchedule = scheduleDetails.get(0);

		String url = (String) firstSchedule.getProperty(8);

		String baseURL = "https://server2.cinema.example/sinemacontrol/";

		// The progress indicator shows when loading starts and is hidden by any of the three end
		// callbacks.
		ImageLoader.getInstance().displayImage(baseURL + url, movieImage, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String s, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				progressBar.setVisibility(View.GONE);
				((ImageView) view).setImageBitmap(bitmap);

			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				progressBar.setVisibility(View.GONE);
			}
		});

		movieTitle.setText(firstSchedule.filmTitle);
		movieGenre.setText(firstSchedule.filmGenre);

		// Without an age limit the view keeps whatever text the layout gives it.
		if (firstSchedule.filmAgelimit != null) {
			movieFsk.setText(String.format(getString(R.string.fsk), firstSchedule.filmAgelimit));
		}

		/* schedule and details */
		initSchedule(weekOfFirstScheduled);
		// initSchedule runs first because it needs previousWeek and nextWeek, which are assigned
		// above; the details request then runs in the background.
		initDetail();
		// The schedule tab is the one shown at start.
		setScheduleVisibility(true);

		scheduleSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LugnerKinoApplication.flurryLog(getBaseContext(), "Movieschedule clicked");
				setScheduleVisibility(true);
			}
		});
		detailsSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LugnerKinoApplication.flurryLog(getBaseContext(), "Moviedetails clicked");
				setScheduleVisibility(false);

			}
		});
		trailer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LugnerKinoApplication.flurryLog(getBaseContext(), "Trailer clicked");
				trailer.setTextColor(Color.GRAY);
				// film details are loaded asynchronously and may not be available yet
				if (filmDetail == null || filmDetail.size() == 0) {
					return;
				}
				// Only the first FilmDetails entry is used, as in the details callback.
				FilmDetails filmDetails = (FilmDetails) filmDetail.getProperty(0);

				if (filmDetails.trailer != null) {
					Uri uri = Uri.parse(filmDetails.trailer);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
				}
			}
		});


	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the screen; super is still called for every item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Each call sets all four views, so the result never depends on which tab was shown before.
	 */
	private void setScheduleVisibility(boolean show) {
		if (show) {
			underlineSchedule.setVisibility(View.VISIBLE);
			scheduleRoot.setVisibility(View.VISIBLE);
			detailsRoot.setVisibility(View.GONE);
			underlineDetail.setVisibility(View.GONE);
		} else {
			underlineSchedule.setVisibility(View.GONE);
			scheduleRoot.setVisibility(View.GONE);
			detailsRoot.setVisibility(View.VISIBLE);
			underlineDetail.setVisibility(View.VISIBLE);
		}
	}

	public void initDetail() {
		// requestStarted and requestFailed do nothing, so on failure the description keeps its
		// layout text and filmDetail stays unset.
		sitecCinemaService = new SitecCinemaService(new SitecCinemaServiceCallback() {
			@Override
			public void requestFinished(String request, Object data) {
				filmDetail = (VectorFilmDetails) data;
				if (filmDetail != null && filmDetail.size() != 0) {
					FilmDetails filmDetails = (FilmDetails) filmDetail.getProperty(0);

					details.setText(filmDetails.description);
					// The trailer becomes clickable only for a non-null, non-empty URL; the click
					// handler itself checks only for null.
					if (filmDetails.trailer != null && !filmDetails.trailer.isEmpty()) {
						trailer.setClickable(true);
					}


				}
			}

			@Override
			public void requestStarted() {

			}

			@Override
			public void requestFailed(Exception e) {

			}
		});


		try {
			sitecCinemaService.GetFilmDetailsAsync(String.valueOf(filmId));
		} catch (Exception e) {
			MLog.e(TAG, "error getting film details");

		}
		// Looked up after the request has been issued; the callback writes the description into
		// this field.
		details = (TextView) findViewById(R.id.details_textView);
		details.setTextColor(Color.BLACK);


	}


	/**
	 * Rebuilds the header dates and all seven day columns for the given week number
	 * ({@link DateUtils#weekNumber}), which goes on across the turn of the year. It also
	 * enables the previous/next controls only when the adjacent week has showings.
	 */
	public void initSchedule(int weeknumber) {
		// Stored before the roll-forward check, so the recursive call steps up from the requested
		// week.
		week = weeknumber;
		hasShowingsNextWeek = false;
		hasShowingsPreviousWeek = false;
		Calendar calCurrent = Calendar.getInstance();
		int currentWeek = DateUtils.weekNumber(calCurrent.getTimeInMillis());
		Calendar calWeek = Calendar.getInstance();

		// Midnight start, so each header date counts from the start of its day.
		calWeek.set(Calendar.HOUR_OF_DAY, 0);
		calWeek.clear(Calendar.MINUTE);
		calWeek.clear(Calendar.SECOND);
		calWeek.clear(Calendar.MILLISECOND);
        /*on the device monday is shown as first day of the week*/

		calWeek.setFirstDayOfWeek(Calendar.MONDAY);
		// Moves to Monday first, then to the requested week, so calWeek ends on that week's
		// Monday. The default lenient Calendar carries a week number past the year's last week
		// into the following year.
		calWeek.set(Calendar.DAY_OF_WEEK, calWeek.getFirstDayOfWeek());
		calWeek.set(Calendar.WEEK_OF_YEAR, weeknumber);

		// Rolls a week before the current one forward, one week per call, so the grid never starts
		// in the past. The week numbers go on across new year, so this holds at the year's end too.
		if (weeknumber < currentWeek) {
			initSchedule(week + 1);
			return;
		}

		// The formatted title is a short German day name, a line break, then day and month.
		SimpleDateFormat formatter = new SimpleDateFormat("EE\ndd MMM", Locale.GERMAN);
		formatter.setTimeZone(calWeek.getTimeZone());

		/* update header columns */
		for (int dayOfWeek = 1; dayOfWeek <= 7; dayOfWeek++) {
			//column layout for current day
			TextView columnLayout = (TextView) findViewById(getResources().getIdentifier("header_column" + dayOfWeek, "id", getPackageName()));
			columnLayout.setTextSize(20);
			columnLayout.setGravity(Gravity.CENTER);

			// set date- / dayformat (locale)
			String columnTitle = formatter.format(calWeek.getTime());
			// The first three characters are taken as the day name and upper-cased. From index 4,
			// after the line break, the date is drawn at half size. Indices 0 to 3 turn red for
			// today.
			String dayOfWeekTxt = columnTitle.substring(0, 3);
			dayOfWeekTxt = dayOfWeekTxt.toUpperCase();
			columnTitle = columnTitle.replace(columnTitle.substring(0, 3), dayOfWeekTxt);
			SpannableString headerText = new SpannableString(columnTitle);
			headerText.setSpan(new RelativeSizeSpan(0.5f), 4, columnTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (DateUtils.isToday(calWeek)) {
				headerText.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			columnLayout.setText(headerText, TextView.BufferType.SPANNABLE);
			columnLayout.setText(headerText);
			// add one day to the date - increase date, to calculate next day
			calWeek.add(Calendar.DATE, 1);
		}

		// The value is read as a percentage and multiplied by 2.55 to reach the 0 to 255 alpha
		// range. Monday gets 5, so (int) 12.75 = 12. Sunday gets 23, so (int) 58.65 = 58. Each
		// later day is a little more opaque.
		int backgroundAlpha = 5; // start value for background alpha
		// reset the displayed times for each weekday
		for (int weekday = 1; weekday <= 7; weekday++) {
			container = getContainer(weekday);
			container.removeAllViews();
			container.setBackgroundColor(Color.argb((int) (backgroundAlpha * 2.55), 202, 0, 17));
			backgroundAlpha += 3; // increase alpha value for the next day
		}

		// Row numbering restarts at 1 whenever the day changes. This relies on the list keeping
		// each day's showings together; a day split by another would restart its count.
		int position = 1; // first position on day (on the display at row)
		int currentColumn = 0;

		// loop through the schedules

		for (ScheduleDetails scheduleDetail : scheduleDetails) {
			// sets the date of each to the calender
			calWeek.setTimeInMillis(scheduleDetail.prgDateLong);
			// Showings outside the drawn week are skipped. Only those exactly one week before or
			// after set a neighbour flag.
			int showingWeek = DateUtils.weekNumber(scheduleDetail.prgDateLong);

			// only displays the selected week, remembers whether the neighbouring weeks have showings
			if (showingWeek != weeknumber) {
				if (showingWeek == weeknumber + 1) {
					hasShowingsNextWeek = true;
				}

				if (showingWeek == weeknumber - 1) {
					hasShowingsPreviousWeek = true;
				}
				continue;
			}

			// Converts Calendar's Sunday-first numbering to the 1 to 7, Monday-first numbering of
			// the column ids.
			int dayOfWeekCorrectOrder = correctOrderDayOfWeek(calWeek.get(Calendar.DAY_OF_WEEK));

			// A new day resets the row counter, which picks the per-row background drawable below.
			if (dayOfWeekCorrectOrder != currentColumn) {
				currentColumn = dayOfWeekCorrectOrder;
				position = 1;
			}

			container = getContainer(dayOfWeekCorrectOrder);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Guiutils.getPixelFromDp(this.getBaseContext(), 40));

            /* view of the time for the showing */
			TextView textTime = new TextView(this.getApplicationContext());
			textTime.setTextSize(16);
			textTime.setGravity(Gravity.CENTER);
			textTime.setTextColor(Color.BLACK);
			textTime.setLayoutParams(layoutParams);

			// The extra defaults to 0, so without it no showing is highlighted unless its time is
			// 0.
			if (scheduleDetail.prgDateLong == getIntent().getLongExtra(EXTRA_TIME_SELECTED, 0)) {
				textTime.setBackgroundColor(getResources().getColor(R.color.time_highlighted));

			} else {
				// Looks the drawable up by name, so position 3 uses "time_3_selector". If no such
				// drawable exists, getIdentifier returns 0 and setBackgroundResource(0) leaves the
				// view without a background.
				textTime.setBackgroundResource(getResources().getIdentifier("time_" + position + "_selector", "drawable", getPackageName()));
			}

			// Formats in the default time zone, the same one calWeek uses, so the time matches the
			// column date.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			textTime.setText(sdf.format(calWeek.getTime()));

			container.addView(textTime);

			// Only statuses 0 and 4 open seat selection and get the swipe listener. Every other
			// status is greyed over any highlight and only shows a toast.
			if (scheduleDetail.prgStatus == 0 || scheduleDetail.prgStatus == 4) {
				textTime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The seat screen receives program id, screen, title and start time under
						// these string keys.
						Intent intent = new Intent(FilmScheduleActivity.this, SelectSeatActivity.class);
						intent.putExtra("PROGID_EXTRA", scheduleDetail.prgID);
						intent.putExtra("PROGSCREEN_EXTRA", scheduleDetail.prgScreen);
						intent.putExtra("MOVIE_TITLE_EXTRA", scheduleDetail.filmTitle);
						intent.putExtra("MOVIE_PROG_TIME_EXTRA", scheduleDetail.prgDateLong);
						startActivity(intent);
					}
				});

				// listen for swipe, even if swipe is from a time
				textTime.setOnTouchListener(gestureListener);
			} else {
				// not bookable, informs the user
				textTime.setBackgroundColor(getResources().getColor(R.color.grey));
				textTime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// not purchasable
						Toast.makeText(FilmScheduleActivity.this, R.string.not_purchasable, Toast.LENGTH_LONG).show();
					}
				});
			}

			position++;

		}

		// onLeftSwipe and onRightSwipe check these enabled states, so swipes stop at the same
		// bounds as the controls.
		previousWeek.setEnabled(hasShowingsPreviousWeek);
		nextWeek.setEnabled(hasShowingsNextWeek);
	}

	// return a layout for each day for adding the schedule times
	public LinearLayout getContainer(int day) {


		// A day outside 1 to 7 matches no case and returns whatever column the field last held.
		switch (day) {


			case 1:
				container = (LinearLayout) findViewById(R.id.schedule_column1);
				break;
			case 2:
				container = (LinearLayout) findViewById(R.id.schedule_column2);
				break;
			case 3:
				container = (LinearLayout) findViewById(R.id.schedule_column3);
				break;
			case 4:
				container = (LinearLayout) findViewById(R.id.schedule_column4);
				break;
			case 5:
				container = (LinearLayout) findViewById(R.id.schedule_column5);
				break;
			case 6:
				container = (LinearLayout) findViewById(R.id.schedule_column6);
				break;
			case 7:
				container = (LinearLayout) findViewById(R.id.schedule_column7);
				break;

		}
		return container;
	}

	/* Detect swipe gesture */
	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Raw pixel thresholds, not scaled for screen density.
		 */
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 200;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;


		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A vertical drift over 200 pixels rejects the fling before any horizontal check.
				float diffAbs = Math.abs(e1.getY() - e2.getY());
				float diff = e1.getX() - e2.getX();

				if (diffAbs > SWIPE_MAX_OFF_PATH)
					return false;

				// Left swipe
				if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					onLeftSwipe();
				} // Right swipe
				else if (-diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					onRightSwipe();
				}
			} catch (Exception e) {
				Log.e("YourActivity", "Error on gestures");
			}
			// Returns false in every case, including after a week change.
			return false;
		}


	}

	/**
	 * Uses the previous-week control's enabled state as the check, so no extra range test is
	 * needed.
	 */
	private void onRightSwipe() {
		Log.d(TAG, "onRightSwipe() called with: ");

		if (previousWeek.isEnabled()) {
			initSchedule(week - 1);
		}
	}

	private void onLeftSwipe() {
		Log.d(TAG, "onLeftSwipe() called with: ");

		if (nextWeek.isEnabled()) {
			initSchedule(week + 1);
		}
	}


	/**
	 * Takes its thresholds from ViewConfiguration, which scales them for the device. Here a
	 * leftward move, where event1 x is larger, calls onRightSwipe.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {


		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
			ViewConfiguration vc = ViewConfiguration.get(FilmScheduleActivity.this);
			int swipeMinDistance = vc.getScaledPagingTouchSlop();
			int swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
			int swipeMaxOffPath = vc.getScaledTouchSlop();

			float diffAbs = Math.abs(event1.getY() - event2.getY());


			// Vertical drift must stay within the system touch slop, a much tighter limit than
			// SwipeGestureDetector's 200 pixels.
			if (diffAbs > swipeMaxOffPath) {
				return false;
			}

			if (Math.abs(velocityX) > swipeThresholdVelocity) {
				if (event1.getX() - event2.getX() > swipeMinDistance) {
					onRightSwipe();
				} else if (event2.getX() - event1.getX() > swipeMinDistance) {
					onLeftSwipe();
				}
			}
			return false;


		}
	}


	/**
	 * orders the day of the week to an understandable order (sunday is seventh day of the week)
	 */
	private int correctOrderDayOfWeek(int dayOfWeek) {
		// Monday (2) becomes 1, Saturday (7) becomes 6 and Sunday (1) becomes 7, matching the
		// column ids.
		if (dayOfWeek == Calendar.SUNDAY) {
			return 7;
		}
		return dayOfWeek - 1;
	}
}
