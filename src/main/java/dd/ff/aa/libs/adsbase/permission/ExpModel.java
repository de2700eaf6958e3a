package dd.ff.aa.libs.adsbase.permission;

import java.io.Serializable;

/**
 * 
 * 包定时调用程序信息
 * 
 */
public class ExpModel implements Serializable {

	private String	pkgName;			//pkg

	private String	appName;

	private String	wadid;

	/**
	 * Zero in the time fields and in expTime means "not set"; ExpDao.update skips fields holding
	 * zero.
	 */
	private long	installedTime;

	private long	lastOpenTime;

	private long	expTime;

	private String	notEnoughTips;

	/**
	 * A running status of 1 marks the running record; queryRunning searches for 1 and
	 * resetRunningStatus writes 0.
	 */
	private int		runningStatus;

	/**
	 * ExpDao.update persists only the value 1, so once set to 1 in storage this field is not
	 * cleared by updates.
	 */
	private int signinAction = 0;

	

	public String getPkgName() {

		return pkgName;
	}

	public void setPkgName(String pkgName) {

		this.pkgName = pkgName;
	}

	public String getAppName() {

		return appName;
	}

	public void setAppName(String appName) {

		this.appName = appName;
	}

	public String getWadid() {

		return wadid;
	}

	public void setWadid(String wadid) {

		this.wadid = wadid;
	}

	public long getInstalledTime() {

		return installedTime;
	}

	public void setInstalledTime(long installedTime) {

		this.installedTime = installedTime;
	}

	public long getLastOpenTime() {

		return lastOpenTime;
	}

	public void setLastOpenTime(long lastOpenTime) {

		this.lastOpenTime = lastOpenTime;
	}

	public long getExpTime() {

		return expTime;
	}

	public void setExpTime(long expTime) {

		this.expTime = expTime;
	}

	public String getNotEnoughTips() {

		return notEnoughTips;
	}

	public void setNotEnoughTips(String notEnoughTips) {

		this.notEnoughTips = notEnoughTips;
	}

	public int getRunningStatus() {

		return runningStatus;
	}

	public void setRunningStatus(int runningStatus) {

		this.runningStatus = runningStatus;
	}

	public int getSigninAction() {

		return signinAction;
	}

	public void setSigninAction(int signAction) {

		this.signinAction = signAction;
	}



	@Override
	public String toString() {

		try {

			StringBuilder builder = new StringBuilder();

			builder.append("ExpModel [").append("\n  mPkgName=")
					.append(pkgName);

			builder.append("\n  mAppName=").append(appName);

			builder.append("\n  mWadid=").append(wadid);

			builder.append("\n  mInstalledTime_ms=")
					.append(installedTime);

			builder.append("\n  mLastOpenTime_ms=")
					.append(lastOpenTime);

			builder.append("\n  mRunningStatus=").append(
					runningStatus);

			builder.append("\n  mExpTime_ms=").append(expTime);

			builder.append("\n  mExpNotEnoughTips=").append(
					notEnoughTips);

			builder.append("\n  mSigninAction=").append(signinAction);

			builder.append("\n]");

			return builder.toString();



		} catch (Throwable e) {

			// If building the text fails, the default Object representation is returned.
			return super.toString();

		}
	}
}
