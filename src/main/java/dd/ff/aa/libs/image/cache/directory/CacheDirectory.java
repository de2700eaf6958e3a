package dd.ff.aa.libs.image.cache.directory;

import java.io.File;

/**
 * A folder that holds cached files by name.
 */
public class CacheDirectory{
	private File directory;
	
	public CacheDirectory(File directory){
		this.directory = directory;
	}
	
	/**
	 * The file of that name in the folder; the folder is made if it is missing.
	 */
	public File fileFor(String name){
		// mkdirs runs again on each call, so a folder deleted later is made anew.
		if(this.directory.exists() == false){this.directory.mkdirs();}
		return new File(this.directory, name);
	}
}
