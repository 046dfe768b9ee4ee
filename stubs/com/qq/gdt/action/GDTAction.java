package com.qq.gdt.action;

import android.content.Context;

/**
 * Stand-in for the GDT user-action SDK (not served): logs what it is given.
 */
public class GDTAction {

    public static void init(Context context, String userActionSetId, String secretKey) {
        System.out.println("[GDTAction] started, id=" + userActionSetId);
    }

    public static void logAction(String actionType) {
        System.out.println("[GDTAction] " + actionType);
    }
}
