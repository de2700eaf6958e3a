package dd.ff.aa.libs.a.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import dd.ff.aa.libs.core.crypto.ByteCodec;
import dd.ff.aa.libs.core.crypto.CryptoHelper;

/**
 * Saves and loads sensitive settings in shared preferences, together with the key data needed to read them back.
 *
 */
public class SecurePrefs
{
    /**
     * Save a sensitive setting.
     *
     * @param ctx      a context corresponding to the hosting application
     * @param prefFile a shared preferences file name
     * @param valueKey a shared preference key name
     * @param value    the sensitive setting
     * @param keyKey   the shared preference key name for key data
     * @return boolean indicating whether the setting was saved successfully
     */
    public static boolean save( Context ctx, String prefFile, String valueKey, String value, String keyKey )
    {
        // Each save generates new key data and stores it next to the value, so the two entries
        // always change together.
        boolean saved = false;
        try
        {
            if ( ctx == null )
            {
                return false;
            }
            String packageName = ctx.getPackageName();

            // A fresh key per call means a value saved earlier can only be read with the key data
            // written in that same commit.
            byte[] raw = CryptoHelper.generateKey();

            String keyData = new String( ByteCodec.encode( raw ) );
            // The package name goes into encryption and must match on load, so the value only
            // reads back under the same package.
            String valueData = CryptoHelper.encrypt( value, packageName, raw );

            // Nothing is written unless both parts exist, so the file never holds a value without
            // its key data.
            if ( ( valueData != null ) && ( keyData != null ) )
            {
                SharedPreferences shPrefs = ctx.getSharedPreferences( prefFile, Context.MODE_PRIVATE );
                Editor e = shPrefs.edit();
                e.putString( keyKey, keyData );
                e.putString( valueKey, valueData );
                // commit() writes synchronously and reports the result, which becomes the return
                // value; any exception yields false.
                saved = e.commit();
            }
        }
        catch ( Throwable t )
        {
        }
        return saved;
    }

    /**
     * Load a sensitive setting.
     *
     * @param ctx      a context corresponding to the hosting application
     * @param prefFile a shared preferences file name
     * @param valueKey a shared preference key name
     * @param keyKey   the shared preference key name for key data
     * @param dflt     the default value
     * @return String containing the setting. If the setting cannot be found, the default value will be returned
     */
    public static String load( Context ctx, String prefFile, String valueKey, String keyKey, String dflt )
    {
        try
        {
            if ( ctx == null )
            {
                return dflt;
            }
            SharedPreferences shPrefs = ctx.getSharedPreferences( prefFile, Context.MODE_PRIVATE );
            if ( shPrefs == null )
            {
                return dflt;
            }
            String value = shPrefs.getString( valueKey, null );
            if ( value == null )
            {
                return dflt;
            }
            // The key data is stored as encoded text and is turned back into raw bytes before
            // decrypting.
            String keyData = shPrefs.getString( keyKey, null );
            if ( keyData == null )
            {
                return dflt;
            }
            byte[] raw = ByteCodec.decode( keyData.getBytes() );
            if ( raw != null )
            {
                String packageName = ctx.getPackageName();
                String decoded = CryptoHelper.decrypt( value, packageName, raw );
                if ( decoded != null )
                {
                    // Surrounding whitespace is dropped, and a value that is empty after trimming
                    // is treated as absent and gives the default.
                    String trimmed = decoded.trim();
                    if ( trimmed.length() > 0 )
                    {
                        return trimmed;
                    }
                }
            }
        }
        catch ( Throwable t )
        {
        }
        // Every failure path, including exceptions, ends here with the caller's default.
        return dflt;
    }
}
