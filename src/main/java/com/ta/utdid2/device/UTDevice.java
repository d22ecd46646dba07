/*
 * Reads an ID from the object built for the context, or falls back to twenty-four f characters.
 */
package com.ta.utdid2.device;

import android.content.Context;

/**
 * 获取UTDID的工具类
 */
public class UTDevice {

    /**
     * 获取UTDID
     * @param context UTDID获取函数的上下文
     * @return 设备的UTDID，取不到时返回默认值 "ffffffffffffffffffffffff".
     */
    public static String getUtdid(Context context) {
        a di = b.a(context);
        if (di != null) {
            if (!com.ta.utdid2.b.a.h.a(di.e())) {
                return di.e();
            }
        }
        // Fallback used when the lookup returns null or h.a rejects its value.
        return "ffffffffffffffffffffffff";
    }

}
