// Stand-in for the vendor SDK's API table: the cloud path of each of the SDK's request ids.
package com.talvefen.sdk.api.v2.base;

import app.base.api.BaseApiClient;
import app.base.api.config.ApiUrls;

public class ApiConfig {
    private static final Object[] PATHS = {
            2101, "/v2.0/user/login",
            2102, "/v2.0/user/register/email",
            2103, "/v2.0/user/register/mobile",
            2104, "/v2.0/user/password/change",
            2105, "/v2.0/user/info/change",
            2106, "/v2.0/user/info",
            2107, "/v2.0/user/avatar/upload",
            2111, "/v2.0/user/password/reset/email",
            2112, "/v2.0/user/password/reset/mobile",
            2006, "/v2.0/user/third/list",
            2701, "/v2.0/sms/code",
            3201, "/v2.0/user/third/login",
            3202, "/v2.0/user/third/login/bind",
            3204, "/v2.0/user/third/unbind",
            3206, "/v2.0/user/third/register",
            3207, "/v2.0/user/third/bind",
            3208, "/v2.0/app/agreement",
            2201, "/v2.0/device/list",
            2202, "/v2.0/device/add",
            2203, "/v2.0/device/edit",
            2204, "/v2.0/device/remove",
            2208, "/v2.0/device/share/list",
            2209, "/v2.0/device/share/remove",
            2210, "/v2.0/device/share/all",
            3209, "/v2.0/device/share/code",
            3210, "/v2.0/device/share/scan",
            3211, "/v2.0/device/barcode",
            2403, "/v2.0/data/history",
            2602, "/v2.0/tool/suggestion",
            2801, "/v2.0/app/update",
    };

    public static void init() {
        for (int i = 0; i < PATHS.length; i += 2) {
            ApiUrls.URLS.put((Integer) PATHS[i], BaseApiClient.BASE_URL + PATHS[i + 1]);
        }
    }
}
