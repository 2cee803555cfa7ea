/*
 * Encodes bytes as Base64 text with Android's DEFAULT flags, padded and line-wrapped.
 */
package com.milalio.shipper.util;

import android.util.Base64;

public class Base64Coder {

	/** Base64 编码，每 76 个字符换行 */
	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
