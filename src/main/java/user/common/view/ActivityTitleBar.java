/*
 * Provides a title bar that inflates its own layout and reads XML attributes for a logo, title
 * text, back button and title gravity. The gravity attribute decides which of two title TextViews
 * becomes the main title, and later setters write to that choice. Most setters return this so
 * calls can be chained. A click on the back view finishes the hosting Activity, so the view's
 * context must be an Activity.
 */
package user.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import user.common.R;

public class ActivityTitleBar extends FrameLayout implements
        View.OnClickListener {

    /**
     * mTitleView can be swapped in the constructor for the second title view. mTitleView2 is set
     * only in centre-gravity mode and stays null otherwise.
     */
    private TextView mTitleView, mActionView;
    private TextView mTitleView2;
    private View contentView;
    private final View mActionIcon;
    private final ImageView mActionIconImg, mTitleArrowDown;
    private View mBackView;

    /**
     * Values read from the activity_title_gravity attribute; any value other than 1 behaves as
     * centred.
     */
    private static final int TITLE_GRAVITY_CENTER = 0, TITLE_GRAVITY_LEFT = 1;

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's children to this FrameLayout and
        // returns the root. contentView is therefore the bar itself, and setTitleBarBgColor
        // colours the whole bar.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_title_bar, this);

        mTitleView = contentView.findViewById(R.id.activity_title);
        mActionView = contentView.findViewById(R.id.activity_action);
        mActionIcon = contentView.findViewById(R.id.activity_action_icon);
        mActionIconImg = contentView.findViewById(R.id.activity_action_icon_img);
        mTitleArrowDown = contentView.findViewById(R.id.activity_title_arrow_down);

        Drawable logo = null;
        String title = null;
        boolean back = false;
        int titleGravity = TITLE_GRAVITY_CENTER;
        // typedArray is null-checked; if it is null, the defaults above apply, including back =
        // false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ActivityTitleBar, defStyle, 0);
        if (typedArray != null) {
            logo = typedArray
                    .getDrawable(R.styleable.ActivityTitleBar_activity_logo);
            title = typedArray
                    .getString(R.styleable.ActivityTitleBar_activity_title);
            // Defaults to true when the attribute is present but activity_back is unset, so the
            // back button shows unless it is turned off.
            back = typedArray.getBoolean(
                    R.styleable.ActivityTitleBar_activity_back, true);
            titleGravity = typedArray.getInteger(R.styleable.ActivityTitleBar_activity_title_gravity, TITLE_GRAVITY_CENTER);
            // Recycled only after all four values have been read, since they cannot be read after
            // recycle.
            typedArray.recycle();
        }
        // In left mode the centred title is hidden and activity_title_2 takes over as the main
        // title, leaving mTitleView2 null. Otherwise activity_title_2 is kept as a separate second
        // title for setTitle2.
        if (titleGravity == TITLE_GRAVITY_LEFT) {
            mTitleView.setVisibility(GONE);
            mTitleView = contentView.findViewById(R.id.activity_title_2);
            mTitleView.setVisibility(VISIBLE);
        } else {
            mTitleView2 = contentView.findViewById(R.id.activity_title_2);
        }
        // The logo is drawn at the title's left, and a null logo leaves no left drawable.
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(logo, null, null,
                null);
        mTitleView.setText(title);
        View backView = contentView.findViewById(R.id.activity_back);
        // When back is false, visibility is left as the layout defines it and no listener is
        // attached, so tapping it does nothing here.
        if (back) {
            backView.setVisibility(VISIBLE);
            backView.setOnClickListener(this);
        }
        mBackView = backView;
    }

    public void setTitleBarBgColor(@ColorInt int color) {
        contentView.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener.
        if (v.getId() == R.id.activity_back) {
            finishActivity();
        }
    }

    /**
     * The cast throws ClassCastException if the context is not an Activity, for example a wrapped
     * context.
     */
    public void finishActivity() {
        ((Activity) getContext()).finish();
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public ActivityTitleBar setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    /**
     * backgroundRes is a drawable or colour resource id applied behind the title text.
     */
    public ActivityTitleBar setTitle(String title, int backgroundRes, OnClickListener onClickListener) {
        mTitleView.setText(title);
        mTitleView.setBackgroundResource(backgroundRes);
        mTitleView.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Has an effect only in centre-gravity mode. In left mode mTitleView2 is null and the call
     * returns without change.
     */
    public ActivityTitleBar setTitle2(String title, OnClickListener onClickListener) {
        if (mTitleView2 != null) {
            mTitleView2.setText(title);
            mTitleView2.setOnClickListener(onClickListener);
            // The left padding is set to 10 raw pixels, not dp, while the other three sides keep
            // their values.
            mTitleView2.setPadding(10, mTitleView2.getPaddingTop(), mTitleView2.getPaddingRight(), mTitleView2.getPaddingBottom());
            mTitleView2.setVisibility(VISIBLE);
        }
        return this;
    }

    public ActivityTitleBar setLogo(Drawable logo) {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(logo, null,
                null, null);
        return this;
    }

    public ActivityTitleBar setAction(String actionText,
                                      OnClickListener onClickListener) {
        mActionView.setText(actionText);
        mActionView.setOnClickListener(onClickListener);
        mActionView.setVisibility(VISIBLE);
        return this;
    }

    public void setActionTextSize(float textSize) {
        mActionView.setTextSize(textSize);
    }

    public ActivityTitleBar setActionIcon(@DrawableRes int drawableRes, OnClickListener onClickListener) {
        // A resource id of 0 or below hides the whole icon container. The listener goes on that
        // container rather than the inner ImageView, so the full area is clickable.
        if (drawableRes > 0) {
            mActionIconImg.setImageResource(drawableRes);
            mActionIcon.setOnClickListener(onClickListener);
            mActionIcon.setVisibility(VISIBLE);
        } else {
            mActionIcon.setVisibility(GONE);
        }
        return this;
    }

    public ActivityTitleBar setActionEnabled(boolean enabled) {
        mActionView.setEnabled(enabled);
        return this;
    }

    /**
     * The arrow becomes visible even when the listener is null; in that case it is shown with no
     * click handler set.
     */
    public ActivityTitleBar setTitleArrowDown(@Nullable OnClickListener onClickListener) {
        mTitleArrowDown.setOnClickListener(onClickListener);
        mTitleArrowDown.setVisibility(VISIBLE);
        return this;
    }

    public View getBackView() {
        return mBackView;
    }

    public View getActionView() {
        return mActionView;
    }

}
