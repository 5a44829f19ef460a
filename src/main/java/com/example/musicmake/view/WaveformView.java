/*
 * Draws one vertical bar per pixel column, scaled from per-frame levels, with frames in [start,
 * end) in the selected colour. It also draws a center line and, when playback is not -1, a
 * full-height playback line. setLevels and setParameters store their values and invalidate to
 * redraw.
 */
package com.example.musicmake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.musicmake.R;

/**
 * 波形：每帧一条竖线，开始到结束之间用 waveform_selected，其余用 waveform_unselected，播放时画播放线
 */
public class WaveformView extends View {

	private int[] levels = new int[0];
	private int min;
	private int max;
	private int start;
	private int end;
	private int playback = -1;
	private Paint paint = new Paint();

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLevels(int[] levels) {
		this.levels = levels;
		// min starts at 255 and max at 0, so any level within 0–255 narrows them.
		min = 255;
		max = 0;
		for (int level : levels) {
			min = Math.min(min, level);
			max = Math.max(max, level);
		}
		invalidate();
	}

	//开始、结束、播放位置（帧），playback 为 -1 表示没有播放
	public void setParameters(int start, int end, int playback) {
		this.start = start;
		this.end = end;
		this.playback = playback;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int middle = getHeight() / 2;
		paint.setColor(getResources().getColor(R.drawable.grid_line));
		canvas.drawLine(0, middle, width, middle, paint);
		if (levels.length == 0) {
			return;
		}
		int selected = getResources().getColor(R.drawable.waveform_selected);
		int unselected = getResources().getColor(R.drawable.waveform_unselected);
		for (int x = 0; x < width; x++) {
			// Maps each column to a frame proportionally; for example, 1000 frames over 500 pixels
			// shows every second frame.
			int frame = x * levels.length / width;
			// Scales so the quietest frame is flat and the loudest reaches the top and bottom
			// edges; max(1, …) avoids dividing by zero when all levels are equal.
			int h = (levels[frame] - min) * middle / Math.max(1, max - min);
			paint.setColor(frame >= start && frame < end ? selected : unselected);
			canvas.drawLine(x, middle - h, x, middle + h, paint);
		}
		if (playback >= 0) {
			int x = playback * width / levels.length;
			paint.setColor(getResources().getColor(R.drawable.playback_indicator));
			canvas.drawLine(x, 0, x, middle * 2, paint);
		}
	}
}
