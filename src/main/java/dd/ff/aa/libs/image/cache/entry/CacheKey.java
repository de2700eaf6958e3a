package dd.ff.aa.libs.image.cache.entry;

import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.image.cache.CacheConstants;

import java.io.File;

/**
 * Names one file to fetch: its url, the checksum it must match if any, the file it goes to and the
 * length the server reported. Two keys are equal when their trimmed urls are.
 */
public class CacheKey{
	private String source;
	private String url;
	private String checksum;
	private long length;
	private File file;
	
	public CacheKey(String url){
		this(url, null);
	}
	
	public CacheKey(String url, String checksum){
		// source keeps the untrimmed url; equality, hashing and the file name all use the trimmed
		// one.
		this.source = url;
		// A null url stays null: isValid is then false, and two null keys are equal with hash 0.
		this.url = url == null ? null : url.trim();
		this.checksum = checksum;
	}
	
	/**
	 * Only http and https urls can be fetched.
	 */
	public boolean isValid(){
		if(this.url == null){return false;}
		String lower = this.url.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}
	
	public String getUrl(){return this.url;}
	
	/**
	 * The url exactly as the caller gave it.
	 */
	public String getSource(){return this.source;}
	
	public String getChecksum(){return this.checksum;}
	
	/**
	 * The server's content length once the download has begun; 0 while unknown.
	 */
	public long getLength(){return this.length;}
	
	public void setLength(long length){this.length = length;}
	
	/**
	 * The digest of the url plus CacheConstants.suffix.
	 */
	public String getFileName(){
		// Only the trimmed url feeds the name, so keys that differ only in checksum share one
		// file.
		return FileVerifier.digest(this.url) + CacheConstants.suffix;
	}
	
	public File getFile(){return this.file;}
	
	public void setFile(File file){this.file = file;}
	
	@Override
	public boolean equals(Object o){
		if(this == o){return true;}
		if(!(o instanceof CacheKey)){return false;}
		String other = ((CacheKey)o).url;
		// Checksum, length and file take no part, so a key with another checksum still finds the
		// same map entry.
		return this.url == null ? other == null : this.url.equals(other);
	}
	
	@Override
	public int hashCode(){
		return this.url == null ? 0 : this.url.hashCode();
	}
	
	@Override
	public String toString(){
		return String.valueOf(this.url);
	}
}
