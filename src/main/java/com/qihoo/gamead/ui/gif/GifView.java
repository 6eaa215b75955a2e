/*
 * Decodes a GIF file into an android.graphics.Movie and draws it by elapsed time. Each time the
 * GifPlayer asks its FrameProvider for the next delay, the provider moves the clock forward by
 * FRAME_MS and invalidates the view. onDraw then shows the frame at that clock, wrapped to the
 * movie length. play has to come after setGifImage, because it starts the player only when a movie
 * was decoded.
 */
package com.qihoo.gamead.ui.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.view.View;

import com.qihoo.gamead.core.util.Logger;

/**
 * Plays a GIF file, scaled to the view, one frame every FRAME_MS through a GifPlayer.
 */
public class GifView extends View {

	private static final int FRAME_MS = 100;

	private final GifPlayer player = new GifPlayer();

	private Movie movie;

	/**
	 * Milliseconds of playback. It only grows, and onDraw wraps it into the movie's length.
	 */
	private int time = 0;

	public GifView(Context context) {
		super(context);
		player.setFrameProvider(new FrameProvider() {
			@Override
			public int nextDelay() {
				time += FRAME_MS;
				invalidate();
				return FRAME_MS;
			}
		});
	}

	/**
	 * A file that cannot be decoded leaves the view empty.
	 */
	public void setGifImage(String filePath) {
		try {
			movie = Movie.decodeFile(filePath);
		} catch (Throwable e) {
			Logger.logError("GifView", e);
			movie = null;
		}
	}

	public void play() {
		if (movie != null) {
			player.start();
		}
	}

	public void release() {
		player.release();
		movie = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			int duration = movie.duration();
			// Example: with duration 500 and time 1200, the frame at 200 ms is shown. A zero
			// duration, such as a single-frame image, pins time 0 and avoids a modulo by zero.
			movie.setTime(duration > 0 ? time % duration : 0);
			// The two axes are scaled separately, so the image fills the view even if that
			// distorts its proportions.
			canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
			movie.draw(canvas, 0, 0);
		}
	}
}
