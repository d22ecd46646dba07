/*
 * Captures List<TypeInfo> as a generic Type through TypeToken's getType(), for Gson list parsing.
 */
package com.dalritor.whwyt.utils;

import com.google.gson.reflect.TypeToken;
import com.dalritor.whwyt.bean.TypeInfo;

import java.util.List;

	class TypeInfoListToken extends TypeToken<List<TypeInfo>> {
	}
