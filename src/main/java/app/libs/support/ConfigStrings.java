/*
 * Supplies configuration strings that are kept encrypted and decrypted on demand. Each getter
 * passes its own literal to CryptoHelper.decrypt along with the same two further arguments. Every
 * call therefore decrypts afresh, and nothing is cached. Every getter is static and the class
 * holds no state, so the getters can be called in any order.
 */
package app.libs.support;

import dd.ff.aa.libs.core.crypto.CryptoHelper;

/**
 * 常用常量的shell类.
 */
public class ConfigStrings {
	public static String getValue01() {
		// To change a value, replace the literal with the new value's encrypted form under the
		// same arguments, because the getter itself only decrypts.
		String s = "XaRJ0Ck9568/0kFv+ra1aa6piOEIpS9fQiPD7JnoJbICBueBlsOBWw==";
		// Every getter below repeats the same second and third arguments, so changing them here
		// alone would leave the other getters decrypting with the old values.
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue02() {
		String s = "HlIfm8gVRLgPc27C4oX0IQ==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue03() {
		String s = "tQu+jSDAPiLS0hKumHcC8Q==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue04() {
		String s = "MEMNkTqI2798Uo0bhHFyjaLLbbtTOxSr04yxMJP0bfJZYZI3bV2Bjg==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue05() {
		String s = "FXcXwjcqLVteWWVuOksfAaN0BI/2krBk";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue06() {
		String s = "SpkwO+Cj+kFv1uBOwspp2b9OiAG8TOmJbMuC9eTbVgDV2qR+UcYJKA==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue07() {
		String s = "U1javBOf2uw4PzwhUkYvigTyz3RJjhiKhE32EEiKTD8=";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue08() {
		// This literal is identical to the one in getValue12, so both getters pass exactly the
		// same arguments to decrypt.
		String s = "MHYVfCmKhj+1b3sHm+DTIMtUX22GcsKNpNSgSE7dAoATqLCyDBiyhQ==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue09() {
		String s = "eYwlAmkYk7DDeqhl8V4BVMjlukS4/VvfkKpjG6QQlrgsppnAuOIvyw==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue10() {
		String s = "rdNfHFPDLt+H+1QJE8N0HjSmmCaEH6iEqJ1dMGGTckcplI3/RQjWlg==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue11() {
		String s = "sIxiZTH9g3jNLz6wubCDJQ==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue12() {
		String s = "MHYVfCmKhj+1b3sHm+DTIMtUX22GcsKNpNSgSE7dAoATqLCyDBiyhQ==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue13() {
		String s = "eZp0ByAnzhwLVRCfAh4JnAJ066ToJwVeTO4geSSpM78MRhijersHDQ==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue14() {
		String s = "Ay+Yn+edBbj+o0aU2FyrETPY9eUqQrfd7Ui4Xm1sXVyn/0rmcohK3Q==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue15() {
		String s = "57jcf0AJiq8QIv2Cee8PIEWaPJRuY7+eVbrm5xnEeJEWW/pigNu+aQ==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue16() {
		String s = "R2BZfdLG6AEci5ivPxPFGiPE2HG3/VqG8e9+3q9kK5zRY+hFBLmOrg==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue17() {
		String s = "iiFifFT+e2RMFTNN+EA+BuTKl49EXbCtk2lI9+bjJOx0h9z1x1LXNg==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue18() {
		String s = "tWHOuBX+Sq4vQRV3xSkf9CdgSLPQr7XbWDzvGFyMHFqz9LClpeNflw==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue19() {
		// getValue19 and getValue20 pass identical literals, so both calls give decrypt exactly
		// the same input.
		String s = "MkLJdUG0c9LxlHdcX8iT/XaPdwDHu1KKaXsD/zXZ3lR/oStF3rTLzQ==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue20() {
		String s = "MkLJdUG0c9LxlHdcX8iT/XaPdwDHu1KKaXsD/zXZ3lR/oStF3rTLzQ==";
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

	public static String getValue21() {
		String s = "SHSgwffeY1Ji0z6evIoalsVXunZMjEfp1JInssp58iPrS+AIjwjDDw==";
		// Like the rest, this getter returns whatever CryptoHelper.decrypt returns for its
		// literal, without checking the result.
		return CryptoHelper.decrypt(s, "android", "20151016".getBytes());
	}

}
