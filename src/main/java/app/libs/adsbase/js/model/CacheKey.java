package app.libs.adsbase.js.model;

import ads.sdk.libs.adsbase.AdsStrings;
import ads.sdk.core.libs.common.util.StringHelper;

public class CacheKey {
	private String namespace;
	private String primary;
	private String secondary;
	
	// the hash code
	private int hash;
	
	// a flag means whether primary and secondary are present
	private boolean complete = false;
	
	/**
	 * Hash and completeness are computed once here, and every field that feeds them is private, so
	 * a key never changes after construction.
	 */
	public CacheKey(String namespace, String primary, String secondary) {
		this.namespace = namespace;
		setPrimary(primary);
		setSecondary(secondary);
		computeHash();
	}
	
	public CacheKey(String primary, String secondary) {
		setPrimary(primary);
		setSecondary(secondary);
		computeHash();
	}
	
	/**
	 * The hash is taken from a digest of a fixed leading string plus the primary and secondary
	 * values, with a line break between the two so that ("ab", "c") and ("a", "bc") differ. A null
	 * part is skipped.
	 */
	private void computeHash() {
		String salt = AdsStrings.cacheKeySalt();
		
		// concat
		StringBuilder sb = new StringBuilder();
		sb.append(salt);
		if (primary != null) { sb.append(primary); }
		sb.append('\n');
		if (secondary != null) { sb.append(secondary); }
		
		hash = dd.ff.aa.libs.core.hash.FileVerifier.digest(sb.toString()).hashCode();
		
		complete =
			primary != null &&
			secondary != null;
	}
	
	public String getPrimary() {
		return primary;
	}

	/**
	 * The namespace plays no part in the hash or in equality, so keys that differ only by
	 * namespace are equal.
	 */
	public String getNamespace() {
		return namespace;
	}

	public String getSecondary() {
		return secondary;
	}

	private void setPrimary(String value) {
		this.primary = StringHelper.normalize(value);
	}

	private void setSecondary(String value) {
		this.secondary = StringHelper.normalize(value);
	}

	public boolean isComplete() {
		return complete;
	}
	
	/**
	 * Equal keys have the same primary and secondary values, and so the same hash.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null) { return false; }
		if (other == this) { return true; }
		if (!(other instanceof CacheKey)) { return false; }
		try {
			CacheKey key = (CacheKey) other;
			return key.hash == this.hash && java.util.Objects.equals(key.primary, this.primary)
				&& java.util.Objects.equals(key.secondary, this.secondary);
		} catch (Throwable ignore) { }
		return super.equals(other);
	}
	
	@Override
	public int hashCode() {
		return hash;
	}
}
