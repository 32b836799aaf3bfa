/*
 * Inflates a portrait control layout into this view, looks up its buttons and handles their clicks
 * in one onClick. The hands-up button shows a dialog message and stops while mIsAudit is set.
 * Otherwise it calls speakRequestCancel and then refreshes the hands-up layout for that button,
 * which updateUIBox also does. The full-screen image asks GSensor to toggle the screen, and
 * toggleControlBox shows or hides the whole box.
 */
package braralix.plugin.education.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import braralix.plugin.R;
import braralix.plugin.share.GSensor;

/**
 * 竖屏控制盒子
 */
public class PortraitControlBox extends AbsControlBox implements View.OnClickListener {
    private TextView chatRoomApplyPortraitBtn; //申请上麦按钮
    private ImageView fullScreenImage;
    private ImageView backArrow;


    public PortraitControlBox(@NonNull Context context) {
        super(context);
        // Both constructors inflate and bind the views, so the fields are set before any click can
        // arrive.
        initView(context);
    }


    public PortraitControlBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void updateUIBox() {
        switchHandsUpLayout();
    }

    @Override
    public void toggleControlBox(boolean turnOn) {
        if (turnOn) {
            setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden box also gives up its layout space.
            setVisibility(GONE);
        }
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's children are added under this view and
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.portrait_control_view, this, true);
        findViews();
        // Must follow findViews, because setting listeners on fields that are still null would
        // throw NullPointerException.
        setListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_portrait_hands_btn) {
            if (mIsAudit) {
                mStatusDialog.show(getResources().getString(R.string.forbidden_audit));
                // Returning here skips both the speak-request cancel and the layout refresh.
                return;
            }
            speakRequestCancel();
            switchHandsUpLayout(chatRoomApplyPortraitBtn);
        } else if (id == R.id.video_portrait_full_screen_image) {
            GSensor.init(getContext().getApplicationContext()).toggleScreen();
        }
    }

    public void switchHandsUpLayout() {
        switchHandsUpLayout(chatRoomApplyPortraitBtn);
    }

    public void setFullScreenImage(int visibility) {
        fullScreenImage.setVisibility(visibility);
    }

    private void setListeners() {
        fullScreenImage.setOnClickListener(this);
        chatRoomApplyPortraitBtn.setOnClickListener(this);
    }

    private void findViews() {
        chatRoomApplyPortraitBtn = findViewById(R.id.video_portrait_hands_btn);
        fullScreenImage = findViewById(R.id.video_portrait_full_screen_image);
        backArrow = findViewById(R.id.back_arrow);
    }
}
