/*
 * Shows a label and a description line inside a frame, with text from two XML attributes or from
 * setters. The constructor reads the attributes. onFinishInflate then inflates the child layout,
 * looks up both TextViews and applies the stored text, so the setters work only after inflation
 * finishes.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

public class DetailIntroItem extends FrameLayout {


  private TextView mTipItemMain;
  private TextView mTipItemSub;
  private String mainTxt = "";
  private String subTxt = "";

  public DetailIntroItem(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.DetailInfoItem, defStyleAttr, 0);
    if (typedArray != null) {
      // Indexes 0 and 1 of the DetailInfoItem styleable; an attribute that is not set yields null,
      // which replaces the empty default.
      mainTxt = typedArray.getString(0);
      subTxt = typedArray.getString(1);

      typedArray.recycle();
    }
  }

  public DetailIntroItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    LayoutInflater.from(getContext())
        .inflate(com.netease.lbsservices.teacher.assistant.R.layout.detail_intro_item, this, true);
    findViews();
    bindViews();
  }

  private void bindViews() {

    mTipItemMain.setText(mainTxt);
    mTipItemSub.setText(subTxt);
  }

  public void setMainTextContent(String content) {
    // Empty or null content hides the label entirely rather than leaving a blank line;
    // setSubTextContent does the same for the description. Text applied from attributes in
    // bindViews leaves visibility as inflated.
    if (!TextUtils.isEmpty(content)) {
      mTipItemMain.setVisibility(View.VISIBLE);
    } else {
      mTipItemMain.setVisibility(View.GONE);
    }
    mTipItemMain.setText(content);
  }

  public void setSubTextContent(String content) {
    if (!TextUtils.isEmpty(content)) {
      mTipItemSub.setVisibility(View.VISIBLE);

    } else {
      mTipItemSub.setVisibility(View.GONE);
    }
    mTipItemSub.setText(content);
  }

  private void findViews() {
    mTipItemMain = findViewById(com.netease.lbsservices.teacher.assistant.R.id.intro_item_label);
    mTipItemSub = findViewById(com.netease.lbsservices.teacher.assistant.R.id.intro_item_desc);
  }
}
