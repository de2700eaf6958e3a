/*
 * Keeps one app-wide points balance, encrypted, in CacheStore, with a copy in an encrypted backup
 * file through FileStore. getBalance first migrates a balance from legacy shared preferences once.
 * Next, if the backup file carries a newer timestamp than the cache, it copies the file's snapshot
 * into the cache. Finally it decrypts the cached value. addPoints and subtractPoints read the
 * balance, compute the new value with BigDecimal, save it under a freshly generated key, report it
 * to BalanceReporter and notify PointsManager2. Cache and file access are serialized on the
 * interned string literals "c", "b" and "f". Any other code in the process that locks the same
 * literals shares those locks.
 */
package dd.ff.aa.os.d.points;

import android.content.Context;
import android.content.SharedPreferences;

import dd.ff.aa.libs.adsbase.report.balance.BalanceReporter;
import dd.ff.aa.libs.core.crypto.ByteCodec;
import dd.ff.aa.libs.core.crypto.CryptoHelper;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.common.cache.CacheStore;
import dd.ff.aa.libs.common.secure.DeviceIdentity;
import dd.ff.aa.libs.common.system.StorageUtils;
import dd.ff.aa.libs.core.json.JsonParams;
import dd.ff.aa.libs.common.text.StringUtils;
import dd.ff.aa.libs.support.crypto.Crypto;
import dd.ff.aa.os.keys.ConstantStrings;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsBalance {

    /**
     * The application context is held so the singleton does not keep an activity alive.
     */
    private Context appContext;

    /**
     * Values: 0 means not yet checked, 1 means legacy migration pending, 2 means done. It is read
     * and changed only under lock "f".
     */
    private int migrationState = 0;
    /**
     * Values: 0 means the marker file is not known to exist, 1 means the marker exists or was
     * written, 2 means the marker write failed.
     */
    private int markerState = 0;
    private int syncFlag = 0;

    /**
     * The three key names are static and derived once per process. If derivation throws, the
     * fallback literal is cached instead.
     */
    private static String pointsKeyName = null;
    private static String saltKeyName = null;
    private static String lastUpdateKeyName = null;

    private static PointsBalance instance;

    PointsBalance(Context context) {

        if (context == null) {

            throw new NullPointerException("Context is null");
        }

        this.appContext = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept for the life of the process. A null context on that first
     * call throws NullPointerException from the constructor.
     */
    public static synchronized PointsBalance getInstance(Context context) {

        if (instance == null) {

            instance = new PointsBalance(context);
        }

        return (instance);
    }

    /**
     * Any failure yields "0". The public methods synchronize on the instance, and addPoints
     * calling getBalance re-enters that monitor.
     */
    public synchronized String getBalance() {

        String balance = "0";

        try {

            balance = refreshBalance();

        } catch (Throwable e) {
        }

        return balance;
    }

    /**
     * Only strings that Float.valueOf parses as positive are accepted; "0", negatives and
     * unparsable text return false without notification. Example: stored "10.0" plus "5" gives 15
     * exactly through BigDecimal, saved as "15.0".
     */
    public synchronized boolean addPoints(String pointsValue) {

        boolean result = false;

        try {

            try {

                float amount = Float.valueOf(pointsValue);

                if (amount > 0) {

                    String currentValue = getBalance();

                    BigDecimal newValue = (new BigDecimal(currentValue)).add((new BigDecimal(pointsValue)));

                    // Double's string form is what gets stored. Values of 10^7 or more come out
                    // as, for example, "1.0E7", which new BigDecimal still parses on the next
                    // call.
                    String newAmount = String.valueOf(newValue.doubleValue());

                    result = saveBalance(appContext, newAmount);

                    if (result) {

                        BalanceReporter.getInstance().report(newAmount);
                    }
                }

            } catch (Throwable e) {
            }

        } finally {

            try {

                if (result) {

                    // Listeners are notified only after a successful save, and a notification
                    // failure does not change the returned result.
                    PointsManager2.getInstance(appContext).notifyListeners();
                }

            } catch (Throwable t) {
            }
        }

        return result;
    }

    /**
     * Mirrors addPoints but refuses results below zero. Example: balance "3.0" minus "5" is -2, so
     * false is returned and nothing is saved. That early return still runs the finally, where
     * result is false.
     */
    public synchronized boolean subtractPoints(String pointsValue) {

        boolean result = false;

        try {

            try {

                float amount = Float.valueOf(pointsValue);

                if (amount > 0) {

                    String currentValue = getBalance();

                    BigDecimal newValue = (new BigDecimal(currentValue)).subtract((new BigDecimal(pointsValue)));

                    double amountNew = newValue.doubleValue();

                    if (amountNew < 0) {

                        return false;
                    }

                    String newAmount = String.valueOf(amountNew);

                    result = saveBalance(appContext, newAmount);

                    if (result) {

                        BalanceReporter.getInstance().report(newAmount);
                    }
                }

            } catch (Throwable e) {
            }

        } finally {

            try {

                if (result) {

                    PointsManager2.getInstance(appContext).notifyListeners();
                }

            } catch (Throwable t) {
            }
        }


        return result;
    }

    /**
     * Empties the legacy preferences through their editor, then also deletes their XML file under
     * the app's shared_prefs data path. Failures are ignored.
     */
    private void clearPrefs() {

        try {

            SharedPreferences.Editor ed = appContext.getSharedPreferences(ConstantStrings.getLegacyPrefsName(), Context.MODE_PRIVATE).edit();
            ed.clear();
            ed.commit();

            File prefsFile = new File("/data/data/" + appContext.getPackageName() + "/shared_prefs",
                    ConstantStrings.getLegacyPrefsName() + ".xml");

            if (prefsFile.exists()) {

                if (prefsFile.delete()) {

                }
            }

        } catch (Throwable e) {
        }
    }

    /**
     * Decrypts the legacy value with the package name and the ByteCodec-decoded salt. Returns "0"
     * when the value or salt is absent.
     */
    private synchronized String loadStoredBalance(Context context) {

        String balance = "0";

        try {

            SharedPreferences sp = context.getSharedPreferences(ConstantStrings.getLegacyPrefsName(), Context.MODE_PRIVATE);

            if (sp == null) {
                return balance;
            }

            String value = sp.getString(ConstantStrings.getLegacyPointsKey(), null);

            if (value == null) {
                return balance;
            }

            String salt = sp.getString(ConstantStrings.getLegacySaltKey(), null);

            if (salt != null) {

                balance = CryptoHelper.decrypt(value
                        , context.getPackageName().trim()
                        , ByteCodec.decode(salt.getBytes()));
            }

        } catch (Throwable e) {
        }

        return balance;
    }

    private String syncAndReadBalance(Context context) {

        // The sync runs before the read, so the read sees a newer snapshot taken over from the
        // backup file.
        syncFromBackupFile();

        return readLocalBalance(context);
    }

    // takes over the snapshot from the backup file when it is newer than the preferences
    private void syncFromBackupFile() {

        try {

            // With no stored timestamp, the cache file's modification time is used instead. If
            // that file is missing, lastModified gives 0, so any backup file timestamp above 0
            // wins.
            String localLastUpdate = CacheStore.getString(appContext, getLastUpdateKey(), "0");

            if ("0".equals(localLastUpdate)) {

                File file = new File(CacheStore.getFilePath(appContext));

                localLastUpdate = file.lastModified() + "";
            }

            // "c" before "b", the order saveSnapshot takes them in
            synchronized ("c") {

                String filePoints = "";
                String fileSalt = "";
                String fileLastUpdate = "";

                String result = FileStore.readSecureFile(appContext,
                        getFilePath(),
                        getBackupFileName(),
                        getFileCode());

                // No backup file, or one that cannot be decrypted, leaves the cache as it is.
                if (result == null) {
                    return;
                }

                try {

                    JSONObject jsonParams = JsonParams.parse(result);
                    filePoints = JsonParams.optString(jsonParams, getPointsKey(), "");
                    fileSalt = JsonParams.optString(jsonParams, getSaltKey(), "");
                    fileLastUpdate = JsonParams.optString(jsonParams, getLastUpdateKey(), "");

                } catch (Throwable t) {
                }

                try {

                    if (localLastUpdate == null || "".equals(localLastUpdate)) {
                        return;
                    }

                    if (fileLastUpdate == null || "".equals(fileLastUpdate)) {
                        return;
                    }

                    // Equal timestamps mean the file holds the snapshot already in the cache.
                    if (localLastUpdate.equals(fileLastUpdate)) {
                        return;
                    }

                    // Non-digits are stripped before parsing, and a parse failure is caught, so
                    // the sync is skipped.
                    long localTime = Long.parseLong(StringUtils.digitsOnly(localLastUpdate));
                    long fileTime = Long.parseLong(StringUtils.digitsOnly(fileLastUpdate));

                    if (fileTime > localTime) {

                        // The file's encrypted points and salt are stored unchanged. saveSnapshot
                        // then stamps the current time and rewrites the backup file, so afterwards
                        // the file and cache timestamps match. Lock "c" is re-entered here.
                        saveSnapshot(filePoints, fileSalt);
                    }

                } catch (Throwable t) {
                }
            }

        } catch (Throwable e) {

        }
    }

    /**
     * Returns "0" when either stored value is missing (CacheStore's default here is "0") or when
     * decryption throws. Otherwise it decrypts with the package name and the salt decoded back
     * into key bytes.
     */
    private String readLocalBalance(Context context) {

        String result = "0";

        synchronized ("c") {

            try {

                String points = CacheStore.getString(appContext, getPointsKey(), "0");
                String salt = CacheStore.getString(appContext, getSaltKey(), "0");

                if (points == null) {
                    return result;
                }

                if ("0".equals(points)) {
                    return result;
                }

                if (salt == null) {
                    return result;
                }

                if ("0".equals(salt)) {
                    return result;
                }

                result = CryptoHelper.decrypt(points, context.getPackageName().trim(), ByteCodec.decode(salt.getBytes()));

            } catch (Throwable e) {
            }
        }

        return result;
    }

    private boolean saveBalance(Context context, String balance) {

        boolean result = false;

        try {

            // Every save uses a new random key. Its ByteCodec-encoded form is stored as the salt
            // beside the encrypted balance, and readLocalBalance reverses this with
            // ByteCodec.decode.
            byte[] key = CryptoHelper.generateKey();

            String newSalt = new String(ByteCodec.encode(key));

            String points = CryptoHelper.encrypt(balance, context.getPackageName().trim(), key);

            result = saveSnapshot(points, newSalt);

        } catch (Throwable e) {
        }

        return result;
    }

    private boolean saveSnapshot(String points, String newSalt) {

        boolean saveResult = false;

        synchronized ("c") {

            try {

                // Salt, points and timestamp are written in that order. If any write reports
                // failure, false is returned and the backup file is not touched.
                boolean saltSaved = CacheStore.putString(appContext, getSaltKey(), newSalt, -1L);
                boolean pointsSaved = CacheStore.putString(appContext, getPointsKey(), points, -1L);
                // The timestamp is milliseconds as a decimal string; syncFromBackupFile compares
                // against this value.
                String newLastUpdate = System.currentTimeMillis() + "";
                boolean lastUpdateSaved = CacheStore.putString(appContext, getLastUpdateKey(), newLastUpdate, -1L);

                if (saltSaved && pointsSaved && lastUpdateSaved) {
                } else {
                    return false;
                }

                // the backup file result does not affect the outcome
                saveToFile(points, newSalt, newLastUpdate);

                saveResult = true;

            } catch (Throwable e) {
            }
        }

        return saveResult;
    }

    private boolean saveToFile(String points, String salt, String lastUpdate) {

        boolean result = false;

        // In the shown code this method runs only from saveSnapshot, so lock "b" is always taken
        // while "c" is held.
        synchronized ("b") {

            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject.put(getPointsKey(), points);
                jsonObject.put(getSaltKey(), salt);
                jsonObject.put(getLastUpdateKey(), lastUpdate);

            } catch (JSONException e) {
            }

            result = FileStore.writeSecureFile(appContext,
                    getFilePath(),
                    getBackupFileName(),
                    jsonObject.toString(),
                    getFileCode());
        }

        return result;
    }

    private String refreshBalance() {

        String balance = "0";

        try {

            // Example on a first run with no marker file and no legacy preferences:
            // loadStoredBalance gives "0", that is saved as the balance, and the marker is then
            // written.
            if (shouldMigrate()) {

                String points = loadStoredBalance(appContext);

                saveBalance(appContext, points);

                // The legacy preferences are cleared only when the marker file was written; a
                // failed marker write keeps them.
                if (shouldClearPrefs()) {

                    clearPrefs();
                }
            }

            balance = syncAndReadBalance(appContext);

        } catch (Throwable e) {
        }

        return balance;
    }

    // true while the balance from the legacy shared preferences has not been migrated yet
    private boolean shouldMigrate() {

        synchronized ("f") {

            // A marker file holding "true" means migration is done. A missing file or any other
            // content means migration is pending. The file is read once per instance, and later
            // calls use the cached state.
            if (0 == migrationState) {

                String flag = FileStore.readSecureFile(appContext,
                        getFilePath(),
                        getMarkerFileName(),
                        getFileCode());

                if ("true".equals(flag)) {

                    migrationState = 2;

                } else {

                    migrationState = 1;
                }
            }

            if (1 == migrationState) {

                markerState = 0;
            }

            if (2 == migrationState) {

                markerState = 1;
            }

            // Also sets markerState, so shouldClearPrefs does not write a marker that is already
            // known to exist.
            return 1 == migrationState;
        }
    }

    // marks the migration as done; true when the marker file was written
    private boolean shouldClearPrefs() {

        synchronized ("f") {

            // The marker file is written only while its existence is unknown. Either outcome moves
            // migrationState to 2 below.
            if (0 == markerState) {

                boolean writeResult = FileStore.writeSecureFile(appContext,
                        getFilePath(),
                        getMarkerFileName(),
                        "true",
                        getFileCode());

                if (writeResult) {

                    markerState = 1;

                } else {

                    markerState = 2;
                }
            }

            if (1 == markerState) {

                migrationState = 2;
            }

            // the balance was migrated all the same, so it is not migrated again
            if (2 == markerState) {

                migrationState = 2;
            }

            return 1 == markerState;
        }
    }

    private String getBackupFileName() {

        // Appending "b" ties the backup file name to the same digest, in the same directory, as
        // the marker.
        return getMarkerFileName() + "b";
    }

    private String getMarkerFileName() {

        // The digest input combines the package name, the device salt and a fixed suffix, so the
        // name differs per app and per device.
        String packageName = appContext.getPackageName();

        String salt = DeviceIdentity.getSecureSalt(appContext);

        return FileVerifier.digest(packageName
                + salt
                + "po".trim()
                + "in".trim()
                + "ts".trim());
    }

    private String getFileCode() {

        // The file key is the eight characters at indexes 12 to 19 of the package-name digest. A
        // digest shorter than 20 characters would throw here; callers catch it.
        return FileVerifier.digest(appContext.getPackageName()).substring(12, 20);
    }

    private String getFilePath() {

        try {

            // The directory is StorageUtils.getBaseDir() plus a suffix that Crypto.decrypt
            // produces from a fixed string. "/temp" is used only if that call throws.
            return StorageUtils.getBaseDir() + Crypto.decrypt(("1c" + "74" + "0c" + "51" + "46"
                            + "58" + "5e" + "53" + "1f" + "05" + "04" + "17" + "05" + "1e" + "4f" + "12" + "46" + "15" + "12"
                            + "71" + "53" + "07" + "50" + "5c").trim(),
                    ("And" + "roid".trim()));

        } catch (Throwable e) {

            return StorageUtils.getBaseDir() + "/temp";
        }
    }

    private String getPointsKey() {

        if (pointsKeyName == null) {

            // Each key has a different fallback, so the three names stay distinct even when
            // derivation fails.
            pointsKeyName = deriveKeyName("p", "tp".trim() + "sss".trim());
        }

        return pointsKeyName;
    }

    private String getSaltKey() {

        if (saltKeyName == null) {

            saltKeyName = deriveKeyName("s", "salt");
        }

        return saltKeyName;
    }

    private String getLastUpdateKey() {

        if (lastUpdateKeyName == null) {

            lastUpdateKeyName = deriveKeyName("t", "lp".trim() + "ut".trim());
        }

        return lastUpdateKeyName;
    }

    /**
     * Returns eight digest characters of package name, device salt and prefix. The result is
     * stable as long as getSecureSalt returns the same value.
     */
    private String deriveKeyName(String keyPrefix, String fallbackKey) {

        try {

            String packageName = appContext.getPackageName();

            String salt = DeviceIdentity.getSecureSalt(appContext);

            return FileVerifier.digest(packageName + salt + keyPrefix).substring(12, 20);

        } catch (Throwable e) {
        }

        return fallbackKey;
    }
}
