package com.ralbenex.base.view.calendar;

import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;

/**
 * A filled circle drawn behind a picked day, centred at (x, y) with the given diameter.
 */
public class BGCircle {
	private final ShapeDrawable shape;
	private float x, y;
	private int size;

	public BGCircle(ShapeDrawable shape) {
		this.shape = shape;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setSize(int size) {
		this.size = size;
	}

	void draw(Canvas canvas) {
		if (size > 0) {
			shape.setBounds((int) (x - size / 2f), (int) (y - size / 2f), (int) (x + size / 2f), (int) (y + size / 2f));
			shape.draw(canvas);
		}
	}
}
