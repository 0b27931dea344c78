/*
 * A radio button that applies a custom typeface when it is built. Every constructor ends in
 * setCustomFont, which reads the font name from the customFont attribute or falls back to a string
 * resource, then hands it to setFont.
 */
package com.obnobex.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class FontRadioButton extends RadioButton {

    private static final String TAG = FontRadioButton.class.getSimpleName();
    private String mCustomFont;

    public FontRadioButton(Context context) {
        super(context);
        setCustomFont(context, null);
    }

    public FontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setCustomFont(context, attrs);
    }

    public FontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so the lookup yields no value and the
        // fallback below applies.
        TypedArray attributes = ctx.obtainStyledAttributes(attrs, R.styleable.FontView);
        // A missing or empty value falls back to the app-wide custom_font string.
        mCustomFont = attributes.getString(R.styleable.FontView_customFont);
        if (mCustomFont == null || mCustomFont.length() == 0) {
            mCustomFont = ctx.getString(R.string.custom_font);
        }
        // mCustomFont has already been read, so recycling the TypedArray afterwards is safe; the
        // array must not be used after recycle.
        setFont(ctx, mCustomFont);
        attributes.recycle();
        // Removes the extra top and bottom font padding, so the text sits tighter in the button.
        setIncludeFontPadding(false);
    }

    /**
     * Looks up the typeface through Typefaces.get and applies it; it always returns true.
     */
    public boolean setFont(Context ctx, String font) {
        Typeface tf = Typefaces.get(ctx, font);
        setTypeface(tf);
        return true;
    }


}
