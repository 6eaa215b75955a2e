/*
 * Static helpers that build and show the app's popups, dialogs and toasts, and report screen and
 * view sizes. Each popup menu is inflated from a layout, gets one click listener shared by all its
 * items, and is shown relative to a root or anchor view. The user menu also posts
 * ArrowAlignRunnable and MenuSlideInRunnable so they run after layout, and registers
 * MenuSlideOutAnimator for its dismissal. The download dialog wires its two buttons to
 * DialogDismissListener and GameDownloadClickListener.
 */
package com.zb.wxhbzs.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.qihoo360.accounts.QihooAccount;
import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UCActivity;
import com.zb.wxhbzs.ui.activity.MainActivity;
import com.zb.wxhbzs.ui.menu.AvatarMenuListener;
import com.zb.wxhbzs.ui.menu.MainMenuListener;
import com.zb.wxhbzs.ui.widget.AccessibilityOpenDialog;
import com.zb.wxhbzs.ui.widget.FindMoneyDialog;
import com.zb.wxhbzs.ui.widget.QPopupWindow;
import com.zb.wxhbzs.ui.widget.ShareWXDialog;

public class DialogHelper {
    
    /**
     * 显示头像菜单
     */
    public static void showAvatarMenu(final Activity activity, View rootView,
            AvatarMenuListener listener) {
        
        UCAccountHelper.getAccount(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View contentView = layoutInflater.inflate(R.layout.popupview_avator,
                null);
        // The popup spans the full width and a third of the screen height, so a screen 1920 px
        // tall gives a 640 px popup.
        int[] screenSize = getScreenSize(activity);
        PopupWindow popup = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
                screenSize[1] / 3, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setFocusable(true);
        // Without a caller-supplied listener an AvatarMenuListener is created; either way the
        // listener is handed the popup, and the same listener handles all three menu items.
        if (listener == null) {
            listener = new AvatarMenuListener(activity);
        }
        listener.setPopup(popup);
        contentView.findViewById(R.id.menu_avator_fromphoto)
                .setOnClickListener(listener);
        contentView.findViewById(R.id.menu_avator_fromcarema)
                .setOnClickListener(listener);
        contentView.findViewById(R.id.menu_avator_cancel).setOnClickListener(
                listener);
        popup.setAnimationStyle(R.style.avator_anim_style);
        // Anchored to the bottom of the window that holds rootView, with the avatar animation
        // style applied before showing.
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new EmptyDismissListener());
    }
    
    /**
     * 显示金额对话框
     */
    public static void showFindMoneyDialog(Context context, float money) {
        // Drawing this dialog as TYPE_SYSTEM_ALERT, as set below, requires the SYSTEM_ALERT_WINDOW
        // permission.
        FindMoneyDialog dialog = new FindMoneyDialog(context, money);
        // shown by the grabbing service over WeChat, with no Activity of its own
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
    
    public static void showUserMenu(Context context, View anchor) {
        
        QihooAccount account = UCAccountHelper.getAccount(context);
        // Without a stored account the UCActivity screen is opened, and no menu is shown.
        if (account == null) {
            Intent intent = UCActivity.createIntent(context);
            context.startActivity(intent);
            return;
        }
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.popupview_menuview,
                null);
        QPopupWindow popupWindow = new QPopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        
        View menu_usermanage = contentView
                .findViewById(R.id.menu_usermanage);
        View menu_accountpass = contentView
                .findViewById(R.id.menu_accountpass);
        View menu_exit = contentView
                .findViewById(R.id.menu_exit);
        
        MainMenuListener listener = new MainMenuListener(context, popupWindow);
        menu_usermanage.setOnClickListener(listener);
        menu_accountpass.setOnClickListener(listener);
        menu_exit.setOnClickListener(listener);
        ImageView arrow = contentView
                .findViewById(R.id.menu_sanjiao);
        // Both posts run after the popup is laid out, when the arrow, anchor and menu widths are
        // known; MenuSlideInRunnable also stretches the three items to the menu's width.
        arrow.post(new ArrowAlignRunnable(arrow, anchor));
        contentView.post(new MenuSlideInRunnable(contentView,
                menu_usermanage, menu_accountpass, menu_exit));
        // Measuring without limits gives the menu's natural width before it is shown, which the
        // offset below needs.
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredWidth = contentView.getMeasuredWidth();
        popupWindow.setDismissAnimator(new MenuSlideOutAnimator(contentView));
        
        // An x offset of the anchor width minus the menu width lines up the popup's right edge
        // with the anchor's right edge: an anchor of 100 px and a menu of 300 px give -200.
        popupWindow.showAsDropDown(anchor, -measuredWidth + anchor.getWidth(),
                0);
        
    }
    
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        
    }
    
    public static void showDownloadDialog(final MainActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_download_dating, null);
        
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The content view is set on the window after show(), because AlertDialog installs its own
        // layout when first shown and would replace any view set earlier.
        dialog.show();
        
        // The dialog is 80% of the screen width, so 1080 px gives 864 px, and its height wraps the
        // content.
        double width = getScreenWidth(activity) * 0.8;
        dialog.getWindow().setContentView(dialogView,
                new LayoutParams((int) width, LayoutParams.WRAP_CONTENT));
        
        dialogView.findViewById(R.id.dialog_left_btn).setOnClickListener(
                new DialogDismissListener(dialog));
        dialogView.findViewById(R.id.dialog_right_btn).setOnClickListener(
                new GameDownloadClickListener(activity, dialog));
    }
    
    /**
     * Returns the display size in pixels as [width, height].
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
    
    public static int[] getMeasuredSize(View content) {
        // Measures with no limits and returns [width, height], the same order that getScreenSize
        // uses.
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = content.getMeasuredHeight();
        int width = content.getMeasuredWidth();
        return new int[] { width, height };
    }
    
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    public static void showShareDialog(MainActivity activity) {
        
        ShareWXDialog dialog = new ShareWXDialog((activity));
        dialog.show();
        
    }
    
    public static void showAccessibilityDialog(MainActivity activity) {
        AccessibilityOpenDialog dialog = new AccessibilityOpenDialog((activity));
        dialog.show();
    }
}
