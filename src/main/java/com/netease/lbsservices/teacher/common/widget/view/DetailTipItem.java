/*
 * Shows a tip row with an icon, a panel and two TextViews, whose text comes from two XML
 * attributes. The constructor stores the attribute strings. onFinishInflate inflates the child
 * layout into this frame, finds the views and then applies the text, so those three steps must
 * keep that order.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

public class DetailTipItem extends FrameLayout {
  private ImageView mTipItemIcon;
  private LinearLayout mTipItemRightpanel;
  private TextView mTipItemMain;
  private TextView mTipItemSub;
  private String mainTxt = "";
  private String subTxt = "";

  public DetailTipItem(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.DetailInfoItem, defStyleAttr, 0);
    if (typedArray != null) {
      // Indexes 0 and 1 of the shared DetailInfoItem styleable; a missing attribute gives null in
      // place of the empty default.
      mainTxt = typedArray.getString(0);
      subTxt = typedArray.getString(1);

      typedArray.recycle();
    }
  }

  public DetailTipItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    LayoutInflater.from(getContext())
        .inflate(com.netease.lbsservices.teacher.assistant.R.layout.detail_tip_item, this, true);
    findViews();
    // Must follow findViews, since bindViews writes to the TextViews that findViews looks up.
    bindViews();
  }

  private void bindViews() {

    mTipItemMain.setText(mainTxt);
    mTipItemSub.setText(subTxt);
  }

  private void findViews() {
    mTipItemIcon = findViewById(com.netease.lbsservices.teacher.assistant.R.id.tip_item_icon);
    mTipItemRightpanel = findViewById(com.netease.lbsservices.teacher.assistant.R.id.tip_item_rightpanel);
    mTipItemMain = findViewById(com.netease.lbsservices.teacher.assistant.R.id.tip_item_main);
    mTipItemSub = findViewById(com.netease.lbsservices.teacher.assistant.R.id.tip_item_sub);
  }
}
