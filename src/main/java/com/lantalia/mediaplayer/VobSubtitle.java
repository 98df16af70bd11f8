/*
 * Java side of a native VobSub subtitle reader. The class loader runs the static block once, which
 * loads the native library and runs native_init with the SDK version; each instance is set up
 * natively in its constructor and torn down in finalize. Track lookup, frame fetching and seeking
 * are all native.
 */
package com.lantalia.mediaplayer;

import android.os.Build;

public class VobSubtitle {
	private static boolean bLoadLibrary = false;
		static {
			// A failed load is logged and leaves the flag false, so callers can check
			// checkLoadLibrary before constructing an instance.
			try {
				bLoadLibrary = DiceLoadLibrary.softwareLoadLibrary();
				if ( bLoadLibrary ) {
					native_init(Build.VERSION.SDK_INT);
				}
	    } catch ( Exception e ) {
				e.printStackTrace();
	    bLoadLibrary = false;
	}
    }

	private static native void native_init( int build_version );

	// To be used by native players
	private int mNativeContext; 		 // accessed by native methods
	public VobSubtitle() {
		native_setup();
	}

	public static boolean checkLoadLibrary() {
		return bLoadLibrary;
	}

	public native void release();
	public native int setDataSource(String uri);

	public native int   getTrackCount();
	public native String   getTrackID( int index );

	public String   getLanguage( int index ) {
        String id = getTrackID( index );
        String ret = "UnKnown";
        // When the language lookup throws, "UnKnown" is returned instead.
        try {
           	ret = LanguageNames.getLanguageName( id );
        } catch(Exception e)
        {

        }
		return ret;
     }

	public native void setTrackIndex(int index);

	public native VobSubtitleFrame getFrame();

	public native void seek(int msec);

	public native void setTextColor( int color );

	private native void native_setup();

	private final native void native_finalize();

	/**
	* Finalizes the subtitle object.
	*/
	@Override
	protected void finalize() throws Throwable {
		// The finally block ensures that the superclass finalizer runs even if the native teardown
		// throws.
		try {
			native_finalize();
		} finally {
			super.finalize();
		}
	}
};
