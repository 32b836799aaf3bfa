/*
 * Builds three dialogs. createHintDialog shows a debug toolbox whose entries open a room-ID
 * prompt, turn on debug logging, switch server (then log out and end the process) or toast the
 * channel code. createAuditDialog inflates a full-screen custom dialog, and bindDialogView fills
 * either a two-choice panel or a single-item panel from the audit list. It tracks the chosen item
 * and reports its index through DialogActionPerform when the action or close button is pressed,
 * while bindAuditItemData writes each item's titles.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.Product;
import com.netease.lbsservices.teacher.helper.config.EnvConfig;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditItemInfo;

import java.util.List;

public class DialogUtil {

    /**
     * Labels for the toolbox list. Their order must match the index constants below, because the
     * click handler compares the clicked position against them.
     */
    public static CharSequence[] items = {"设置RoomID", "打开调试日志", "服务器切换", "渠道号"};
    private static final int ROOM_ID_SET = 0;
    private static final int Log_ID_SET = 1;
    private static final int Server_Address_SET = 2;
    private static final int Channel_ID = 3;
    private int position = 0;

    /**
     * Callback for the audit dialog. Both methods receive the chosen item's index: 0 for the first
     * or single item, 1 for the second.
     */
    public interface DialogActionPerform {
        void doOkAction(int position);

        void doCancelAction(int position);
    }


    /**
     * The same context is reused for the nested dialogs and toasts opened from the list, so it
     * must be able to host dialogs.
     */
    public static void createHintDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("ToolBox");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (which == ROOM_ID_SET) {
                    // The list is dismissed before the prompt opens, so only the room-ID input
                    // stays on screen.
                    dialog.dismiss();
                    final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    final EditText edittext = new EditText(context);
                    alert.setTitle("设置RoomId");
                    alert.setView(edittext);
                    alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Whatever is typed, including an empty string, is saved as is.
                            String roomId = edittext.getText().toString();
                            RunTimeDataManager.getInstance().saveRoomId(roomId);
                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                } else if (which == Log_ID_SET) {
                    // Sets a static flag that stays set for the rest of the process.
                    DebugLog.DEBUG = true;
                    Toast.makeText(context, "调试日志已打开", Toast.LENGTH_LONG).show();
                } else if (which == Server_Address_SET) {
                    AlertDialog.Builder serverBuilder = new AlertDialog.Builder(context);
                    serverBuilder.setTitle("服务器切换(切换后会关闭应用)");
                    // A saved index of -1 means no server has been chosen yet, so the first entry
                    // of EnvConfig.server_items is preselected.
                    int preSelected = 0;
                    final RunTimeDataManager runTimeDataManager = RunTimeDataManager.getInstance();
                    if (runTimeDataManager != null) {
                        int currentIndex = runTimeDataManager.getSelectServerIndex();
                        if (currentIndex != -1) {
                            preSelected = currentIndex;
                        }
                    }
                    // Copied into a final local so the inner listener can compare the clicked row
                    // against the starting selection.
                    final int finalPreSelected = preSelected;
                    serverBuilder.setSingleChoiceItems(EnvConfig.server_items, preSelected, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing the already selected server only dismisses; a different one
                            // is saved, then the user is logged out and the app's process ended.
                            if (finalPreSelected != which) {
                                runTimeDataManager.setSelectServerIndex(which);
                                LoginOutHelper.loginOutFunction(context);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                            dialog.dismiss(); // 关闭对话框
                        }
                    });
                    serverBuilder.show();
                } else if (Channel_ID == which) {
                    // Shows the code returned by Product.getChannelCode as text.
                    Toast.makeText(context, String.valueOf(Product.getChannelCode(context)), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * context is cast to Activity to read the display size, so it must be an Activity. recentData
     * must hold at least one item.
     */
    public static void createAuditDialog(Context context, List<AuditItemInfo> recentData, final DialogActionPerform actionPerform) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_audit_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.MNCustomDialog);
        // Touching outside does not close the dialog, so the user leaves through the action or
        // close button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        //获取当前Activity所在的窗体
        //调整dialog背景大小

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width and height take the full display metrics, so the dialog window covers the screen.
        layoutParams.width = screenW;
        layoutParams.height = screenH;

        dialog.getWindow().setAttributes(layoutParams);
        // Views are bound before show(), so listeners and texts are in place on first display.
        bindDialogView(dialog, actionPerform, recentData);
        dialog.show();
    }

    private static void bindDialogView(final Dialog dialog, final DialogActionPerform actionPerform, List<AuditItemInfo> recentData) {
        // A one-element array lets the anonymous click listeners change the selection that the
        // buttons later report. It starts at 0, so the first item counts as chosen even without a
        // tap.
        final int[] position = {0};
        View actionButton = dialog.findViewById(R.id.audit_action_button);
        View actionPanel1 = dialog.findViewById(R.id.audit_panel_state1);
        View actionPanel2 = dialog.findViewById(R.id.audit_panel_state2);
        View closeButton = dialog.findViewById(R.id.audit_action_close);


        // Exactly two items use the two-row panel. One item, or more than two, use the single
        // panel with only the first item.
        if (recentData.size() == 2) {
            actionPanel1.setVisibility(View.GONE);
            actionPanel2.setVisibility(View.VISIBLE);
            View item1 = dialog.findViewById(R.id.audit_item_up);
            final ImageView imageView = item1.findViewById(R.id.dialog_selected_state);
            View contentWrap = item1.findViewById(R.id.dialog_item_content_wrap);
            imageView.setVisibility(View.VISIBLE);
            // The upper row is drawn as selected from the start, matching the initial position[0]
            // of 0.
            imageView.setImageResource(R.drawable.dialog_selected);
            contentWrap.setBackgroundResource(R.drawable.detail_dialog_item_first);
            View item2 = dialog.findViewById(R.id.audit_item_down);
            final ImageView imageView2 = item2.findViewById(R.id.dialog_selected_state);
            imageView2.setVisibility(View.VISIBLE);
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position[0] = 0;
                    imageView.setImageResource(R.drawable.dialog_selected);
                    imageView2.setImageResource(R.drawable.dialog_unselect);
                }
            });
            item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position[0] = 1;
                    imageView2.setImageResource(R.drawable.dialog_selected);
                    imageView.setImageResource(R.drawable.dialog_unselect);
                }
            });
            SpannableStringBuilder spannable = new SpannableStringBuilder("正在直播：");
            // A fixed ARGB color for the live prefix.
            ForegroundColorSpan span = new ForegroundColorSpan(-9518648);
            // The span covers the five prefix characters. Its end is inclusive, so the title that
            // bindAuditItemData later appends at that end is drawn in the same color.
            spannable.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            bindAuditItemData(item1, recentData.get(0), spannable);
            // The second row gets a plain, uncolored prefix.
            bindAuditItemData(item2, recentData.get(1), new SpannableStringBuilder("最近课："));
        } else {
            actionPanel1.setVisibility(View.VISIBLE);
            actionPanel2.setVisibility(View.GONE);
            View item1 = dialog.findViewById(R.id.audit_item_single);
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position[0] = 0;
                }
            });
            AuditItemInfo info = recentData.get(0);
            // Only type 0 gets the colored live prefix; any other type shows the main title with
            // no prefix.
            if (info.type == 0) {
                SpannableStringBuilder spannable = new SpannableStringBuilder("正在直播：");
                ForegroundColorSpan span = new ForegroundColorSpan(-9518648);
                spannable.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                bindAuditItemData(item1, info, spannable);
            } else {
                SpannableStringBuilder spannable = new SpannableStringBuilder("");
                bindAuditItemData(item1, recentData.get(0), spannable);
            }
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling back. A null actionPerform is allowed, in
                // which case the buttons only close the dialog.
                dialog.dismiss();
                if (actionPerform != null) {
                    actionPerform.doOkAction(position[0]);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (actionPerform != null) {
                    // The cancel callback also receives the current selection, not a fixed value.
                    actionPerform.doCancelAction(position[0]);
                }
            }
        });


    }

    /**
     * Appends the main title to prestr itself, so each call needs its own builder. The view must
     * contain the audit title TextViews.
     */
    private static void bindAuditItemData(View view, AuditItemInfo detailItemData, SpannableStringBuilder prestr) {

        TextView mainTitle = view.findViewById(R.id.audit_main_title);
        TextView subTitle = view.findViewById(R.id.audit_sub_title);
        mainTitle.setText(prestr.append(detailItemData.mainTitle));
        subTitle.setText(detailItemData.subDescription);
    }
}
