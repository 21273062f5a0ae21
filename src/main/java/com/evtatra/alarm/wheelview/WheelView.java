/*
 * Custom view that draws three rows of a NumericWheelAdapter around currentItem and steps that
 * index as the finger drags. Every index change, from code or from touch, goes through
 * setCurrentItem. That method wraps or refuses out-of-range values and notifies the change
 * listeners before redrawing. The row height, twice TEXT_SIZE, sets both the measured height and
 * the drag step.
 */
package com.evtatra.alarm.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of values: the current item is drawn in the middle with its label, its
 * neighbours above and below; dragging up or down moves one item per row height.
 */
public class WheelView extends View {

	/**
	 * Used only for the measured height; onDraw draws offsets -1, 0 and 1 in its own loop.
	 */
	private static final int VISIBLE_ITEMS = 3;

	/** Text size of the items, in pixels. */
	public int TEXT_SIZE = 24;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps currentItem inside the new range. With 24 items and currentItem 30 it moves to 23,
		// and the listeners hear of it. With an empty adapter the index is left unchanged.
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index; out of range it wraps on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo also folds negatives into range: with 24 items, -1 gives 23 and 25
			// gives 1.
			index = ((index % count) + count) % count;
		}
		// The same index again fires no listener and causes no redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * With the default TEXT_SIZE of 24, a row is 48 pixels and the wheel asks for 144.
	 */
	private int rowHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(rowHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		float x = getWidth() / 2f;
		// drawText places y at the baseline, so adding a third of the text size moves the glyphs
		// down to sit near the vertical centre.
		float middle = getHeight() / 2f + TEXT_SIZE / 3f;
		int count = adapter.getItemsCount();
		for (int offset = -1; offset <= 1; offset++) {
			int index = currentItem + offset;
			// On a non-cyclic wheel, a neighbour past either end gets null from the adapter and is
			// skipped, so item 0 has no row above it.
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (offset == 0 && label != null) {
				text += label;
			}
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, x, middle + offset * rowHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on down is what lets the view receive the move events that follow.
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			// Dragging up (negative dy) moves to the next item. Each step resets lastY, so a
			// single 100-pixel move event with 48-pixel rows still steps only once.
			if (Math.abs(dy) >= rowHeight()) {
				setCurrentItem(currentItem + (dy < 0 ? 1 : -1));
				lastY = event.getY();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
