package com.norlatra.Adapters;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An avatar: an image over a filled circle.
 */
public class CircleCustomImageView extends AppCompatImageView {

    public CircleCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the circle behind the image with this colour.
     */
    public void setColor(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }
}
