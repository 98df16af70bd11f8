package android.os;

/**
 * Stand-in for the device's TV-out service behind ITvOutService and ITvoutService: one TV-out
 * output, shown as connected (enabled, not suspended), that keeps the subtitle status the player
 * sets and the last subtitle text and size it posts.
 */
public final class TvOutDevice implements ITvOutService, ITvoutService {
	private static final TvOutDevice device = new TvOutDevice();

	public boolean outputEnabled = true;
	public boolean suspended = false;
	public boolean subtitleOn = false;
	public String lastSubtitle;
	public int lastSubtitleSize;

	public static TvOutDevice get() {
		return device;
	}

	private synchronized void post(String text, int size) {
		lastSubtitle = text;
		lastSubtitleSize = size;
	}

	public boolean isEnabled() { return outputEnabled; }
	public boolean isSuspended() { return suspended; }
	public boolean isHdmiEnabled() { return outputEnabled; }
	public boolean isHdmiSuspended() { return suspended; }
	public boolean TvoutSubtitleIsEnable() { return subtitleOn; }
	public void TvoutSubtitleSetStatus(int status) { subtitleOn = status != 0; }
	public void TvoutSubtitlePostString(String text, int size) { post(text, size); }
	public boolean TvoutHDMIIsSubtitleOn() { return subtitleOn; }
	public void TvoutHDMISetSubtitleStatus(int status) { subtitleOn = status != 0; }
	public void TvoutHDMIPostSubtitle(String text, int size) { post(text, size); }

	public boolean TvoutGetStatus() { return outputEnabled && !suspended; }
	public boolean TvoutGetSubtitleStatus() { return subtitleOn; }
	public void TvoutSetSubtitleStatus(boolean on) { subtitleOn = on; }
	public void TvoutPostSubtitle(String text, int size) { post(text, size); }
	public void TvoutPostSubtitleString(String text, int size) { post(text, size); }
}
