package android.os;

/**
 * Stand-in for an older vendor TV-out device service interface. asInterface hands out the
 * stand-in device, TvOutDevice.
 */
public interface ITvoutService {
	boolean TvoutGetStatus() throws RemoteException;
	boolean TvoutGetSubtitleStatus() throws RemoteException;
	void TvoutSetSubtitleStatus(boolean on) throws RemoteException;
	void TvoutPostSubtitle(String text, int size) throws RemoteException;
	void TvoutPostSubtitleString(String text, int size) throws RemoteException;

	public static class Stub {
		public static ITvoutService asInterface(IBinder binder) {
			return TvOutDevice.get();
		}
	}
}
