/*
 * Row of star images built from XML attributes: numStars and rating, with defaults 5 and 0, plus
 * empty and filled star drawables. The constructor only reads these values. Stars appear only when
 * setRating is called, which clears the row and draws it again.
 */
package com.zenberel.fixboxlib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenberel.fixboxlib.R;

/**
 * RatingBar draw rating bar for the review
 */
public class RatingBar extends LinearLayout {
	private static final int	DEFAULT_NUMBER_STAR	= 5;
	private static final int	DEFAULT_RATING		= 0;
	Drawable					starEmpty, starFilled;
	int							rating, numStar;
	private TypedArray a;
	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		try {
			a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
			numStar = a.getInt(R.styleable.RatingBar_numStars, DEFAULT_NUMBER_STAR);
			rating = a.getInt(R.styleable.RatingBar_rating, DEFAULT_RATING);
			starEmpty = a.getDrawable(R.styleable.RatingBar_starEmpty);
			starFilled = a.getDrawable(R.styleable.RatingBar_starFilled);
		} catch (Exception e) {
			// errors while reading attributes are ignored
		} finally {
			// The TypedArray is released right away because the values it held are already copied
			// into fields.
			a.recycle();
		}
	}

	private void drawStar() {
		int i;
		// Draws filled stars first, then empty ones up to numStar, so rating 3 of 5 gives three
		// filled and two empty. A rating above numStar shows that many filled stars and no empty
		// ones.
		for (i = 0; i < rating; i++) {
			addView(addStar(starFilled));
		}
		for (i = 0; i < numStar - rating; i++) {
			addView(addStar(starEmpty));
		}
	}

	public void setRating(int rating) {
		this.rating = rating;
		// Clearing first keeps repeated calls from appending extra stars.
		removeAllViews();
		drawStar();
	};

	@SuppressWarnings("deprecation")
	private ImageView addStar(Drawable drawable) {
		ImageView starImage = new ImageView(getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		starImage.setLayoutParams(layoutParams);
		// Each star's drawable is set as the view background, not as its image.
		starImage.setBackgroundDrawable(drawable);
		starImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return starImage;
	}
}
