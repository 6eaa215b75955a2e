package com.zb.wxhbzs.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.PendingIntent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.qihoo.gamead.core.util.Logger;
import com.zb.wxhbzs.db.prefs.OpenFlagStore;
import com.zb.wxhbzs.db.prefs.RecordStats;
import com.zb.wxhbzs.db.prefs.ShareFlagStore;
import com.zb.wxhbzs.ui.util.DialogHelper;

/**
 * Grabs WeChat red envelopes while grabbing is on (open flag) and the app has been shared (share
 * flag): opens a notification that announces a red envelope, clicks the newest red envelope in
 * the chat it opens, clicks the envelope's open button, and on the detail screen that follows
 * saves the amount and shows it. Its configuration (res/xml/grab_service.xml) limits it to WeChat.
 */
public class GrabService extends AccessibilityService {
    /** A red-envelope notification was opened: the newest red envelope of its chat is next. */
    private boolean fromNotification;
    /** The open button was clicked: the detail screen with the amount is next. */
    private boolean opened;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!OpenFlagStore.isOpenFlagSet(this) || !ShareFlagStore.isShareFlagSet(this)) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            if (event.getText().toString().contains("[微信红包]")
                    && event.getParcelableData() instanceof Notification) {
                try {
                    ((Notification) event.getParcelableData()).contentIntent.send();
                    fromNotification = true;
                } catch (PendingIntent.CanceledException e) {
                    Logger.logError("GrabService", e);
                }
            }
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        AccessibilityNodeInfo amount = opened ? findLast(root, null) : null;
        opened = false;
        if (amount != null) {
            float money = Float.parseFloat(amount.getText().toString());
            RecordStats.saveRecord(this, money);
            DialogHelper.showFindMoneyDialog(this, money);
            return;
        }
        AccessibilityNodeInfo open = findLast(root, "開");
        if (open != null) {
            opened = click(open);
        } else if (fromNotification) {
            AccessibilityNodeInfo envelope = findLast(root, "领取红包");
            if (envelope != null) {
                fromNotification = false;
                click(envelope);
            }
        }
    }

    /** The last node in the tree whose text is text, or an amount such as "1.23" when text is null. */
    private static AccessibilityNodeInfo findLast(AccessibilityNodeInfo node, String text) {
        AccessibilityNodeInfo found = null;
        CharSequence nodeText = node.getText();
        if (nodeText != null && (text == null ? nodeText.toString().matches("\\d+\\.\\d{2}")
                : text.equals(nodeText.toString()))) {
            found = node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo inChild = child == null ? null : findLast(child, text);
            if (inChild != null) {
                found = inChild;
            }
        }
        return found;
    }

    /** Clicks the node, or the nearest clickable node that holds it. */
    private static boolean click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    @Override
    public void onInterrupt() {
    }
}
