package android.os;

/**
 * Stand-in for a vendor's TV-out device service interface (TV-out and HDMI output with subtitle
 * posting). asInterface hands out the stand-in device, TvOutDevice.
 */
public interface ITvOutService {
	boolean isEnabled() throws RemoteException;
	boolean isSuspended() throws RemoteException;
	boolean isHdmiEnabled() throws RemoteException;
	boolean isHdmiSuspended() throws RemoteException;
	boolean TvoutSubtitleIsEnable() throws RemoteException;
	void TvoutSubtitleSetStatus(int status) throws RemoteException;
	void TvoutSubtitlePostString(String text, int size) throws RemoteException;
	boolean TvoutHDMIIsSubtitleOn() throws RemoteException;
	void TvoutHDMISetSubtitleStatus(int status) throws RemoteException;
	void TvoutHDMIPostSubtitle(String text, int size) throws RemoteException;

	public static class Stub {
		public static ITvOutService asInterface(IBinder binder) {
			return TvOutDevice.get();
		}
	}
}
