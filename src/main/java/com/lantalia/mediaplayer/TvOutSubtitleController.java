/*
 * Sends the player's current subtitle text to a TV-out service so it appears on an external
 * display. The constructor probes by reflection which service interface exists and which methods
 * it has, and records the result as a TvOutApiVersion. updateSubtitle and enableSubtitleOnTv then
 * branch on that version. enableSubtitleOnTv must succeed first, since it sets subtitleEnabled,
 * which updateSubtitle checks before sending anything. Service calls are wrapped in catch blocks
 * that log or drop exceptions.
 */
package com.lantalia.mediaplayer;

import android.R;
import android.os.ITvOutService;
import android.os.ITvoutService;
import android.os.ServiceManager;
import android.text.Html;
import android.util.Log;

public final class TvOutSubtitleController {
    /**
     * Handle for the older interface, used by API2 and API3.
     */
    private ITvoutService legacyTvoutService;
    private TvOutApiVersion apiVersion;
    private PlayerSession player;
    /**
     * Handle for the newer interface, used by API1 and API4.
     */
    private ITvOutService tvOutService;
    /**
     * Set only by a successful enableSubtitleOnTv(true) and cleared at the start of every
     * enableSubtitleOnTv call; it gates updateSubtitle.
     */
    private boolean subtitleEnabled;

    public TvOutSubtitleController(PlayerSession activity) {
        this.player = activity;
        this.subtitleEnabled = false;
        // Detect which vendor TV-out service interface and API revision the device provides.
        Class<?> itvoutServiceClass = null;
        try {
            // The newer interface is tried first. If it is absent, the exception moves the probe
            // to the older one.
            itvoutServiceClass = Class.forName("android.os.ITvOutService");
            this.tvOutService = ITvOutService.Stub.asInterface(ServiceManager.getService("tvoutservice"));
            try {
                // The HDMI query method marks API4. Without it, the plain subtitle query must
                // exist for API1; otherwise the outer catch tries the older interface.
                itvoutServiceClass.getMethod("TvoutHDMIIsEnabled");
                this.apiVersion = TvOutApiVersion.API4;
            } catch (Exception e) {
                itvoutServiceClass.getMethod("TvoutSubtitleIsEnable");
                this.apiVersion = TvOutApiVersion.API1;
            }
        } catch (Exception e2) {
            try {
                // In the older interface, a string-posting method marks API2 and either
                // TvoutPostSubtitle overload marks API3. If none is found, or the class is
                // missing, the version is EMPTYAPI and updates do nothing.
                itvoutServiceClass = Class.forName("android.os.ITvoutService");
                try {
                    itvoutServiceClass.getMethod("TvoutPostSubtitleString", String.class, Integer.TYPE);
                    this.apiVersion = TvOutApiVersion.API2;
                } catch (Exception e3) {
                    try {
                        itvoutServiceClass.getMethod("TvoutPostSubtitle", String.class, R.integer.class);
                        this.apiVersion = TvOutApiVersion.API3;
                    } catch (Exception e4) {
                        itvoutServiceClass.getMethod("TvoutPostSubtitle", String.class, Integer.TYPE);
                        this.apiVersion = TvOutApiVersion.API3;
                    }
                }
                // Looked up only once a version is settled, under the same service name as the
                // newer interface.
                this.legacyTvoutService = ITvoutService.Stub.asInterface(ServiceManager.getService("tvoutservice"));
            } catch (Exception e5) {
                this.apiVersion = TvOutApiVersion.EMPTYAPI;
            }
        }
    }

