// Stand-in for Ocean Engine's game report helper: each report hands its event and arguments on to
// AppLog.onEventV3.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each onEvent method passes an event name and alternating keys and values to report, which puts
 * the pairs into a JSONObject and hands it to the AppLog stub's onEventV3, which only logs it. A
 * null value, such as a null method string, leaves its key out, and a JSONException from put is
 * rethrown as an IllegalArgumentException.
 */
public class GameReportHelper {
    private static void report(String event, Object... namesAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                params.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        AppLog.onEventV3(event, params);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register", "method", method, "is_success", isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        report("login", "method", method, "is_success", isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        report("purchase", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNum, "payment_channel", paymentChannel, "currency", currency,
                "is_success", isSuccess, "currency_amount", currencyAmount);
    }

    public static void onEventAccessAccount(String method, boolean isSuccess) {
        report("access_account", "method", method, "is_success", isSuccess);
    }

    public static void onEventQuest(String description, String category, String type, int questId,
                                    boolean isSuccess, String method) {
        report("quest", "description", description, "category", category, "type", type, "quest_id", questId,
                "is_success", isSuccess, "method", method);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", "level", level);
    }

    public static void onEventCreateGameRole(String roleName) {
        report("create_gamerole", "role_name", roleName);
    }

    public static void onEventCheckOut(String contentId, String contentType, String contentName, int num,
                                       boolean isVirtualCurrency, String currency, String description,
                                       boolean isSuccess, int levelId) {
        report("check_out", "content_id", contentId, "content_type", contentType, "content_name", contentName,
                "num", num, "is_virtual_currency", isVirtualCurrency, "currency", currency,
                "description", description, "is_success", isSuccess, "level_id", levelId);
    }

    public static void onEventAddToFavorite(String itemId, String category, String description, int value,
                                            boolean isSuccess) {
        report("add_to_favorite", "item_id", itemId, "category", category, "description", description,
                "value", value, "is_success", isSuccess);
    }

    public static void onEventAccessPaymentChannel(String category, boolean isSuccess) {
        report("access_payment_channel", "category", category, "is_success", isSuccess);
    }

    public static void onEventAddCart(String itemId, String category, String description, int value,
                                      boolean isSuccess) {
        report("add_cart", "item_id", itemId, "category", category, "description", description,
                "value", value, "is_success", isSuccess);
    }

    public static void onEventViewContent(String contentId, String contentType, String contentName) {
        report("view_content", "content_id", contentId, "content_type", contentType, "content_name", contentName);
    }
}