    /**
     * Strips HTML markup with Html.fromHtml, then posts the plain text and the player's text size
     * truncated to int, but only when the service reports subtitles on. Does nothing until
     * enableSubtitleOnTv has set subtitleEnabled, or when the matching service handle is null.
     */
    public final void updateSubtitle(String subtitleText) {
        if (this.subtitleEnabled) {
            float subtitleSize = this.player.getTextSize();
            String subtitleTextUnformatted = Html.fromHtml(subtitleText).toString();
            switch (this.apiVersion) {
                case API1:
                    if (this.tvOutService != null) {
                        try {
                            if (this.tvOutService.TvoutSubtitleIsEnable()) {
                                // API1 checks the general subtitle flag before posting.
                                this.tvOutService.TvoutSubtitlePostString(subtitleTextUnformatted, (int) subtitleSize);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            Log.e("MoviePlayer", "updateTvOutSubTitle() - Tv OUT subtitle fail!!! ", e);
                            return;
                        }
                    }
                    return;
                case API2:
                    if (this.legacyTvoutService != null) {
                        try {
                            if (this.legacyTvoutService.TvoutGetSubtitleStatus()) {
                                this.legacyTvoutService.TvoutPostSubtitleString(subtitleTextUnformatted, (int) subtitleSize);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                case API3:
                    if (this.legacyTvoutService != null) {
                        // API3 clamps the size to the range 18 to 28 before truncating. For
                        // example, 32.5 becomes 28, 12 becomes 18, and 20.7 is sent as 20.
                        if (subtitleSize > 28.0f) {
                            subtitleSize = 28.0f;
                        } else if (subtitleSize < 18.0f) {
                            subtitleSize = 18.0f;
                        }
                        try {
                            if (this.legacyTvoutService.TvoutGetSubtitleStatus()) {
                                this.legacyTvoutService.TvoutPostSubtitle(subtitleTextUnformatted, (int) subtitleSize);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                case API4:
                    if (this.tvOutService != null) {
                        try {
                            // API4 uses the HDMI-specific status and post calls.
                            if (this.tvOutService.TvoutHDMIIsSubtitleOn()) {
                                this.tvOutService.TvoutHDMIPostSubtitle(subtitleTextUnformatted, (int) subtitleSize);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            Log.e("MoviePlayer", "updateTvOutSubTitle() - Tv OUT subtitle fail!!! ", e);
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Clears subtitleEnabled first, so any failure or refusal leaves updates off. Acts only when
     * the player is not in software decoding and reports TV-out enabled. true asks the service to
     * show subtitles; false turns them off only if they are currently on.
     */
    public final void enableSubtitleOnTv(boolean enabled) {
        this.subtitleEnabled = false;
        if (this.player.getActiveDecodeMode() != DecodeMode.SOFTWARE && this.player.isTvOutEnabled()) {
            switch (this.apiVersion) {
                case API1:
                    // NoSuchMethodError is also swallowed here, so a service lacking one of these
                    // methods leaves updates off instead of crashing.
                    try {
                        if (this.tvOutService == null) {
                            Log.e("MoviePlayer", "EnableHDMISubtitleOnTV() - TvOutService Not running");
                        } else if (enabled) {
                            // API1 turns subtitles on only when the TV-out or the HDMI output is
                            // enabled and not suspended; otherwise updates stay off.
                            if ((this.tvOutService.isEnabled() && !this.tvOutService.isSuspended()) || (this.tvOutService.isHdmiEnabled() && !this.tvOutService.isHdmiSuspended())) {
                                this.tvOutService.TvoutSubtitleSetStatus(1);
                                this.subtitleEnabled = true;
                            }
                        } else if (this.tvOutService.TvoutSubtitleIsEnable()) {
                            this.tvOutService.TvoutSubtitleSetStatus(0);
                        }
                    } catch (Exception e) {
                    } catch (NoSuchMethodError e2) {
                    }
                    break;
                case API2:
                case API3:
                    // API2 and API3 share the older interface's enable logic.
                    if (this.legacyTvoutService == null) {
                        Log.e("MoviePlayer", "EnableHDMISubtitleOnTV() - TvOutService Not running");
                    } else {
                        try {
                            if (enabled) {
                                // With TV-out active, turns subtitles on unless they already are,
                                // and lets updates through either way.
                                if (this.legacyTvoutService.TvoutGetStatus()) {
                                    if (!this.legacyTvoutService.TvoutGetSubtitleStatus()) {
                                        this.legacyTvoutService.TvoutSetSubtitleStatus(true);
                                    }
                                    this.subtitleEnabled = true;
                                }
                            } else if (this.legacyTvoutService.TvoutGetSubtitleStatus()) {
                                this.legacyTvoutService.TvoutSetSubtitleStatus(false);
                            }
                        } catch (Exception e3) {
                        }
                    }
                    break;
                case API4:
                    if (this.tvOutService == null) {
                        Log.e("MoviePlayer", "EnableHDMISubtitleOnTV() - TvOutService Not running");
                    } else {
                        try {
                            if (enabled) {
                                // API4 enables HDMI subtitles without checking output status as
                                // API1 does.
                                this.tvOutService.TvoutHDMISetSubtitleStatus(1);
                                this.subtitleEnabled = true;
                            } else if (this.tvOutService.TvoutHDMIIsSubtitleOn()) {
                                this.tvOutService.TvoutHDMISetSubtitleStatus(0);
                            }
                        } catch (Exception e4) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
